// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a colour matrix stage, keeping its matrix and intensity.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class ColourMatrixFilter extends BasicFilter {
    private final float[] colorMatrix;
    private final float intensity;

    public ColourMatrixFilter(float[] colorMatrix, float intensity) {
        this.colorMatrix = colorMatrix;
        this.intensity = intensity;
    }
}
