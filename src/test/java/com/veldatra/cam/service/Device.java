package com.veldatra.cam.service;

import com.veldatra.cam.Await;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests see of the device: the database, the main looper and the posted notifications. */
public class Device {

    public static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        idle();
    }

    public static DataSnapshot read(String path) {
        return Await.read(path);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The notification posted under id, with the text it shows; returns the intent its tap opens. */
    public static Intent tap(int id, String text) {
        Notification notification = shadowOf(notifications()).getNotification(id);
        assertNotNull("notification " + id, notification);
        assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
