/*
 * Checks that DeleteSelfieService, given a selfie's name and full-size name as extras, removes
 * both objects from the S3 server and then sends a local "event_selfie_uploaded" broadcast. The
 * test seeds both objects with HTTP PUTs and registers a receiver that counts broadcasts. It then
 * runs the service through Robolectric and waits for the count to rise before it checks the
 * server.
 */
package com.veldatra.cam.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.veldatra.cam.Await;
import com.veldatra.cam.servers.S3Server;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DeleteSelfieServiceTest {

    @Test
    public void removesBothObjectsThenTellsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        S3Server s3 = S3Server.start(app);
        try {
            // Both objects have to exist first, so that the null lookups at the end show the
            // service removed them.
            put("/selfy/selfyA.jpg");
            put("/selfy/selfyA_full.jpg");
            // Counts broadcasts; the array form lets the anonymous receiver increment it.
            final int[] told = new int[1];
            LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    told[0]++;
                }
            }, new IntentFilter("event_selfie_uploaded"));

            Intent start = new Intent(app, DeleteSelfieService.class)
                    .putExtra(DeleteSelfieService.NAME, "selfyA.jpg")
                    .putExtra(DeleteSelfieService.NAMEFULL, "selfyA_full.jpg");
            // The test waits for the broadcast instead of asserting straight after startCommand,
            // so deletions that finish later are still seen.
            Robolectric.buildService(DeleteSelfieService.class, start).create().startCommand(0, 1);
            Await.until(() -> told[0] > 0);

            // Exactly one broadcast is expected for the two deletions, not one per object.
            assertEquals(1, told[0]);
            assertNull(s3.object("/selfy/selfyA.jpg"));
            assertNull(s3.object("/selfy/selfyA_full.jpg"));
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            s3.stop();
        }
    }

    /**
     * Uploads a three-byte body to the S3 server at the base URL in the cam.s3.url system property
     * and fails the test unless it answers 200.
     */
    private static void put(String path) throws Exception {
        HttpURLConnection put = (HttpURLConnection) new URL(System.getProperty("cam.s3.url") + path).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(new byte[]{1, 2, 3});
        }
        assertEquals(200, put.getResponseCode());
    }
}
