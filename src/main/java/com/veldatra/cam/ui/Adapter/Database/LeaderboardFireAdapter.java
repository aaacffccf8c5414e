/*
 * Keeps a live, like-ordered list of users from user_leaderboard and binds each one to a
 * leaderboard row. A Firebase query ordered by userLikes and limited to the last (page + 1) * 24
 * children feeds a child listener. The listener appends to two parallel lists, userKey and
 * pretties, re-sorts them by likes descending and notifies the RecyclerView. Each row looks up the
 * user's name and avatar in UserInfoCache and reads users/<key> once on a miss. The first three
 * rows use their own layout and a fading image alpha. Rebuilding the query for another page reuses
 * the same listener and lists.
 */
package com.veldatra.cam.ui.Adapter.Database;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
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
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.UserInfo.UserInfoCache;
import com.veldatra.cam.net.request.LikePretty;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.LeaderboardMainHolder;
import com.veldatra.cam.ui.OtherAccountFireActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class LeaderboardFireAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SIMPLE = 2;
    private static final int TYPE_LEADER = 1;
    /**
     * Rows per page. Page n asks for the last (n + 1) * 24 children, so page 0 fetches 24 and page
     * 2 fetches 72.
     */
    private static final int DEFAULT_PAGE_SIZE = 24;
    protected AppCompatActivity appContext;
    protected Query recentPostsQuery;
    protected ChildEventListener declaredValueEventListener;
    /**
     * Parallel lists: index i of userKey and index i of pretties describe the same user, so every
     * add, remove and re-sort changes both together.
     */
    protected List<String> userKey = new ArrayList<>();
    protected List<LikePretty> pretties = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero-based page that buildQuery uses to size the window. Only bindQuery changes it.
     */
    private int savedPage = 0;

    public LeaderboardFireAdapter(final AppCompatActivity appContext) {
        this.appContext = appContext;
        // The listener must exist before buildQuery runs, because buildQuery attaches it to the
        // new query.
        buildDeclaredListener();
        buildQuery();
    }

    public void bindQuery(final int page) {
        savedPage = page;
        buildQuery();
    }

    public void buildQuery() {
        final DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                .getReference()
                .child("user_leaderboard");
        // Detaching from the old query first stops two queries from feeding the same lists. The
        // lists themselves are kept, and onChildAdded skips keys it already holds.
        if ((recentPostsQuery != null) && (declaredValueEventListener != null)) {
            recentPostsQuery
                    .removeEventListener(declaredValueEventListener);
        }
        // limitToLast on the userLikes ordering takes the children with the highest like counts.
        recentPostsQuery = databaseReference
                .orderByChild("userLikes")
                .limitToLast((getSavedPage() + 1) * DEFAULT_PAGE_SIZE);
        recentPostsQuery.addChildEventListener(declaredValueEventListener);
    }

    protected void buildDeclaredListener() {
        this.declaredValueEventListener = new ChildEventListener() {

            @Override
            public void onChildAdded(final DataSnapshot dataSnapshot, final String s) {
                final LikePretty likePretty = dataSnapshot.getValue(LikePretty.class);
                // A larger window re-delivers children already held, so keys already present are
                // ignored. A null value adds nothing to the lists.
                if (!userKey.contains(dataSnapshot.getKey())) {
                    if (likePretty != null) {
                        userKey.add(dataSnapshot.getKey());
                        pretties.add(likePretty);
                    }
                    // Re-sorting after every add can move any row, so the new row is announced where
                    // it lands and the whole range is rebound.
                    sortByLikes();
                    if (likePretty != null) {
                        notifyItemInserted(userKey.indexOf(dataSnapshot.getKey()));
                    }
                    notifyItemRangeChanged(0, userKey.size());
                    // Each new key ends the refresh spinner, if one has been set.
                    if (swipeRefreshLayout != null)
                        swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onChildChanged(final DataSnapshot dataSnapshot, final String s) {

            }

            @Override
            public void onChildRemoved(final DataSnapshot dataSnapshot) {
                // With a limit query, children that fall out of the window arrive here as well.
                // The same index is removed from both lists, and the rows from there on are
                // rebound so their rank numbers shift. Errors are printed, not rethrown.
                try {
                    final String removedKey = dataSnapshot.getKey();
                    if (removedKey != null) {
                        if (userKey.contains(removedKey)) {
                            final int index = userKey.indexOf(removedKey);
                            userKey.remove(index);
                            pretties.remove(index);
                            notifyItemRemoved(index);
                            notifyItemRangeChanged(index, userKey.size());
                        }
                    }
                } catch (final Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onChildMoved(final DataSnapshot dataSnapshot, final String s) {

            }

            @Override
            public void onCancelled(final DatabaseError firebaseError) {

            }
        };
    }

    protected void sortByLikes() {
        // The comparator orders by likes descending and never returns 0. Users with equal likes
        // therefore stay as separate entries and are not merged by the TreeMap.
        final SortedMap<LikePretty, String> sortedMap = new TreeMap<LikePretty, String>(new Comparator<LikePretty>() {
            @Override
            public int compare(final LikePretty lhs, final LikePretty rhs) {
                final int result = rhs.getUserLikes() - lhs.getUserLikes();
                return result > 0 ? 1 : -1;
            }
        });
        // Example: likes 5, 9 and 7 at indices 0 to 2 come out as 9, 7, 5 in both lists, with each
        // key staying beside its own LikePretty.
        for (int i = 0; i < userKey.size(); i++) {
            sortedMap.put(pretties.get(i), userKey.get(i));
        }
        pretties.clear();
        userKey.clear();
        for (final Map.Entry<LikePretty, String> entry : sortedMap.entrySet()) {
            userKey.add(entry.getValue());
            pretties.add(entry.getKey());
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    @Override
    public void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Stops live updates once the list is detached from its RecyclerView.
        if ((recentPostsQuery != null) && (declaredValueEventListener != null))
            recentPostsQuery.removeEventListener(declaredValueEventListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The top three positions inflate item_leaderboarditem and the rest inflate
        // item_leaderboardsimply. LeaderboardMainHolder binds both.
        return viewType == TYPE_LEADER ? new LeaderboardMainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboarditem, parent, false)) : new LeaderboardMainHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leaderboardsimply, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int itemPosition) {
        if (holder instanceof LeaderboardMainHolder) {
            // The click listener below uses this captured position, so a click opens the user who
            // held this position at bind time.
            final int position = holder.getAdapterPosition();
            final UserInfoCache userInfoCache = UserInfoCache.getInstance();
            // Only the first three rows have a leaderKoron image. Its alpha falls from 255 for
            // rank 1 to 153 for rank 2 and 84 for rank 3.
            if (holder.getAdapterPosition() < 3) {
                final AppCompatImageView appCompatImageView = (AppCompatImageView) holder.itemView.findViewById(R.id.leaderKoron);
                switch (holder.getAdapterPosition()) {
                    case 0:
                        appCompatImageView.setImageAlpha(255);
                        break;
                    case 1:
                        appCompatImageView.setImageAlpha(153);
                        break;
                    case 2:
                        appCompatImageView.setImageAlpha(84);
                        break;
                    default:
                        appCompatImageView.setImageAlpha(255);
                        break;
                }
            }
            // On a cache miss, users/key is read once and the result is cached under the key
            // captured at this bind. The row is tagged with that key, so the callback fills it only
            // while it still shows that user.
            final String key = userKey.get(position);
            holder.itemView.setTag(key);
            // On a cache hit, the name and avatar are set at once. Both paths show default_avatar
            // while the image loads or if it fails.
            if (userInfoCache.getUserInfo(userKey.get(position)) == null) {
                final DatabaseReference userReference = FirebaseDatabase.getInstance().getReference()
                        .child("users").child(userKey.get(position));
                userReference.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {
                        final UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                        if (userInfo != null) {
                            if (key.equals(holder.itemView.getTag())) {
                                Glide.with(EditorApplication.getEditorContext()).load(userInfo.getUseravatar()).asBitmap().error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).fitCenter().into(((LeaderboardMainHolder) holder).getUserAvatar());
                                ((LeaderboardMainHolder) holder).getUserName().setText(userInfo.getUsername());
                            }
                            userInfoCache.putUserInfo(key, userInfo);
                        }
                    }

                    @Override
                    public void onCancelled(final DatabaseError databaseError) {

                    }
                });
            } else {
                final UserInfo userInfo = userInfoCache.getUserInfo(userKey.get(holder.getAdapterPosition()));
                if (userInfo != null) {
                    Glide.with(EditorApplication.getEditorContext()).load(userInfo.getUseravatar()).asBitmap().error(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).fitCenter().into(((LeaderboardMainHolder) holder).getUserAvatar());
                    ((LeaderboardMainHolder) holder).getUserName().setText(userInfo.getUsername());
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Intent intent = new Intent(appContext, OtherAccountFireActivity.class);
                    intent.putExtra("PARAM_RECEIVED_USER_KEY", userKey.get(position));
                    appContext.startActivity(intent);
                }
            });
            (((LeaderboardMainHolder) holder).getLeaderId()).setText(String.valueOf(position + 1));
        }
    }

    @Override
    public int getItemCount() {
        return userKey.size();
    }

    public int getSavedPage() {
        return savedPage;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public int getItemViewType(final int pos) {
        // Matches the layout split in onCreateViewHolder: positions 0 to 2 are leaders.
        return pos < 3 ? TYPE_LEADER : TYPE_SIMPLE;
    }

    public void setSwipeRefreshLayout(final SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // The layout is disabled here, so pull-to-refresh is off. The adapter only calls it to
        // stop the spinner when children arrive.
        swipeRefreshLayout.setEnabled(false);
    }
}
