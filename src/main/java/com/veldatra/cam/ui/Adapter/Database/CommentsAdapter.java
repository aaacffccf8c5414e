/*
 * Shows the comments on one selfie as a chat list: the current device's own comments use the
 * outgoing layout and everyone else's use the incoming one. A child listener on the last 100
 * comments under comment_public, ordered by creationTime, is built in the constructor. It is
 * attached when the adapter joins a RecyclerView and removed when the adapter leaves. Each added
 * child is appended and scrolled into view. Binding fills in the author's name and avatar, from
 * local user info for the user's own comments and from a one-time read of the users node for
 * others.
 */
package com.veldatra.cam.ui.Adapter.Database;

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

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_MY_MESSAGE = 1;
    private static final int TYPE_ANOTHER_MESSAGE = 2;
    private RecyclerView recyclerView;
    /**
     * Comments and their database keys, kept in step by index; each added child appends to both
     * lists.
     */
    protected List<CommentSelfie> commentSelfieList = new ArrayList<>();
    protected List<String> commentSelfieKeyList = new ArrayList<>();
    private Query messageQuery;
    private AppCompatActivity appContext;
    private String selfieKey;
    private ChildEventListener childEventListener;
    private String userTo;
    public CommentsAdapter( AppCompatActivity appContext, String selfieKey){
        this.appContext = appContext;
        this.selfieKey=selfieKey;
        // Only additions are handled; edits, removals and moves on the server leave the list as it
        // is, and a cancelled listener does nothing.
        childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                CommentSelfie comment = dataSnapshot.getValue(CommentSelfie.class);
                // Update RecyclerView
                commentSelfieList.add(comment);
                commentSelfieKeyList.add(dataSnapshot.getKey());
                // Appending assumes children arrive in creationTime order, so the new row's index
                // is the list size minus one.
                notifyItemInserted(commentSelfieList.size() - 1);
                // recyclerView stays null until onAttachedToRecyclerView runs.
                if (recyclerView!=null)
                    recyclerView.smoothScrollToPosition(commentSelfieList.size() - 1);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // TYPE_MY_MESSAGE rows use the outgoing layout and all other rows the incoming one; both
        // kinds share MessageHolder.
        if (viewType == TYPE_MY_MESSAGE){
            return new MessageHolder(LayoutInflater.from(appContext).inflate(R.layout.list_item_message_outgoing, parent, false));
        }else
            return new MessageHolder(LayoutInflater.from(appContext).inflate(R.layout.list_item_message_incoming, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageHolder) {
            final CommentSelfie commentSelfie = commentSelfieList.get(position);
            ((MessageHolder) holder).getImgUser().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the author's profile, passing the owner key under
                    // PARAM_RECEIVED_USER_KEY.
                    Intent intent = new Intent(appContext, OtherAccountFireActivity.class);
                    intent.putExtra("PARAM_RECEIVED_USER_KEY",commentSelfie.getOwnerComment());
                    appContext.startActivity(intent);
                }
            });
            // A comment whose owner equals this device's ID is the user's own, so the name and
            // avatar come from UserInfoConnector with no database read.
            if (commentSelfie.getOwnerComment().equals(EditorApplication.getBuildedDeviceId())){

                Glide.with(EditorApplication.getEditorContext()).load(UserInfoConnector.getInstance().getUserInfo().getUseravatar()).asBitmap().fitCenter()
                        .error(R.drawable.default_avatar)
                        .placeholder(R.drawable.default_avatar)
                        .into(((MessageHolder) holder).getImgUser());
                ((MessageHolder) holder).getLabelUserName().setText(UserInfoConnector.getInstance().getUserInfo().getUsername());
            }
            else {
                // Other authors' profiles are read once on every bind, with no caching. The row is
                // tagged with its author, so a read that lands after the row was bound again to
                // another author's comment leaves it alone.
                holder.itemView.setTag(commentSelfie.getOwnerComment());
                DatabaseReference userReference= FirebaseDatabase.getInstance().getReference().child("users").child(commentSelfie.getOwnerComment());
                userReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                        // A null UserInfo, which comes back when the users node has no such child,
                        // leaves the row unchanged.
                        if (userInfo!=null && commentSelfie.getOwnerComment().equals(holder.itemView.getTag())) {
                            Glide.with(EditorApplication.getEditorContext()).load(userInfo.getUseravatar()).asBitmap()
                                    .fitCenter().error(R.drawable.default_avatar)
                                    .placeholder(R.drawable.default_avatar)
                                    .into(((MessageHolder) holder).getImgUser());
                            ((MessageHolder) holder).getLabelUserName().setText(userInfo.getUsername());
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
            ((MessageHolder) holder).getLabelText().setText(commentSelfie.getMessageBody());
        }

    }

    @Override
    public int getItemCount() {
        return commentSelfieList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView=recyclerView;
        // Clear comments
        commentSelfieKeyList.clear();
        commentSelfieList.clear();

        // Limited to the 100 comments with the greatest creationTime, delivered in ascending
        // order.
        messageQuery= FirebaseDatabase.getInstance().getReference()
                .child("comment_public")
                .child(selfieKey)
                .orderByChild("creationTime")
                .limitToLast(100);
        messageQuery.addChildEventListener(childEventListener);

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // messageQuery is only set in onAttachedToRecyclerView, so a detach must follow an attach.
        messageQuery.removeEventListener(childEventListener);

    }

    @Override
    public int getItemViewType(int position) {

        // Uses the same device-ID test as onBindViewHolder to choose the layout.
        if (commentSelfieList.get(position).getOwnerComment().equals(EditorApplication.getBuildedDeviceId())){
            return TYPE_MY_MESSAGE;
        } else{
            return TYPE_ANOTHER_MESSAGE;
        }
    }

}
