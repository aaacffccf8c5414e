/*
 * Checks that a picture returned by the image editor becomes the result screen's photo. The result
 * screen opens on a test JPEG with the editor entry chosen. The editor activity then runs on the
 * intent it was started with, and its result code and intent are fed back to the result screen.
 * The share button proves the swap, because its stream is the editor's output file and not the
 * original photo.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aviary.android.feather.sdk.EditorActivity;
import com.veldatra.cam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the editor's result comes back into MainActivityNew and becomes its picture. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobTest {

    @Test
    public void editedPictureReplacesThePhoto() throws Exception {
        File photo = Photos.jpeg("edit.jpg");
        Activity main = Photos.choose(photo, 0);
        ShadowActivity.IntentForResult editor = shadowOf(main).getNextStartedActivityForResult();

        Activity aviary = Robolectric.buildActivity(EditorActivity.class, editor.intent).setup().get();
        Intent edited = shadowOf(aviary).getResultIntent();
        // Hands back exactly the code and intent the editor set, as the platform does once the
        // editor finishes.
        shadowOf(main).receiveResult(editor.intent, shadowOf(aviary).getResultCode(), edited);

        File output = new File(edited.getData().getPath());
        assertTrue(output.length() > 0);
        main.findViewById(R.id.button4).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(output), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
