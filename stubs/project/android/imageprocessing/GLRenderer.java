// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a stage of the pipeline; linking it to the stages it feeds does nothing.
package project.android.imageprocessing;

public abstract class GLRenderer {

    public void addTarget(GLRenderer target) {
    }

    public void removeTarget(GLRenderer target) {
    }
}
