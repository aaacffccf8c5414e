// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// the pipeline keeps its root stages, whether it is rendering, and the size of the view showing it.
package project.android.imageprocessing;

import java.util.ArrayList;
import java.util.List;

public class FastImageProcessingPipeline {
    private final List<GLRenderer> rootRenderers = new ArrayList<>();
    private boolean rendering;
    private int width;
    private int height;

    public synchronized void addRootRenderer(GLRenderer renderer) {
        rootRenderers.add(renderer);
    }

    public synchronized void removeRootRenderer(GLRenderer renderer) {
        rootRenderers.remove(renderer);
    }

    public synchronized void pauseRendering() {
        rendering = false;
    }

    public synchronized void startRendering() {
        rendering = true;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
