// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// the camera input stage; no camera is opened.
package project.android.imageprocessing.input;

import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.GLRenderer;

public class CameraPreviewInput extends GLRenderer {

    public CameraPreviewInput(FastImageProcessingView view) {
    }

    public void setCameraOrientation(int cameraOrientation) {
    }

    public void createCamera() {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
