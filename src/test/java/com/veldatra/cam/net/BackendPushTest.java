package com.veldatra.cam.net;

import com.google.firebase.messaging.FcmDelivery;
import com.google.gson.Gson;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.servers.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BackendPushTest {

    @Test
    public void likeReachesTheOwnersToken() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            String me = EditorApplication.getBuildedDeviceId();
            Await.put("users/u2/fcmToken", "token-u2");
            SelfiePicture selfie = new SelfiePicture();
            selfie.setOwner("u2");
            selfie.setDownloadURL("file:///s2.jpg");
            Await.put("selfie_pics/s2", selfie);

            new NetFacade().sendLikeToSelfie("s2", null);
            Await.until(() -> !FcmDelivery.sentTo("token-u2").isEmpty());

            Map<String, String> push = FcmDelivery.sentTo("token-u2").get(0);
            assertEquals("LIKE_MESSAGE", push.get("dataType"));
            Map<?, ?> like = new Gson().fromJson(push.get("contentData"), Map.class);
            assertEquals(me, like.get("senderId"));
            assertEquals("s2", like.get("selfieId"));
        } finally {
            backend.stop();
        }
    }
}
