/*
 * Exercises the AI polling service against a local style server. The first test seeds a processing
 * photo, lets the scheduled alarm start AIService, and expects the result moved to filtered_url,
 * the processing entry and counter cleared, no alarm left, and a notification whose tap opens
 * MainActivityNew with the result. The second refuses writes to filtered_url and expects the
 * service still to broadcast that processing finished while the photo stays listed as processing.
 */
package com.veldatra.cam.aiService;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.database.FirebaseDatabase;

import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.servers.AiStyleServer;
import com.veldatra.cam.service.Device;
import com.veldatra.cam.service.TaskLauncher;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.MainActivityNew;
import com.veldatra.cam.ui.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AIServiceTest {

    @Test
    public void alarmPollsWhileProcessingAndMovesTheFinishedPhotoToFiltered() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AiStyleServer ai = AiStyleServer.start();
        try {
            String room = "ai_room/" + EditorApplication.getBuildedDeviceId();
            AIProcessing photo = new AIProcessing();
            photo.setPhotoKey("p1");
            // Submits a real JPEG first so the stored URL, built from cam.ai.url and the returned
            // uuid, points at a job the server knows.
            photo.setPhotoUrl(System.getProperty("cam.ai.url") + "/api/images/" + Await.submit(Photos.jpeg("service.jpg")));
            Await.put(room + "/processing_photos/p1", photo);
            // Counts the pending photo locally too; the test later expects this counter back at 0.
            LocalStorage.increaseAIProcessing();

            TaskLauncher.launchAI(app);
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // launchAI must have scheduled an alarm; firing the next scheduled one by hand must
            // start AIService.
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(AIService.class.getName(), started.getComponent().getClassName());
            // Robolectric does not run started services by itself, so the test builds AIService
            // from the captured intent and delivers one start command.
            Robolectric.buildService(AIService.class, started).create().startCommand(0, 1);
            Await.until(() -> shadowOf(Device.notifications()).size() > 0);

            // Notification 1 is the ready notice; its tap must open MainActivityNew flagged
            // FROM_CARTOON and carrying the filtered photo's URI.
            Intent open = Device.tap(1, "Your image is ready");
            assertEquals(MainActivityNew.class.getName(), open.getComponent().getClassName());
            assertTrue(open.getBooleanExtra("FROM_CARTOON", false));
            // The result is taken from the first child of filtered_url, and its URL must end in
            // /filtered.jpg.
            String filtered = Await.read(room + "/filtered_url").getChildren().iterator().next().getValue(AIFiltered.class).getPhotoUrl();
            assertTrue(filtered.endsWith("/filtered.jpg"));
            assertEquals(Uri.parse(filtered), open.getParcelableExtra("PHOTO_URI_IMAGE"));
            assertEquals(0, Await.read(room + "/processing_photos").getChildrenCount());
            assertEquals(0, LocalStorage.getAIProccessing());
            // No scheduled alarm left means polling stops once nothing is processing.
            assertEquals(0, alarms.getScheduledAlarms().size());
        } finally {
            ai.stop();
        }
    }

    @Test
    public void photoWhoseResultCannotBeStoredStaysProcessing() throws Exception {
        AiStyleServer ai = AiStyleServer.start();
        String room = "ai_room/" + EditorApplication.getBuildedDeviceId();
        // Refused before the photo is seeded, so the service's write of its result fails; the
        // finally block lifts it again.
        FirebaseDatabase.getInstance().deny(room + "/filtered_url", true);
        try {
            AIProcessing photo = new AIProcessing();
            photo.setPhotoKey("p2");
            photo.setPhotoUrl(System.getProperty("cam.ai.url") + "/api/images/" + Await.submit(Photos.jpeg("kept.jpg")));
            Await.put(room + "/processing_photos/p2", photo);
            final boolean[] finished = new boolean[1];
            // The broadcast is the only signal that the service's run has ended, since the refused
            // store changes nothing else that can be seen.
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finished[0] = true;
                }
            }, new IntentFilter("EVENT_PHOTO_PROCESSING_FINISHED"));

            // Built without an intent, as this test does not go through the alarm.
            Robolectric.buildService(AIService.class).create().startCommand(0, 1);
            Await.until(() -> finished[0]);
            // One more idle lets work posted after the broadcast run before the count is checked.
            Await.idle();
            // until does not fail on timeout, so the flag is asserted here.
            assertTrue(finished[0]);
            // The photo must still be listed as processing, so a failed store does not drop it.
            assertEquals(1, Await.read(room + "/processing_photos").getChildrenCount());
        } finally {
            FirebaseDatabase.getInstance().deny(room + "/filtered_url", false);
            ai.stop();
        }
    }
}
