package com.veldatra.cam.service;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldatra.cam.ui.WinnerActivity;

public class DeleteWinnerReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent originalIntent) {
        Intent intent = new Intent(context, WinnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_NO_CREATE only looks up an existing pending intent with request code 54431 and a
        // matching intent. It returns null rather than creating one.
        PendingIntent pIntent = PendingIntent.getActivity(context, WinnerReceiver.WINNER_ID_SNAPSHOT,
                intent,
                PendingIntent.FLAG_NO_CREATE);
        if (pIntent != null) {
            pIntent.cancel();
        }
    }
}
