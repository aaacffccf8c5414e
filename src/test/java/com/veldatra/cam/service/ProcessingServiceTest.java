package com.veldatra.cam.service;

import android.app.Application;
import android.content.Intent;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.aiService.AIFiltered;
import com.veldatra.cam.aiService.AIProcessing;
import com.veldatra.cam.aiService.AIService;
import com.veldatra.cam.servers.AiStyleServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProcessingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void processingQueuesThePhotoAndAiServiceMovesItToFiltered() throws Exception {
        AiStyleServer ai = AiStyleServer.start();
        try {
            // As AIEffectsActivity starts it; an IntentService works on its own thread.
            final Intent start = new Intent(app, ProcessingService.class);
            start.putExtra("GALLERY_STRING", Await.picture(app).toString());
            start.putExtra("FILTER_NAME", "sunflower");
            final ProcessingService service = Robolectric.buildIntentService(ProcessingService.class, start).create().get();
            Thread worker = new Thread(() -> service.onHandleIntent(start));
            worker.start();
            Await.until(() -> !worker.isAlive());

            DatabaseReference room = FirebaseDatabase.getInstance().getReference()
                    .child("ai_room").child(EditorApplication.getBuildedDeviceId());
            DataSnapshot queued = Await.read(room.child("processing_photos"));
            assertEquals(1, queued.getChildrenCount());
            AIProcessing photo = queued.getChildren().iterator().next().getValue(AIProcessing.class);
            assertTrue(photo.getPhotoUrl().startsWith(System.getProperty("cam.ai.url") + "/api/images/"));
            assertTrue(Await.fetch(photo.getOriginalUrl()).length > 0);

            Robolectric.buildService(AIService.class).create().startCommand(0, 1);
            final DataSnapshot[] filtered = new DataSnapshot[1];
            Await.until(() -> (filtered[0] = Await.read(room.child("filtered_url"))).getChildrenCount() > 0);
            String filteredUrl = filtered[0].getChildren().iterator().next().getValue(AIFiltered.class).getPhotoUrl();
            assertTrue(Await.fetch(filteredUrl).length > 0);
            Await.until(() -> Await.read(room.child("processing_photos")).getChildrenCount() == 0);
            assertEquals(0, Await.read(room.child("processing_photos")).getChildrenCount());
        } finally {
            ai.stop();
        }
    }
}
