package com.veldatra.cam.s3;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.SelfiePicture.UploadService;
import com.veldatra.cam.servers.S3Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class S3UploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void uploadFashionPictureStoresThePictureAndItsPost() throws Exception {
        S3Server s3 = S3Server.start(app);
        try {
            final String[] key = new String[1];
            UploadService.uploadFashionPicture(app, Await.picture(app), "at the sea", fashionKey -> key[0] = fashionKey);
            Await.until(() -> key[0] != null);

            SelfiePicture post = Await.read(FirebaseDatabase.getInstance().getReference()
                    .child("selfie_pics").child(key[0])).getValue(SelfiePicture.class);
            assertEquals(EditorApplication.getBuildedDeviceId(), post.getOwner());
            assertEquals("at the sea", post.getDescription());
            assertTrue(post.getDownloadURL().startsWith(System.getProperty("cam.s3.url") + "/selfy/selfy"));
            byte[] served = Await.fetch(post.getDownloadURL());
            assertArrayEquals(s3.object(new URL(post.getDownloadURL()).getPath()), served);
            assertEquals(120, BitmapFactory.decodeByteArray(served, 0, served.length).getWidth());
        } finally {
            s3.stop();
        }
    }

    @Test
    public void failedUploadEndsInUploadError() throws Exception {
        S3Server.start(app).stop();
        final String[] outcome = new String[1];
        s3UploadService.getInstance().uploadImageSelfie(Await.picture(app), new s3SnapshotListener() {
            @Override
            public void s3ProgressChanged(Integer s3Progress) {
            }

            @Override
            public void s3DataUploaded(s3Snapshot s3SnapshotItem) {
                outcome[0] = "uploaded";
            }

            @Override
            public void s3UploadError() {
                outcome[0] = "error";
            }
        });
        Await.until(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);
    }
}
