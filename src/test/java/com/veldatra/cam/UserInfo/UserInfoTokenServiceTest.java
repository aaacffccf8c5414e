/*
 * Checks what follows when the device first gets a messaging token: the token is stored under this
 * user, a room with the bot is created holding a greeting, and notification 512 is shown whose tap
 * opens the chat with the bot.
 */
package com.veldatra.cam.UserInfo;

import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.servers.BackendServer;
import com.veldatra.cam.service.Device;
import com.veldatra.cam.ui.ChatRoomUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTokenServiceTest {

    @Test
    public void firstTokenIsStoredAndTheBotGreetsInChatAndByPush() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            // Seeds the bot's name, which the expected notification text uses as its sender.
            Await.put("users/bot/username", "Bot");
            String me = EditorApplication.getBuildedDeviceId();

            String token = FirebaseInstanceId.getInstance().getToken();
            // getToken sets the chain off; the test polls until notification 512 is present, then
            // reads back the database entries.
            Await.until(() -> shadowOf(Device.notifications()).getNotification(512) != null);

            assertEquals(token, Await.read("users/" + me + "/fcmToken").getValue(String.class));
            // The first room under this device must be the one with the bot, and its first message
            // the greeting.
            DataSnapshot room = Await.read("private_message_rooms/" + me).getChildren().iterator().next();
            assertEquals("bot", room.getValue(ChatRoom.class).getUser());
            CommentSelfie greeting = Await.read("private_messages/" + room.getKey()).getChildren().iterator().next().getValue(CommentSelfie.class);
            assertEquals("bot", greeting.getOwnerComment());
            assertEquals("Hi! Welcome to the community.", greeting.getMessageBody());

            // The tap on notification 512 must open ChatRoomUserActivity with the bot as the user
            // to chat with.
            Intent tap = Device.tap(512, "Bot : Hi! Welcome to the community.");
            assertEquals(ChatRoomUserActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals("bot", tap.getStringExtra("PARAM_RECEIVED_USER_RECEIPER"));
        } finally {
            backend.stop();
        }
    }
}
