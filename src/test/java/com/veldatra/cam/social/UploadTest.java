/*
 * End-to-end test of posting a selfie. It starts from the leaderboard's button and goes through
 * the system chooser, the crop screen and the upload screen, to the stored selfie record and the
 * image stored in S3Server. It finishes with the home screen opening ConfirmActivity with the
 * download URL. Each screen's result is passed back to the leaderboard by hand with receiveResult,
 * in the order the real screens would return.
 */
package com.veldatra.cam.social;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.servers.S3Server;
import com.veldatra.cam.ui.ConfirmActivity;
import com.veldatra.cam.ui.LeaderboardNewActivity;
import com.veldatra.cam.ui.Photos;
import com.veldatra.cam.ui.StartActivityNew;
import com.veldatra.cam.ui.UploadActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;

import static com.veldatra.cam.social.Db.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @Test
    public void pickCropUploadStoresTheSelfieAndHomeOpensConfirm() throws Exception {
        reset();
        // Home is built first and kept, since the ConfirmActivity intent is later looked for among
        // the activities home started.
        StartActivityNew home = Robolectric.buildActivity(StartActivityNew.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        S3Server s3 = S3Server.start(home.getApplication());
        try {
            LeaderboardNewActivity board = Robolectric.buildActivity(LeaderboardNewActivity.class).setup().get();
            ShadowActivity shadowBoard = shadowOf(board);
            board.findViewById(R.id.fab_leaderboard).performClick();
            Intent chooser = shadowBoard.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Answers the chooser with RESULT_OK and a file URI of a JPEG made by Photos.jpeg.
            shadowBoard.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Photos.jpeg("upload.jpg"))));

            Intent cropIntent = shadowBoard.getNextStartedActivityForResult().intent;
            assertEquals(CropImageActivity.class.getName(), cropIntent.getComponent().getClassName());
            CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
            // The crop screen's own result code and intent are returned to the leaderboard
            // unchanged.
            shadowBoard.receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

            Intent uploadIntent = shadowBoard.getNextStartedActivity();
            assertEquals(UploadActivity.class.getName(), uploadIntent.getComponent().getClassName());
            UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, uploadIntent).setup().get();
            ((EditText) upload.findViewById(R.id.upload_description)).setText("my best");
            upload.findViewById(R.id.upload_send).performClick();
            // A one-element array lets the lambda below store the intent it finds.
            final Intent[] confirm = new Intent[1];
            Await.until(() -> {
                // Drains every activity home has started so far, skips intents without a
                // component, and keeps any that opens ConfirmActivity.
                for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
                    if (next.getComponent() != null && next.getComponent().getClassName().equals(ConfirmActivity.class.getName())) {
                        confirm[0] = next;
                    }
                }
                return confirm[0] != null;
            });

            DataSnapshot selfies = Await.read("selfie_pics");
            assertEquals(1, selfies.getChildrenCount());
            SelfiePicture selfie = selfies.getChildren().iterator().next().getValue(SelfiePicture.class);
            assertEquals(EditorApplication.getBuildedDeviceId(), selfie.getOwner());
            assertEquals("my best", selfie.getDescription());
            // The path of the download URL is used as the key of the stored object.
            byte[] stored = s3.object(new URL(selfie.getDownloadURL()).getPath());
            BitmapFactory.Options size = new BitmapFactory.Options();
            // With inJustDecodeBounds only the image size is read, not its pixels.
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(stored, 0, stored.length, size);
            // The stored image is 22 by 30 pixels.
            assertEquals(22 + "x" + 30, size.outWidth + "x" + size.outHeight);

            assertEquals(selfie.getDownloadURL(), confirm[0].getStringExtra("PARAM/URL"));
        } finally {
            s3.stop();
        }
    }
}
