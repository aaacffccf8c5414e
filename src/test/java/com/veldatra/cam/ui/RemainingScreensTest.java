/*
 * Opens the app's remaining screens the way their callers do, through each screen's start method
 * or the intent a previous screen started, and checks one behaviour of each. The behaviours are
 * avatar preview sizing, the rating dialog, store links, the push setting, the launch promo, the
 * app list, the leaderboard's up button and progress screens after destruction. Native graphics
 * mode lets the test JPEGs decode to real bitmaps. LocalStorage holds state across screens, so
 * several tests set or reset it before starting one.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.veldatra.cam.Await;
import com.veldatra.cam.R;
import com.veldatra.cam.storage.AppStore;
import com.veldatra.cam.storage.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: the remaining screens, each started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemainingScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void avatarPreviewFromAProfileFitsThePreviewSize() throws Exception {
        Map<String, Object> user = new HashMap<>();
        user.put("username", "Ann");
        user.put("useravatar", Uri.fromFile(Photos.jpeg("avatar.jpg")).toString());
        // The profile below is opened with key ann, matching the users/ann entry written here; its
        // avatar points at a local JPEG.
        Await.put("users/ann", user);
        Activity profile = Robolectric.buildActivity(OtherAccountFireActivity.class,
                new Intent().putExtra(OtherAccountFireActivity.PARAM_RECEIVED_USER_KEY, "ann")).setup().get();
        // Lets the profile finish loading the user before its icon is tapped.
        Await.idle();
        profile.findViewById(R.id.icon).performClick();

        // The preview is built from the very intent the profile started.
        Activity preview = Robolectric.buildActivity(PreviewAvatarActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        assertEquals("Ann", preview.getTitle());
        ImageView image = (ImageView) preview.findViewById(R.id.imagePreviewAvatar);
        Await.until(() -> image.getDrawable() != null);
        Drawable avatar = image.getDrawable();
        assertNotNull(avatar);
        // The 40 by 30 test image must come out at the preview width dimension, so the preview
        // scales the avatar.
        assertEquals(app.getResources().getDimensionPixelSize(R.dimen.imagePreviewWidth), avatar.getIntrinsicWidth());
        preview.findViewById(R.id.button_negative).performClick();
        assertTrue(preview.isFinishing());
    }

    @Test
    public void rateFiveStarsOpensTheStorePageLowerOnlyCloses() {
        Activity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        // Three stars open nothing, but the dialog still closes and the rated flag is stored.
        rate.findViewById(R.id.star3).performClick();
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertTrue(rate.isFinishing() && LocalStorage.isRated());

        rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.star5).performClick();
        assertEquals(Uri.parse("market://details?id=com.veldatra.cam"), shadowOf(rate).getNextStartedActivity().getData());

        // A phone with no store app: five stars still count and close the dialog.
        LocalStorage.saveIsRated(false);
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent no
        // activity resolves; the flag was cleared first, so the assertion shows that this run
        // stored it again.
        shadowOf(app).checkActivities(true);
        rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.findViewById(R.id.star5).performClick();
        assertTrue(rate.isFinishing() && LocalStorage.isRated());
    }

    @Test
    public void createCartoonOpensTheStorePageOfAMissingApp() {
        CreateCartoonActivity.start(app);
        // start was given the application context, so the intent it started is read back from the
        // application's shadow.
        Activity screen = Robolectric.buildActivity(CreateCartoonActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.msqrd).performClick();
        assertEquals(Uri.parse("market://details?id=me.msqrd.android"), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void pushReceivedShowsTheTextAndSwitchesNotifications() {
        PushReceivedActivity.start(app, "likes your selfie", 7, true);
        Activity push = Robolectric.buildActivity(PushReceivedActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) push.findViewById(R.id.description)).getText().toString().endsWith("likes your selfie"));
        Switch pushes = (Switch) push.findViewById(R.id.pushes_enabled);
        // The switch starts at the stored setting, and one tap must flip the stored value.
        boolean before = LocalStorage.isNotificationsEnabled();
        assertEquals(before, pushes.isChecked());
        pushes.performClick();
        assertNotEquals(before, LocalStorage.isNotificationsEnabled());
    }

    @Test
    public void promoFromTheLaunchExtrasInstallOpensItsLink() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("appLinkAvatar", Photos.jpeg("promo.jpg").getPath())
                .putExtra("packageName", "market://details?id=com.promo").putExtra("appName", "Promo").putExtra("appDescription", "Try it");
        // Marks the tutorial as shown so that the first intent home starts is the promo screen,
        // built from the launch extras.
        LocalStorage.saveTutorialShown(true);
        Activity home = Robolectric.buildActivity(StartActivityNew.class, launch).setup().get();
        Activity promo = Robolectric.buildActivity(AdwareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Promo", ((TextView) promo.findViewById(R.id.promo_action_name)).getText().toString());
        assertEquals("Try it", ((TextView) promo.findViewById(R.id.promo_action_message)).getText().toString());
        promo.findViewById(R.id.install).performClick();
        // The packageName extra holds the full market link, and install opens it as given.
        assertEquals(Uri.parse("market://details?id=com.promo"), shadowOf(promo).getNextStartedActivity().getData());
        assertTrue(promo.isFinishing());
    }

    @Test
    public void installAppListsTheAppsNotInstalled() throws Exception {
        String icon = Photos.jpeg("icon.jpg").getPath();
        // Storage is initialised with the application before the app list is saved into it.
        LocalStorage.init(app);
        LocalStorage.saveAppStoreInstalled(Arrays.asList(new AppStore("com.a", "App A", icon, "market://details?id=com.a", false),
                new AppStore("com.b", "App B", icon, "market://details?id=com.b", true)));
        Activity apps = Robolectric.buildActivity(InstallAppActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) apps.findViewById(R.id.recycler_view_leaderboard);
        // Only the entry whose last flag is false is listed, so com.a fills position 0.
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_install).performClick();
        assertEquals(Uri.parse("market://details?id=com.a"), shadowOf(apps).getNextStartedActivity().getData());
    }

    @Test
    public void leaderShowsTheWinnersTitleAndUpGoesHome() {
        Activity leader = Robolectric.buildActivity(LeaderActivity.class).setup().get();
        assertEquals(app.getString(R.string.winnersWeekLabel), ((TextView) leader.findViewById(R.id.toolbar_title)).getText().toString());
        // A menu item carrying android.R.id.home, the id a toolbar's up arrow sends.
        MenuItem up = new RoboMenuItem(android.R.id.home);
        leader.onOptionsItemSelected(up);
        assertEquals(StartActivityNew.class.getName(), shadowOf(leader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(leader.isFinishing());
    }

    @Test
    public void progressScreensDestroyedByRotationHearNothingAndNeverTimeOut() {
        ActivityController<ProcessDialogActivity> sketch = Robolectric.buildActivity(ProcessDialogActivity.class).setup();
        ActivityController<ProcessingOnlineActivity> online = Robolectric.buildActivity(ProcessingOnlineActivity.class).setup();
        // Both screens are fully destroyed, as by rotation, before any event they listen for
        // arrives.
        sketch.pause().stop().destroy();
        online.pause().stop().destroy();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("event_sketch_ready"));
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("EVENT_PHOTO_PROCESSING_FAILED"));
        assertFalse(sketch.get().isFinishing() || online.get().isFinishing());
        // Advancing the main looper by 11 seconds runs each delayed message due in that span; the
        // online screen must still not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(online.get().isFinishing());
    }
}
