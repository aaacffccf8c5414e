// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// the end stage that would draw to the pipeline's view.
package project.android.imageprocessing.output;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.GLRenderer;

public class ScreenEndpoint extends GLRenderer {

    public ScreenEndpoint(FastImageProcessingPipeline pipeline) {
    }
}
