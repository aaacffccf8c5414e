/*
 * Tests another user's profile screen: name, weekly likes, selfies, avatar preview, the subscribe
 * and message buttons, and how the screen looks when the key is this device's own id. A second
 * test checks that a like tapped just before leaving the screen is still stored. profile() builds
 * the screen with PARAM_RECEIVED_USER_KEY and idles before returning. The first test runs a
 * BackendServer, stopped in finally, and checks the push message FcmDelivery records for the
 * followed user's token.
 */
package com.veldatra.cam.social;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.FcmDelivery;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.servers.BackendServer;
import com.veldatra.cam.ui.ChatRoomUserActivity;
import com.veldatra.cam.ui.OtherAccountFireActivity;
import com.veldatra.cam.ui.PreviewAvatarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.veldatra.cam.Await.*;
import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherProfileTest {

    /**
     * Builds the profile screen for userKey with setup() and idles, so the user's data and selfies
     * are shown when it returns.
     */
    private static OtherAccountFireActivity profile(String userKey) {
        OtherAccountFireActivity profile = Robolectric.buildActivity(OtherAccountFireActivity.class,
                new Intent().putExtra("PARAM_RECEIVED_USER_KEY", userKey)).setup().get();
        idle();
        return profile;
    }

    @Test
    public void profileShowsUserSubscribesOnceOpensChatAndHidesButtonsOnOwn() throws Exception {
        // Each test resets here at its start rather than in a @Before method.
        reset();
        String me = EditorApplication.getBuildedDeviceId();
        BackendServer backend = BackendServer.start();
        try {
            // u6's fcmToken tok-u6 is the token the subscribe check later looks up in FcmDelivery.
            put("users/u6", map("username", "Dan", "useravatar", "http://img/dan", "fcmToken", "tok-u6"));
            put("user_leaderboard/u6/userLikes", 12);
            put("selfie_pics/s6", map("owner", "u6", "downloadURL", "http://img/s6", "likes", 3, "creationTime", 6L));
            OtherAccountFireActivity profile = profile("u6");
            assertEquals("Dan", ((TextView) profile.findViewById(R.id.title)).getText().toString());
            assertEquals("12", ((TextView) profile.findViewById(R.id.weeklyLikesCount)).getText().toString());
            RecyclerView selfies = list(profile.getWindow().getDecorView(), R.id.recyclerViewAccount);
            assertEquals(1, selfies.getChildCount());
            assertEquals("3", ((TextView) selfies.getChildAt(0).findViewById(R.id.likes_textview)).getText().toString());
            // Tapping the avatar opens the preview screen with the avatar link as its extra.
            profile.findViewById(R.id.icon).performClick();
            assertEquals("http://img/dan", shadowOf(profile).getNextStartedActivity().getStringExtra(PreviewAvatarActivity.PARAM_AVATAR_LINK));

            View subscribe = profile.findViewById(R.id.invite_friend);
            subscribe.performClick();
            // Waits until a message to tok-u6 has been recorded; the toast and the hidden button
            // are checked only after that.
            Await.until(() -> !FcmDelivery.sentTo("tok-u6").isEmpty());
            assertEquals(profile.getString(R.string.subscribed), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, subscribe.getVisibility());
            // A second click on the now hidden button gives the not_subscribed toast. The checks
            // below show it stores no second friend entry and sends no second push.
            subscribe.performClick();
            idle();
            assertEquals(profile.getString(R.string.not_subscribed), ShadowToast.getTextOfLatestToast());
            DataSnapshot friends = read("user_friends/" + me);
            assertEquals(1, friends.getChildrenCount());
            assertEquals("u6", friends.getChildren().iterator().next().getValue(com.veldatra.cam.UserInfo.UserFriend.class).getFriendUUID());
            assertEquals(1, FcmDelivery.sentTo("tok-u6").size());
            // The single push has dataType FRIEND_CLOUD, and its contentData contains this
            // device's id.
            assertEquals("FRIEND_CLOUD", FcmDelivery.sentTo("tok-u6").get(0).get("dataType"));
            assertTrue(FcmDelivery.sentTo("tok-u6").get(0).get("contentData").contains(me));

            profile.findViewById(R.id.send_message).performClick();
            Intent chat = shadowOf(profile).getNextStartedActivity();
            assertEquals(ChatRoomUserActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("u6", chat.getStringExtra("PARAM_RECEIVED_USER_RECEIPER"));

            // On this device's own profile, both the subscribe and message buttons are hidden.
            OtherAccountFireActivity own = profile(me);
            assertEquals(View.GONE, own.findViewById(R.id.invite_friend).getVisibility());
            assertEquals(View.GONE, own.findViewById(R.id.send_message).getVisibility());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aLikeThatLandsAfterTheProfileIsLeftIsStored() throws Exception {
        reset();
        put("selfie_pics/s8", map("owner", "u8", "downloadURL", "http://img/s8", "likes", 1, "creationTime", 8L));
        OtherAccountFireActivity profile = profile("u8");
        // The like is tapped and the screen is left before any idle, so the like's write is still
        // pending when the back press happens; after idle the count has gone from 1 to 2.
        list(profile.getWindow().getDecorView(), R.id.recyclerViewAccount).getChildAt(0).findViewById(R.id.like).performClick();
        profile.onBackPressed();
        idle();
        assertEquals(2L, read("selfie_pics/s8/likes").getValue(Long.class).longValue());
    }
}
