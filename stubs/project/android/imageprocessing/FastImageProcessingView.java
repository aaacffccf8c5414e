// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// the view that would show the pipeline's output; it hands its size to the pipeline.
package project.android.imageprocessing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FastImageProcessingView extends View {
    private FastImageProcessingPipeline pipeline;

    public FastImageProcessingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPipeline(FastImageProcessingPipeline pipeline) {
        this.pipeline = pipeline;
        pipeline.setSize(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pipeline != null) {
            pipeline.setSize(w, h);
        }
    }
}
