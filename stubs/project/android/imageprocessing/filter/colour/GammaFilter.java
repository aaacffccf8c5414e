// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a gamma stage, keeping its gamma.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class GammaFilter extends BasicFilter {
    public float gamma;

    public GammaFilter(float gamma) {
        this.gamma = gamma;
    }
}
