// Stand-in for firebase-iid's FirebaseInstanceId, doing Play services' part plainly: on first use
// (getInstance, which FirebaseMessaging.getInstance also calls at app start) it issues one token
// for this install, kept in SharedPreferences, and when the token is first issued it runs the app's
// INSTANCE_ID_EVENT service (onTokenRefresh) on the main thread.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class FirebaseInstanceId {
    private final String token;

    private FirebaseInstanceId(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
        String stored = preferences.getString("token", null);
        if (stored == null) {
            stored = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("token", stored).commit();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FirebaseInstanceIdService service = FirebaseInstanceIdService.startDeclared(context);
                    if (service != null) {
                        service.onTokenRefresh();
                    }
                }
            });
        }
        token = stored;
    }

    /** The token lives in the application's storage, so each call reads it from there. */
    public static synchronized FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(ActivityThread.currentApplication());
    }

    public String getToken() {
        return token;
    }
}
