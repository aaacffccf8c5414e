// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a filter stage.
package project.android.imageprocessing.filter;

import project.android.imageprocessing.GLRenderer;

public class BasicFilter extends GLRenderer {
}
