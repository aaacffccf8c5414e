// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// the sketch effect stage.
package project.android.imageprocessing.filter.effect;

import project.android.imageprocessing.filter.BasicFilter;

public class SketchFilter extends BasicFilter {
}
