/*
 * Test of styling a photo with AI, from choosing a style to opening the result. The styles screen
 * is opened from the intent that Photos.choose started. Pressing Ready with no style chosen
 * finishes the screen without starting a service. With the first style chosen, Ready opens
 * ProcessingOnlineActivity and queues ProcessingService, whose onHandleIntent is run through
 * reflection on a thread of its own. AIService is then started, and the test checks that the
 * waiting screen finishes, that the library and MainActivityNew are opened with the result URI,
 * and that the record moves from processing_photos to filtered_url with one notification.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.aiService.AIFiltered;
import com.veldatra.cam.aiService.AIProcessing;
import com.veldatra.cam.aiService.AIService;
import com.veldatra.cam.service.ProcessingService;
import com.veldatra.cam.servers.AiStyleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a chosen style goes to the AI server; its result is stored, notified and opened by the waiting screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiStylesJobTest {
    /**
     * The test application; started services and activities and the notification manager are read
     * from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void chosenStyleIsProcessedAndItsResultOpened() throws Exception {
        // A new process: the local broadcast hub of an earlier test's application is dropped.
        Field hub = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // mInstance is static, so setting it to null makes the next getInstance build a hub for
        // this test's application.
        hub.setAccessible(true);
        hub.set(null, null);
        AiStyleServer server = AiStyleServer.start();
        try {
            // The activity Photos.choose returns is asked for the intent it started; that same
            // intent opens the styles screen twice below.
            Intent toStyles = shadowOf(Photos.choose(Photos.jpeg("ai.jpg"), 3)).getNextStartedActivity();
            Activity styles = open(toStyles);
            styles.findViewById(R.id.buttonReady).performClick();
            // Ready with no style chosen finishes the screen and starts no service.
            assertTrue(styles.isFinishing());
            assertNull(shadowOf(app).getNextStartedService());

            styles = open(toStyles);
            ((RecyclerView) styles.findViewById(R.id.horizontalView)).findViewHolderForAdapterPosition(0).itemView.performClick();
            styles.findViewById(R.id.buttonReady).performClick();
            Intent waiting = shadowOf(styles).getNextStartedActivity();
            assertEquals(ProcessingOnlineActivity.class.getName(), waiting.getComponent().getClassName());
            Activity online = Robolectric.buildActivity(ProcessingOnlineActivity.class, waiting).setup().get();

            final Intent work = shadowOf(app).getNextStartedService();
            // The service is only created; onHandleIntent is protected, so it is called through
            // reflection below.
            final ProcessingService processing = Robolectric.buildIntentService(ProcessingService.class, work).create().get();
            final Method handle = ProcessingService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            // The work runs on a separate thread, and the test polls until that thread has ended.
            Thread worker = new Thread(() -> {
                try {
                    handle.invoke(processing, work);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            worker.start();
            Await.until(() -> !worker.isAlive());
            DatabaseReference room = FirebaseDatabase.getInstance().getReference("ai_room/" + EditorApplication.getBuildedDeviceId());
            // The queued record is the first child of processing_photos; its original URL must
            // serve a non-empty body.
            AIProcessing queued = Await.read(room.child("processing_photos")).getChildren().iterator().next().getValue(AIProcessing.class);
            assertTrue(Await.fetch(queued.getOriginalUrl()).length > 0);

            // Starts AIService with flags 0 and start id 1; the waiting screen must then finish.
            Robolectric.buildService(AIService.class).create().startCommand(0, 1);
            Await.until(online::isFinishing);
            // The library screen is started first, then MainActivityNew with the result.
            assertEquals(AILibraryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            Intent result = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivityNew.class.getName(), result.getComponent().getClassName());

            // Waits for the queued record to be removed; the stored result's URL must then equal
            // the PHOTO_URI_IMAGE extra.
            Await.until(() -> Await.read(room.child("processing_photos")).getChildrenCount() == 0);
            String filtered = Await.read(room.child("filtered_url")).getChildren().iterator().next().getValue(AIFiltered.class).getPhotoUrl();
            assertEquals(Uri.parse(filtered), result.getParcelableExtra("PHOTO_URI_IMAGE"));
            assertTrue(Await.fetch(filtered).length > 0);
            // Exactly one notification has been posted.
            assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        } finally {
            server.stop();
        }
    }

    /** The styles screen, its preview requests held: they name outside hosts. */
    private static Activity open(Intent intent) {
        // The lifecycle steps are called one by one instead of setup(), so Glide's requests can be
        // paused before visible() is called.
        ActivityController<AIEffectsActivity> controller = Robolectric.buildActivity(AIEffectsActivity.class, intent).create().start().postCreate(null).resume();
        Glide.with(controller.get()).pauseRequests();
        return controller.visible().get();
    }
}
