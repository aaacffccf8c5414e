/*
 * Tests the user lists opened from the home drawer (messages and friends) and the four tabs of the
 * leaderboard screen. drawerRow follows the path these lists share: it builds the home screen,
 * picks a drawer item, builds the list screen from the intent the drawer started, taps the row
 * with a given name and returns the intent that list started. A second test fills a very short
 * screen with six users and scrolls it, so a holder is bound again while its earlier read is still
 * out. A third test compares the like counts shown on each leaderboard tab with an expected string
 * per tab.
 */
package com.veldatra.cam.social;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.UserInfo.UserInfoCache;
import com.veldatra.cam.ui.ChatRoomUserActivity;
import com.veldatra.cam.ui.DialogsActivity;
import com.veldatra.cam.ui.FriendsActivity;
import com.veldatra.cam.ui.LeaderboardNewActivity;
import com.veldatra.cam.ui.OtherAccountFireActivity;
import com.veldatra.cam.ui.StartActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.veldatra.cam.Await.*;
import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the recycling test also calls it once per screen.
        reset();
    }

    /** Opens a drawer item of the home screen, starts the screen it asks for, taps the row showing that name. */
    private Intent drawerRow(int item, Class<?> screen, String shown) {
        StartActivityNew home = Robolectric.buildActivity(StartActivityNew.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // If the drawer item starts nothing, opened is null and the test fails on the next line.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        // asSubclass fails at once if screen is not an Activity class.
        android.app.Activity list = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), opened).setup().get();
        idle();
        RecyclerView rows = Db.list(list.getWindow().getDecorView(), R.id.list_recycler);
        idle();
        // Every row whose name text equals shown is tapped. The return value is the first activity
        // the list started, or null if no row matched.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shown.equals(((TextView) rows.getChildAt(i).findViewById(R.id.user_name_text_friend)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void chatListAndFriendsListOpenChatAndProfile() {
        // The device id is the current user's key, so rooms and friends stored under it belong to
        // this device.
        String me = EditorApplication.getBuildedDeviceId();
        put("users/chat1/username", "Bob");
        put("users/friend1/username", "Cid");
        put("private_message_rooms/" + me + "/r1/user", "chat1");
        put("user_friends/" + me + "/f1/friendUUID", "friend1");

        // The home screen's first start also opens the greeting room of the "bot" user.
        Intent chat = drawerRow(R.id.nav_messages, DialogsActivity.class, "Bob");
        // The chat row of room r1 opens the chat with chat1 as the receiver.
        assertEquals(ChatRoomUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("chat1", chat.getStringExtra("PARAM_RECEIVED_USER_RECEIPER"));

        // The friend row of f1 opens the profile of friend1.
        Intent profile = drawerRow(R.id.nav_friends, FriendsActivity.class, "Cid");
        assertEquals(OtherAccountFireActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("friend1", profile.getStringExtra("PARAM_RECEIVED_USER_KEY"));
    }

    /**
     * A short screen shows two rows: scrolling two rows twice binds row 5 (Fay, read before) into the holder of
     * row 2 while Cid's read for it is still out. A list with rows hides its "nothing here" text.
     */
    @Test
    @Config(qualifiers = "w320dp-h140dp")
    public void aRowBoundAgainKeepsItsUserWhenTheEarlierReadLands() throws Exception {
        // The same scenario runs for both list screens, each from a fresh reset.
        for (Class<?> screen : new Class<?>[]{FriendsActivity.class, DialogsActivity.class}) {
            reset();
            String me = EditorApplication.getBuildedDeviceId();
            // Six users, u0 to u5; each is both a friend and a chat partner, so either screen
            // lists the same six names in the same order.
            String[] names = {"Ann", "Bob", "Cid", "Dan", "Eve", "Fay"};
            for (int i = 0; i < names.length; i++) {
                put("users/u" + i + "/username", names[i]);
                put("user_friends/" + me + "/f" + i + "/friendUUID", "u" + i);
                put("private_message_rooms/" + me + "/r" + i + "/user", "u" + i);
            }
            // u5's user info goes into the cache up front, so row 5 can be filled from the cache
            // without a read.
            UserInfoCache.getInstance().putUserInfo("u5", read("users/u5").getValue(UserInfo.class));
            android.app.Activity list = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class)).setup().get();
            RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_recycler);
            // With no item view cache, rows scrolled off go straight to the recycled pool and are
            // reused for new positions.
            rows.setItemViewCacheSize(0);
            // Each scroll moves by two row heights, so the two scrolls together move four rows
            // down.
            int two = 2 * rows.getChildAt(0).getHeight();
            rows.scrollBy(0, two);
            rows.scrollBy(0, two);
            idle();
            // The screen name is put in the message so a failure shows which list broke.
            assertEquals(screen.getSimpleName(), View.GONE, list.findViewById(R.id.list_empty).getVisibility());
            assertEquals(screen.getSimpleName() + " Fay", screen.getSimpleName() + " " + ((TextView) rows
                    .findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.user_name_text_friend)).getText());
        }
    }

    @Test
    public void leaderboardTabsListTheirWindowsInTheirOrder() {
        // Selfie a has 5 likes and was created now, b has 1 like and is 1000 ms older, and old has
        // 50 likes and is ten days older.
        long now = System.currentTimeMillis();
        put("selfie_pics/a", map("owner", "o1", "downloadURL", "http://img/a", "likes", 5, "creationTime", now));
        put("selfie_pics/b", map("owner", "o1", "downloadURL", "http://img/b", "likes", 1, "creationTime", now - 1000));
        put("selfie_pics/old", map("owner", "o1", "downloadURL", "http://img/old", "likes", 50, "creationTime", now - 10 * 86400000L));
        LeaderboardNewActivity board = Robolectric.buildActivity(LeaderboardNewActivity.class).setup().get();
        TabLayout tabs = (TabLayout) board.findViewById(R.id.leaderboardTabLayout);
        ViewPager pager = (ViewPager) board.findViewById(R.id.leaderboardPager);
        // Daily, New and Weekly leave out the ten-day-old selfie, and Top includes it; New lists 1
        // before 5, while the other tabs list from most likes to fewest.
        String[] expected = {"5,1,", "1,5,", "5,1,", "50,5,1,"};
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            idle();
            // The page at tab is taken from the pager's adapter, and the list is read from that
            // page's own view.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
            RecyclerView rows = Db.list(page.getView(), R.id.gallery_grid_recycler);
            StringBuilder likes = new StringBuilder();
            for (int i = 0; i < rows.getChildCount(); i++) {
                likes.append(((TextView) rows.getChildAt(i).findViewById(R.id.likes_textview)).getText()).append(',');
            }
            // The tab title is prefixed on both sides so a failure names the tab.
            assertEquals(tabs.getTabAt(tab).getText() + " " + expected[tab], tabs.getTabAt(tab).getText() + " " + likes);
        }
        assertEquals("Daily New Weekly Top", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " "
                + tabs.getTabAt(2).getText() + " " + tabs.getTabAt(3).getText());
    }
}
