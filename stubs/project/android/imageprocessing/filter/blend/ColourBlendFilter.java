// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a blend of two inputs.
package project.android.imageprocessing.filter.blend;

import project.android.imageprocessing.filter.TwoInputFilter;

public class ColourBlendFilter extends TwoInputFilter {
}
