package com.veldatra.cam.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the tests see of the device's notifications. */
public class Device {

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
