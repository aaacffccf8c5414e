/*
 * Opens a one-to-one chat, backed by Firebase Realtime Database, with the user id passed in the
 * intent. onCreate looks for this device's room with that user under private_message_rooms. If
 * none exists, it creates a new key and writes a room entry for each side. Only then are roomKey
 * and the MessagesAdapter set. The send button stores a message under private_messages/<roomKey>
 * and, once it is stored, hands it to NetFacade. onResume and onStop attach and detach the
 * adapter.
 */
package com.veldatra.cam.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.ChatRoom;
import com.veldatra.cam.UserInfo.CommentSelfie;
import com.veldatra.cam.net.NetFacade;
import com.veldatra.cam.ui.Adapter.MessagesAdapter;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChatRoomUserActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.write)
    protected AppCompatImageView sendButton;
    @Bind(R.id.edit_text)
    protected AppCompatEditText editText;
    @Bind(R.id.recyclerViewMessages)
    protected RecyclerView recyclerViewMessages;

    /**
     * Intent extra holding the other user's id; onCreate leaves the screen when it is absent or
     * equals this device's own id.
     */
    public static final String PARAM_RECEIVED_USER_RECEIPER = "PARAM_RECEIVED_USER_RECEIPER";//required

    private String userTo;
    /**
     * Null until the room query answers; the send button ignores clicks while it is null, so it
     * doubles as the ready flag.
     */
    private String roomKey;

    /**
     * Stays null until a room is found or created, so an onResume before that attaches no adapter.
     */
    private MessagesAdapter messagesAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back);

        userTo = getIntent().getStringExtra(PARAM_RECEIVED_USER_RECEIPER);
        // The return matters: onBackPressed does not stop onCreate, and without it the query and
        // listeners below would still be set up.
        if (userTo == null || userTo.equals(EditorApplication.getBuildedDeviceId())) {
            onBackPressed();
            return;
        }

        recyclerViewMessages.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMessages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference ownRoomsRef = database.getReference().child("private_message_rooms").child(EditorApplication.getBuildedDeviceId());
        // Selects this device's room entries whose user child equals userTo; it is read once
        // rather than watched.
        Query queryRef = ownRoomsRef.orderByChild("user").equalTo(userTo);
        queryRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                DataSnapshot dataSnapshotRoom = null;

                ChatRoom chatRoom = null;

                // Only the first match is used. Each getChildren().iterator() call makes a new
                // iterator, so next() returns the same first child that hasNext() checked.
                if (dataSnapshot.getChildren().iterator().hasNext()) {
                   dataSnapshotRoom = dataSnapshot.getChildren().iterator().next();
                   chatRoom = dataSnapshotRoom.getValue(ChatRoom.class);
                }

                if (chatRoom == null) {
                    // No room with this user yet: create one and register it for both participants
                    DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("private_messages");
                    // push().getKey() creates a unique key locally without writing anything. The
                    // same key names the message list and both room entries, so both users share
                    // one private_messages node.
                    roomKey = ref.push().getKey();

                    Map<String, Object> postValues = new HashMap<>();
                    ChatRoom room = new ChatRoom();
                    room.setUser(userTo);
                    ref = FirebaseDatabase.getInstance().getReference().child("private_message_rooms").child(EditorApplication.getBuildedDeviceId());
                    // Writes this device's side of the room pointing at userTo; the returned task
                    // is not observed.
                    ref.child(roomKey).setValue(room.toMap());

                    room = new ChatRoom();
                    room.setUser(EditorApplication.getBuildedDeviceId());
                    ref = FirebaseDatabase.getInstance().getReference().child("private_message_rooms").child(userTo);
                    // Mirror entry under the other user, pointing back at this device, so a query
                    // from their side finds the same roomKey.
                    ref.child(roomKey).setValue(room.toMap());
                } else {
                    roomKey = dataSnapshotRoom.getKey();
                }
                // Attached here directly because onResume may already have run with a null adapter
                // before this callback fires.
                messagesAdapter = new MessagesAdapter(ChatRoomUserActivity.this, roomKey, userTo);
                recyclerViewMessages.setAdapter(messagesAdapter);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On a cancelled query roomKey stays null, so sending stays disabled for the life
                // of this screen.
                Toast.makeText(ChatRoomUserActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG).show();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomKey == null) return;
                // A conversation with the id bot only shows a toast; nothing is written.
                if (userTo.equals("bot")) {
                    Toast.makeText(ChatRoomUserActivity.this, getResources().getString(R.string.toast_bot), Toast.LENGTH_LONG).show();
                    return;
                }
                // Empty text is ignored, but whitespace-only text is still sent.
                if (editText.getText() == null || editText.getText().length() == 0) return;

                // Each message gets its own push key under the room, so writes from both users do
                // not overwrite each other.
                DatabaseReference messageRef = FirebaseDatabase.getInstance().getReference().child("private_messages").child(roomKey).push();
                final CommentSelfie commentSelfie = new CommentSelfie();
                // getTimeInMillis is milliseconds since the epoch, which does not depend on the
                // calendar's time zone.
                commentSelfie.setCreationTime(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
                commentSelfie.setMessageBody(editText.getText().toString());
                commentSelfie.setOwnerComment(EditorApplication.getBuildedDeviceId());

                Task<Void> task = messageRef.setValue(commentSelfie.toMap());
                // A complete listener runs on success and on failure alike. A failed write keeps
                // the text and makes no cloud call; the failure listener below shows the toast.
                task.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!task.isSuccessful()) return;
                        editText.setText("");
                        closePopup();

                        NetFacade netFacade = new NetFacade();
                        // The result of the cloud send is ignored in both outcomes; the message is
                        // already stored in the database by this point.
                        netFacade.sendMessageCloud(userTo, commentSelfie, new Callback<Boolean>() {
                            @Override
                            public void success(Boolean aBoolean, Response response) {

                            }

                            @Override
                            public void failure(RetrofitError error) {
                            }
                        });
                    }
                });
                task.addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The keyboard closes on failure too, but the text stays so the user can
                        // resend it.
                        closePopup();
                        Toast.makeText(ChatRoomUserActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus, if any.
     */
    protected void closePopup() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattaches the adapter held in messagesAdapter after onStop removed it; before the room
        // is known this passes null and the list stays empty.
        recyclerViewMessages.setAdapter(messagesAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detached while the screen is not visible; the field still holds the adapter for the next
        // onResume.
        recyclerViewMessages.setAdapter(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, not just home, goes back, and returning true marks it handled.
        onBackPressed();
        return true;
    }
}
