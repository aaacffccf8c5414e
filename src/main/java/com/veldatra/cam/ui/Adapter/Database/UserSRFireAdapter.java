package com.veldatra.cam.ui.Adapter.Database;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.google.gson.Gson;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.UserInfo.BlazeTransactionListener;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.UserInfo.UserInfoCache;
import com.veldatra.cam.net.NetFacade;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.LeaderboardPreviewHolder;
import com.veldatra.cam.ui.DetailsFireActivity;
import com.veldatra.cam.util.ActivityUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * This class shows the selfies of one user (this device's own or another account's).
 * It handles loading, liking and removal of the selfies and sorts them
 * either by creation date or by the number of likes.
 */

public class UserSRFireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int DEFAULT_PAGE_SIZE = 24;
    protected AppCompatActivity appContext;
    protected Query recentPostsQuery;
    protected List<SelfiePicture> selfiePictures = new ArrayList<>();
    protected List<String> selfieKeyList = new ArrayList<>();
    protected ChildEventListener childEventListener;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected String userKey = null;
    protected int savedPage = 0;
    protected Boolean bindDate = false;
    protected ChildEventListener declaredValueEventListener;

    public UserSRFireAdapter(AppCompatActivity appCompatActivity) {
        this.appContext = appCompatActivity;
        buildDeclaredListener();
        bindQuery(0);
    }

    public UserSRFireAdapter(AppCompatActivity appCompatActivity, String userKey) {
        this.appContext = appCompatActivity;
        this.bindKey(userKey);
        buildDeclaredListener();
        bindQuery(0);
    }

    public int getSavedPage() {
        return savedPage;
    }

    /**
     * Makes the sorting use only the creation time of selfies instead of likes
     *
     * @param priority determines the importance of the time
     */
    public void setDatePriority(Boolean priority) {
        this.bindDate = priority;
    }

    /**
     * Sets the key of the user whose selfies are shown
     * (null means this device's own selfies)
     *
     * @param key UserKey
     */
    public void bindKey(String key) {
        this.userKey = key;
    }

    /**
     * Function that searches for a predicate (Download URL of the photo)
     * in a collection and, if the predicate is found, returns its index
     *
     * @param items collection of selfie pics
     * @param predicate predicate we need to find
     * @return index of element
     */
    public static int find(List<SelfiePicture> items, String predicate) {
        int index = 0;

        for (SelfiePicture item : items) {
            if (item.getDownloadURL().equals(predicate)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Firebase DB listener for processing adding, changing or deleting selfies
     */
    protected void buildDeclaredListener() {
        declaredValueEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                SelfiePicture value = dataSnapshot.getValue(SelfiePicture.class);

                if (value != null && find(selfiePictures, value.getDownloadURL()) == -1) {
                    selfiePictures.add(value);
                    selfieKeyList.add(dataSnapshot.getKey());
                    //LIKE SORTING ENABLER
                    sortByLikes();
                    notifyItemInserted(selfieKeyList.indexOf(dataSnapshot.getKey()));
                    notifyItemRangeChanged(0, selfieKeyList.size());
                    Log.d("TAG", "Size" + selfieKeyList.size());
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
                //CHILD CHANGED
                SelfiePicture newValue = dataSnapshot.getValue(SelfiePicture.class);

                if (newValue != null) {
                    //Number of likes or other characteristic of the selfie
                    if (selfieKeyList.contains(dataSnapshot.getKey())) {
                        int keyIndex = selfieKeyList.indexOf(dataSnapshot.getKey());
                        SelfiePicture selfie = selfiePictures.get(keyIndex);
                        selfie.setLikes(newValue.getLikes());
                        selfie.setUserLiked(newValue.getUserLiked());
                        notifyItemChanged(keyIndex);
                    }
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                //CHILD REMOVED
                try {
                    if (selfieKeyList.contains(dataSnapshot.getKey())) {
                        int keyIndex = selfieKeyList.indexOf(dataSnapshot.getKey());
                        selfieKeyList.remove(keyIndex);
                        selfiePictures.remove(keyIndex);
                        notifyItemRemoved(keyIndex);

                        if (keyIndex > 0) {
                            notifyItemRangeChanged(keyIndex - 1, selfieKeyList.size());
                        } else {
                            notifyItemRangeChanged(0, selfieKeyList.size());
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (recentPostsQuery != null && declaredValueEventListener != null) {
            recentPostsQuery.removeEventListener(declaredValueEventListener);
        }
        if (selfieKeyList != null) {
            selfieKeyList.clear();
        }
        if (selfiePictures != null) {
            selfiePictures.clear();
        }
    }

    /**
     * Selfie sorting: by likes and then by creation time,
     * or only by creation time when the date priority is set
     */
    protected void sortByLikes() {
        SortedMap<SelfiePicture, String> allValues = new TreeMap<SelfiePicture, String>(new Comparator<SelfiePicture>() {
            @Override
            public int compare(SelfiePicture lhs, SelfiePicture rhs) {
                if (!bindDate) {
                    int k = rhs.getLikes() - lhs.getLikes();
                    if (k <= 0) {
                        if (k < 0) {
                            return -1;
                        } else {
                            if (rhs.getCreationTime() <= lhs.getCreationTime()) {
                                return -1;
                            }
                        }
                    }
                } else {
                    if (rhs.getCreationTime() <= lhs.getCreationTime()) {
                        return -1;
                    }
                }
                return 1;
            }
        });

        for (int i = 0; i < selfiePictures.size(); ++i) {
            allValues.put(selfiePictures.get(i), selfieKeyList.get(i));
        }

        selfiePictures.clear();
        selfieKeyList.clear();

        for (Map.Entry<SelfiePicture, String> entry : allValues.entrySet()) {
            selfieKeyList.add(entry.getValue());
            selfiePictures.add(entry.getKey());
        }
    }

    /**
     * Рассылка запросов в базу Firebase
     *
     * @param page кол-во загруженных страниц
     */
    public void bindQuery(int page) {
        this.savedPage = page;
        buildQuery(savedPage);
    }

    public void refuseQuery() {
        if (this.recentPostsQuery != null && this.declaredValueEventListener != null) {
            this.recentPostsQuery.removeEventListener(this.declaredValueEventListener);
        }
    }

    /**
     * Can be overridden in subclasses
     * Default query using user's key
     *
     * @param page number of loaded pages
     */
    protected void buildQuery(int page) {
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("selfie_pics");
        refuseQuery();
        if (this.userKey == null) {
            recentPostsQuery = databaseReference.orderByChild("owner").equalTo(EditorApplication.getBuildedDeviceId()).limitToLast((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);
        } else {
            recentPostsQuery = databaseReference.orderByChild("owner").equalTo(userKey).limitToLast((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);
        }
        //Attaching an EventListener to a query
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeaderboardPreviewHolder(LayoutInflater.from(appContext)
                .inflate(R.layout.leaderboard_item_recycler, parent, false));
    }

    /**
     * @param holder holder returned by onCreateViewHolder
     * @param position current position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LeaderboardPreviewHolder) {
            final UserInfoCache userInfoCache = UserInfoCache.getInstance();

            //Putting pictures into the UI
            Glide.with(EditorApplication.getEditorContext())
                    .load(selfiePictures.get(position).getDownloadURL())
                    .asBitmap()
                    .into(((LeaderboardPreviewHolder) holder).getImageContainer());

            //Checking if the device is the owner of the selfie or one of the privileged devices
            if (selfiePictures.get(position).getOwner().equals(EditorApplication.getBuildedDeviceId())
                    || EditorApplication.getBuildedDeviceId().equals("6656fb1c-980f-38b6-b9f0-6083723f0dc2")
                    || EditorApplication.getBuildedDeviceId().equals("87c5d53c-9bdd-395d-895a-37889dbe7851")) {
                //Then the user can delete the selfie
                ((LeaderboardPreviewHolder) holder).getDeleteButton().setVisibility(View.VISIBLE);
                ((LeaderboardPreviewHolder) holder).getDeleteButton()
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refuseSelfie(position);
                            }
                        });
            } else {
                ((LeaderboardPreviewHolder) holder).getDeleteButton().setVisibility(View.GONE);
            }

            ((LeaderboardPreviewHolder) holder).getLikeText().setText(String.valueOf(selfiePictures.get(position).getLikes()));
            ((LeaderboardPreviewHolder) holder).getLikeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NetFacade netFacade = new NetFacade();
                    netFacade.sendLikeToSelfie(selfieKeyList.get(position), new BlazeTransactionListener() {

                        @Override
                        public void onSuccess() {

                            // The lists are emptied when the adapter is detached, so the row may be gone.
                            if (position < selfiePictures.size() && selfiePictures.get(position) != null) {
                                ((LeaderboardPreviewHolder) holder).getLikeText()
                                        .setText(String.valueOf(selfiePictures.get(position).getLikes()));
                                selfiePictures.get(position).setLikes(selfiePictures.get(position).getLikes());
                            }
                        }

                        @Override
                        public void onRejected() {

                        }
                    });
                }
            });

            //The row is tagged with the selfie's owner, so a read that lands after the row was
            //bound again to another owner's selfie leaves it alone
            final String owner = selfiePictures.get(position).getOwner();
            holder.itemView.setTag(owner);

            //If the owner's info is not cached yet
            if (userInfoCache.getUserInfo(selfiePictures.get(position).getOwner()) == null) {
                //Getting information about the owner from the network, putting it into the UI
                DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                        .getReference()
                        .child("users")
                        .child(selfiePictures.get(position).getOwner());

                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);

                        if (!owner.equals(holder.itemView.getTag())) {
                            //The row was bound again to another owner's selfie
                            return;
                        }
                        if (userInfo == null) {
                            //User was deleted?
                            userInfo = new UserInfo();
                            ((LeaderboardPreviewHolder) holder).getUserName().setText(userInfo.getUsername());
                            ((LeaderboardPreviewHolder) holder).getImageAvatar().setImageBitmap(null);
                        } else {
                            Glide.with(EditorApplication.getEditorContext())
                                    .load(userInfo.getUseravatar())
                                    .asBitmap()
                                    .error(R.drawable.default_avatar)
                                    .placeholder(R.drawable.default_avatar)
                                    .into(((LeaderboardPreviewHolder) holder).getImageAvatar());

                            ((LeaderboardPreviewHolder) holder).getUserName().setText(userInfo.getUsername());
                            /*
                                Received information is put into the cache only if the item
                                still exists: the list may have been cleared while
                                the request was pending.
                             */
                            if (selfiePictures != null && selfiePictures.size() > position) {
                                userInfoCache.putUserInfo(owner, userInfo);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        //TODO: HANDLE ERROR
                    }
                });
            } else {
                //Putting information about the owner into the UI, getting it from the cache
                UserInfo userInfo = userInfoCache.getUserInfo(selfiePictures.get(position).getOwner());

                if (userInfo != null) {
                    Glide.with(EditorApplication.getEditorContext())
                            .load(userInfo.getUseravatar())
                            .asBitmap()
                            .error(R.drawable.default_avatar)
                            .placeholder(R.drawable.default_avatar)
                            .into(((LeaderboardPreviewHolder) holder).getImageAvatar());

                    ((LeaderboardPreviewHolder) holder).getUserName().setText(userInfo.getUsername());
                    userInfoCache.putUserInfo(selfiePictures.get(position).getOwner(), userInfo);
                }
            }

            //Click on selfie pic and go to details
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, DetailsFireActivity.class);
                    intent.putExtra("PARAM_RECEIVED_PHOTO_PICTURE", new Gson().toJson(selfiePictures.get(position)));
                    intent.putExtra("PARAM_RECEIVED_PHOTO_KEY", selfieKeyList.get(position));
                    appContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * After confirmation, this function removes the selfie and its comments
     * from the database and reloads the query
     *
     * @param item Selfie position
     */
    public void refuseSelfie(final int item) {
        // The key is taken when the dialog opens, so rows added or moved before the confirmation
        // do not change which selfie is removed.
        final String savedKey = selfieKeyList.get(item);
        new AlertDialog.Builder(appContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(appContext.getResources().getString(R.string.delete))
                .setMessage(appContext.getResources().getString(R.string.delete_selfie))
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                                .getReference()
                                .child("selfie_pics")
                                .child(savedKey);

                        databaseReference.removeValue(new DatabaseReference.CompletionListener() {
                            @Override
                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                //A refused removal keeps the comments and is told to the user
                                if (databaseError != null) {
                                    ActivityUtil.showError(appContext);
                                    return;
                                }
                                FirebaseDatabase.getInstance().getReference()
                                        .child("comment_public")
                                        .child(savedKey)
                                        .removeValue(new DatabaseReference.CompletionListener() {
                                            @Override
                                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                                                //Need to recall Query for count values
                                                bindQuery(getSavedPage());
                                            }
                                        });
                            }
                        });
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public int getItemCount() {
        return selfiePictures.size();
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.swipeRefreshLayout.setEnabled(false);
    }
}
