/*
 * Opens the sketch camera from the home menu with camera permission granted, taps each of its five
 * pattern thumbnails, then takes a photo. The photo button saves asynchronously and closes the
 * screen. The recording MediaScanner shadow shows which file was written.
 */
package com.veldatra.cam.ui;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;

import com.veldatra.cam.Await;
import com.veldatra.cam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the sketch camera switches through its patterns; the photo button saves and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.class)
public class SketchJobTest {

    @Test
    public void patternsAndPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity home = Robolectric.buildActivity(StartActivityNew.class).setup().get();
        home.findViewById(R.id.menu_item_sketch).performClick();
        Activity sketch = Robolectric.buildActivity(SketchCameraActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();

        ViewGroup patterns = (ViewGroup) sketch.findViewById(R.id.tableRowImages);
        assertEquals(5, patterns.getChildCount());
        for (int i = 0; i < patterns.getChildCount(); i++) {
            patterns.getChildAt(i).findViewById(R.id.testDriveImage).performClick();
        }

        // The recorder's list is static and only ever grows, so it is emptied first and index 0 is
        // then this photo.
        MediaScanner.scanned.clear();
        sketch.findViewById(R.id.buttonPhoto).performClick();
        Await.until(sketch::isFinishing);
        assertTrue(sketch.isFinishing());
        File photo = new File(MediaScanner.scanned.get(0));
        assertEquals("Pictures", photo.getParentFile().getName());
        assertTrue(photo.length() > 0);
    }
}
