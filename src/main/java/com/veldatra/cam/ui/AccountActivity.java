/*
 * Shows the user's name and avatar and hosts MySelfiesFragment below them. The header is filled
 * once in onCreate and again each time a local EVENT_USER_INFO_UPDATED broadcast arrives, so it
 * follows profile changes while the screen is open. The receiver is registered in onCreate and
 * unregistered in onDestroy, so the two must stay paired.
 */
package com.veldatra.cam.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.UserInfo.UserInfoConnector;
import com.veldatra.cam.managers.EventsManager;
import com.veldatra.cam.ui.fragment.MySelfiesFragment;

/**
 * The own profile: name and avatar of this device's user, and its selfies.
 */
public class AccountActivity extends AppCompatActivity {

    /**
     * Runs on the main thread for each local broadcast it receives and only re-reads the cached
     * user info.
     */
    private final BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUserInfo();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        // When the activity is recreated, the fragment manager restores the fragment itself, so
        // adding it again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.account_selfies, new MySelfiesFragment()).commit();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(userInfoReceiver, new IntentFilter(EventsManager.EVENT_USER_INFO_UPDATED));
        showUserInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so a late broadcast can't reach a destroyed
        // activity's views.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userInfoReceiver);
        super.onDestroy();
    }

    private void showUserInfo() {
        UserInfo userInfo = UserInfoConnector.getInstance().getUserInfo();
        // With no cached user info, a blank UserInfo is used so both views are still set.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        ((TextView) findViewById(R.id.account_name)).setText(userInfo.getUsername());
        // Glide shows default_avatar when the avatar load fails.
        Glide.with(this).load(userInfo.getUseravatar()).error(R.drawable.default_avatar).into((ImageView) findViewById(R.id.account_avatar));
    }
}
