/*
 * Test of the AI library screen opened from the home drawer. It stores one finished result and one
 * pending photo under this device's ai_room, checks that both are listed with the pending one
 * first, then downloads, shares and deletes the result. The media address combines the cam.ai.url
 * system property with the id Await.submit returns for a JPEG. Paths scanned by the MediaScanner
 * shadow show where the download was saved. AiStyleServer is started first and stopped in finally.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.Await;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.aiService.AIFiltered;
import com.veldatra.cam.aiService.AIProcessing;
import com.veldatra.cam.servers.AiStyleServer;
import com.veldatra.cam.storage.LocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the AI library from the drawer lists results and pending photos; download, share and delete a result. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScanner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AiLibraryJobTest {

    @Test
    public void resultsAndPendingListedAndAResultDownloadedSharedDeleted() throws Exception {
        AiStyleServer server = AiStyleServer.start();
        try {
            String media = System.getProperty("cam.ai.url") + "/media/" + Await.submit(Photos.jpeg("library.jpg"));
            // The room is keyed by this device's id, the key the library screen reads for the
            // current user.
            DatabaseReference room = FirebaseDatabase.getInstance().getReference("ai_room/" + EditorApplication.getBuildedDeviceId());
            AIFiltered result = new AIFiltered();
            result.setPhotoUrl(media + "/filtered.jpg");
            room.child("filtered_url/f1").setValue(result);
            AIProcessing pending = new AIProcessing();
            pending.setPhotoKey("p1");
            pending.setOriginalUrl(media + "/original.jpg");
            room.child("processing_photos/p1").setValue(pending);

            // The tutorial is marked as shown before home is built.
            LocalStorage.saveTutorialShown(true);
            Activity home = Robolectric.buildActivity(StartActivityNew.class).setup().get();
            ((NavigationView.OnNavigationItemSelectedListener) home).onNavigationItemSelected(
                    ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_ai));
            // visible() attaches the window, so the list lays out its rows and view holders exist
            // for both positions.
            Activity library = Robolectric.buildActivity(AILibraryActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
            Await.idle();
            RecyclerView list = (RecyclerView) library.findViewById(R.id.recyclerViewAccount);
            assertEquals(2, list.getAdapter().getItemCount());
            // Position 0 is the pending photo and position 1 the finished result.
            View pendingRow = list.findViewHolderForAdapterPosition(0).itemView;
            View resultRow = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals(View.VISIBLE, pendingRow.findViewById(R.id.containerProcessing).getVisibility());
            assertEquals(View.GONE, pendingRow.findViewById(R.id.downloadButton).getVisibility());

            // Cleared so the wait below only sees the path scanned for this download.
            MediaScanner.scanned.clear();
            resultRow.findViewById(R.id.downloadButton).performClick();
            Await.until(() -> !MediaScanner.scanned.isEmpty());
            File saved = new File(MediaScanner.scanned.get(0));
            // The download is saved in a folder named Cartoons with the same length as the bytes
            // served for the result.
            assertEquals("Cartoons", saved.getParentFile().getName());
            assertEquals(Await.fetch(media + "/filtered.jpg").length, saved.length());

            resultRow.findViewById(R.id.shareButton).performClick();
            final Intent[] chooser = new Intent[1];
            // The assignment inside the lambda both stores the started intent and ends the wait
            // once one exists.
            Await.until(() -> (chooser[0] = shadowOf(library).getNextStartedActivity()) != null);
            // The started intent is a chooser whose EXTRA_INTENT is an ACTION_SEND.
            assertEquals(Intent.ACTION_SEND, ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

            resultRow.findViewById(R.id.deleteButton).performClick();
            // Deleting the result leaves one row and removes every child of filtered_url.
            Await.until(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(0, Await.read(room.child("filtered_url")).getChildrenCount());
        } finally {
            server.stop();
        }
    }
}
