// Stand-in for firebase-messaging's FirebaseMessaging: topic subscriptions are only logged (no
// server here sends to topics). Its use at app start also starts FirebaseInstanceId, which issues
// this install's token the first time.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class FirebaseMessaging {

    public static FirebaseMessaging getInstance() {
        FirebaseInstanceId.getInstance();
        return new FirebaseMessaging();
    }

    public void subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribed to " + topic);
    }
}
