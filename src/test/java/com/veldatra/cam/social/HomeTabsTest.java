/*
 * Robolectric tests of two home-screen pager pages: recent selfies with a like button, and users
 * ranked by likes that open a profile when tapped. Each test seeds the database with put, builds
 * the home screen through home(tab) and finds that page's fragment with fragment(). It then
 * compares the texts of the page's RecyclerView rows as one string joined by "|". Clicks and
 * direct database writes are followed by idle() before any check. The tests check both what the
 * list shows and what was written back, read with read().
 */
package com.veldatra.cam.social;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.OtherAccountFireActivity;
import com.veldatra.cam.ui.StartActivityNew;
import com.veldatra.cam.ui.fragment.LeaderboardFragment;
import com.veldatra.cam.ui.fragment.NewSelfiesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.veldatra.cam.Await.*;
import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, ahead of the data that test puts.
        reset();
    }

    /**
     * Builds the home screen with an ACTION_MAIN intent through the full setup() lifecycle, moves
     * the pager to page tab (1 is new selfies and 2 the leaderboard in these tests), and idles so
     * that page's fragment and rows exist before returning.
     */
    private StartActivityNew home(int tab) {
        StartActivityNew home = Robolectric.buildActivity(StartActivityNew.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(tab);
        idle();
        return home;
    }

    /**
     * Returns the first fragment held by the support manager that is an instance of type, or null
     * if there is none; callers call getView() on the result straight away, so a missing page
     * fails the test at that call.
     */
    private static Fragment fragment(StartActivityNew home, Class<?> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void newSelfiesShowsRecentOnesAndLikesOncePerDevice() {
        // One selfie is 1000 ms old and one is five days old (5 * 86400000 ms); only the recent
        // one is listed, and its row text "2|" is its like count.
        long now = System.currentTimeMillis();
        put("selfie_pics/a", map("owner", "u1", "downloadURL", "http://img/a", "likes", 2, "creationTime", now - 1000));
        put("selfie_pics/old", map("owner", "u1", "downloadURL", "http://img/old", "likes", 9, "creationTime", now - 5 * 86400000L));
        StartActivityNew home = home(1);
        RecyclerView list = list(fragment(home, NewSelfiesFragment.class).getView(), R.id.gallery_grid_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("2|", texts(list.getChildAt(0)));

        // Two taps on like from the same device raise the count only once: likes go from 2 to 3,
        // the owner's leaderboard count becomes 1, and userLiked holds this device's id.
        list.getChildAt(0).findViewById(R.id.like).performClick();
        idle();
        list.getChildAt(0).findViewById(R.id.like).performClick();
        idle();
        // The returned list is not used; the checks below read the same list object as before.
        list(fragment(home, NewSelfiesFragment.class).getView(), R.id.gallery_grid_recycler);
        assertEquals("3|", texts(list.getChildAt(0)));
        assertEquals(3L, read("selfie_pics/a/likes").getValue(Long.class).longValue());
        assertEquals(1L, read("user_leaderboard/u1/userLikes").getValue(Long.class).longValue());
        assertEquals(EditorApplication.getBuildedDeviceId(), read("selfie_pics/a/userLiked").getChildren().iterator().next().getValue(String.class));
    }

    @Test
    public void usersByLikesAreRankedAndOpenTheProfile() {
        // u2 has 7 likes and u1 has 3, so Bob ranks first and Ann second, each row showing rank
        // then name.
        put("users/u1/username", "Ann");
        put("users/u2/username", "Bob");
        put("user_leaderboard/u1/userLikes", 3);
        put("user_leaderboard/u2/userLikes", 7);
        StartActivityNew home = home(2);
        RecyclerView list = list(fragment(home, LeaderboardFragment.class).getView(), R.id.recycler_view_leaderboard);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1|Bob|", texts(list.getChildAt(0)));
        assertEquals("2|Ann|", texts(list.getChildAt(1)));

        // Row 1 is Ann, so the profile intent must carry u1 as PARAM_RECEIVED_USER_KEY.
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherAccountFireActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("u1", opened.getStringExtra("PARAM_RECEIVED_USER_KEY"));
    }

    /**
     * Two new leaders come in a row: the rows the first one moved down are bound (12 users fill more than a
     * page, so the list asks for no more) and their users read; the reads land after the second one.
     */
    @Test
    public void namesKeepToTheirUsersWhenLeadersArriveWhileTheyAreRead() {
        // The expected text starts with Yul (100 likes) and Xan (30), then users N11 to N0 with 10
        // + i likes, ranked 14 - i; for example N11 has 21 likes and rank 3, and N0 has 10 likes
        // and rank 14.
        StringBuilder ranking = new StringBuilder("1|Yul|2|Xan|");
        for (int i = 11; i >= 0; i--) {
            put("users/u" + i + "/username", "N" + i);
            put("user_leaderboard/u" + i + "/userLikes", 10 + i);
            ranking.append(14 - i).append("|N").append(i).append('|');
        }
        put("users/x/username", "Xan");
        put("users/y/username", "Yul");
        // The list is looked up once and kept, so the forced layout and the final check act on the
        // same view.
        RecyclerView rows = (RecyclerView) fragment(home(2), LeaderboardFragment.class).getView().findViewById(R.id.recycler_view_leaderboard);
        // Written straight through FirebaseDatabase after the screen has loaded: x arrives with
        // 30, then y with 100, and each becomes the new leader.
        FirebaseDatabase.getInstance().getReference("user_leaderboard/x/userLikes").setValue(30);
        FirebaseDatabase.getInstance().getReference("user_leaderboard/y/userLikes").setValue(100);
        // Only one queued main-looper task runs, so the layout below binds the moved rows while
        // later updates and user reads are still pending.
        shadowOf(getMainLooper()).runOneTask();
        // Measuring and laying out at the list's current size forces a layout pass now, which
        // binds the rows pushed down by the first new leader.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        // Lets the pending user reads land after both leaders are in place, so the final text
        // shows whether each row kept its own name.
        idle();
        list(rows, R.id.recycler_view_leaderboard);
        idle();
        assertEquals(ranking.toString(), texts(list(rows, R.id.recycler_view_leaderboard)));
    }
}
