package com.veldatra.cam.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs on every broadcast delivered to it; the intent's action is never checked.
 */
public class BootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
        TaskLauncher.launchWinner(context);
	}
}
