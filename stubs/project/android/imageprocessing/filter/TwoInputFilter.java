// Stand-in for the project.android.imageprocessing OpenGL ES pipeline (nothing is drawn):
// a filter blending two inputs, which are registered in order.
package project.android.imageprocessing.filter;

import java.util.ArrayList;
import java.util.List;

import project.android.imageprocessing.GLRenderer;

public class TwoInputFilter extends BasicFilter {
    protected final List<GLRenderer> filterLocations = new ArrayList<>();

    public void registerFilterLocation(GLRenderer input) {
        filterLocations.add(input);
    }
}
