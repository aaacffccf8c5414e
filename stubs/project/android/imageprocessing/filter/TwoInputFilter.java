// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a filter blending two inputs; registering an input does nothing.
package project.android.imageprocessing.filter;

import project.android.imageprocessing.GLRenderer;

public class TwoInputFilter extends BasicFilter {

    public void registerFilterLocation(GLRenderer input) {
    }
}
