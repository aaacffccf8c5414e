/*
 * Drives the home screen and two of its follow-on screens through whole user flows, with native
 * graphics so that JPEG decoding, rendering and bitmap comparison use real pixels. One flow goes
 * from the launcher through the one-time tutorial to the tabs and a gallery photo, served by a
 * registered media provider. Another checks that recreation during the camera keeps the capture
 * target and that the destroyed screen ignores later events. The last checks that the cartoon
 * screen renders a filter and that Ready saves it.
 */
package com.veldatra.cam.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatra.cam.Await;
import com.veldatra.cam.R;
import com.veldatra.cam.storage.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;


import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    /** The phone's media provider, as far as the gallery tab asks it: one row per photo file. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; it must be set before
         * the gallery queries.
         */
        static String photo;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, photo});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void launcherShowsTheTutorialOnceThenTheHomeScreenWithItsTabsAndAGalleryPhotoOpensTheEditor() throws Exception {
        Media.photo = Photos.jpeg("gallery.jpg").getPath();
        // Registers the provider under the media store authority so gallery queries resolve to it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The collapsing header fades its title with view animations; they run as on a device.
        ShadowView.setUseRealViewAnimations(true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(StartActivityNew.class.getName(), launcher.getComponent().getClassName());
        final StartActivityNew home = Robolectric.buildActivity(StartActivityNew.class, launcher).setup().get();
        // The first start opens the two-page tutorial once; its next button closes it, and a later start does not open it.
        Intent first = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), first.getComponent().getClassName());
        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, first).setup().visible().get();
        assertEquals(2, ((ViewPager) tutorial.findViewById(R.id.tutorial_pager)).getAdapter().getCount());
        tutorial.findViewById(R.id.next).performClick();
        assertTrue(tutorial.isFinishing());
        // A second start on the same launch intent; Robolectric keeps one queue of started intents
        // for the app, so null through home's shadow means this start opened no tutorial.
        Robolectric.buildActivity(StartActivityNew.class, launcher).setup();
        assertNull(shadowOf(home).getNextStartedActivity());

        TabLayout tabs = (TabLayout) home.findViewById(R.id.mainTabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals(home.getString(R.string.my_selfies), tabs.getTabAt(0).getText());

        final RecyclerView gallery = (RecyclerView) home.findViewById(R.id.gallery_grid_recycler);
        // The grid fills asynchronously from the provider's single row, so the test waits for
        // exactly one child before tapping it.
        Await.until(() -> gallery.getChildCount() == 1);
        gallery.getChildAt(0).performClick();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), editor.getComponent().getClassName());
        // The editor receives a file URI built from the provider's path value.
        assertEquals(Uri.parse("file://" + Media.photo), editor.getParcelableExtra("PHOTO_URI_IMAGE"));

        MainActivityNew result = Robolectric.buildActivity(MainActivityNew.class, editor).setup().get();
        final ImageView image = (ImageView) result.findViewById(R.id.image);
        Await.until(() -> image.getDrawable() != null);
        assertTrue(image.getDrawable() != null);
    }

    @Test
    public void rotationDuringTheCameraKeepsItsTargetAndTheOldScreenHearsNothingMore() throws Exception {
        LocalStorage.saveTutorialShown(true);
        ActivityController<StartActivityNew> controller = Robolectric.buildActivity(StartActivityNew.class).setup();
        StartActivityNew old = controller.get();
        // The camera's target, as the take-photo button sets it before the camera app opens.
        Uri target = old.mCurrentPhotoUri = Uri.fromFile(Photos.jpeg("shot.jpg"));
        controller.recreate();
        // Delivers a successful result with request code 101 and no data to the new instance; the
        // editor intent must still carry the target set before recreation.
        controller.get().onActivityResult(101, Activity.RESULT_OK, null);
        Intent editor = shadowOf(old).getNextStartedActivity();
        // The shared started-intent queue means the old activity's shadow also returns what the
        // new instance started; other intents are skipped until the result screen's.
        while (!MainActivityNew.class.getName().equals(editor.getComponent().getClassName())) {
            editor = shadowOf(old).getNextStartedActivity();
        }
        assertEquals(target, editor.getParcelableExtra("PHOTO_URI_IMAGE"));

        // The old screen was destroyed by recreate; marking its title shows whether it still
        // reacts to the broadcast sent next.
        TextView title = (TextView) old.findViewById(R.id.main_textview_title);
        title.setText("old");
        LocalBroadcastManager.getInstance(old).sendBroadcastSync(new Intent("EVENT_USER_INFO_UPDATED"));
        assertEquals("old", title.getText().toString());
        try {
            // Going offline must leave the old screen's connection view hidden; finally restores
            // the connected state for the tests that follow.
            Await.put(".info/connected", false);
            assertEquals(View.GONE, old.findViewById(R.id.connectionView).getVisibility());
        } finally {
            Await.put(".info/connected", true);
        }
    }

    @Test
    public void cartoonScreenShowsThePhotoRendersAFilterAndReadySavesIt() throws Exception {
        Intent intent = new Intent().putExtra("PUSHED_PARAM/FILENAME", Photos.jpeg("cartoon.jpg").getPath());
        final CartoonYourSelfActivity screen = Robolectric.buildActivity(CartoonYourSelfActivity.class, intent).setup().visible().get();
        final ImageView target = (ImageView) screen.findViewById(R.id.targetImageView);
        // The bitmap is decoded asynchronously; the reference kept after the wait is what the
        // filter output is compared against.
        Await.until(() -> screen.getCachedBitmap() != null);
        assertTrue(screen.getCachedBitmap() != null);
        final Bitmap original = screen.getCachedBitmap();

        RecyclerView filters = (RecyclerView) screen.findViewById(R.id.horizontalView);
        assertEquals(26, filters.getAdapter().getItemCount());
        filters.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The wait compares bitmap identity, so it ends once the view holds any bitmap other than
        // the decoded original; sameAs below checks that the pixels differ as well, and the width
        // check shows the filter keeps the size.
        Await.until(() -> target.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) target.getDrawable()).getBitmap() != original);
        Bitmap rendered = ((BitmapDrawable) target.getDrawable()).getBitmap();
        assertEquals(original.getWidth(), rendered.getWidth());
        assertFalse(rendered.sameAs(original));

        screen.findViewById(R.id.buttonReady).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Ready may start other screens first; the loop drains them until the result screen's
        // intent, stopping at null.
        while (next != null && !MainActivityNew.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        Uri saved = next.getParcelableExtra("PHOTO_URI_IMAGE");
        // The saved file is named cartoon plus digits inside a Cartoons folder, e.g.
        // .../Cartoons/cartoon42.jpg.
        assertTrue(saved.getPath().matches(".*/Cartoons/cartoon\\d+\\.jpg"));
        assertTrue(new File(saved.getPath()).length() > 0);
        assertTrue(next.getBooleanExtra("FROM_CARTOON", false));
        assertTrue(screen.isFinishing());
    }
}
