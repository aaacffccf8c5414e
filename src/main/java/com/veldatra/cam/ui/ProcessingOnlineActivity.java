/*
 * Shows a waiting screen while a photo is processed elsewhere, and leaves it on one of several
 * signals. onCreate registers two local-broadcast receivers: the finished one forwards the photo
 * URI to MainActivityNew, and the failed one just closes. A timer also closes the screen after ten
 * seconds. These exits and the close tap all end in the overridden finish, which unregisters the
 * receivers and opens AILibraryActivity before finishing, while onDestroy drops the receivers and
 * the pending timer.
 */
package com.veldatra.cam.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.HolderAI.LocalStorageAI;

public class ProcessingOnlineActivity extends AppCompatActivity {


    /**
     * Bound by the generated view binder; its checked state is written through
     * LocalStorageAI.setShowDialog.
     */
    @Bind(R.id.moreshowBox)protected AppCompatCheckBox moreShowBox;

    /**
     * Bound by the generated view binder, which also sends its taps to compatCloseClick.
     */
    @Bind(R.id.compatClose)protected AppCompatTextView compatTextView;


    /**
     * Both are created in onCreate and stay registered with LocalBroadcastManager until finish or
     * onDestroy unregisters them.
     */
    private BroadcastReceiver broadcastReceiver = null,failedReceiver = null;

    private Handler handler;

    /**
     * Posted once on handler with a 10000 ms delay, and kept in a field so onDestroy can remove
     * exactly this callback.
     */
    private Runnable autoCloseRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processing_online);
        ButterKnife.bind(this);

        // LocalStorageAI is initialised here, before the check box listener below can call
        // setShowDialog.
        LocalStorageAI.init(this);
        if(broadcastReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
        if(failedReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(failedReceiver);
        }

        broadcastReceiver  = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // The URI arrives as a string extra and is forwarded to MainActivityNew as a
                // parsed Uri under the same key.
                String uri = intent.getStringExtra("PHOTO_URI_IMAGE");

                Intent i = new Intent(context, MainActivityNew.class);
                // Using the current time as the action makes each launch intent differ from the
                // previous one.
                i.setAction(String.valueOf(System.currentTimeMillis()));
                i.putExtra("PHOTO_URI_IMAGE", Uri.parse(uri));
                // The receiver's context need not be an Activity, and starting an activity from a
                // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
                // This goes through the overridden finish, so AILibraryActivity is started as well
                // as MainActivityNew.
                ProcessingOnlineActivity.this.finish();
            }
        };
        failedReceiver  = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                ProcessingOnlineActivity.this.finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(failedReceiver,
                new IntentFilter("EVENT_PHOTO_PROCESSING_FAILED"));

        moreShowBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                LocalStorageAI.setShowDialog(isChecked);
            }
        });
        IntentFilter intentFilter = new IntentFilter("EVENT_PHOTO_PROCESSING_FINISHED");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,intentFilter);

        // Close the screen automatically after a timeout
        handler = new Handler();
        autoCloseRunnable = new Runnable() {
            public void run() {
                // The isFinishing check stops a second finish, and with it a second
                // AILibraryActivity launch, when the screen is already closing another way.
                if(!ProcessingOnlineActivity.this.isFinishing())
                    ProcessingOnlineActivity.this.finish();
            }
        };

        handler.postDelayed(autoCloseRunnable, 10000);

    }
    @OnClick(R.id.compatClose) protected void compatCloseClick(){
        finish();
    }

    /**
     * Unregistering here stops a late broadcast from acting on a screen that is already closing.
     * AILibraryActivity is started before super.finish, so it opens on every path that calls
     * finish.
     */
    @Override
    public void finish() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(failedReceiver);
        Intent intent = new Intent(this, AILibraryActivity.class);
        startActivity(intent);
        super.finish();
    }

    /**
     * A destroy without finish, as on rotation, drops the receivers and the timeout too, so the old
     * screen neither hears broadcasts nor finishes later.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(failedReceiver);
        handler.removeCallbacks(autoCloseRunnable);
        super.onDestroy();
    }
}
