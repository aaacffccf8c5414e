/*
 * Screen for one photo and its comments, built from two intent extras: the photo key and the
 * photo's data as JSON. onCreate leaves at once when the key is missing. Otherwise it sets up the
 * toolbar and the recycler with a DetailsFireAdapter fed by both extras. It then parses the JSON
 * into a SelfiePicture, whose owner selects the Firebase username shown as title and whose
 * download URL feeds the share action on the like card. The add-comment button opens
 * CommentsRoomActivity with the same photo key.
 */
package com.veldatra.cam.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.Adapter.Database.DetailsFireAdapter;
import com.veldatra.cam.util.ActivityUtil;

/**
 * Vista para mostrar los detalles de una foto y sus comentarios.
 */
public class DetailsFireActivity extends AppCompatActivity {

    /**
     * Clave de precarga con el fin de identificar unívocamente a la foto elegida
     */
    public static final String PARAM_RECEIVED_PHOTO_KEY = "PARAM_RECEIVED_PHOTO_KEY";
    /**
     * Información relativa a la foto a cargar
     */
    public static final String PARAM_RECEIVED_PHOTO_PICTURE = "PARAM_RECEIVED_PHOTO_PICTURE";

    /**
     * Photo key taken from the intent; onCreate needs it before anything else runs, and
     * onClickAddComment passes it on.
     */
    private String ParamReceivedPhotoKey = null;
    /**
     * The photo data as a JSON string. It goes to the adapter unchanged and is also parsed into
     * selfiePicture.
     */
    private String ParamReceivedPhotoPicture = null;
    @Bind(R.id.recyclerViewDetails)
    protected RecyclerView recyclerViewDetails;
    @Bind(R.id.add_comment)
    protected FloatingActionButton addCommentButton;
    @Bind(R.id.toolbar_title)
    protected TextView toolbar_title;
    @Bind(R.id.like)
    protected CardView likeButton;
    private DetailsFireAdapter adapter;
    private DefaultItemAnimator defaultItemAnimator;
    /**
     * Parsed from ParamReceivedPhotoPicture in onCreate; both the title lookup and the like-card
     * share read it.
     */
    private SelfiePicture selfiePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_new);
        ButterKnife.bind(this);

        ParamReceivedPhotoKey = getIntent().getStringExtra(PARAM_RECEIVED_PHOTO_KEY);

        // Without a key there is no photo to show, so the screen goes back and the return skips
        // every setup step below.
        if (ParamReceivedPhotoKey == null) {
            onBackPressed();
            return;
        }

        ParamReceivedPhotoPicture = getIntent().getStringExtra(PARAM_RECEIVED_PHOTO_PICTURE);

        //Build toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back);
        setTitle("");

        //Setup recycler
        defaultItemAnimator = new DefaultItemAnimator();
        // With change animations off, items updated by the adapter are redrawn in place instead of
        // cross-fading.
        defaultItemAnimator.setSupportsChangeAnimations(false);

        recyclerViewDetails.setItemAnimator(defaultItemAnimator);
        recyclerViewDetails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new DetailsFireAdapter(this, ParamReceivedPhotoKey, ParamReceivedPhotoPicture);
        recyclerViewDetails.setAdapter(adapter);

        /*
         * Recuperación asíncrona del nombre de usuario para que sea utilizado en el título de la actividad
         */
        Gson gson = new Gson();
        // The title lookup below reads getOwner() from this object, so the picture extra must hold
        // valid SelfiePicture JSON.
        selfiePicture = gson.fromJson(ParamReceivedPhotoPicture, SelfiePicture.class);
        // Reads the single value at users/<owner>/username once; the listener does not stay
        // attached for later changes.
        DatabaseReference firebaseDatabaseUsernameRef = FirebaseDatabase.getInstance().getReference().child("users").child(selfiePicture.getOwner()).child("username");
        firebaseDatabaseUsernameRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String userName = dataSnapshot.getValue(String.class);
                // When the stored username is missing, the name from a fresh UserInfo is shown
                // instead.
                if (userName == null) {
                    UserInfo userInfo = new UserInfo();
                    userName = userInfo.getUsername();
                }
                toolbar_title.setText(userName);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the like card downloads the photo as a bitmap scaled with fitCenter, and
                // once Glide has it the bitmap goes to ActivityUtil.sharePicture with this
                // activity.
                Glide.with(EditorApplication.getEditorContext())
                        .load(selfiePicture.getDownloadURL())
                        .asBitmap()
                        .fitCenter()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap imageBitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                ActivityUtil.sharePicture(imageBitmap, DetailsFireActivity.this);
                            }
                        });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @OnClick(R.id.add_comment)
    protected void onClickAddComment() {
        Intent intent = new Intent(DetailsFireActivity.this, CommentsRoomActivity.class);
        intent.putExtra("PARAM_RECEIVED_PICTURE_KEY", ParamReceivedPhotoKey);
        startActivity(intent);
    }

    /**
     * Shows a dialog only for a count of at least 1 while the like window is enabled in
     * LocalStorage. A count of 1 uses earn1Like; for a count of 3, earnNLike is formatted with 3.
     * The negative button turns the like window off in LocalStorage, so later calls show nothing.
     */
    private void showLikeGetted(int likeCount) {
        if (likeCount >= 1 && LocalStorage.isLikeWindowEnabled()) {

            String resultString = getResources().getString(R.string.earn1Like);

            if (likeCount > 1) {
                resultString = String.format(getResources().getString(R.string.earnNLike), likeCount);
            }

            AlertDialog.Builder builder1 = new AlertDialog.Builder(DetailsFireActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder1.setTitle(getResources().getString(R.string.notification_title));
            builder1.setMessage(resultString);
            builder1.setNegativeButton(getResources().getString(R.string.dontShowPublishWindow), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    LocalStorage.saveLikeWindowEnabled(false);

                }
            });
            builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder1.show();
        }
    }

    /**
     * Returns true when the package manager finds the given package name and false when it throws
     * NameNotFoundException.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    @Override
    public void finish() {
        // Removes the adapter from the recycler before the activity finishes.
        recyclerViewDetails.setAdapter(null);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back button action
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled as back, including the toolbar home arrow, and true marks the
        // item as consumed.
        onBackPressed();

        return true;
    }
}
