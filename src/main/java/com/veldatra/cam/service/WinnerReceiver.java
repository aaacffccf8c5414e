/*
 * Handles the daily winner broadcast by logging it with Answers and, unless the stored
 * :WinnerActivity:SHOWING flag is true, reading the top user_leaderboard entry from Firebase
 * Realtime Database. It then posts a notification that opens WinnerActivity with that entry's key.
 * The read is asynchronous, so the notification is posted from the listener after onReceive has
 * returned.
 */
package com.veldatra.cam.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.github.dozzatq.blaze.Prefs.BlazePreferences;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.WinnerActivity;

public class WinnerReceiver extends BroadcastReceiver {
    /**
     * This serves as both the PendingIntent request code and the notification id, so each new
     * winner notification replaces the previous one.
     */
    public static final int WINNER_ID_SNAPSHOT = 54431;

    @Override
    public void onReceive(final Context context, Intent intent) {
        Answers.getInstance().logCustom(new CustomEvent("winner")
                .putCustomAttribute("push", "received_from_topic")
                .putCustomAttribute("country", context.getResources().getConfiguration().locale.getCountry()));
        boolean isShowing = BlazePreferences.getInstance().getBoolean(":WinnerActivity:SHOWING", false);
        if (!isShowing) {
            // orderByChild sorts by userLikes ascending, so limitToLast(1) yields the single child
            // with the highest value.
            Query leaderQuery = FirebaseDatabase.getInstance().getReference().child("user_leaderboard").orderByChild("userLikes").limitToLast(1);
            // A single-value listener fires once and detaches, so each broadcast triggers at most
            // one read.
            leaderQuery.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // An empty leaderboard posts nothing.
                    if (dataSnapshot.getChildrenCount() > 0) {
                        sendNotificationWinner(context, dataSnapshot.getChildren().iterator().next().getKey());
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled or denied read is only logged; no notification is posted.
                    Answers.getInstance().logCustom(new CustomEvent("winner")
                            .putCustomAttribute("push", "oh,oh,database error"));
                }
            });
        }
    }

    private static void sendNotificationWinner(Context context, String winnerKey) {
        Intent intent = new Intent(context, WinnerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_RECEIVED_USER_KEY", winnerKey);
        // FLAG_UPDATE_CURRENT keeps the existing PendingIntent but replaces its extras with the
        // current winner key.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, WINNER_ID_SNAPSHOT, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The notification is dismissed when tapped and plays the default notification sound.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.number_template)
                .setContentTitle(context.getResources().getString(R.string.title_today_winner))
                .setContentText(context.getResources().getString(R.string.text_today_winner))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Answers.getInstance().logCustom(new CustomEvent("winner")
                .putCustomAttribute("push", "pushed"));

        notificationManager.notify(WINNER_ID_SNAPSHOT, notificationBuilder.build());
    }
}
