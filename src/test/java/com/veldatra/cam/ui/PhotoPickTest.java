/*
 * Follows both ways the home screen's menu gets a photo into the result screen, then each of the
 * result screen's four chooser entries. The gallery entry goes through a chooser wrapping
 * ACTION_GET_CONTENT and passes on the picked URI. The camera entry passes on its own EXTRA_OUTPUT
 * URI, even though the camera result carries no data. MediaStore.scanFile is replaced by the
 * recording scanner.
 */
package com.veldatra.cam.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.aviary.android.feather.sdk.EditorActivity;
import com.veldatra.cam.Await;
import com.veldatra.cam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the home screen's FAB menu (gallery, take photo) opens MainActivityNew, whose chooser offers four screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.Store.class)
public class PhotoPickTest {

    @Test
    public void galleryAndCameraOpenTheResultScreenAndItsChooserOpensEachEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(StartActivityNew.class).setup().get();
        ShadowActivity shadowHome = shadowOf(home);
        File picked = Photos.jpeg("picked.jpg");

        home.findViewById(R.id.menu_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowHome.getNextStartedActivityForResult();
        // The started intent is a chooser, so the content request sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadowHome.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent main = shadowHome.getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), main.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), main.getParcelableExtra("PHOTO_URI_IMAGE"));

        home.findViewById(R.id.menu_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowHome.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Null data, as a camera that wrote to EXTRA_OUTPUT returns; the next intent must carry
        // that same URI.
        shadowHome.receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(shot, shadowHome.getNextStartedActivity().getParcelableExtra("PHOTO_URI_IMAGE"));

        // Reopens the gallery result intent only to count its chooser's entries.
        Photos.open(main);
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, chooser.getListView().getAdapter().getCount());

        Class<?>[] screens = {EditorActivity.class, CartoonYourSelfActivity.class, EditMaskActivity.class, AIEffectsActivity.class};
        // Entry 0 is the editor, which gets the photo as intent data and leaves the result screen
        // open; entries 1 to 3 get the file path as an extra and the result screen finishes.
        for (int which = 0; which < 4; which++) {
            Activity result = Photos.choose(picked, which);
            Intent opened = shadowOf(result).getNextStartedActivity();
            assertEquals(screens[which].getName(), opened.getComponent().getClassName());
            if (which == 0) {
                assertEquals(Uri.fromFile(picked), opened.getData());
            } else {
                assertEquals(picked.getPath(), opened.getStringExtra("PUSHED_PARAM/FILENAME"));
                assertTrue(result.isFinishing());
            }
        }
        // Runs leftover main-looper work before the test ends.
        Await.idle();
    }
}
