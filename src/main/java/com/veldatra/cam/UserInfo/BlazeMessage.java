/*
 * Keeps two-party chat rooms and their messages in the Firebase database. Each room has one key
 * used three ways: as the child under private_messages that holds its messages, and as an entry
 * under each user's private_message_rooms list naming the other user. generateUserRoom finds or
 * creates that key and hands it to a listener, and pushMessage then appends messages under it. A
 * single shared instance comes from getInstance.
 */
package com.veldatra.cam.UserInfo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;

public class BlazeMessage {
    private static BlazeMessage ourInstance = null;
    private DatabaseReference mReference;

    public static BlazeMessage getInstance() {
        if (ourInstance == null) {
            // The lock is taken on UserInfoConnector.class, so this creation shares a monitor with
            // UserInfoConnector.getInstance.
            synchronized (UserInfoConnector.class) {
                if (ourInstance == null) {
                    ourInstance = new BlazeMessage();
                }
            }
        }
        return ourInstance;
    }

    public void pushMessage(String roomKey, CommentSelfie commentSelfie, final BlazeCompleteListener blazeCompleteListener) {
        // With a null roomKey nothing is written and the listener is never called.
        if (roomKey != null) {
            DatabaseReference roomReference = FirebaseDatabase.getInstance().getReference().child("private_messages").child(roomKey).push();
            roomReference.setValue(commentSelfie).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    // onComplete fires whether the write succeeded or failed, since the task's
                    // result is not checked.
                    if (blazeCompleteListener != null) {
                        blazeCompleteListener.onComplete();
                    }
                }
            });

        }
    }

    public void generateUserRoom(final String userInterlocutor, final BlazeGeneratorListener blazeGeneratorListener) {
        // A one-element array lets the anonymous callback assign the key through a final local.
        final String[] roomKey = new String[1];

        final DatabaseReference roomReference = FirebaseDatabase.getInstance().getReference().child("private_message_rooms").child(EditorApplication.getBuildedDeviceId());
        Query roomQuery = roomReference.orderByChild("user").equalTo(userInterlocutor);
        roomQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                ChatRoom findedRoom = null;
                DataSnapshot snapshot = null;
                // If several rooms name the same interlocutor, only the first match is used.
                if (dataSnapshot.getChildren().iterator().hasNext()) {
                    snapshot = dataSnapshot.getChildren().iterator().next();
                    findedRoom = snapshot.getValue(ChatRoom.class);
                }
                if (findedRoom == null) {
                    DatabaseReference currentRoomRef = FirebaseDatabase.getInstance().getReference().child("private_messages");
                    // The key is only generated here; the message node appears when pushMessage
                    // first writes under it.
                    roomKey[0] = currentRoomRef.push().getKey();


                    ChatRoom interlocutorRoom = new ChatRoom();
                    interlocutorRoom.setUser(userInterlocutor);
                    roomReference.child(roomKey[0]).setValue(interlocutorRoom.toMap());


                    ChatRoom ownRoom = new ChatRoom();
                    ownRoom.setUser(EditorApplication.getBuildedDeviceId());

                    DatabaseReference interlocutorRoomReference = FirebaseDatabase.getInstance().getReference().child("private_message_rooms").child(userInterlocutor);
                    // Both list entries share roomKey[0], so either user's lookup leads to the
                    // same message node. These writes are not awaited, so the listener below may
                    // receive the key before they are stored.
                    interlocutorRoomReference.child(roomKey[0]).setValue(ownRoom.toMap());

                } else {
                    roomKey[0] = snapshot.getKey();
                }
                if (blazeGeneratorListener != null) {
                    blazeGeneratorListener.onSuccessRoomGenerate(roomKey[0]);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    public interface BlazeCompleteListener {
        void onComplete();
    }

    public interface BlazeGeneratorListener {
        void onSuccessRoomGenerate(String roomKey);
    }
}
