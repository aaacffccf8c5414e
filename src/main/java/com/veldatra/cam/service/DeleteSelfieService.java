package com.veldatra.cam.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.model.DeleteObjectRequest;
import com.veldatra.cam.managers.EventsManager;

/**
 * Deletes two objects from the bucket, the name and nameFull versions of a selfie. It notifies only
 * after both deletes succeed, and stops itself then or as soon as one fails.
 */
public class DeleteSelfieService extends Service {

    private String name;

    private String nameFull;

    private int deleted =0;

    public static final String NAME = "name";

    public static final String NAMEFULL = "nameFull";

    private Intent parameterIntent;

    public DeleteSelfieService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        parameterIntent = intent;
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // Missing extras throw here; the throw is swallowed below and the service stops, with
            // nothing deleted.
            name = intent.getExtras().getString(NAME);
            nameFull = intent.getExtras().getString(NAMEFULL);

            AsyncTask asyncTask = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    // Both deletes run in order on one background thread, so the deleted counter
                    // is only touched from that thread.
                    deleteSelfie(name);
                    deleteSelfie(nameFull);
                    return null;
                }
            };
            asyncTask.execute();
        } catch (Throwable e) {
            stopSelf(startId);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void deleteSelfie(String name) {

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                DeleteSelfieService.this,
                "YOUR_COGNITO_IDENTITY_POOL_ID",
                Regions.EU_WEST_1
        );
        TransferManager transferManager = new TransferManager(credentialsProvider);
        transferManager.getAmazonS3Client().setEndpoint(System.getProperty("cam.s3.url", "https://s3-eu-west-1.amazonaws.com"));

        try {
            transferManager.getAmazonS3Client().deleteObject(new DeleteObjectRequest(
                    "selfy", name
            ));
            // The notify step needs both deletes to succeed. If either throws, the service stops
            // without it.
            deleted++;
            if (deleted==2) {
                EventsManager.notifySelfieUploaded();
                stopSelf();
            }
        } catch (Throwable e) {
            stopSelf();
        }
        transferManager.shutdownNow();
    }
}
