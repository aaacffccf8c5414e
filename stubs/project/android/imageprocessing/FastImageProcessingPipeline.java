// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// the pipeline keeps the size of the view showing it; its stages and rendering calls do nothing.
package project.android.imageprocessing;

public class FastImageProcessingPipeline {
    private int width;
    private int height;

    public void addRootRenderer(GLRenderer renderer) {
    }

    public void removeRootRenderer(GLRenderer renderer) {
    }

    public void pauseRendering() {
    }

    public void startRendering() {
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
