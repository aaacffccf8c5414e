/*
 * Shows a promotion built from four intent extras: a name, a description, an icon link and a
 * target link. Tapping the background or the close button ends the screen. Install opens the
 * target link through ACTION_VIEW and then ends the screen, whether or not an app could handle the
 * link.
 */
package com.veldatra.cam.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;

public class AdwareActivity extends AppCompatActivity {

    private String mLink;
    private String mAvatarLink;
    private String message;
    private String name;
    @Bind(R.id.main_details_view)
    protected View mView;
    @Bind(R.id.install)
    protected Button buttonInstall;
    @Bind( R.id.dissmis)
    protected Button buttonClose;
    @Bind(R.id.promo_action_name)
    protected TextView promoActionName;
    @Bind(R.id.promo_action_message)
    protected TextView promoActionMessage;

    @Bind(R.id.promo_action_url_idimagr)
    protected ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        ButterKnife.bind(this);

        final Intent pushedIntent = getIntent();
        // mAvatarLink is loaded as the icon image, and mLink is the address Install opens.
        mAvatarLink = pushedIntent.getStringExtra("appLinkAvatar");
        // The value stored under "packageName" is parsed as a URI when Install is tapped, so a
        // value that no installed app can view only reaches the catch below.
        mLink = pushedIntent.getStringExtra("packageName");
        message = pushedIntent.getStringExtra("appDescription");
        name = pushedIntent.getStringExtra("appName");
        Glide.with(this).load(mAvatarLink).asBitmap().centerCrop().into(imageView);


        // Tapping anywhere on the details container dismisses the promotion like the close button.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        buttonInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent localIntent = new Intent(Intent.ACTION_VIEW);
                localIntent.setData(Uri.parse(mLink));
                try {
                    startActivity(localIntent);
                } catch (ActivityNotFoundException e) {
                    // No app opens the link.
                }
                // Finishing comes after the try, so the screen closes both when the link opened
                // and when ActivityNotFoundException was caught.
                finish();

            }
        });


        // A missing extra is null here, which a TextView shows as empty text.
        promoActionName.setText(name);
        promoActionMessage.setText(message);

        System.gc();
    }
}
