/*
 * Shows another user's profile screen: a header with the name, avatar and weekly like count, read
 * once from Firebase; a paged list fed by UserSRFireAdapter; and buttons to message or follow the
 * user. onCreate does all the wiring. It reads the user key from the intent, builds the list with
 * endless scrolling and pull-to-refresh, then starts single-value reads under users,
 * user_leaderboard and user_friends whose callbacks fill the header and hide buttons. As the app
 * bar collapses, onOffsetChanged turns the offset into a fraction, fades the header details out
 * and the toolbar title in, and tracks what is shown in two flags.
 */
package com.veldatra.cam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.UserFriend;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.net.NetFacade;
import com.veldatra.cam.net.request.LikePretty;
import com.veldatra.cam.ui.Adapter.Database.UserSRFireAdapter;
import com.veldatra.cam.ui.view.EndlessRecyclerViewScrollListener;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtherAccountFireActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Intent extra key under which callers pass the key of the user to show; onCreate relies on it
     * being set.
     */
    public static final String PARAM_RECEIVED_USER_KEY = "PARAM_RECEIVED_USER_KEY";
    @Bind(R.id.recyclerViewAccount)
    protected RecyclerView recyclerViewAccount;
    @Bind(R.id.title)
    protected TextView usernametext;
    @Bind(R.id.icon)
    protected ImageView imageAvatar;
    @Bind(R.id.weeklyLikesCount)
    protected TextView weeklyLikesCount;
    @Bind(R.id.send_message)
    protected FloatingActionButton sendMessage;
    @Bind(R.id.invite_friend)
    protected FloatingActionButton inviteFriend;
    @Bind(R.id.main_framelayout_title)
    protected LinearLayout mTitleContainer;
    @Bind(R.id.toolbar_title)
    protected TextView mTitle;
    @Bind(R.id.main_appbar)
    protected AppBarLayout mAppBarLayout;
    @Bind(R.id.swipeAccount)
    protected SwipeRefreshLayout swipeAccount;
    private UserSRFireAdapter userSRFireAdapter;
    /**
     * Records whether the toolbar title was last faded in; it starts false to match the
     * zero-length fade-out applied in onCreate.
     */
    private boolean mIsTheTitleVisible = false;
    /**
     * Records whether the header detail block was last faded in; it starts true because no fade is
     * applied to the block before the first scroll.
     */
    private boolean mIsTheTitleContainerVisible = true;
    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.5f;
    /**
     * Collapse fraction at or above which the header details fade out. It is reached well before
     * the 0.5 title threshold, so the details leave before the toolbar title appears.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.13f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_account_new);
        ButterKnife.bind(this);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back);
        // Empties the default activity title; the user's name goes into mTitle once it loads.
        setTitle("");

        // Registers for app bar offset changes, which drive both fade handlers.
        mAppBarLayout.addOnOffsetChangedListener(this);

        // Create an instance of the linear layout manager to be used with RecyclerView
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerViewAccount.setLayoutManager(linearLayoutManager);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Removed rows fade over 1000 ms and added rows over 200 ms. Change animations are off, so
        // an updated row is rebound in place instead of cross-fading.
        animator.setRemoveDuration(1000);
        animator.setAddDuration(200);
        animator.setSupportsChangeAnimations(false);
        recyclerViewAccount.setItemAnimator(animator);
        final String userKey = getIntent().getStringExtra(PARAM_RECEIVED_USER_KEY);

        // The adapter is built around the profile user's key. The scroll listener and the refresh
        // listener below both call back into it by page number.
        userSRFireAdapter = new UserSRFireAdapter(this, userKey);
        userSRFireAdapter.setSwipeRefreshLayout(swipeAccount);
        recyclerViewAccount.setAdapter(userSRFireAdapter);
        // Each time the endless scroll listener asks for more, the adapter is bound to the
        // requested page.
        recyclerViewAccount.setOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                userSRFireAdapter.bindQuery(page);
            }
        });

        // Pull-to-refresh rebinds the page that the adapter reports from getSavedPage instead of
        // restarting at a fixed page.
        swipeAccount.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                userSRFireAdapter.bindQuery(userSRFireAdapter.getSavedPage());
            }
        });

        // A zero-length fade-out hides the toolbar title at once, matching mIsTheTitleVisible
        // being false.
        startAlphaAnimation(mTitle, 0, View.GONE);

        // Reads the user record once, so later changes to it do not reach this screen.
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("users").child(userKey);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final UserInfo userInfo = dataSnapshot.getValue(UserInfo.class);
                // A missing record leaves the header as the layout defines it and the avatar
                // without a click handler.
                if(userInfo != null) {
                    usernametext.setText(userInfo.getUsername());
                    // The avatar is decoded as a still bitmap and scaled to fit inside
                    // imageAvatar; default_avatar shows while loading and if loading fails.
                    Glide.with(EditorApplication.getEditorContext())
                            .load(userInfo.getUseravatar())
                            .asBitmap()
                            .error(R.drawable.default_avatar)
                            .placeholder(R.drawable.default_avatar)
                            .fitCenter()
                            .into(imageAvatar);
                    mTitle.setText(userInfo.getUsername());
                    // The click handler is attached only after the record loads, so it can pass
                    // the avatar link and the username on to PreviewAvatarActivity.
                    imageAvatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OtherAccountFireActivity.this, PreviewAvatarActivity.class);
                            intent.putExtra(PreviewAvatarActivity.PARAM_AVATAR_LINK, userInfo.getUseravatar());
                            intent.putExtra(PreviewAvatarActivity.PARAM_AVATAR_USER, userInfo.getUsername());
                            startActivity(intent);
                        }
                    });
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Reads the user's leaderboard entry once; the like count view is made visible only when
        // an entry exists.
        final DatabaseReference weeklyRef = FirebaseDatabase.getInstance().getReference().child("user_leaderboard").child(userKey);
        weeklyRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                final LikePretty likePretty = dataSnapshot.getValue(LikePretty.class);
                if(likePretty != null) {
                    weeklyLikesCount.setVisibility(View.VISIBLE);
                    weeklyLikesCount.setText(String.valueOf(likePretty.getUserLikes()));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(OtherAccountFireActivity.this, ChatRoomUserActivity.class);
                // The chat screen receives the profile user's key under this literal extra name.
                intent.putExtra("PARAM_RECEIVED_USER_RECEIPER", userKey);
                startActivity(intent);
            }
        });

        // When the shown key equals the id from getBuildedDeviceId, the profile is the viewer's
        // own, so neither follow nor message is offered. The same id is also the parent key of the
        // viewer's user_friends list below.
        if(userKey.equals(EditorApplication.getBuildedDeviceId())) {
            inviteFriend.setVisibility(View.GONE);
            CoordinatorLayout.LayoutParams paramsfab = (CoordinatorLayout.LayoutParams) inviteFriend.getLayoutParams();
            // Clearing the CoordinatorLayout behavior detaches the hidden button from coordinated
            // layout changes, and requestLayout applies the changed params.
            paramsfab.setBehavior(null);
            inviteFriend.requestLayout();
            sendMessage.setVisibility(View.GONE);
            paramsfab = (CoordinatorLayout.LayoutParams) sendMessage.getLayoutParams();
            paramsfab.setBehavior(null);
            sendMessage.requestLayout();
        } else {
            // Looks in the viewer's user_friends list for entries whose friendUUID equals the
            // shown key.
            final Query friendRef = FirebaseDatabase.getInstance().getReference()
                    .child("user_friends")
                    .child(EditorApplication.getBuildedDeviceId())
                    .orderByChild("friendUUID")
                    .equalTo(userKey);
            friendRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    UserFriend userFriend = null;
                    // The loop keeps the last matching child, so any match at all yields a
                    // non-null userFriend and hides the follow button.
                    for (DataSnapshot shot : dataSnapshot.getChildren()) {
                        userFriend = shot.getValue(UserFriend.class);
                    }
                    if(userFriend != null) {
                        inviteFriend.setVisibility(View.GONE);
                        CoordinatorLayout.LayoutParams paramsfab = (CoordinatorLayout.LayoutParams) inviteFriend.getLayoutParams();
                        paramsfab.setBehavior(null);
                        inviteFriend.requestLayout();
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }

        inviteFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is queried again at click time instead of reusing the earlier result,
                // so an entry added since the screen opened is still found.
                final DatabaseReference fabRef = FirebaseDatabase.getInstance().getReference()
                        .child("user_friends")
                        .child(EditorApplication.getBuildedDeviceId());
                final Query friendRef = fabRef.orderByChild("friendUUID").equalTo(userKey);
                friendRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        UserFriend userFriend = null;
                        for (DataSnapshot shot : dataSnapshot.getChildren()) {
                            userFriend = shot.getValue(UserFriend.class);
                        }
                        // No existing entry means the viewer is not yet following. Otherwise only
                        // the not_subscribed toast is shown and nothing is written.
                        if(userFriend == null) {
                            // push() writes the entry under a new unique child key. The button is
                            // hidden, the toast shown and the invite sent only after the write
                            // succeeds.
                            fabRef.push().setValue(new UserFriend(userKey)).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(Task<Void> task) {
                                    if (!task.isSuccessful()) return;
                                    inviteFriend.setVisibility(View.GONE);
                                    CoordinatorLayout.LayoutParams paramsfab = (CoordinatorLayout.LayoutParams) inviteFriend.getLayoutParams();
                                    paramsfab.setBehavior(null);
                                    inviteFriend.requestLayout();
                                    Context context = getApplicationContext();
                                    CharSequence text = getResources().getString(R.string.subscribed);
                                    int duration = Toast.LENGTH_SHORT;

                                    Toast toast = Toast.makeText(context, text, duration);
                                    toast.show();
                                    // Sends the invite through NetFacade with the shown key and
                                    // the viewer's id. Both callbacks are empty, so the result of
                                    // the call changes neither the screen nor the entry already
                                    // written.
                                    NetFacade netFacade = new NetFacade();
                                    netFacade.sendInviteCloud(userKey, EditorApplication.getBuildedDeviceId(), new retrofit.Callback<Boolean>() {
                                        @Override
                                        public void success(Boolean success, Response response) {

                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }
                                    });

                                }
                            });
                        } else {
                            Context context = getApplicationContext();
                            CharSequence text = getResources().getString(R.string.not_subscribed);
                            int duration = Toast.LENGTH_SHORT;

                            Toast toast = Toast.makeText(context, text, duration);
                            toast.show();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar back arrow, is treated as back navigation and
        // reported as handled.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Setting a null adapter makes RecyclerView detach the old one, which calls its
        // onDetachedFromRecyclerView before the activity closes.
        recyclerViewAccount.setAdapter(null);
        super.onBackPressed();
    }

    /**
     * Fades the toolbar title in once the collapse fraction reaches 0.5 and out again below it.
     * The flag makes each crossing start a single animation rather than one per offset event.
     */
    private void handleToolbarTitleVisibility(final float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
            if(!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }
        } else {
            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.GONE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Mirrors the title handler for the header details at the 0.13 threshold, but reversed:
     * reaching it fades the block out, and dropping below it fades the block back in.
     */
    private void handleAlphaOnTitle(final float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if(mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.GONE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * The visibility argument only picks the direction: 0 to 1 for VISIBLE, 1 to 0 for anything
     * else. The view's own visibility is never changed, and setFillAfter keeps the final alpha
     * after the animation ends.
     */
    public static void startAlphaAnimation (View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Worked example: with a scroll range of 400 px and a verticalOffset of -60, the fraction
        // is 0.15, which hides the details (at or above 0.13) but does not yet show the title. At
        // -200 the fraction reaches 0.5 and the title fades in.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);
    }

}
