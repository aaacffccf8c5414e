package com.veldatra.cam.BlazeDownloader;

import com.google.firebase.database.FirebaseDatabase;

/**
 * Makes unique keys that sort by creation time: the key of a new push() from FirebaseDatabase,
 * which writes nothing.
 */
public class FireBasePushIdGenerator {

    public static String generatePushId() {
        return FirebaseDatabase.getInstance().getReference().push().getKey();
    }
}
