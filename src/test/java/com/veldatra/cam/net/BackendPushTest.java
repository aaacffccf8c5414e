/*
 * Checks that a like on a selfie reaches its owner as a push message, and that a refused like
 * reports rejection without adding a leaderboard entry or sending anything. Both tests seed the
 * owner's token and the selfie, run a local backend server, and look at what FcmDelivery recorded
 * for that token.
 */
package com.veldatra.cam.net;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FcmDelivery;
import com.veldatra.cam.UserInfo.BlazeTransactionListener;
import com.google.gson.Gson;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.servers.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackendPushTest {

    @Test
    public void likeReachesTheOwnersToken() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            String me = EditorApplication.getBuildedDeviceId();
            // The push must be addressed to this token; FcmDelivery.sentTo lists the payloads
            // delivered to it.
            Await.put("users/u2/fcmToken", "token-u2");
            SelfiePicture selfie = new SelfiePicture();
            selfie.setOwner("u2");
            selfie.setDownloadURL("file:///s2.jpg");
            Await.put("selfie_pics/s2", selfie);

            // A null listener: this path must work with no caller waiting on the result.
            new NetFacade().sendLikeToSelfie("s2", null);
            Await.until(() -> !FcmDelivery.sentTo("token-u2").isEmpty());

            Map<String, String> push = FcmDelivery.sentTo("token-u2").get(0);
            assertEquals("LIKE_MESSAGE", push.get("dataType"));
            // contentData is itself JSON, parsed into a map to check who liked which selfie.
            Map<?, ?> like = new Gson().fromJson(push.get("contentData"), Map.class);
            assertEquals(me, like.get("senderId"));
            assertEquals("s2", like.get("selfieId"));
            // The Retrofit log tag must stay empty, so request contents are not written to the
            // device log.
            assertTrue(ShadowLog.getLogsForTag("Retrofit").isEmpty()); // no token or device id in the device log
        } finally {
            backend.stop();
        }
    }

    @Test
    public void refusedLikeCountsAndSendsNothing() throws Exception {
        BackendServer backend = BackendServer.start();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        try {
            Await.put("users/u3/fcmToken", "token-u3");
            SelfiePicture selfie = new SelfiePicture();
            selfie.setOwner("u3");
            Await.put("selfie_pics/s3", selfie);
            db.getReference("selfie_pics/s3").addValueEventListener(new ValueEventListener() { // a list showing it keeps it cached
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                }
            });
            // Refusal is turned on only after the value is cached and listened to; the test
            // expects the like to end in onRejected.
            db.deny("selfie_pics/s3", true);
            final boolean[] rejected = new boolean[1];
            new NetFacade().sendLikeToSelfie("s3", new BlazeTransactionListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onRejected() {
                    rejected[0] = true;
                }
            });
            Await.until(() -> rejected[0]);
            // Sleeps and idles after the rejection so any push or leaderboard write that would
            // follow has time to appear before the absence checks.
            Thread.sleep(300);
            Await.idle();
            assertTrue(rejected[0]);
            // A null leaderboard entry for the owner shows the refused like was not counted.
            assertNull(Await.read("user_leaderboard/u3").getValue(Object.class));
            assertTrue(FcmDelivery.sentTo("token-u3").isEmpty());
        } finally {
            // Lifted in finally so a failed assertion still leaves the path writable for later
            // tests.
            db.deny("selfie_pics/s3", false);
            backend.stop();
        }
    }
}
