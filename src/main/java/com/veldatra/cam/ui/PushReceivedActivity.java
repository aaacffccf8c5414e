/*
 * Shows a notice for an incoming like or comment, built from the text, user id and like flag that
 * start packs into the intent. onCreate reads those extras, picks a description prefix and an
 * analytics screen name from the flag, and binds a switch to the stored notifications setting.
 * setupUser runs on the UI thread, loads the sender's circle-cropped avatar and replaces the
 * description with the sender's name and the text.
 */
package com.veldatra.cam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;
import com.veldatra.cam.managers.AnalitycsManager;
import com.veldatra.cam.net.NetFacade;
import com.veldatra.cam.net.response.UserResponce;
import com.veldatra.cam.storage.LocalStorage;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class PushReceivedActivity extends FragmentActivity {

    public static final String TEXT = "text";
    public static final String IS_LIKE = "is_like";
    public static final String USER_ID = "user_id";

    private String text;
    private boolean is_like;
    private long user_id;

    /**
     * Extras are stored under the public key constants, which onCreate reads back.
     */
    public static void start(Context context, String text, long user_id, boolean is_like) {
        Intent intent = new Intent(context, PushReceivedActivity.class);
        intent.putExtra(PushReceivedActivity.TEXT, text);
        intent.putExtra(PushReceivedActivity.USER_ID, user_id);
        intent.putExtra(PushReceivedActivity.IS_LIKE, is_like);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_received);

        findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Missing extras leave the field defaults: text null, is_like false and user_id 0. A null
        // text then appears as the word null in the description.
        if (getIntent() != null) {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                text = args.getString(TEXT);
                is_like = args.getBoolean(IS_LIKE);
                user_id = args.getLong(USER_ID);
            }
        }

        // A like shows the noname string, two spaces and the text, while a comment shows the
        // comment string, a dash and the text.
        if (is_like) {
            ((TextView) findViewById(R.id.description)).setText(getResources().getString(R.string.noname) + "  " + text);
            AnalitycsManager.get().trackScreen("LikeReceivedActivity");
        } else {
            ((TextView) findViewById(R.id.description)).setText(getResources().getString(R.string.comment) + " - " + text);
            AnalitycsManager.get().trackScreen("CommentReceivedActivity");
        }

        Switch pushes_enabled = (Switch) findViewById(R.id.pushes_enabled);
        // The stored value is set before the listener is attached, so this initial setChecked does
        // not write it back.
        pushes_enabled.setChecked(LocalStorage.isNotificationsEnabled());
        pushes_enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                LocalStorage.saveNotificationsEnabled(isChecked);
            }
        });

        requestUser();
    }

    private void requestUser() {
        new NetFacade();
    }

    /**
     * Wrapped in runOnUiThread so it can be called with a response on any thread. The user name
     * replaces the whole description, which drops the like or comment prefix set in onCreate.
     */
    private void setupUser(final UserResponce userResponce) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ImageView image = (ImageView) findViewById(R.id.avatar);
                // CropCircleTransformation crops the avatar to a circle before fitCenter places it
                // in the view.
                Glide.with(PushReceivedActivity.this).load(userResponce.userAvatar)
                        .asBitmap()
                        .transform(new CropCircleTransformation(PushReceivedActivity.this))
                        .fitCenter().into(image);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                ((TextView) findViewById(R.id.description)).setText(userResponce.userName+" - "+text);
            }
        });
    }
}
