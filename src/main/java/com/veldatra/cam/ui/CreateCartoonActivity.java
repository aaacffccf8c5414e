package com.veldatra.cam.ui;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veldatra.cam.R;
import com.veldatra.cam.managers.AnalitycsManager;

public class CreateCartoonActivity extends FragmentActivity {

    /**
     * Convenience launcher for this screen; it passes no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CreateCartoonActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_cartoon);

        findViewById(R.id.button_negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCartoonActivity.this.finish();
            }
        });
        findViewById(R.id.momentcam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCartoonActivity.this.start("com.manboker.headportrait");
            }
        });
        findViewById(R.id.camera_scetches).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCartoonActivity.this.start("com.animatures.cartoonyourself");
            }
        });
        findViewById(R.id.msqrd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCartoonActivity.this.start("me.msqrd.android");
            }
        });
        findViewById(R.id.cartoonavatarcreator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateCartoonActivity.this.start("com.miantan.myoface");
            }
        });

        // Recorded on every onCreate, so a recreated activity is recorded again.
        AnalitycsManager.get().trackScreen("CreateCartoonActivity");
    }

    /**
     * Opens the store details page for pasckageId, then finishes this activity whether or not a
     * store app handled the link.
     */
    public void openGoogleLink(String pasckageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String sLink = "market://details?id=" + pasckageId;
        intent.setData(Uri.parse(sLink));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app opens the store link.
        }
        finish();
    }

    /**
     * Unlike openGoogleLink, this method leaves the activity open in both branches.
     */
    public void start(String packageName) {
        if (appInstalledOrNot(packageName)) {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
        } else {
            // Fallback when the package is not installed: the same store link that openGoogleLink
            // builds.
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
     * Treats the package as installed exactly when getPackageInfo finds it; NameNotFoundException
     * means it is not. GET_ACTIVITIES only widens what is fetched, and the answer depends on the
     * lookup alone.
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
}
