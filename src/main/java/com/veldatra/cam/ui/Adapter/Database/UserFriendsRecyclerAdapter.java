/*
 * Lists the friends of this device's user in a RecyclerView. The constructor reads the friend
 * UUIDs once from the user_friends node under the device id. It fills friendsList and shows or
 * hides the empty-state view, and the item count comes straight from that list. Each bound row
 * shows the friend's avatar and name. These come from the shared UserInfoCache when present, or
 * are read once from the users node and then cached. Clicking a row opens that friend's account
 * screen.
 */
package com.veldatra.cam.ui.Adapter.Database;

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
import com.veldatra.cam.UserInfo.UserFriend;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.UserInfo.UserInfoCache;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.UserFriendHolder;
import com.veldatra.cam.ui.OtherAccountFireActivity;

import java.util.ArrayList;
import java.util.List;

public class UserFriendsRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity appContext;
    /**
     * Holds friend UUIDs in the order the snapshot's children arrive. Only the constructor's
     * single read fills it, so getItemCount returns 0 until that read returns.
     */
    private List<String> friendsList = new ArrayList<>();
    private View emptyFriends;

    public UserFriendsRecyclerAdapter(AppCompatActivity appCompatActivity, View emptyFriends) {
        super();
        this.appContext = appCompatActivity;
        this.emptyFriends = emptyFriends;

        DatabaseReference friendReference = FirebaseDatabase.getInstance()
                .getReference()
                .child("user_friends")
                .child(EditorApplication.getBuildedDeviceId());

        // Because this is a single-value read, friends added later do not appear in this adapter.
        // onCancelled leaves friendsList empty and does not touch the emptyFriends view.
        friendReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot friendsSnapshot) {
                for (DataSnapshot dataSnapshot : friendsSnapshot.getChildren()) {
                    UserFriend userFriend = dataSnapshot.getValue(UserFriend.class);

                    // Children that do not map to a UserFriend are skipped, so the list can be
                    // shorter than the snapshot.
                    if (userFriend != null) {
                        friendsList.add(userFriend.getFriendUUID());
                    }
                }
                // Example: three valid children give size 3, which hides the empty view and
                // rebinds every row. With none, no notify call is needed because the count stays
                // 0.
                if (friendsList.size() == 0) {
                    emptyFriends.setVisibility(View.VISIBLE);
                } else {
                    emptyFriends.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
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
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int itemPosition) {
        if (holder instanceof UserFriendHolder) {
            // The position is read from the holder and captured by the callbacks below. Those
            // callbacks read friendsList at that index later, when they run.
            final int position = holder.getAdapterPosition();
            final UserInfoCache userInfoCache = UserInfoCache.getInstance();
            // The row is tagged with its friend, so a read that lands after the row was bound again
            // to another friend leaves it alone.
            holder.itemView.setTag(friendsList.get(position));

            if (userInfoCache.getUserInfo(friendsList.get(position)) == null) {
                //Getting information about the friend from the network, putting it into the UI
                DatabaseReference friendReference = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("users")
                        .child(friendsList.get(position));

                friendReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);

                        if (userInfo != null) {
                            // Compares the UUID at the captured position with the row's current
                            // tag, and updates the views only when they match.
                            if (friendsList.get(position).equals(holder.itemView.getTag())) {
                                Glide.with(EditorApplication.getEditorContext())
                                        .load(userInfo.getUseravatar())
                                        .asBitmap()
                                        .error(R.drawable.default_avatar)
                                        .placeholder(R.drawable.default_avatar)
                                        .into(((UserFriendHolder) holder).getUserAvatarIcon());

                                ((UserFriendHolder) holder).getUserNameText().setText(userInfo.getUsername());
                            }
                            // The entry is cached even when the row has been rebound, so the next
                            // bind of this friend takes the cache branch with no network read.
                            userInfoCache.putUserInfo(friendsList.get(position), userInfo);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A row still showing this friend drops what an earlier friend left in it.
                        if (friendsList.get(position).equals(holder.itemView.getTag())) {
                            ((UserFriendHolder) holder).getUserAvatarIcon().setImageResource(R.drawable.default_avatar);
                            ((UserFriendHolder) holder).getUserNameText().setText("");
                        }
                    }
                });
            } else {
                //Putting information about the friend into the UI, getting it from the cache
                UserInfo userInfo = userInfoCache.getUserInfo(friendsList.get(position));

                if (userInfo != null) {
                    Glide.with(EditorApplication.getEditorContext())
                            .load(userInfo.getUseravatar())
                            .asBitmap()
                            .error(R.drawable.default_avatar)
                            .placeholder(R.drawable.default_avatar)
                            .into(((UserFriendHolder) holder).getUserAvatarIcon());

                    ((UserFriendHolder) holder).getUserNameText().setText(userInfo.getUsername());
                }
            }

            // A new listener is set on every bind and replaces the one left by the row's previous
            // friend. A click therefore opens the friend this row was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, OtherAccountFireActivity.class);
                    intent.putExtra("PARAM_RECEIVED_USER_KEY", friendsList.get(position));
                    appContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return friendsList.size();
    }

}
