/*
 * Builds a one-shot download by chaining setters on the object from getReference, then starts it
 * with getDownload. getDownload shows the start notification on the caller's thread. A new thread
 * then copies the URL stream to targetFile in 8 KB chunks, updating the notification with the
 * running total after each chunk. Finally it shows the finished notification and posts the
 * listener to the main looper. Every notification uses notificationId, so each one replaces the
 * last, and showNotification does nothing unless needNotification is set. The worker thread reads
 * the fields while it runs, so configure everything before calling getDownload.
 */
package com.veldatra.cam.BlazeDownloader;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.veldatra.cam.EditorApplication;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a URL to a file in the background, optionally with a progress notification. The
 * success listener runs on the main thread once the file is written.
 */
public class BlazeDownloader {
    private static final String TAG = "BlazeDownloader";

    /**
     * Fixed at construction; the worker thread reads both.
     */
    private final String url;
    private final String targetFile;
    /**
     * May stay null, in which case a finished download notifies no one.
     */
    private OnSuccessListener successListener;
    /**
     * Defaults to false, so no notification is shown unless it is set.
     */
    private boolean needNotification;
    /**
     * Defaults to 0; every notify call uses it, which makes the progress and finish notifications
     * replace the start one.
     */
    private int notificationId;
    private int notificationIcon;
    private String notificationTitle;
    /**
     * Prefix of the progress text, followed by the whole-KB total.
     */
    private String notificationText;
    private String startNotificationText;
    private String downloadedText;
    private PendingIntent notificationIntent;

    public interface OnSuccessListener {
        void OnSuccess(DownloadTask task);
    }

    /**
     * Handed to the listener with the path that was written.
     */
    public static class DownloadTask {
        private final String downloadedFile;

        DownloadTask(String downloadedFile) {
            this.downloadedFile = downloadedFile;
        }

        public String getDownloadedFile() {
            return downloadedFile;
        }
    }

    private BlazeDownloader(String url, String targetFile) {
        this.url = url;
        this.targetFile = targetFile;
    }

    /**
     * Each call makes a new instance, so downloads share no state.
     */
    public static BlazeDownloader getReference(String url, String targetFile) {
        return new BlazeDownloader(url, targetFile);
    }

    public BlazeDownloader addSuccessListener(OnSuccessListener listener) {
        this.successListener = listener;
        return this;
    }

    public BlazeDownloader setNeedNotification(boolean needNotification) {
        this.needNotification = needNotification;
        return this;
    }

    public BlazeDownloader setNotificationId(int notificationId) {
        this.notificationId = notificationId;
        return this;
    }

    public BlazeDownloader setNotificationIcon(int notificationIcon) {
        this.notificationIcon = notificationIcon;
        return this;
    }

    public BlazeDownloader setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
        return this;
    }

    public BlazeDownloader setNotificationText(String notificationText) {
        this.notificationText = notificationText;
        return this;
    }

    public BlazeDownloader setStartNotificationText(String startNotificationText) {
        this.startNotificationText = startNotificationText;
        return this;
    }

    public BlazeDownloader setDownloadedText(String downloadedText) {
        this.downloadedText = downloadedText;
        return this;
    }

    public BlazeDownloader setNotificationIntent(PendingIntent notificationIntent) {
        this.notificationIntent = notificationIntent;
        return this;
    }

    public void getDownload() {
        // Runs on the caller's thread; showNotification needs the context set in
        // EditorApplication.onCreate.
        showNotification(startNotificationText, true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    OutputStream out = new FileOutputStream(targetFile);
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    // read returns -1 at end of stream and may return fewer than 8192 bytes, so
                    // only the bytes read are written.
                    for (int read; (read = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, read);
                        total += read;
                        // Integer division drops the remainder, for example 1500 bytes shows as 1
                        // KB and 20480 as 20 KB.
                        showNotification(notificationText + " " + total / 1024 + " KB", true);
                    }
                    out.close();
                    in.close();
                } catch (Exception e) {
                    Log.e(TAG, "download failed: " + url, e);
                    return;
                }
                // running is false here, so the notification can be swiped away, cancels on tap
                // and has no progress bar.
                showNotification(downloadedText, false);
                // The listener runs on the main thread, where it may update the UI.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (successListener != null) {
                            successListener.OnSuccess(new DownloadTask(targetFile));
                        }
                    }
                });
            }
        }).start();
    }

    private void showNotification(String text, boolean running) {
        if (!needNotification) {
            return;
        }
        Context context = EditorApplication.getEditorContext();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(notificationIcon)
                .setContentTitle(notificationTitle)
                .setContentText(text)
                .setOngoing(running)
                .setAutoCancel(!running)
                .setContentIntent(notificationIntent);
        if (running) {
            // An indeterminate bar, since the total size is never read.
            builder.setProgress(0, 0, true);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
    }
}
