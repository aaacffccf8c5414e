/*
 * Checks that a selfie upload to an S3 server that is not running ends in the error callback and
 * never in the success one. The first test covers the s3 upload service itself and the second
 * covers the UploadService entry point built on it. Each test keeps the first reported outcome in
 * a one-element array, which the test thread polls with Await.until before asserting.
 */
package com.veldatra.cam.s3;

import android.app.Application;
import android.net.Uri;

import com.veldatra.cam.Await;
import com.veldatra.cam.SelfiePicture.UploadService;
import com.veldatra.cam.UserInfo.UploadListener;
import com.veldatra.cam.servers.S3Server;
import com.veldatra.cam.ui.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class S3UploadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void failedUploadEndsInUploadError() throws Exception {
        // The server is started and stopped at once, before the upload begins, and the test
        // expects this to end in "error" rather than "uploaded".
        S3Server.start(app).stop();
        // A one-element array lets the anonymous listener record the outcome while staying
        // effectively final; null means no callback has arrived yet.
        final String[] outcome = new String[1];
        s3UploadService.getInstance().uploadImageSelfie(Uri.fromFile(Photos.jpeg("s3.jpg")), new s3SnapshotListener() {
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
        // The callback can come on another thread, so the test waits for the first recorded
        // outcome instead of asserting at once.
        Await.until(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);
    }

    @Test
    public void failedSelfieUploadReachesTheUploadListener() throws Exception {
        S3Server.start(app).stop();
        final String[] outcome = new String[1];
        // The UploadService path must pass the same failure on to its UploadListener as
        // uploadError.
        UploadService.uploadFashionPicture(app, Uri.fromFile(Photos.jpeg("s3.jpg")), "lost", new UploadListener() {
            @Override
            public void uploadSuccess(String fashionKey) {
                outcome[0] = "uploaded";
            }

            @Override
            public void uploadError() {
                outcome[0] = "error";
            }
        });
        Await.until(() -> outcome[0] != null);
        assertEquals("error", outcome[0]);
    }
}
