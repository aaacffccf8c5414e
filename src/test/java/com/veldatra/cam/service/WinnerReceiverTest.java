/*
 * Covers the daily winner flow from boot to screen. A boot broadcast must arm a repeating alarm
 * for 20:00:10 each day. Firing it must notify about the leaderboard user with the most likes, and
 * the notification opens WinnerActivity showing that user's name and count. The test then fires
 * the alarm again while that screen is open, expecting no post, and checks that
 * DeleteWinnerReceiver cancels the screen's pending intent.
 */
package com.veldatra.cam.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veldatra.cam.Await;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.WinnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WinnerReceiverTest {

    @Test
    public void bootArmsTheDailyAlarmWhoseReceiverNotifiesTheMostLikedUser() {
        // Clears the leaderboard so that only the three entries seeded below count.
        Await.put("user_leaderboard", null);
        Await.put("users/w2/username", "Top");
        Await.put("user_leaderboard/w1", Collections.singletonMap("userLikes", 3));
        // w2's 9 likes beat w1's 3 and w3's 5, so w2 is the expected winner; only w2 needs a
        // username.
        Await.put("user_leaderboard/w2", Collections.singletonMap("userLikes", 9));
        Await.put("user_leaderboard/w3", Collections.singletonMap("userLikes", 5));
        Context app = RuntimeEnvironment.getApplication();
        // The boot broadcast is what arms the alarm; idle lets the receivers run.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Await.idle();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // Compares seconds since local midnight: 20 * 3600 + 10 = 72010, which is 20:00:10.
        assertEquals(20 * 3600 + 10, at.get(Calendar.HOUR_OF_DAY) * 3600 + at.get(Calendar.MINUTE) * 60 + at.get(Calendar.SECOND));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // fireAlarm delivers the alarm's intent directly rather than moving the clock.
        alarms.fireAlarm(alarm);
        Await.idle();
        Intent open = Device.tap(WinnerReceiver.WINNER_ID_SNAPSHOT, "See who won today");
        assertEquals(WinnerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("w2", open.getStringExtra("PARAM_RECEIVED_USER_KEY"));

        ActivityController<WinnerActivity> screen = Robolectric.buildActivity(WinnerActivity.class, open).setup();
        Await.idle();
        assertEquals("Top", ((TextView) screen.get().findViewById(R.id.winner_name)).getText().toString());
        // The likes count is shown as plain text, "9" for w2.
        assertEquals("9", ((TextView) screen.get().findViewById(R.id.winner_likes)).getText().toString());

        // while the winner screen shows, the next alarm posts nothing
        Device.notifications().cancelAll();
        // Any notification counted after this can only come from the second alarm.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        Await.idle();
        assertEquals(0, shadowOf(Device.notifications()).size());

        // the delete receiver cancels the pending intent that opens the winner screen
        new DeleteWinnerReceiver().onReceive(app, new Intent(app, DeleteWinnerReceiver.class));
        // FLAG_NO_CREATE returns null when no matching pending intent exists, so null under the
        // same request code proves the cancel.
        assertNull(PendingIntent.getActivity(app, WinnerReceiver.WINNER_ID_SNAPSHOT, new Intent(app, WinnerActivity.class), PendingIntent.FLAG_NO_CREATE));
    }
}
