// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a brightness stage.
package project.android.imageprocessing.filter.colour;

import project.android.imageprocessing.filter.BasicFilter;

public class BrightnessFilter extends BasicFilter {

    public BrightnessFilter(float brightness) {
    }

    public void setBrightness(float brightness) {
    }
}
