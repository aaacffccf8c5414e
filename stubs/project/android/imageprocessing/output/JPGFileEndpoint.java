// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// the end stage that saves a frame; with nothing rendered, drawFrame writes a blank 1x1 JPEG at
// the given path plus ".jpg".
package project.android.imageprocessing.output;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import project.android.imageprocessing.GLRenderer;

public class JPGFileEndpoint extends GLRenderer {
    private final String filePath;

    public JPGFileEndpoint(Context context, boolean storeToMedia, String filePath, boolean increment) {
        this.filePath = filePath;
    }

    public void drawFrame() {
        try (OutputStream out = new FileOutputStream(filePath + ".jpg")) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
