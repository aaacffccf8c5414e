package com.veldatra.cam.net;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FcmDelivery;
import com.google.gson.Gson;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.UserInfo.CommentSelfie;
import com.veldatra.cam.UserInfo.FCMCloudMessage;
import com.veldatra.cam.servers.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NetFacadeCommentTest {

    @Test
    public void commentCloudReachesTheSelfieOwnerAsCommentPush() throws Exception {
        BackendServer backend = BackendServer.start();
        try {
            DatabaseReference root = FirebaseDatabase.getInstance().getReference();
            root.child("users").child("owner-7").child("fcmToken").setValue("token-of-owner-7");
            String selfieKey = root.child("selfie_pics").push().getKey();
            root.child("selfie_pics").child(selfieKey).child("owner").setValue("owner-7");

            CommentSelfie comment = new CommentSelfie();
            comment.setOwnerComment(EditorApplication.getBuildedDeviceId());
            comment.setMessageBody("Nice light, where is it?");
            comment.setCreationTime(1700000000000L);
            final Object[] answer = new Object[1];
            new NetFacade().sendCommentCloud(selfieKey, comment, new Callback<Boolean>() {
                @Override
                public void success(Boolean aBoolean, Response response) {
                    answer[0] = aBoolean;
                }

                @Override
                public void failure(RetrofitError error) {
                    answer[0] = error;
                }
            });
            Await.until(() -> answer[0] != null && !FcmDelivery.sentTo("token-of-owner-7").isEmpty());
            assertEquals(Boolean.TRUE, answer[0]);

            // Parsed as FCMReceiverService parses the data map.
            FCMCloudMessage push = new Gson().fromJson(FcmDelivery.sentTo("token-of-owner-7").get(0).toString(), FCMCloudMessage.class);
            assertEquals("COMMENT_CLOUD", push.getDataType());
            assertEquals(selfieKey, push.getContentData().get("selfieKey"));
            assertEquals("Nice light, where is it?", push.getContentData().get("messageBody"));
            assertEquals(EditorApplication.getBuildedDeviceId(), push.getContentData().get("ownerComment"));
        } finally {
            backend.stop();
        }
    }
}
