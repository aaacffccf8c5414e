/*
 * Tests the private chat screen with the backend server running. Opening a chat with the same user
 * twice must create a single room, listed under both users. A nonempty message is stored, shown
 * and pushed to the recipient's token, while an empty one is dropped. A chat with "bot" only shows
 * a toast and stores nothing.
 */
package com.veldatra.cam.social;

import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.messaging.FcmDelivery;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.servers.BackendServer;
import com.veldatra.cam.ui.ChatRoomUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.veldatra.cam.Await.*;
import static com.veldatra.cam.social.CommentsTest.bodies;
import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Opens a chat with userTo, named in the PARAM_RECEIVED_USER_RECEIPER extra, and waits for the
     * screen's reads to settle.
     */
    private static ChatRoomUserActivity chat(String userTo) {
        ChatRoomUserActivity chat = Robolectric.buildActivity(ChatRoomUserActivity.class,
                new Intent().putExtra("PARAM_RECEIVED_USER_RECEIPER", userTo)).setup().get();
        idle();
        return chat;
    }

    private static void send(ChatRoomUserActivity chat, String text) {
        EditText edit = (EditText) chat.findViewById(R.id.edit_text);
        // Focus is placed on the field as a user's typing would; the later "bye" send skips this
        // step.
        shadowOf(chat).setCurrentFocus(edit);
        edit.setText(text);
        chat.findViewById(R.id.write).performClick();
    }

    @Test
    public void roomOnceForBothMessageStoredShownAndPassedOnBotOnlyToasts() throws Exception {
        reset();
        String me = EditorApplication.getBuildedDeviceId();
        // Stopped in finally, so a failing assertion does not leave it running.
        BackendServer backend = BackendServer.start();
        try {
            put("users/u5", map("username", "Eve", "fcmToken", "tok-u5"));
            chat("u5");
            // Opening the chat a second time must reuse the room made by the first.
            ChatRoomUserActivity chat = chat("u5");
            DataSnapshot rooms = read("private_message_rooms/" + me);
            assertEquals(1, rooms.getChildrenCount());
            String room = rooms.getChildren().iterator().next().getKey();
            // The room is also listed under u5, pointing back to this install.
            assertEquals(me, read("private_message_rooms/u5/" + room + "/user").getValue(String.class));

            // An empty send must store and push nothing; the counts below allow only "hey".
            send(chat, "");
            send(chat, "hey");
            // The push arrives after the write, so the test waits for it before checking the
            // counts.
            Await.until(() -> !FcmDelivery.sentTo("tok-u5").isEmpty());
            assertEquals(1, read("private_messages/" + room).getChildrenCount());
            // bodies joins each shown message text with a trailing comma.
            assertEquals("hey,", bodies(list(chat.getWindow().getDecorView(), R.id.recyclerViewMessages)));
            assertEquals(1, FcmDelivery.sentTo("tok-u5").size());
            assertTrue(FcmDelivery.sentTo("tok-u5").get(0).get("contentData").contains("hey"));
            // The push carries both the text and the sender's id.
            assertTrue(FcmDelivery.sentTo("tok-u5").get(0).get("contentData").contains(me));

            // The write completes while no view has focus.
            chat = chat("u5");
            ((EditText) chat.findViewById(R.id.edit_text)).setText("bye");
            // The message is sent from a fresh screen whose field never had focus, and must still
            // be stored and pushed.
            chat.findViewById(R.id.write).performClick();
            Await.until(() -> FcmDelivery.sentTo("tok-u5").size() == 2);
            assertEquals(2, read("private_messages/" + room).getChildrenCount());

            // Counts the rooms under private_messages, so the bot chat must add no message node.
            int messages = (int) read("private_messages").getChildrenCount();
            send(chat("bot"), "hi bot");
            idle();
            // The bot chat answers only with the toast_bot text.
            assertEquals(chat.getString(R.string.toast_bot), ShadowToast.getTextOfLatestToast());
            assertEquals(messages, read("private_messages").getChildrenCount());
        } finally {
            backend.stop();
        }
    }
}
