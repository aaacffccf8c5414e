// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// an input stage that would feed a fixed bitmap.
package project.android.imageprocessing.input;

import android.graphics.Bitmap;

import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.GLRenderer;

public class ImageResourceInput extends GLRenderer {

    public ImageResourceInput(FastImageProcessingView view, Bitmap bitmap) {
    }
}
