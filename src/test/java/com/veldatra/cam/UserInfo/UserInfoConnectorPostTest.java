/*
 * Checks posting a selfie through UserInfoConnector: a successful post becomes the newest entry by
 * creationTime with its URL, owner and text and reports success once with its key, while a post to
 * a refused path reports one error. Each callback of the shared UploadListener is recorded as a
 * string in events, which the tests compare whole.
 */
package com.veldatra.cam.UserInfo;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserInfoConnectorPostTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    private final UploadListener uploadListener = new UploadListener() {
        @Override
        public void uploadSuccess(String key) {
            events.add("uploaded " + key);
        }

        @Override
        public void uploadError() {
            events.add("error");
        }
    };

    @Test
    public void postedSelfieIsTheNewestInTheQuery() throws Exception {
        // push().getKey() only makes a fresh unique key on the client; the entry itself is written
        // by sendNewUserFashionPost.
        String first = FirebaseDatabase.getInstance().getReference().child("selfie_pics").push().getKey();
        UserInfoConnector.getInstance().sendNewUserFashionPost("https://img/1.jpg", first, "hello", uploadListener);
        Await.idle();

        // limitToLast(1) on creationTime keeps the single entry with the highest time, which must
        // be the post just made.
        Query newest = FirebaseDatabase.getInstance().getReference().child("selfie_pics").orderByChild("creationTime").limitToLast(1);
        DataSnapshot result = Await.read(newest).getChildren().iterator().next();
        assertEquals(first, result.getKey());
        SelfiePicture stored = result.getValue(SelfiePicture.class);
        assertEquals("https://img/1.jpg", stored.getDownloadURL());
        assertEquals(EditorApplication.getBuildedDeviceId(), stored.getOwner());
        assertEquals("hello", stored.getDescription());
        // Exactly one success with the same key: the listener fired once and never with an error.
        assertEquals(Collections.singletonList("uploaded " + first), events);
    }

    @Test
    public void refusedPostIsReportedAsAnError() throws Exception {
        String key = FirebaseDatabase.getInstance().getReference().child("selfie_pics").push().getKey();
        // The test relies on deny(path, true) making writes at this path fail; the finally block
        // lifts it so later tests can write there.
        FirebaseDatabase.getInstance().deny("selfie_pics/" + key, true);
        try {
            UserInfoConnector.getInstance().sendNewUserFashionPost("https://img/2.jpg", key, "refused", uploadListener);
            // The failure comes back asynchronously, so the test polls for it instead of idling
            // once.
            Await.until(() -> !events.isEmpty());
            assertEquals(Collections.singletonList("error"), events);
        } finally {
            FirebaseDatabase.getInstance().deny("selfie_pics/" + key, false);
        }
    }
}
