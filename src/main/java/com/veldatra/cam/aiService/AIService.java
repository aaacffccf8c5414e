/*
 * Background service that polls a remote API for each photo still listed as processing and, once a
 * result is ready, records it and alerts the user. Each start posts a message to a private
 * HandlerThread, whose handler reads processing_photos through AIController and calls get for
 * every entry. get queues a Volley GET on a shared static queue. A finished response is broadcast
 * locally and pushed to filtered_url; its processing entry is then removed, a LocalStorage counter
 * decreased, a notification posted and TaskLauncher.launchAI called.
 */
package com.veldatra.cam.aiService;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.managers.EventsManager;
import com.veldatra.cam.service.TaskLauncher;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.MainActivityNew;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIService extends Service {

    /**
     * Static, so it outlives a single service instance; it is created only in onStartCommand, so
     * get depends on a prior start.
     */
    private static RequestQueue requestQueue;

    private Looper mServiceLooper;
    /**
     * Runs start messages on the background thread's looper; arg1 of each message carries the
     * startId.
     */
    private ServiceHandler mServiceHandler;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is offered.
        return null;
    }

    @Override
    public void onCreate() {
        // A dedicated thread at background priority keeps handleMessage off the main thread; its
        // looper lives until onDestroy quits it.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onDestroy() {
        // Quitting drops start messages not yet handled; Firebase and Volley callbacks already
        // handed off do not run on this thread.
        mServiceLooper.quit();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        // One Volley queue is created on the first start and reused by later starts, also those of
        // later instances: requests queued by an instance finish after it has stopped.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        // The startId travels in arg1 so the handler can release exactly this start.
        msg.arg1 = startId;
        mServiceHandler.sendMessage(msg);
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read, so a restart with a null intent takes the same path.
        return START_STICKY;
    }

    protected void onHandleIntent(Intent intent) {
    }

    /**
     * Queues one GET for a photo's result URL and returns true as soon as the request is queued,
     * before any answer arrives, so the return value says nothing about the outcome.
     */
    public boolean get(final String photoKey, final String photoUrl) {
        EventsManager.sendCustomEvent(this, "EVENT_PROCESSING_PROGRESS");
        RequestFuture.newFuture();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, photoUrl, new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                try {
                    // Only status 2 is handled as finished. Any other status leaves the entry in
                    // processing_photos untouched, so any later start polls it again.
                    if (response.getInt("processing_status") == 2) {
                        Log.d("API", "FINISHED");
                        // The broadcast goes out before the database write, so in-process
                        // receivers get the URL even if saving it later fails.
                        Intent broadcastIntent = new Intent("EVENT_PHOTO_PROCESSING_FINISHED");
                        final String imageUrl = response.getString("filtered_url");
                        broadcastIntent.putExtra("PHOTO_URI_IMAGE", imageUrl);

                        LocalBroadcastManager mgr= LocalBroadcastManager.getInstance(EditorApplication.getEditorContext());
                        mgr.sendBroadcast(broadcastIntent);

                        DatabaseReference database = FirebaseDatabase.getInstance().getReference()
                                .child("ai_room")
                                .child(EditorApplication.getBuildedDeviceId())
                                .child("filtered_url");

                        // push() makes a fresh time-ordered key on the client, so a repeated
                        // result for the same photo adds a new entry instead of overwriting one.
                        String pushKey = database.push().getKey();
                        database = database.child(pushKey);
                        AIFiltered aiFiltered = new AIFiltered();
                        aiFiltered.setPhotoUrl(imageUrl);
                        // The steps are chained in order: write the filtered entry, then remove
                        // the processing entry, then notify. A photo therefore shows in
                        // filtered_url before it leaves processing_photos; if the write fails, it
                        // stays in processing_photos and a later poll tries again.
                        database.setValue(aiFiltered)
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (!task.isSuccessful()) {
                                            return;
                                        }
                                        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference()
                                                .child("ai_room")
                                                .child(EditorApplication.getBuildedDeviceId())
                                                .child("processing_photos")
                                                .child(photoKey);
                                        // databaseError is not checked, so the counter decrease
                                        // and the notification follow whether or not the removal
                                        // succeeded.
                                        databaseReference.removeValue(new DatabaseReference.CompletionListener() {
                                            @Override
                                            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {

                                                LocalStorage.decreaseAIProcessing();

                                                final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                LocalStorage.init(EditorApplication.getEditorContext());

                                                Intent notificationIntent = new Intent(AIService.this, MainActivityNew.class);
                                                // A unique action keeps each PendingIntent distinct.
                                                // With request code 0 and FLAG_UPDATE_CURRENT, a
                                                // matching intent would get its extras replaced, and
                                                // tapping an older notification would open the
                                                // newest image.
                                                notificationIntent.setAction(String.valueOf(System.currentTimeMillis()));
                                                notificationIntent.putExtra("PHOTO_URI_IMAGE", Uri.parse(imageUrl));
                                                notificationIntent.putExtra("FROM_CARTOON", true);
                                                PendingIntent contentIntent = PendingIntent.getActivity(AIService.this,
                                                        0, notificationIntent,
                                                        PendingIntent.FLAG_UPDATE_CURRENT);

                                                NotificationCompat.Builder mBuilder = new  NotificationCompat.Builder(AIService.this)
                                                        .setSmallIcon(R.drawable.moment2)
                                                        .setContentTitle(getResources().getString(R.string.action_ai))
                                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                                .bigText(getResources().getString(R.string.imageReady)))
                                                        .setAutoCancel(true)
                                                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                                        .setContentText(getResources().getString(R.string.imageReady));

                                                mBuilder.setContentIntent(contentIntent);


                                                // A rising id from LocalStorage makes each finished
                                                // photo a separate notification rather than
                                                // replacing the previous one.
                                                int notificationId = LocalStorage.increaseNotificationCounter();

                                                mNotificationManager.notify(notificationId, mBuilder.build());


                                                Answers.getInstance().logCustom(new CustomEvent("AIService")
                                                        .putCustomAttribute("send",
                                                                "notification"));

                                                // Reached only for a finished result after the
                                                // removal completes; unfinished or failed polls
                                                // never get here.
                                                TaskLauncher.launchAI(AIService.this);
                                            }
                                        });

                                    }
                                });
                    }
                } catch (JSONException e) {
                    // A missing or non-numeric field makes getInt or getString throw, which ends
                    // handling of this response without touching the database.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        requestQueue.add(jsonRequest);
        return true;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LocalStorage.init(EditorApplication.getEditorContext());

            // A negative counter skips the fetch and also skips stopSelf, so this start is not
            // released. Zero or more fetches every processing entry.
            if (LocalStorage.getAIProccessing() >= 0) {

                // The fetch runs on a new thread that is not awaited, and getProcessingPhotos
                // itself returns before its listener fires.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AIController.getProcessingPhotos(new AIController.OnListenerPhotos() {
                            @Override
                            public void photosGetted(List<AIProcessing> aiProcessings) {
                                for (AIProcessing aiProcessing : aiProcessings) {
                                    // get always returns true and the empty branch ignores it;
                                    // every listed entry is polled in list order.
                                    if (get(aiProcessing.getPhotoKey(), aiProcessing.getPhotoUrl())) {

                                    }
                                }
                            }
                        });
                    }
                }).start();

                // stopSelf(startId) stops the service only if no newer start has arrived. Pending
                // Firebase reads and queued Volley requests are not cancelled by it.
                AIService.this.stopSelf(msg.arg1);


            }
        }
    }

    /**
     * Walks every running task and returns true at the first whose top activity string equals one
     * fixed component name; the ctx argument is not read.
     */
    public boolean isRunning(Context ctx) {
        ArrayList<String> runningactivities = new ArrayList<String>();
        ActivityManager activityManager = (ActivityManager) getBaseContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        for (int i = 0; i < tasks.size(); i++) {
            runningactivities.add(tasks.get(i).topActivity.toString());
            if (runningactivities.get(i).equals("ComponentInfo{com.animatures.cartoonyourself/com.animatures.cartoonyourself.ProcessingOnlineActivity}")) {
                return true;
            }
        }
        return false;
    }

    private void updateMedia(String filepath, MediaScannerConnection.OnScanCompletedListener callback) {
        // The null MIME array lets the scanner infer the type from the file; the callback receives
        // the path and resulting URI.
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filepath}, null, callback);
    }
}
