/*
 * Test helpers that run asynchronous work to completion under Robolectric. until polls a condition
 * while draining the main looper; put and read seed and query the database through that same loop;
 * fetch downloads a URL's bytes; submit posts a JPEG to the AI server at the cam.ai.url system
 * property. read relies on until, so a read that never answers returns null once the wait runs out
 * instead of failing.
 */
package com.veldatra.cam;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for jobs that cross threads and servers: the database is seeded and read, the main looper run until the job is done. */
public class Await {

    /**
     * Checks done before each round and gives up silently after 600 rounds of idle plus a 50 ms
     * sleep, about 30 seconds; a timeout does not throw, so callers must assert the outcome
     * themselves.
     */
    public static void until(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600 && !done.call(); i++) {
            idle();
            Thread.sleep(50);
        }
    }

    public static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    public static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        // setValue does not wait for the write; idling runs whatever is already queued on the main
        // looper before the caller goes on.
        idle();
    }

    public static DataSnapshot read(String path) {
        try {
            return read(FirebaseDatabase.getInstance().getReference(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static DataSnapshot read(Query query) throws Exception {
        // The one-element array lets the anonymous listener hand the snapshot back to this method.
        final DataSnapshot[] snapshot = new DataSnapshot[1];
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                snapshot[0] = dataSnapshot;
            }

            // A cancelled read leaves the slot null, so the wait below runs to its limit and null
            // is returned.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        until(() -> snapshot[0] != null);
        return snapshot[0];
    }

    public static byte[] fetch(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[8192];
            // Copies until end of stream, in chunks of up to 8192 bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Sends a photo to the AI server as ProcessingService does; returns its uuid. */
    public static String submit(File jpeg) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("cam.ai.url") + "/api/images/").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("{\"filter\":\"sunflower\",\"image_base64\":\"data:image/jpeg;base64,"
                    + Base64.getEncoder().encodeToString(Files.readAllBytes(jpeg.toPath())) + "\"}").getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole response body as one token.
        String answer = new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // Keeps only the value of a "uuid":"…" field, e.g. {"uuid":"ab12","state":"new"} becomes
        // ab12; an answer without such a field comes back whole.
        return answer.replaceAll(".*\"uuid\":\"([^\"]+)\".*", "$1");
    }
}
