/*
 * Tests a selfie's comments screen with the backend server running. Comments are listed by
 * creationTime regardless of key order, and tapping write with an empty field stores nothing. A
 * typed comment is stored, appended to the list and clears the field, and one push goes to the
 * selfie owner's token. ChatTest also uses bodies to read the texts a list shows.
 */
package com.veldatra.cam.social;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.FcmDelivery;
import com.veldatra.cam.Await;
import com.veldatra.cam.R;
import com.veldatra.cam.servers.BackendServer;
import com.veldatra.cam.ui.CommentsRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.veldatra.cam.Await.*;
import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Only rows already laid out are counted, so callers pass a list from Db.list; with no rows
     * the result is "".
     */
    static String bodies(RecyclerView rows) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row's labelText is followed by a comma, so two rows give e.g. "earlier,later,".
            sb.append(((TextView) rows.getChildAt(i).findViewById(R.id.labelText)).getText()).append(',');
        }
        return sb.toString();
    }

    @Test
    public void commentsInTimeOrderAndANewOneIsStoredShownAndNoticed() throws Exception {
        reset();
        BackendServer backend = BackendServer.start();
        try {
            put("users/o4", map("username", "Owner", "fcmToken", "tok-o4"));
            put("selfie_pics/p4", map("owner", "o4", "downloadURL", "http://img/p4", "likes", 0, "creationTime", 1L));
            put("comment_public/p4/c1", map("ownerComment", "o4", "messageBody", "later", "creationTime", 200L));
            // c2 sorts after c1 by key but is older, so "earlier,later," shows the list orders by
            // time.
            put("comment_public/p4/c2", map("ownerComment", "o4", "messageBody", "earlier", "creationTime", 100L));
            CommentsRoomActivity room = Robolectric.buildActivity(CommentsRoomActivity.class,
                    new Intent().putExtra("PARAM_RECEIVED_PICTURE_KEY", "p4")).setup().get();
            idle();
            assertEquals("earlier,later,", bodies(list(room.getWindow().getDecorView(), R.id.recyclerViewMessages)));

            // Write with an empty field; the count must stay at 2.
            room.findViewById(R.id.write).performClick();
            idle();
            assertEquals(2, read("comment_public/p4").getChildrenCount());

            EditText text = (EditText) room.findViewById(R.id.edit_text);
            // The field gets focus before typing, as a user's tap would give it.
            shadowOf(room).setCurrentFocus(text);
            text.setText("hello");
            room.findViewById(R.id.write).performClick();
            // The push comes after the write completes, so wait for it before checking the count
            // of 3.
            Await.until(() -> !FcmDelivery.sentTo("tok-o4").isEmpty());
            assertEquals(3, read("comment_public/p4").getChildrenCount());
            assertEquals("earlier,later,hello,", bodies(list(room.getWindow().getDecorView(), R.id.recyclerViewMessages)));
            // A sent comment clears the input field.
            assertEquals("", text.getText().toString());
            assertEquals(1, FcmDelivery.sentTo("tok-o4").size());
            assertTrue(FcmDelivery.sentTo("tok-o4").get(0).get("contentData").contains("hello"));
        } finally {
            backend.stop();
        }
    }
}
