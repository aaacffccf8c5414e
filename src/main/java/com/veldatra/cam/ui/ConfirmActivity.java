/*
 * start puts the image URL into the intent, onCreate loads it into the image view with Glide, and
 * the OK button only closes the screen.
 */
package com.veldatra.cam.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;

/**
 * Confirms a posted selfie by showing the uploaded picture.
 */
public class ConfirmActivity extends AppCompatActivity {
    /**
     * Extra key shared by start and onCreate; both must use the same string.
     */
    private static final String PARAM_URL = "PARAM/URL";

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, ConfirmActivity.class).putExtra(PARAM_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        Glide.with(this).load(getIntent().getStringExtra(PARAM_URL)).into((ImageView) findViewById(R.id.confirm_image));
        findViewById(R.id.confirm_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
