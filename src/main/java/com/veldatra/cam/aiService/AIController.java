/*
 * Reads the filtered results and the still-processing entries that Firebase stores under
 * ai_room/<device id>, one time each, and maps every child to a bean. Each method hands the whole
 * list to a listener the caller supplies. Both reads are asynchronous: the static methods return
 * at once and the listener fires later from Firebase's value callback. AIService uses the
 * processing list to decide which result URLs to poll.
 */
package com.veldatra.cam.aiService;

import android.support.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;

import java.util.ArrayList;
import java.util.List;

public class AIController {


    /**
     * Receives the processing_photos list; each call builds a new list, which is empty when the
     * node has no children.
     */
    public interface OnListenerPhotos {
        void photosGetted(List<AIProcessing> photos);

    }

    public interface OnListenerFiltered {
        void photosGetted(List<AIFiltered> photos);
    }


    public static void getFilteredPhotos(@NonNull final OnListenerFiltered onListenerFiltered) {
        final List<AIFiltered> filteredPhotos = new ArrayList<>();
        DatabaseReference database = FirebaseDatabase.getInstance().getReference()
                .child("ai_room")
                .child(EditorApplication.getBuildedDeviceId())
                .child("filtered_url");
        database.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Children arrive in key order. A child that maps to null returns from the
                // callback early, so the listener is not called for that read at all.
                for (DataSnapshot tmpDataSnapshot : dataSnapshot.getChildren()) {
                    AIFiltered photo = tmpDataSnapshot.getValue(AIFiltered.class);
                    if (photo == null)
                        return;
                    filteredPhotos.add(photo);
                }
                onListenerFiltered.photosGetted(filteredPhotos);
            }

            // A cancelled read reaches neither listener, so the caller gets no answer.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


    /**
     * Same flow as getFilteredPhotos but over processing_photos; each bean's photoKey is what
     * AIService later uses to delete that entry.
     */
    public static void getProcessingPhotos(@NonNull final OnListenerPhotos onListenerPhotos) {
        final List<AIProcessing> aiProcessings = new ArrayList<>();
        DatabaseReference database = FirebaseDatabase.getInstance().getReference()
                .child("ai_room")
                .child(EditorApplication.getBuildedDeviceId())
                .child("processing_photos");
        database.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot tmpDataSnapshot : dataSnapshot.getChildren()) {
                    AIProcessing photo = tmpDataSnapshot.getValue(AIProcessing.class);
                    if (photo == null)
                        return;
                    aiProcessings.add(photo);
                }
                onListenerPhotos.photosGetted(aiProcessings);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }


}
