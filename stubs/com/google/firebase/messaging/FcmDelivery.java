// Stand-in for the Cloud Messaging servers and Play services' delivery: server stand-ins hand each
// push (a data map) to send(token, data); it is recorded under the token, and when the token is this
// install's it is delivered on the main thread to the app's MESSAGING_EVENT service.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FcmDelivery {
    private static final Map<String, List<Map<String, String>>> sent = new HashMap<>();

    public static void send(String token, final Map<String, String> data) {
        synchronized (sent) {
            if (!sent.containsKey(token)) {
                sent.put(token, new ArrayList<Map<String, String>>());
            }
            sent.get(token).add(data);
        }
        if (token != null && token.equals(FirebaseInstanceId.getInstance().getToken())) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FirebaseMessagingService service = FirebaseMessagingService.startDeclared(ActivityThread.currentApplication());
                    if (service != null) {
                        service.onMessageReceived(new RemoteMessage(data));
                    }
                }
            });
        }
    }

    public static List<Map<String, String>> sentTo(String token) {
        synchronized (sent) {
            List<Map<String, String>> pushes = sent.get(token);
            return pushes == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(pushes);
        }
    }
}
