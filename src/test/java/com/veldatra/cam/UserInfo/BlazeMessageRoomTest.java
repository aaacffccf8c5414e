/*
 * Checks that asking twice for a private room with the same user yields the same key both times,
 * writes a single room for this device, and files the room under the other user as well, each copy
 * naming the partner.
 */
package com.veldatra.cam.UserInfo;

import com.google.firebase.database.DataSnapshot;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BlazeMessageRoomTest {

    @Test
    public void roomIsWrittenUnderBothUsersOnceAndFoundAgain() {
        String me = EditorApplication.getBuildedDeviceId();
        String other = UUID.randomUUID().toString();
        final List<String> keys = new ArrayList<>();
        BlazeMessage.BlazeGeneratorListener listener = new BlazeMessage.BlazeGeneratorListener() {
            @Override
            public void onSuccessRoomGenerate(String roomKey) {
                keys.add(roomKey);
            }
        };
        BlazeMessage.getInstance().generateUserRoom(other, listener);
        Await.idle();
        // The second call comes after the first has been drained from the looper, so it must find
        // the existing room instead of adding a new one.
        BlazeMessage.getInstance().generateUserRoom(other, listener);
        Await.idle();

        assertEquals(2, keys.size());
        assertEquals(keys.get(0), keys.get(1));
        DataSnapshot mine = Await.read("private_message_rooms/" + me);
        // One child shows the repeated call added no second room under this device.
        assertEquals(1, mine.getChildrenCount());
        assertEquals(other, mine.getChildren().iterator().next().getValue(ChatRoom.class).getUser());
        // The other user's copy sits under the same key and names this device as its partner.
        assertEquals(me, Await.read("private_message_rooms/" + other + "/" + keys.get(0)).getValue(ChatRoom.class).getUser());
    }
}
