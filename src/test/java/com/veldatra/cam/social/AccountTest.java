/*
 * Exercises the own-profile screen. It is reached from the home toolbar and shows this install's
 * username and only its own selfies. Deleting one through the confirm dialog removes it from the
 * list and from the database, along with its comments. The second test checks that the delete hits
 * the selfie that was tapped even when a newer one arrives between the tap and the confirm.
 */
package com.veldatra.cam.social;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.AccountActivity;
import com.veldatra.cam.ui.StartActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.veldatra.cam.Await.*;
import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void ownProfileShowsNameAndSelfiesAndDeletesOneWithItsComments() throws Exception {
        // Clearing nodes and singletons keeps earlier tests' data and cached user state off this
        // screen.
        reset();
        String me = EditorApplication.getBuildedDeviceId();
        put("users/" + me + "/username", "Me Myself");
        put("selfie_pics/m1", map("owner", me, "downloadURL", "http://img/m1", "likes", 4, "creationTime", 10L));
        put("selfie_pics/m2", map("owner", me, "downloadURL", "http://img/m2", "likes", 7, "creationTime", 20L));
        // Selfie x belongs to someone else, so the account list should hold only m1 and m2.
        put("selfie_pics/x", map("owner", "other", "downloadURL", "http://img/x", "likes", 1, "creationTime", 30L));
        // A comment on m2 that must disappear together with m2.
        put("comment_public/m2/c1", map("ownerComment", "other", "messageBody", "nice", "creationTime", 21L));
        idle();

        StartActivityNew home = Robolectric.buildActivity(StartActivityNew.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // The toolbar click only requests AccountActivity; the test reads that intent and builds
        // the activity from it itself.
        home.findViewById(R.id.main_toolbar).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), opened.getComponent().getClassName());
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, opened).setup().get();
        idle();
        assertEquals("Me Myself", ((TextView) account.findViewById(R.id.account_name)).getText().toString());
        RecyclerView rows = list(account.getWindow().getDecorView(), R.id.recyclerViewAccount);
        assertEquals(2, rows.getChildCount());
        // Row 0 shows 7 likes, i.e. m2 (creationTime 20) is listed before m1 (10).
        assertEquals("7", ((TextView) rows.getChildAt(0).findViewById(R.id.likes_textview)).getText().toString());

        // Deletes m2, the selfie in row 0.
        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The list is laid out again so its rows are bound to the data after the delete.
        rows = list(account.getWindow().getDecorView(), R.id.recyclerViewAccount);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("4", ((TextView) rows.getChildAt(0).findViewById(R.id.likes_textview)).getText().toString());
        // A child count of 0 means the node is gone, while m1 keeps its four fields: owner,
        // downloadURL, likes and creationTime.
        assertEquals(0, read("selfie_pics/m2").getChildrenCount());
        assertEquals(0, read("comment_public/m2").getChildrenCount());
        assertEquals(4, read("selfie_pics/m1").getChildrenCount());
    }

    @Test
    public void deleteRemovesTheSelfieTappedThoughANewerOneCameOnTopMeanwhile() throws Exception {
        reset();
        String me = EditorApplication.getBuildedDeviceId();
        put("selfie_pics/m1", map("owner", me, "downloadURL", "http://img/m1", "likes", 4, "creationTime", 10L));
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        idle();
        // Taps delete on the only row, m1, before m3 exists.
        list(account.getWindow().getDecorView(), R.id.recyclerViewAccount).getChildAt(0).findViewById(R.id.delete).performClick();
        // m3 is newer (creationTime 30), so it arrives while the dialog is still open.
        put("selfie_pics/m3", map("owner", me, "downloadURL", "http://img/m3", "likes", 0, "creationTime", 30L));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, read("selfie_pics/m1").getChildrenCount());
        // m3 must be untouched, with all four fields, and only m1 removed.
        assertEquals(4, read("selfie_pics/m3").getChildrenCount());
    }
}
