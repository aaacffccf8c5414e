// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a contrast stage, keeping its contrast.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class ContrastFilter extends BasicFilter {
    public float contrast;

    public ContrastFilter(float contrast) {
        this.contrast = contrast;
    }
}
