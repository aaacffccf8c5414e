/*
 * Lists the users this device has private chat rooms with and opens a chat with the user who is
 * tapped. The constructor reads private_message_rooms under the device id once, fills interlocutor
 * with each room's user id and shows or hides the empty-state view. Each row then shows that
 * user's name and avatar. These come from UserInfoCache, or from a single read of users/<id> whose
 * result is then stored in the cache.
 */
package com.veldatra.cam.ui.Adapter;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.ChatRoom;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.UserInfo.UserInfoCache;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.UserFriendHolder;
import com.veldatra.cam.ui.ChatRoomUserActivity;

import java.util.ArrayList;
import java.util.List;

public class DialogsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * User ids in room order; row i shows interlocutor.get(i).
     */
    private List<String> interlocutor = new ArrayList<>();
    private AppCompatActivity appContext;
    private View noDialogsView;

    public DialogsRecyclerAdapter(AppCompatActivity appContext, View noDialogsView) {
        this.appContext = appContext;
        this.noDialogsView = noDialogsView;
        DatabaseReference mchatRef = FirebaseDatabase.getInstance().getReference().child("private_message_rooms").child(EditorApplication.getBuildedDeviceId());
        // A single-value listener reads the rooms only once, so rooms added later appear only when
        // a new adapter is built.
        mchatRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first so the list holds only the rooms from this read.
                interlocutor.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    ChatRoom value = child.getValue(ChatRoom.class);
                    // Rooms that do not map to ChatRoom are skipped, so there can be fewer rows
                    // than children.
                    if (value != null) {
                        interlocutor.add(value.getUser());
                    }
                }
                // The empty view shows only while there is no room.
                if (interlocutor.size() == 0) noDialogsView.setVisibility(View.VISIBLE);
                else noDialogsView.setVisibility(View.GONE);
                // Redraws every row once the list is filled.
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserFriendHolder(LayoutInflater.from(appContext).inflate(R.layout.listview_item_friends, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int bindPosition) {
        if (holder instanceof UserFriendHolder) {
            // Takes the holder's current adapter position; the listeners below capture this value.
            final int position = holder.getAdapterPosition();
            final UserInfoCache userInfoCache = UserInfoCache.getInstance();
            // The row is tagged with its user, so a read that lands after the row was bound again
            // to another user leaves it alone.
            holder.itemView.setTag(interlocutor.get(position));
            // On a cache miss, the user record is read once from Firebase and fills the row when
            // it arrives.
            if (userInfoCache.getUserInfo(interlocutor.get(position)) == null) {
                DatabaseReference mUserReference = FirebaseDatabase.getInstance().getReference().child("users").child(interlocutor.get(position));
                mUserReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {
                        final UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                        if (userInfo != null) {
                            if (interlocutor.get(position).equals(holder.itemView.getTag())) {
                                // Glide shows default_avatar while the image loads and if it
                                // fails.
                                Glide.with(EditorApplication.getEditorContext()).load(userInfo.getUseravatar()).asBitmap().error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(((UserFriendHolder) holder).getUserAvatarIcon());
                                ((UserFriendHolder) holder).getUserNameText().setText(userInfo.getUsername());
                            }
                            // Cached even when the row was bound again to another user, so the
                            // next bind of this user skips the read.
                            userInfoCache.putUserInfo(interlocutor.get(position), userInfo);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }else {
                // On a cache hit, the row is filled at once with no network read.
                UserInfo userInfo = userInfoCache.getUserInfo(interlocutor.get(position));
                if (userInfo != null){
                    Glide.with(EditorApplication.getEditorContext()).load(userInfo.getUseravatar()).asBitmap().error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).into(((UserFriendHolder) holder).getUserAvatarIcon());
                    ((UserFriendHolder) holder).getUserNameText().setText(userInfo.getUsername());
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat and passes this row's user id under
                    // PARAM_RECEIVED_USER_RECEIPER.
                    Intent intent = new Intent(appContext, ChatRoomUserActivity.class);
                    intent.putExtra("PARAM_RECEIVED_USER_RECEIPER", interlocutor.get(position));
                    appContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return interlocutor.size();
    }

}
