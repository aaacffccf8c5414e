/*
 * Previews the picture named by the launching intent's data URI and lets the user share it. Glide
 * decodes the file into a fitted bitmap, which is shown and kept in mutateBitmap. The share button
 * shows a spinner and hands that bitmap to contentLoaded, which closes the spinner on the UI
 * thread and passes the bitmap to ActivityUtil.sharePicture. A check box stores a public-show
 * preference, and onStop hides any open spinner.
 */
package com.veldatra.cam.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldatra.cam.R;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.util.ActivityUtil;

public class PublicMasterActivity extends AppCompatActivity {

    /**
     * A new dialog is created on each share tap; contentLoaded dismisses it and onStop hides it.
     */
    private ProgressDialog dialog;

    /**
     * Set by Glide's callback to the fitted bitmap; the share button passes its current value to
     * contentLoaded.
     */
    private Bitmap mutateBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_master);

        Uri imageUri = getIntent().getData();

        Glide.with(this)
                .load("file://"+imageUri.getPath())
                .asBitmap()
                .fitCenter()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        ((ImageView) findViewById(R.id.previewImage)).setImageBitmap(resource);
                        mutateBitmap = resource;
                    }
                });

        ((TextView)findViewById(R.id.userName)).setText(LocalStorage.getUserName());

        ((CheckBox)findViewById(R.id.downShowMore)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LocalStorage.savePublicShow(isChecked);
            }
        });
        findViewById(R.id.shareButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new ProgressDialog(PublicMasterActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setTitle(getResources().getString(R.string.text_loading));
                dialog.setMessage(getResources().getString(R.string.waitBit));
                dialog.show();
                contentLoaded(mutateBitmap);
            }
        });
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio, enlarging
     * smaller images as well. For 4000x3000 with maxSize 1000 the ratio is 1.333, giving 1000x750;
     * for 3000x4000 the ratio is 0.75, giving 750x1000.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        // A ratio of exactly 1 takes the else branch, so a square image becomes maxSize by
        // maxSize.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            // The int casts truncate, so the shorter side can come out a pixel below the exact
            // proportion.
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Posted to the UI thread so it can be called from any thread. The spinner is dismissed before
     * the share starts.
     */
    void contentLoaded(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                ActivityUtil.sharePicture(bitmap, PublicMasterActivity.this);
            }
        });
    }

    /**
     * hide only takes the dialog off screen and keeps the object, so contentLoaded can still
     * dismiss it later.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }
}
