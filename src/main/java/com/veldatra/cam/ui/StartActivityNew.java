/*
 * Runs the home screen: a collapsing app bar whose header fades between a large avatar and name
 * and a compact toolbar title, a drawer menu, tabbed pages, and a floating action menu whose
 * entries start the photo flows. onCreate inflates the layout and then wires everything, starts
 * background tasks and a service, and registers two local broadcast receivers plus a listener on
 * the database connection state; finish and onDestroy release them. Camera and storage actions
 * first check the runtime permission and, when it is missing, ask with codes 1 to 4, which
 * onRequestPermissionsResult maps back to the same action. Picked or captured images flow through
 * onActivityResult either into the editor or, for contest entries, through the 3:4 cropper into
 * the upload screen.
 */
package com.veldatra.cam.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.veldatra.cam.Config;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.UserInfoConnector;
import com.veldatra.cam.aiService.AIService;
import com.veldatra.cam.service.ShareService;
import com.veldatra.cam.service.TaskLauncher;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.Adapter.MainPagerAdapter;
import com.veldatra.cam.util.ActivityUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.List;

public class StartActivityNew extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Fraction of the app bar's scroll range at or above which the compact toolbar title and
     * circle avatar fade in; below it they fade out.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.5f;
    /**
     * Fraction at or above which the large name block and avatar fade out; being well below 0.5,
     * the large header is gone before the toolbar title appears.
     */
    private static final float PERCENTAGE_TO_HIDE_TITLE_DETAILS = 0.13f;
    /**
     * Request code shared by the messages and friends launches; no case in onActivityResult
     * matches it.
     */
    private static final int REQUEST_CODE_REVIEW = 999;

    /**
     * Fade length in milliseconds for threshold crossings; onCreate passes 0 instead so the first
     * hide is immediate.
     */
    private static final int ALPHA_ANIMATIONS_DURATION = 200;

    // Main Toolbar
    private AppBarLayout mAppBarLayout;
    private Toolbar mToolbar;
    private ImageView circleImageView, largeImageView;
    private TextView mTitle, textLargeUserName, textViewCreateCartoon;
    private LinearLayout mTitleContainer;
    private TabLayout mainTabLayout;
    private ViewPager viewPager;
    private NavigationView navigationView;
    private ImageView avatarHeader;
    private TextView userNameHeader;
    private FloatingActionMenu actionMenu;
    private FloatingActionButton menuItemSketch, menuGallery, menuSend, menuTakePhoto;

    /**
     * Current fade state of the toolbar title, so a fade runs only when a threshold is crossed,
     * not on every offset callback; false matches the zero-length hide in onCreate.
     */
    private boolean mIsTheTitleVisible = false;
    /**
     * Current fade state of the large header; true because the bar starts fully expanded with the
     * header shown.
     */
    private boolean mIsTheTitleContainerVisible = true;
    /**
     * Request code for the editor opened by startMainActivity.
     */
    private int EDITOR_REQUEST_CODE = 979;

    /**
     * Kept in fields so finish and onDestroy unregister the same instances that onCreate
     * registered.
     */
    private BroadcastReceiver receiverAvatar = null;
    private BroadcastReceiver receiverPopupActivity = null;
    /**
     * Kept so onDestroy can remove exactly this listener from the connection-state location.
     */
    private ValueEventListener connectionListener;

    /**
     * Chosen once by createFolders in onCreate; getNextFileName builds camera targets inside it.
     */
    private File mGalleryFolder;

    /**
     * Target file of the last camera launch, kept (also in the saved instance state) until the
     * REQUEST_TAKE_PHOTO case of onActivityResult reads it.
     */
    protected Uri mCurrentPhotoUri;

    /**
     * Filled by the generated binder during ButterKnife.bind in onCreate, which must run before
     * the connection listener and close button below use these views.
     */
    @Bind(R.id.connectionView)
    protected CardView connectionView;
    @Bind(R.id.closeConnection)
    protected AppCompatImageView closeConnection;

    /**
     * Order matters: the layout is inflated before any view lookup, the pending camera URI is
     * restored before a camera result can reach onActivityResult, and bindActivity runs before the
     * listeners that use its fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_new);
        if (savedInstanceState != null) {
            mCurrentPhotoUri = savedInstanceState.getParcelable("SAVED_URI");
        }
        ButterKnife.bind(this);

        FirebaseMessaging.getInstance().subscribeToTopic("winners_new");

        bindActivity();
        mGalleryFolder = createFolders();

        mAppBarLayout.addOnOffsetChangedListener(this);
        setSupportActionBar(mToolbar);
        // Empty title keeps the default label off the toolbar; the custom title views carry the
        // user name instead.
        setTitle("");

        // With an appLinkAvatar extra, every extra is copied into an intent for AdwareActivity,
        // which opens on top; getString yields null for any extra that is not a string, so only
        // string values carry over.
        if (getIntent().getExtras() != null && getIntent().getExtras().keySet().contains("appLinkAvatar")) {
            Intent intent = new Intent(this, AdwareActivity.class);
            for (String key : getIntent().getExtras().keySet()) {
                String value = getIntent().getExtras().getString(key);
                intent.putExtra(key, value);
            }
            startActivity(intent);
        }

        // Background tasks and the AI service start on every create of this activity.
        TaskLauncher.launchWinner(this);
        TaskLauncher.launchAI(this);
        Intent AiIntent = new Intent(this, AIService.class);
        startService(AiIntent);
        // The flag is saved before the launch, so the tutorial opens at most once even if the user
        // leaves it early.
        if (!LocalStorage.isTutorialShown()) {
            LocalStorage.saveTutorialShown(true);
            startActivity(new Intent(this, TutorialActivity.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The two strings serve as the toggle's open and close descriptions; syncState after
        // attaching makes the toolbar icon match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, mToolbar, R.string.ok, R.string.close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        if (receiverAvatar != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverAvatar);
        }

        receiverAvatar = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadAvatar();
            }
        };
        // Loads once directly so the views show current user info before any update broadcast
        // arrives; the receiver repeats this on each EVENT_USER_INFO_UPDATED.
        loadAvatar();
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverAvatar, new IntentFilter("EVENT_USER_INFO_UPDATED"));

        if (receiverPopupActivity != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverPopupActivity);
        }

        // Opens the confirm screen with the uploaded photo's URL, read from the photo_url extra of
        // the broadcast.
        receiverPopupActivity = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String url = intent.getExtras().getString("photo_url");
                ConfirmActivity.start(StartActivityNew.this, url);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverPopupActivity, new IntentFilter("event_selfie_uploaded_with_url"));

        // Zero-length fades hide the compact title and avatar at start, matching
        // mIsTheTitleVisible being false for the expanded bar.
        startAlphaAnimation(mTitle, 0, View.GONE);
        startAlphaAnimation(circleImageView, 0, View.GONE);

        navigationView.setNavigationItemSelectedListener(this);
        findViewById(R.id.leaderboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent newIntent = new Intent(StartActivityNew.this, LeaderboardNewActivity.class);
                startActivity(newIntent);
            }
        });

        // One listener opens the account screen from every place that shows the user's name or
        // avatar, the drawer header included.
        View.OnClickListener accountListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountActivity.start(StartActivityNew.this);
            }
        };

        mTitle.setOnClickListener(accountListener);
        circleImageView.setOnClickListener(accountListener);
        largeImageView.setOnClickListener(accountListener);
        textLargeUserName.setOnClickListener(accountListener);
        mTitleContainer.setOnClickListener(accountListener);
        mToolbar.setOnClickListener(accountListener);
        // A null tint keeps the menu icons in their own colors.
        navigationView.setItemIconTintList(null);
        navigationView.getHeaderView(0).setOnClickListener(accountListener);

        // The snackbar action opens the picker with ACTION_REQUEST_ADD_GALLERY, so the chosen
        // image goes on to the cropper and upload rather than the editor.
        textViewCreateCartoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(viewPager, getResources().getString(R.string.snackbar_contest), Snackbar.LENGTH_LONG).setAction(getResources().getString(R.string.snackbar_contest_action), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        Intent chooser = Intent.createChooser(intent, "Choose a Picture");
                        startActivityForResult(chooser, ACTION_REQUEST_ADD_GALLERY);
                    }
                }).show();
            }
        });

        actionMenu.setClosedOnTouchOutside(true);
        // The entries shown depend on the page: page 0 offers sketch, gallery and camera, any
        // other page offers only send. toggle(true) then opens or closes the menu with animation.
        actionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() == 0) {
                    menuSend.setVisibility(View.GONE);
                    if (menuItemSketch.getVisibility() != View.VISIBLE)
                        menuItemSketch.setVisibility(View.VISIBLE);
                    if (menuGallery.getVisibility() != View.VISIBLE)
                        menuGallery.setVisibility(View.VISIBLE);
                    if (menuTakePhoto.getVisibility() != View.VISIBLE)
                        menuTakePhoto.setVisibility(View.VISIBLE);
                } else {
                    if (menuSend.getVisibility() != View.VISIBLE)
                        menuSend.setVisibility(View.VISIBLE);
                    menuItemSketch.setVisibility(View.GONE);
                    menuGallery.setVisibility(View.GONE);
                    menuTakePhoto.setVisibility(View.GONE);
                }

                actionMenu.toggle(true);
            }
        });

        // Each entry first closes the menu, then runs its action if the permission is held, or
        // asks for it with a code that onRequestPermissionsResult maps back; code 3 here reopens
        // the sketch camera.
        menuItemSketch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenu.toggle(true);
                if (ContextCompat.checkSelfPermission(StartActivityNew.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    Intent intentCartoon = new Intent(StartActivityNew.this, SketchCameraActivity.class);
                    startActivity(intentCartoon);
                } else {
                    ActivityCompat.requestPermissions(StartActivityNew.this,
                            new String[]{Manifest.permission.CAMERA}, 3);
                }
            }
        });

        // Send picks an image for the crop-and-upload path; without storage permission it asks
        // with code 4.
        menuSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenu.toggle(true);
                if (ContextCompat.checkSelfPermission(StartActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    Intent chooser = Intent.createChooser(intent, "Choose a Picture");
                    startActivityForResult(chooser, ACTION_REQUEST_ADD_GALLERY);
                } else {
                    ActivityCompat.requestPermissions(StartActivityNew.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                }
            }
        });

        // Gallery picks an image for the editor path through code 106; without storage permission
        // it asks with code 1.
        menuGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenu.toggle(true);
                if (ContextCompat.checkSelfPermission(StartActivityNew.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    Intent chooser = Intent.createChooser(intent, "Choose a Picture");
                    startActivityForResult(chooser, REQUEST_CODE_GET_IMAGE_FROM_GALLERY_MAIN);
                } else {
                    ActivityCompat.requestPermissions(StartActivityNew.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });

        // Camera writes to a new file in the gallery folder; without camera permission it asks
        // with code 2.
        menuTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionMenu.toggle(true);
                if (ContextCompat.checkSelfPermission(StartActivityNew.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Stored in a field because the camera result carries no URI; the
                    // REQUEST_TAKE_PHOTO case reads it back.
                    mCurrentPhotoUri = Uri.fromFile(getNextFileName());
                    ActivityUtil.openTakePhoto(mCurrentPhotoUri, StartActivityNew.this);
                } else {
                    ActivityCompat.requestPermissions(StartActivityNew.this,
                            new String[]{Manifest.permission.CAMERA}, 2);
                }
            }
        });

        viewPager.setAdapter(new MainPagerAdapter(this, getSupportFragmentManager()));
        // Tabs mirror the pager's pages, so page 0 in the menu logic above is the first tab.
        mainTabLayout.setupWithViewPager(viewPager);

        DatabaseReference connectionReference = FirebaseDatabase.getInstance().getReference("/.info/connected");
        // The connection-state location reports true while the client is connected; the offline
        // banner shows only while it reports false.
        connectionListener = connectionReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean connection = dataSnapshot.getValue(Boolean.class);
                if(connection){
                    connectionView.setVisibility(View.GONE);
                }else{
                    connectionView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // Hides the offline banner until the listener next reports a disconnected state.
        closeConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectionView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unregisters both local receivers when the activity finishes. Nulling them makes a second
     * call skip unregistering; onDestroy covers a destroy without finish, as on rotation.
     */
    @Override
    public void finish() {
        if (receiverPopupActivity != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverPopupActivity);
            receiverPopupActivity = null;
        }
        if (receiverAvatar != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverAvatar);
            receiverAvatar = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverPopupActivity);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverAvatar);
        FirebaseDatabase.getInstance().getReference("/.info/connected").removeEventListener(connectionListener);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("SAVED_URI", mCurrentPhotoUri);
    }

    /**
     * Must run after setContentView; avatarHeader and userNameHeader are looked up inside the
     * drawer's first header view, not in the activity layout.
     */
    private void bindActivity() {
        mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        mTitle = (TextView) findViewById(R.id.main_textview_title);
        mTitleContainer = (LinearLayout) findViewById(R.id.main_linearlayout_title);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.main_appbar);
        circleImageView = (ImageView) findViewById(R.id.circleToolbarAvatar);
        largeImageView = (ImageView) findViewById(R.id.icon);
        mainTabLayout = (TabLayout) findViewById(R.id.mainTabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        textLargeUserName = (TextView) findViewById(R.id.textLargeUserName);
        textViewCreateCartoon = (TextView) findViewById(R.id.comunity);
        actionMenu = (FloatingActionMenu) findViewById(R.id.action_menu);
        menuItemSketch = (FloatingActionButton) findViewById(R.id.menu_item_sketch);
        menuSend = (FloatingActionButton) findViewById(R.id.menu_send);
        menuGallery = (FloatingActionButton) findViewById(R.id.menu_gallery);
        menuTakePhoto = (FloatingActionButton) findViewById(R.id.menu_take_photo);
        avatarHeader = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.icon);
        userNameHeader = (TextView) navigationView.getHeaderView(0).findViewById(R.id.title);
    }

    /**
     * Picker request codes: 106 leads to the editor, 15 to the cropper.
     */
    private static final int REQUEST_CODE_GET_IMAGE_FROM_GALLERY_MAIN = 106;
    private static final int ACTION_REQUEST_ADD_GALLERY = 15;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ActivityUtil.REQUEST_TAKE_PHOTO:
                    // The camera intent returns no data URI, so the target saved before launch is
                    // used.
                    startMainActivity(mCurrentPhotoUri);
                    break;
                case REQUEST_CODE_GET_IMAGE_FROM_GALLERY_MAIN:
                    startMainActivity(data.getData());
                    break;
                case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    UploadActivity.start(this, result.getUri());
                    break;
                case ACTION_REQUEST_ADD_GALLERY:
                    loadToCropperSelfie(data.getData());
                    break;
            }
        } else {
            switch (requestCode) {
                case ActivityUtil.REQUEST_TAKE_PHOTO:
                    Toast.makeText(this, "Photo was not taken. Try one's more please.", Toast.LENGTH_SHORT).show();
                    break;
                case REQUEST_CODE_GET_IMAGE_FROM_GALLERY_MAIN:
                    Toast.makeText(this, "Photo was not selected. Try one's more please.", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * Opens the cropper on the picked image with guidelines on and a fixed 3:4 aspect; its result
     * comes back under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void loadToCropperSelfie(Uri uri) {
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setAspectRatio(3, 4)
                .start(this);
    }

    /**
     * The parameter shadows the field of the same name; the URI passed in, not the field, goes to
     * the editor under PHOTO_URI_IMAGE.
     */
    protected void startMainActivity(Uri mCurrentPhotoUri) {
        Intent intent = new Intent(this, MainActivityNew.class);
        intent.putExtra("PHOTO_URI_IMAGE", mCurrentPhotoUri);
        startActivityForResult(intent, EDITOR_REQUEST_CODE);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        // Offset is 0 when expanded and negative when scrolled. With a range of 400, offset -100
        // gives 0.25, which hides the large header (at or above 0.13) but keeps the toolbar title
        // hidden (below 0.5); offset -240 gives 0.6 and shows it. With range 0 and offset 0, 0f/0f
        // is NaN, which fails every >= test.
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        handleAlphaOnTitle(percentage);
        handleToolbarTitleVisibility(percentage);

    }

    /**
     * Fades the compact title and circle avatar in at or past half collapse and out below it, each
     * only when the stored flag says the state differs.
     */
    private void handleToolbarTitleVisibility(float percentage) {
        if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {

            if (!mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                startAlphaAnimation(circleImageView, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleVisible = true;
            }

        } else {

            if (mIsTheTitleVisible) {
                startAlphaAnimation(mTitle, ALPHA_ANIMATIONS_DURATION, View.GONE);
                startAlphaAnimation(circleImageView, ALPHA_ANIMATIONS_DURATION, View.GONE);
                mIsTheTitleVisible = false;
            }
        }
    }

    /**
     * Same pattern with the 0.13 threshold for the large name block and avatar; the flag stops
     * repeated offsets on the same side from restarting the fade.
     */
    private void handleAlphaOnTitle(float percentage) {
        if (percentage >= PERCENTAGE_TO_HIDE_TITLE_DETAILS) {
            if (mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.GONE);
                startAlphaAnimation(largeImageView, ALPHA_ANIMATIONS_DURATION, View.GONE);
                mIsTheTitleContainerVisible = false;
            }

        } else {

            if (!mIsTheTitleContainerVisible) {
                startAlphaAnimation(mTitleContainer, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                startAlphaAnimation(largeImageView, ALPHA_ANIMATIONS_DURATION, View.VISIBLE);
                mIsTheTitleContainerVisible = true;
            }
        }
    }

    /**
     * Reads the avatar link and name from the shared user info; without a link no image is
     * requested and the views keep what they show, but the name is set on all three title views
     * either way.
     */
    private void loadAvatar() {
        String avatarLink = UserInfoConnector.getInstance().getUserInfo().getUseravatar();
        if (avatarLink != null) {
            // Three requests for one link: the large header and drawer header load straight into
            // their ImageViews, while the toolbar circle uses a SimpleTarget that sets the bitmap
            // itself. The application context ties the loads to the application rather than to
            // this activity.
            Glide.with(EditorApplication.getEditorContext())
                    .load(avatarLink)
                    .asBitmap()
                    .placeholder(R.drawable.default_avatar)
                    .fitCenter()
                    .into(largeImageView);

            Glide.with(EditorApplication.getEditorContext())
                    .load(avatarLink)
                    .asBitmap()
                    .placeholder(R.drawable.default_avatar)
                    .fitCenter()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            circleImageView.setImageBitmap(resource);
                        }
                    });

            Glide.with(EditorApplication.getEditorContext())
                    .load(avatarLink)
                    .asBitmap()
                    .placeholder(R.drawable.default_avatar)
                    .fitCenter()
                    .into(avatarHeader);
        }

        String userName = UserInfoConnector.getInstance().getUserInfo().getUsernameNo();
        mTitle.setText(userName);
        textLargeUserName.setText(userName);
        userNameHeader.setText(userName);
    }

    /**
     * Fades from 0 to 1 for VISIBLE and from 1 to 0 otherwise, and fill-after keeps the final
     * alpha. The visibility argument only picks the direction; the view's visibility property is
     * never changed.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);

        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_ai: {
                Intent AIintent = new Intent(StartActivityNew.this, AILibraryActivity.class);
                startActivity(AIintent);
                break;
            }
            case R.id.nav_messages: {
                Intent intent = new Intent(this, DialogsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REVIEW);
                break;
            }
            case R.id.nav_leaderboard: {
                Intent intent = new Intent(this, LeaderboardNewActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.nav_community: {
                String link, linkNum;
                // Stays en if the lang string can't be read; any locale string containing ru picks
                // the Russian page link and page number.
                String locale = "en";

                try {
                    locale = this.getResources().getString(R.string.lang);
                } catch (Throwable th) {
                }

                try {
                    if (locale.contains("ru")) {
                        link = Config.FACEBOOK_COMMUNITY_RU;
                        linkNum = Config.FACEBOOK_COMMUNITY_NUM_RU;
                    } else {
                        link = Config.FACEBOOK_COMMUNITY_EN;
                        linkNum = Config.FACEBOOK_COMMUNITY_NUM_EN;
                    }

                    Intent intent1;

                    // Prefer the Facebook app when installed, otherwise open the page in a browser
                    try {
                        getPackageManager().getPackageInfo("com.facebook.katana", 0);
                        intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + linkNum));
                        this.startActivity(intent1);
                    } catch (Exception e) {
                        intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        this.startActivity(intent1);
                    }
                } catch (Throwable th) {
                    Toast.makeText(this, getResources().getString(R.string.cant_open_comunity), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.nav_friends: {
                Intent intent = new Intent(this, FriendsActivity.class);
                startActivityForResult(intent, REQUEST_CODE_REVIEW);
                break;
            }
            case R.id.nav_shareus: {
                ShareService.shareUs(this);
                break;
            }
            case R.id.nav_camera_sketch: {
                start("com.animatures.cartoonyourself");
                break;
            }
            default:
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Starts the package's launch intent when it is installed; otherwise opens its market details
     * page, doing nothing if no app handles that link.
     */
    public void start(String packageName){
        if (appInstalledOrNot(packageName)) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String sLink = "market://details?id=" + packageName;
            intent.setData(Uri.parse(sLink));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app opens the store link.
            }
        }
    }

    /**
     * True only when the package manager finds the package; the GET_ACTIVITIES flag adds info that
     * is not used here.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * The name is the name_photo string, the current millisecond time and .jpg, e.g. prefix +
     * 123456789 + .jpg. Returns null when the folder is unset or no longer exists.
     */
    private File getNextFileName() {
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            return new File(mGalleryFolder, getResources().getString(R.string.name_photo) + System.currentTimeMillis() + ".jpg");
        }
        return null;
    }

    /**
     * Below API 8 the public Pictures directory call is unavailable, so the storage root serves as
     * base. The app folder MainActivity.FOLDER_NAME goes under that base; with a null base the
     * storage root itself is returned.
     */
    private File createFolders() {
        File baseDir;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        File aviaryFolder;
        if (baseDir == null) {
            aviaryFolder = Environment.getExternalStorageDirectory();
        } else {
            aviaryFolder = new File(baseDir, MainActivity.FOLDER_NAME);

            // Fall back to the storage root when the app folder can't be created
            if (!aviaryFolder.exists() && !aviaryFolder.mkdirs()) {
                aviaryFolder = Environment.getExternalStorageDirectory();
            }
        }

        return aviaryFolder;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        switch (requestCode) {
            case 0: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            }
            // Code 1 reopens the picker for the editor path.
            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    Intent chooser = Intent.createChooser(intent, "Choose a Picture");
                    startActivityForResult(chooser, REQUEST_CODE_GET_IMAGE_FROM_GALLERY_MAIN);
                }
                break;
            }
            // Code 2 makes a fresh target file and opens the camera, as the camera entry does.
            case 2: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mCurrentPhotoUri = Uri.fromFile(getNextFileName());
                    ActivityUtil.openTakePhoto(mCurrentPhotoUri, StartActivityNew.this);
                }
                break;
            }
            // Code 3 opens the sketch camera.
            case 3: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intentCartoon = new Intent(StartActivityNew.this, SketchCameraActivity.class);
                    startActivity(intentCartoon);
                }
                break;
            }
            // Code 4 reopens the picker for the crop-and-upload path.
            case 4: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    Intent chooser = Intent.createChooser(intent, "Choose a Picture");
                    startActivityForResult(chooser, ACTION_REQUEST_ADD_GALLERY);
                }
                break;
            }
            default:
                break;
        }
    }
}
