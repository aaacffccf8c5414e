// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a stage of the pipeline, with the stages it feeds.
package project.android.imageprocessing;

import java.util.ArrayList;
import java.util.List;

public abstract class GLRenderer {
    protected final List<GLRenderer> targets = new ArrayList<>();

    public synchronized void addTarget(GLRenderer target) {
        targets.add(target);
    }

    public synchronized void removeTarget(GLRenderer target) {
        targets.remove(target);
    }
}
