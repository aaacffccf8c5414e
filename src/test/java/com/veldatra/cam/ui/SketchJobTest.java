package com.veldatra.cam.ui;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.veldatra.cam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;

import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.blend.SoftLightBlendFilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the sketch camera's sliders set the filters, its patterns switch the blend, the photo button saves and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.class)
public class SketchJobTest {

    @Test
    public void slidersPatternsAndPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(StartActivityNew.class).setup().get();
        home.findViewById(R.id.menu_item_sketch).performClick();
        Activity sketch = Robolectric.buildActivity(SketchCameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();

        ((SeekBar) sketch.findViewById(R.id.edit_seek_hue)).setProgress(80);
        ((SeekBar) sketch.findViewById(R.id.edit_seek_gamma)).setProgress(30);
        ((SeekBar) sketch.findViewById(R.id.edit_seek_brightness)).setProgress(60);
        assertEquals(0.8f, (Float) field(field(sketch, "hueFilter"), "contrast"), 1e-4);
        assertEquals(0.3f, (Float) field(field(sketch, "gammaFilter"), "gamma"), 1e-4);
        assertEquals(0.6f, (Float) field(field(sketch, "brightnessFilter"), "brightness"), 1e-4);

        ViewGroup patterns = (ViewGroup) sketch.findViewById(R.id.tableRowImages);
        Class<?>[] blends = {SoftLightBlendFilter.class, SoftLightBlendFilter.class, SoftLightBlendFilter.class, ColourBlendFilter.class, ColourBlendFilter.class};
        for (int i = 0; i < blends.length; i++) {
            patterns.getChildAt(i).findViewById(R.id.testDriveImage).performClick();
            assertEquals(blends[i], field(sketch, "inUseFilter").getClass());
        }

        MediaScanner.scanned.clear();
        sketch.findViewById(R.id.buttonPhoto).performClick();
        for (int i = 0; i < 100 && !sketch.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sketch.isFinishing());
        File photo = new File(MediaScanner.scanned.get(0));
        assertEquals("Pictures", photo.getParentFile().getName());
        assertTrue(photo.length() > 0);
    }

    private static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner.getClass();
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            }
        }
    }
}
