// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a colour matrix stage.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class ColourMatrixFilter extends BasicFilter {

    public ColourMatrixFilter(float[] colorMatrix, float intensity) {
    }
}
