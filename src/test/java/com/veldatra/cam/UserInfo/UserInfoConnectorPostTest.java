package com.veldatra.cam.UserInfo;

import android.os.Looper;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoConnectorPostTest {

    @Test
    public void postedSelfieIsTheNewestInTheQueryAndALaterPostIsHeard() {
        final List<String> events = new ArrayList<>();
        UploadListener uploadListener = new UploadListener() {
            @Override
            public void uploadSuccess(String key) {
                events.add("uploaded " + key);
            }
        };
        String first = FirebaseDatabase.getInstance().getReference().child("selfie_pics").push().getKey();
        UserInfoConnector.getInstance().sendNewUserFashionPost("https://img/1.jpg", first, "hello", uploadListener);
        shadowOf(Looper.getMainLooper()).idle();

        Query newest = FirebaseDatabase.getInstance().getReference().child("selfie_pics").orderByChild("creationTime").limitToLast(1);
        final DataSnapshot[] result = new DataSnapshot[1];
        newest.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                result[0] = dataSnapshot.getChildren().iterator().next();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, result[0].getKey());
        SelfiePicture stored = result[0].getValue(SelfiePicture.class);
        assertEquals("https://img/1.jpg", stored.getDownloadURL());
        assertEquals(EditorApplication.getBuildedDeviceId(), stored.getOwner());
        assertEquals("hello", stored.getDescription());

        newest.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
                events.add("added " + dataSnapshot.getKey());
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {
                events.add("changed " + dataSnapshot.getKey());
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                events.add("removed " + dataSnapshot.getKey());
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        String second = FirebaseDatabase.getInstance().getReference().child("selfie_pics").push().getKey();
        UserInfoConnector.getInstance().sendNewUserFashionPost("https://img/2.jpg", second, "", uploadListener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("uploaded " + first, "added " + first, "removed " + first, "added " + second,
                "uploaded " + second), events);
    }
}
