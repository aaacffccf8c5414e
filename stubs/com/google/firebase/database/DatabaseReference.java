// Stand-in for firebase-database's com.google.firebase.database.DatabaseReference: a location in
// the in-memory tree of FirebaseDatabase. Writes apply at once; their completion (a Task of the
// served play-services-tasks, failed with a DatabaseException where the rules deny the write, or a
// CompletionListener) and a transaction's run are posted to the main looper.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        super(db, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(db, append(path, pathString));
    }

    public DatabaseReference push() {
        return child(db.pushId());
    }

    public String getKey() {
        return key();
    }

    public Task<Void> setValue(Object value) {
        return updateChildren(Collections.singletonMap("", value));
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        final DatabaseError error = db.update(path, update);
        final TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        db.post(() -> {
            if (error == null) {
                done.setResult(null);
            } else {
                done.setException(error.toException());
            }
        });
        return done.getTask();
    }

    public void removeValue(final CompletionListener listener) {
        final DatabaseError error = db.update(path, Collections.singletonMap("", null));
        db.post(() -> listener.onComplete(error, this));
    }

    public void runTransaction(final Transaction.Handler handler) {
        db.post(() -> db.transact(path, handler));
    }

    /**
     * A synced location is in the client's cache, so a transaction's first run sees its value.
     */
    public void keepSynced(boolean keepSynced) {
        db.keepSynced(path, keepSynced);
    }
}
