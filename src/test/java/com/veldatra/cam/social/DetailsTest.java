/*
 * Tests the selfie detail screen, opened with a selfie as Gson JSON and its key. It shows the
 * owner's name, like count and description. A like adds one in the view and the database and
 * disables the button. Tapping the description opens ChangeDescriptionActivity, whose save writes
 * the new text, and add_comment opens the comments for the same key.
 */
package com.veldatra.cam.social;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.ui.ChangeDescriptionActivity;
import com.veldatra.cam.ui.CommentsRoomActivity;
import com.veldatra.cam.ui.DetailsFireActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.veldatra.cam.Await.*;
import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Test
    public void detailsLikeOnceEditDescriptionAndOpenComments() throws Exception {
        reset();
        String me = EditorApplication.getBuildedDeviceId();
        put("users/" + me + "/username", "Me");
        put("selfie_pics/s1", map("owner", me, "downloadURL", "http://img/s1", "likes", 1, "description", "hi", "creationTime", 5L));
        // The selfie is read back from the database and sent as Gson JSON, the form
        // DetailsFireActivity reads from its extra.
        SelfiePicture picture = read("selfie_pics/s1").getValue(SelfiePicture.class);
        Intent intent = new Intent().putExtra("PARAM_RECEIVED_PHOTO_PICTURE", new Gson().toJson(picture))
                .putExtra("PARAM_RECEIVED_PHOTO_KEY", "s1");
        DetailsFireActivity details = Robolectric.buildActivity(DetailsFireActivity.class, intent).setup().get();
        idle();
        // The toolbar title shows the owner's username.
        assertEquals("Me", ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
        // Laying the list out binds row 0 so its views can be read and clicked.
        View row = list(details.getWindow().getDecorView(), R.id.recyclerViewDetails).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.likes_textview)).getText().toString());
        assertEquals("hi", ((TextView) row.findViewById(R.id.selfieDescription)).getText().toString());

        row.findViewById(R.id.like).performClick();
        idle();
        // One like takes the count from 1 to 2 and disables the button, so the same user cannot
        // like twice.
        assertEquals("2", ((TextView) row.findViewById(R.id.likes_textview)).getText().toString());
        assertFalse(row.findViewById(R.id.like).isEnabled());
        // The database holds the count as a number read back as a Long, 2.
        assertEquals(2L, read("selfie_pics/s1/likes").getValue(Long.class).longValue());

        row.findViewById(R.id.selfieDescription).performClick();
        // The edit screen is only requested here; the test builds it from the captured intent.
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(ChangeDescriptionActivity.class.getName(), edit.getComponent().getClassName());
        ChangeDescriptionActivity change = Robolectric.buildActivity(ChangeDescriptionActivity.class, edit).setup().get();
        ((EditText) change.findViewById(R.id.description_text)).setText("new text");
        change.findViewById(R.id.description_save).performClick();
        // Waiting for idle lets the save write land before it is read back.
        idle();
        assertEquals("new text", read("selfie_pics/s1/description").getValue(String.class));

        details.findViewById(R.id.add_comment).performClick();
        idle(); // ButterKnife's click debounce is re-enabled by a posted runnable, shared by later tests
        Intent comments = shadowOf(details).getNextStartedActivity();
        assertEquals(CommentsRoomActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen opens on the same selfie key, s1.
        assertEquals("s1", comments.getStringExtra("PARAM_RECEIVED_PICTURE_KEY"));
    }
}
