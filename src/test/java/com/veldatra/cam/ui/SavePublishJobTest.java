/*
 * Covers saving from the result screen and the sharing that follows. Save passes the photo to the
 * recording MediaScannerConnection scanner, finishes, and starts the publish screen, whose share
 * button starts a send chooser. A second save on the same intent starts nothing. A result screen
 * opened without a picture ignores save, share and its next-step entry. Each social button, once a
 * matching app is registered, starts a chooser whose send intent targets that package and streams
 * the photo.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ImageView;

import com.veldatra.cam.Await;
import com.veldatra.cam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: Save scans the picture and shows the publish screen once; its share and the result screen's share buttons open choosers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePublishJobTest {

    @Test
    public void saveScansAndPublishesOnceAndShareButtonsOfferTheirApps() throws Exception {
        File photo = Photos.jpeg("save.jpg");
        // Both saves below and the per-app loop reuse this one intent.
        Intent fromFilters = Photos.resultScreen(photo).putExtra("FROM_CARTOON", true);
        Activity main = Photos.open(fromFilters);
        main.findViewById(R.id.button_save).performClick();
        assertTrue(MediaScanner.scanned.contains(photo.getPath()));
        assertTrue(main.isFinishing());

        Activity publish = Robolectric.buildActivity(PublicMasterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        publish.findViewById(R.id.downShowMore).performClick();
        // Waits for the preview to load before sharing.
        Await.until(() -> ((ImageView) publish.findViewById(R.id.previewImage)).getDrawable() != null);
        publish.findViewById(R.id.shareButton).performClick();
        Await.idle();
        // The started intent is a chooser; the send intent is its EXTRA_INTENT, and its stream
        // must point at a non-empty file.
        Intent send = shadowOf(publish).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        main = Photos.open(fromFilters);
        main.findViewById(R.id.button_save).performClick();
        // Same intent again: the publish screen was already shown, so this save starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Opened without a picture: save, the share buttons and the next-step entries do nothing.
        main = Photos.open(new Intent());
        for (int id : new int[]{R.id.button_save, R.id.bf_share, R.id.vk_share, R.id.ig_share}) {
            main.findViewById(id).performClick();
        }
        main.findViewById(R.id.button5).performClick();
        // Taps entry 1; with no picture the screen must stay open, unlike the finishing seen when
        // a photo is present.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertFalse(main.isFinishing());

        ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        int[] buttons = {R.id.bf_share, R.id.vk_share, R.id.ig_share};
        String[] packages = {"com.facebook.katana", "com.vkontakte.android", "com.instagram.android"};
        for (int i = 0; i < 3; i++) {
            ComponentName app = new ComponentName(packages[i], packages[i] + ".Share");
            apps.addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addDataType("image/*");
            apps.addIntentFilterForActivity(app, filter);
            main = Photos.open(fromFilters);
            main.findViewById(buttons[i]).performClick();
            // The chooser for these buttons is started for result.
            Intent share = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(packages[i], share.getPackage());
            assertEquals(Uri.fromFile(photo), share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }
}
