/*
 * Feeds the app's FCM receiver pushes shaped as the backend sends them, and checks the
 * notification each one posts and the screen its tap opens. Setup stores a token for this install
 * and seeds user u2 "Anna" and a selfie k1 owned by this install. push encodes dataType and
 * contentData, sends them to the token and waits for idle, and Device.tap then reads the
 * notification by id. A promo push is checked against a local HTTP server that serves its icon,
 * and a third test covers the notifications switch and likes on one's own selfie.
 */
package com.veldatra.cam.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FcmDelivery;
import com.google.gson.Gson;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.AdwareActivity;
import com.veldatra.cam.ui.ChatRoomUserActivity;
import com.veldatra.cam.ui.CommentsRoomActivity;
import com.veldatra.cam.ui.DetailsFireActivity;
import com.veldatra.cam.ui.OtherAccountFireActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FCMReceiverServiceTest {
    /**
     * This install's device id; it owns the seeded selfie and stands for "me" in pushes.
     */
    private String me;
    /**
     * Token fetched in setup; every push in these tests is addressed to it.
     */
    private String token;

    @Before
    public void registeredInstall() {
        me = EditorApplication.getBuildedDeviceId();
        // a token stored before, so the token service sends no greeting
        Await.put("users/" + me + "/fcmToken", "earlier");
        // The notification texts read this name, e.g. "Anna liked your selfie".
        Await.put("users/u2/username", "Anna");
        SelfiePicture selfie = new SelfiePicture();
        selfie.setOwner(me);
        // k1 is owned by this install, so a like on it from u2 is one the app notifies about.
        Await.put("selfie_pics/k1", selfie);
        token = FirebaseInstanceId.getInstance().getToken();
        // Lets the work started by the token request finish before any test pushes.
        Await.idle();
    }

    @Test
    public void cloudPushesPostNotificationsThatOpenTheirScreens() {
        push("LIKE_MESSAGE", "senderId", "u2", "selfieOwnerId", me, "selfieId", "k1");
        // Like notifications are posted under id 511, messages under 512 and comments under 513.
        Intent like = Device.tap(511, "Anna liked your selfie");
        assertEquals(DetailsFireActivity.class.getName(), like.getComponent().getClassName());
        assertEquals("k1", like.getStringExtra("PARAM_RECEIVED_PHOTO_KEY"));
        // The selfie reaches the detail screen as Gson JSON; decoding it shows it is k1, owned by
        // this install.
        assertEquals(me, new Gson().fromJson(like.getStringExtra("PARAM_RECEIVED_PHOTO_PICTURE"), SelfiePicture.class).getOwner());

        push("MESSAGE_CLOUD", "messageBody", "hi there", "ownerComment", "u2");
        Intent chat = Device.tap(512, "Anna : hi there");
        assertEquals(ChatRoomUserActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u2", chat.getStringExtra("PARAM_RECEIVED_USER_RECEIPER"));
        // Scans everything the receiver logged under its tag, so neither the message body nor the
        // sender id may appear there.
        for (ShadowLog.LogItem logged : ShadowLog.getLogsForTag("FCMReceiverService")) {
            assertFalse(logged.msg, logged.msg.contains("hi there") || logged.msg.contains("u2"));
        }

        push("COMMENT_CLOUD", "creationTime", 1500000000000L, "messageBody", "nice one", "ownerComment", "u2", "selfieKey", "k1");
        Intent comment = Device.tap(513, "nice one");
        assertEquals(CommentsRoomActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("k1", comment.getStringExtra("PARAM_RECEIVED_PICTURE_KEY"));

        push("FRIEND_CLOUD", "subscriber", "u2");
        // Friend pushes reuse id 513, so this reads the newer notification that replaced the
        // comment one.
        Intent friend = Device.tap(513, "Anna subscribed to you");
        assertEquals(OtherAccountFireActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("u2", friend.getStringExtra("PARAM_RECEIVED_USER_KEY"));
    }

    @Test
    public void promoPushPostsTheAppOnceItsIconLoads() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG gives the icon server a real image to decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which is read back to build the icon URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        String icon = "http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png";
        // Promo pushes carry no dataType or contentData: the ADWARE_CLOUD_NEW key marks them, and
        // each field is Base64-encoded.
        Map<String, String> data = new HashMap<>();
        data.put("ADWARE_CLOUD_NEW", "1");
        data.put("packageName", base64("com.example.game"));
        data.put("appLinkAvatar", base64(icon));
        data.put("appDescription", base64("A game"));
        data.put("appName", base64("Game"));
        FcmDelivery.send(token, data);
        // The promo is posted only after its icon downloads, so the test polls for notification 0
        // instead of relying on one idle.
        Await.until(() -> shadowOf(Device.notifications()).getNotification(0) != null);
        server.stop(0);
        Intent promo = Device.tap(0, "A game");
        assertEquals(AdwareActivity.class.getName(), promo.getComponent().getClassName());
        // The tap intent carries the decoded plain values, not the Base64 forms sent.
        assertEquals("com.example.game", promo.getStringExtra("packageName"));
        assertEquals(icon, promo.getStringExtra("appLinkAvatar"));
        assertEquals("Game", promo.getStringExtra("appName"));
    }

    @Test
    public void nothingIsPostedWhenSwitchedOffOrForOwnLike() {
        // With notifications switched off, even a message push must post nothing.
        LocalStorage.saveNotificationsEnabled(false);
        push("MESSAGE_CLOUD", "messageBody", "hi", "ownerComment", "u2");
        assertEquals(0, shadowOf(Device.notifications()).size());

        LocalStorage.saveNotificationsEnabled(true);
        // Sender and owner are both this install, so this own like must post nothing either; the
        // count is still 0 from the step above.
        push("LIKE_MESSAGE", "senderId", me, "selfieOwnerId", me, "selfieId", "k1");
        assertEquals(0, shadowOf(Device.notifications()).size());
    }

    /** Sends a push as the backend does: dataType and contentData, a JSON object. */
    private void push(String dataType, Object... content) {
        // Content is read as alternating key and value, so an odd count throws; LinkedHashMap
        // keeps the pairs in call order in the JSON.
        Map<String, Object> contentData = new LinkedHashMap<>();
        for (int i = 0; i < content.length; i += 2) {
            contentData.put((String) content[i], content[i + 1]);
        }
        Map<String, String> data = new HashMap<>();
        data.put("dataType", dataType);
        data.put("contentData", new Gson().toJson(contentData));
        FcmDelivery.send(token, data);
        // Waiting for idle lets the receiver post before the caller taps.
        Await.idle();
    }

    private static String base64(String text) {
        // NO_WRAP keeps the encoding on one line with no trailing newline.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }
}
