package com.veldatra.cam.net;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.firebase.messaging.FcmDelivery;
import com.google.gson.Gson;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.servers.BackendServer;
import com.veldatra.cam.service.Device;
import com.veldatra.cam.ui.ChatRoomUserActivity;
import com.veldatra.cam.ui.CommentsRoomActivity;
import com.veldatra.cam.ui.OtherAccountFireActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackendPushTest {

    @Test
    public void chatCommentSubscriptionAndLikeReachTheOtherUsersToken() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            String me = EditorApplication.getBuildedDeviceId();
            Device.put("users/" + me + "/fcmToken", "token-me");
            Device.put("users/u2/fcmToken", "token-u2");
            SelfiePicture selfie = new SelfiePicture();
            selfie.setOwner("u2");
        selfie.setDownloadURL("file:///s2.jpg");
            Device.put("selfie_pics/s2", selfie);

            send(screen(ChatRoomUserActivity.class, "PARAM_RECEIVED_USER_RECEIPER", "u2"), "hello");
            send(screen(CommentsRoomActivity.class, "PARAM_RECEIVED_PICTURE_KEY", "s2"), "nice one");
            screen(OtherAccountFireActivity.class, "PARAM_RECEIVED_USER_KEY", "u2").findViewById(R.id.invite_friend).performClick();
            new NetFacade().sendLikeToSelfie("s2", null);
            Await.until(() -> FcmDelivery.sentTo("token-u2").size() == 4);

            Map<String, Map<?, ?>> pushes = new HashMap<>();
            for (Map<String, String> push : FcmDelivery.sentTo("token-u2")) {
                pushes.put(push.get("dataType"), new Gson().fromJson(push.get("contentData"), Map.class));
            }
            assertEquals("hello", pushes.get("MESSAGE_CLOUD").get("messageBody"));
            assertEquals(me, pushes.get("MESSAGE_CLOUD").get("ownerComment"));
            assertEquals("nice one", pushes.get("COMMENT_CLOUD").get("messageBody"));
            assertEquals("s2", pushes.get("COMMENT_CLOUD").get("selfieKey"));
            assertEquals(me, pushes.get("FRIEND_CLOUD").get("subscriber"));
            assertEquals(me, pushes.get("LIKE_MESSAGE").get("senderId"));
            assertEquals("s2", pushes.get("LIKE_MESSAGE").get("selfieId"));
        } finally {
            backend.stop();
        }
    }

    private static Activity screen(Class<? extends Activity> type, String extra, String value) {
        Activity activity = Robolectric.buildActivity(type, new Intent().putExtra(extra, value)).setup().get();
        Device.idle();
        return activity;
    }

    private static void send(Activity screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.edit_text);
        shadowOf(screen).setCurrentFocus(field); // the user tapped into the field
        field.setText(text);
        screen.findViewById(R.id.write).performClick();
        Device.idle();
    }
}
