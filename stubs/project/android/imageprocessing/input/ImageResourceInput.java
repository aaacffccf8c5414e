// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// an input stage feeding a fixed bitmap.
package project.android.imageprocessing.input;

import android.graphics.Bitmap;

import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.GLRenderer;

public class ImageResourceInput extends GLRenderer {
    private final Bitmap bitmap;

    public ImageResourceInput(FastImageProcessingView view, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
