package com.veldatra.cam.net;

import com.veldatra.cam.Await;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.UserInfo.BlazeTransactionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetFacadeLikeTest {

    @Test
    public void likeOnOwnSelfieCountsOnceAndRecordsTheLiker() {
        String me = EditorApplication.getBuildedDeviceId();
        SelfiePicture selfie = new SelfiePicture();
        selfie.setOwner(me);
        selfie.setLikes(2);
        String id = FirebaseDatabase.getInstance().getReference().child("selfie_pics").push().getKey();
        FirebaseDatabase.getInstance().getReference().child("selfie_pics").child(id).setValue(selfie);
        FirebaseDatabase.getInstance().getReference().child("user_leaderboard").child(me).setValue(Collections.singletonMap("userLikes", 5));

        final List<String> outcomes = new ArrayList<>();
        BlazeTransactionListener listener = new BlazeTransactionListener() {
            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onRejected() {
                outcomes.add("rejected");
            }
        };
        new NetFacade().sendLikeToSelfie(id, listener);
        shadowOf(Looper.getMainLooper()).idle();

        SelfiePicture liked = read("selfie_pics/" + id).getValue(SelfiePicture.class);
        assertEquals(3, liked.getLikes());
        assertEquals(Collections.singletonList(me), new ArrayList<>(liked.getUserLiked().values()));
        assertEquals(Long.valueOf(6), read("user_leaderboard/" + me + "/userLikes").getValue(Long.class));
        assertEquals(Collections.singletonList("success"), outcomes);

        new NetFacade().sendLikeToSelfie(id, listener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("rejected", outcomes.get(1));
        assertEquals(3, read("selfie_pics/" + id).getValue(SelfiePicture.class).getLikes());
        assertEquals(Long.valueOf(6), read("user_leaderboard/" + me + "/userLikes").getValue(Long.class));
    }

    private static DataSnapshot read(String path) {
        return Await.read(path);
    }
}
