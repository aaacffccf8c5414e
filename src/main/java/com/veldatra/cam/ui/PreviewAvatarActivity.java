/*
 * Shows one user's avatar enlarged. The caller passes the image link and the username as intent
 * extras; Glide loads the link into imagePreviewAvatar, and the username becomes the title. The
 * screen closes from either the negative button or the toolbar home arrow.
 */
package com.veldatra.cam.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;

public class PreviewAvatarActivity extends AppCompatActivity{

    public static final String PARAM_AVATAR_LINK = "PARAM_AVATAR_LINK";
    public static final String PARAM_AVATAR_USER = "PARAM_AVATAR_USER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_avatar_preview);
        final String avatarImage = getIntent().getStringExtra(PARAM_AVATAR_LINK);

        // override makes Glide size the image to the imagePreviewWidth by imagePreviewHeight
        // dimensions before fitCenter fits it inside the view.
        Glide.with(this)
                .load(avatarImage)
                .override(getResources().getDimensionPixelSize(R.dimen.imagePreviewWidth), getResources().getDimensionPixelSize(R.dimen.imagePreviewHeight))
                .fitCenter()
                .into((ImageView) findViewById(R.id.imagePreviewAvatar));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra(PARAM_AVATAR_USER));

        findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any other menu item is still reported as handled, with no action taken.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
