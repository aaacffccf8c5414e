/*
 * Schedules two repeating alarms with AlarmManager: a daily broadcast to WinnerReceiver and a
 * roughly one-minute start of AIService. launchAI reads LocalStorage.getAIProccessing to decide
 * whether the service alarm should exist, cancelling any earlier one first. Calling it again after
 * the counter changes switches that alarm on or off.
 */
package com.veldatra.cam.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veldatra.cam.aiService.AIService;
import com.veldatra.cam.storage.LocalStorage;

import java.util.Calendar;

public class TaskLauncher {
    public static final int WINNER_ID_SNAPSHOT = 54431;

    public static void launchWinner(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, WinnerReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT matches any earlier PendingIntent for the same
        // receiver, so the cancel below removes the old alarm before re-arming.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pi != null) {
            Calendar cal = Calendar.getInstance();
            Calendar now = Calendar.getInstance();
            // From 20:00 onward today's slot has passed, so the first trigger moves to tomorrow:
            // at 21:15 it is tomorrow 20:00:10, at 19:30 it is today 20:00:10.
            if (now.get(Calendar.HOUR_OF_DAY) >= 20) {
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
            cal.set(Calendar.HOUR_OF_DAY, 20);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.MILLISECOND, 0);
            cal.set(Calendar.SECOND, 10);

            // cancel the existing winner alarm and arm it daily from the next 20:00:10
            am.cancel(pi);
            am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
        }
    }

    public static void launchAI(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent updateServiceIntent = new Intent(context, AIService.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so cancel only runs
        // for an alarm set earlier.
        PendingIntent pendingUpdateIntent = PendingIntent.getService(context, 0, updateServiceIntent, PendingIntent.FLAG_NO_CREATE);
        // cancel any previously scheduled alarm
        if (pendingUpdateIntent != null) {
            try {
                alarmManager.cancel(pendingUpdateIntent);
            } catch (Throwable t) {
                // ignore failures while cancelling
            }
        }
        // A positive counter starts a non-waking inexact alarm one minute from now, repeating
        // about every 60000 ms; zero or less leaves it cancelled.
        if (LocalStorage.getAIProccessing() > 0) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AIService.class);
            PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.MINUTE, 1);
            am.setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(), 60000L, pi);
        } else {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, AIService.class);
            PendingIntent pi = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_NO_CREATE);
            if (pi != null) {
                try {
                    am.cancel(pi);
                } catch (Throwable t) {
                    // ignore failures while cancelling
                }
            }
        }
    }
}
