/*
 * Shows a private chat room backed by the Firebase Realtime Database. Nothing is queried until the
 * adapter is attached to a RecyclerView; then the lists are cleared and the last 100 messages
 * under private_messages/roomKey, ordered by creationTime, stream in through onChildAdded, each
 * appended and scrolled into view. Detaching removes the listener again. Each message uses the
 * outgoing layout when its owner matches this device's id and the incoming one otherwise. Rows
 * written by userTo show that user's avatar and name, read once from users/userTo and cached in
 * fields; other rows show the current user's profile from UserInfoConnector.
 */
package com.veldatra.cam.ui.Adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.CommentSelfie;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.UserInfo.UserInfoConnector;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.MessageHolder;
import com.veldatra.cam.ui.OtherAccountFireActivity;

import java.util.ArrayList;
import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and read back in onCreateViewHolder to pick the
     * layout.
     */
    private static final int TYPE_MY_MESSAGE = 1;
    private static final int TYPE_ANOTHER_MESSAGE = 2;

    protected List<CommentSelfie> commentSelfieList = new ArrayList<CommentSelfie>();
    /**
     * Database keys kept at the same index as the matching comment in commentSelfieList.
     */
    protected List<String> commentSelfieKeyList = new ArrayList<String>();

    private Query messageQuery;
    private ChildEventListener childEventListener;
    private RecyclerView recyclerView;

    public AppCompatActivity appContext;

    private String roomKey;
    private String userTo;

    /**
     * Cached profile of userTo; both null means no lookup has succeeded yet.
     */
    protected String userAvatar = null;
    protected String userName = null;

    /**
     * The constructor only builds the listener; the query is created and subscribed in
     * onAttachedToRecyclerView.
     */
    public MessagesAdapter(final AppCompatActivity appContext, String roomKey, String userTo) {
        this.appContext = appContext;
        this.roomKey = roomKey;
        this.userTo = userTo;

        // Create child event listener
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String previousChildKey) {
                // A new comment has been added, add it to the displayed list

                CommentSelfie comment = dataSnapshot.getValue(CommentSelfie.class);

                // Update RecyclerView
                commentSelfieList.add(comment);
                // Appended together with the comment so both lists keep the same indexes.
                commentSelfieKeyList.add(dataSnapshot.getKey());
                // The new item is the last one; with three messages in the list it is inserted at
                // position 2.
                notifyItemInserted(commentSelfieList.size() - 1);
                // Guards the scroll in case the list reference has not been set.
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(commentSelfieList.size() - 1);
                }
            }

            // Changes, removals and moves are ignored, so the list only grows until it is cleared
            // on the next attach.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Own messages get the outgoing layout and all others the incoming one.
        return (viewType ==TYPE_MY_MESSAGE) ?
                 new MessageHolder(LayoutInflater.from(appContext).inflate(R.layout.list_item_message_outgoing, parent, false))
                :new MessageHolder(LayoutInflater.from(appContext).inflate(R.layout.list_item_message_incoming, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MessageHolder) {
            final CommentSelfie commentSelfie = commentSelfieList.get(position);


            ((MessageHolder)holder).getImgUser().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent activityGridImage = new Intent(appContext, OtherAccountFireActivity.class);
                    activityGridImage.putExtra("PARAM_RECEIVED_USER_KEY", commentSelfie.getOwnerComment());
                    appContext.startActivity(activityGridImage);
                }
            });

            // A message written by userTo gets that user's avatar and name; any other owner gets
            // the current user's profile below.
            if(userTo.equals(commentSelfie.getOwnerComment())){
                // The lookup runs only while both cached fields are null, so every bind of a
                // userTo row before the first reply issues its own single-value read.
                if(userAvatar == null && userName == null) {
                    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("users").child(userTo);

                    mDatabase.addListenerForSingleValueEvent(
                            new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Get user information
                                    UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                                    // If no user record exists nothing is set, and the fields stay
                                    // null so the next bind tries again.
                                    if(userInfo != null){
                                        userAvatar = userInfo.getUseravatar();
                                        userName = userInfo.getUsername();

                                        // The default avatar is shown while loading and when the
                                        // load fails.
                                        Glide.with(EditorApplication.getEditorContext()).load(userAvatar)
                                                .asBitmap()
                                                .error(R.drawable.default_avatar)
                                                .placeholder(R.drawable.default_avatar)
                                                .fitCenter()
                                                .into(((MessageHolder)holder).getImgUser());

                                        ((MessageHolder)holder).getLabelUserName().setText(userName);
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                }
                            });

                } else {


                    // After a successful lookup the cached avatar and name are reused without
                    // touching the database.
                    Glide.with(EditorApplication.getEditorContext()).load(userAvatar)
                            .asBitmap()
                            .error(R.drawable.default_avatar)
                            .placeholder(R.drawable.default_avatar)
                            .fitCenter()
                            .into(((MessageHolder)holder).getImgUser());

                    ((MessageHolder)holder).getLabelUserName().setText(userName);


                }
            } else {
                // Rows not written by userTo take the avatar and name of the current user held by
                // UserInfoConnector.
                Glide.with(appContext).load(UserInfoConnector.getInstance().getUserInfo().getUseravatar()).asBitmap().fitCenter()
                        .error(R.drawable.default_avatar)
                        .placeholder(R.drawable.default_avatar)
                        .into(((MessageHolder)holder).getImgUser());

                ((MessageHolder)holder).getLabelUserName().setText(UserInfoConnector.getInstance().getUserInfo().getUsername());
            }


            ((MessageHolder)holder).getLabelText().setText(commentSelfie.getMessageBody());

        }

    }


    @Override
    public int getItemCount() {
        // Counts only the messages received since the last attach, at most the 100 the query
        // returns plus any added later.
        return commentSelfieList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Both lists are cleared because a newly added child listener delivers every existing
        // child through onChildAdded again, which would duplicate rows on a second attach.
        commentSelfieKeyList.clear();
        commentSelfieList.clear();
        // limitToLast(100) on the creationTime ordering keeps the 100 most recent messages.
        messageQuery = FirebaseDatabase.getInstance().getReference().child("private_messages").child(roomKey).orderByChild("creationTime").limitToLast(100);
        messageQuery.addChildEventListener(childEventListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the listener stops further rows from arriving while the adapter is detached.
        messageQuery.removeEventListener(childEventListener);
    }

    @Override
    public int getItemViewType(int position) {
        // A message is outgoing only when its owner id equals this device's id.
        return commentSelfieList.get(position).getOwnerComment().equals(EditorApplication.getBuildedDeviceId()) ? TYPE_MY_MESSAGE : TYPE_ANOTHER_MESSAGE;
    }



}
