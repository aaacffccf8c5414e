/*
 * Shows a processing screen that back cannot dismiss and that closes itself when the local
 * broadcast event_sketch_ready arrives. A native ad view is attached on creation and again
 * whenever event_ad_loaded is broadcast, and finish asks NativeModel to load an ad before closing.
 * Both receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.veldatra.cam.R;
import com.veldatra.cam.model.NativeModel;

public class ProcessDialogActivity extends Activity {

    private BroadcastReceiver mMessageReceiver, receiverAdLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_process);
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent from inside this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("event_sketch_ready"));
        NativeModel.attachView(this, findViewById(R.id.ad_native_view));
        receiverAdLoaded = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NativeModel.attachView(ProcessDialogActivity.this, findViewById(R.id.ad_native_view));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiverAdLoaded, new IntentFilter("event_ad_loaded"));
    }

    /**
     * Back is swallowed, which leaves the event_sketch_ready broadcast as the way this screen
     * closes.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void finish() {
        NativeModel.loadAd(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiverAdLoaded);
        super.onDestroy();
    }
}
