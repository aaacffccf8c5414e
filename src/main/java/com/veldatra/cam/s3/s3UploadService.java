/*
 * Uploads a picture to the S3 bucket "selfy" and reports the public URL. uploadImageSelfie or
 * uploadImageAvatar has Glide decode the Uri into a bitmap that fits a fixed size, and the ready
 * bitmap starts an s3UploadTask. The task compresses it to JPEG on a worker thread, uploads it
 * through a TransferManager authorised by Cognito, publishes the changing percentage, and returns
 * the URL or null. Progress and the result reach the listener on the main thread through
 * AsyncTask.
 */
package com.veldatra.cam.s3;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transfermanager.Transfer;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.regions.Regions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.veldatra.cam.BlazeDownloader.FireBasePushIdGenerator;
import com.veldatra.cam.EditorApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;

public class s3UploadService {
    private static s3UploadService ourInstance = null;

    /**
     * Returns the one lazily created instance, taking the class lock only while the field is still
     * null and checking it again inside the lock.
     */
    public static s3UploadService getInstance() {
        s3UploadService localInstance = ourInstance;
        if(localInstance == null) {
            synchronized (s3UploadService.class) {
                localInstance = ourInstance;
                if(localInstance == null) {
                    ourInstance = localInstance = new s3UploadService();
                }
            }
        }

        return localInstance;
    }

    /**
     * Bitmaps fit within 1000 by 1000 and get the file prefix "selfy".
     */
    public void uploadImageSelfie(Uri mImageToUploadUri, @NonNull final s3SnapshotListener listener) {
        Glide.with(EditorApplication.getEditorContext())
                .load(mImageToUploadUri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(1000,1000) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        new s3UploadTask(resource, "selfy", listener).execute();
                    }
                 });
    }

    /**
     * Avatars fit within 400 by 400 and get the prefix "avatar"; they still go to the "selfy"
     * bucket.
     */
    public void uploadImageAvatar(Uri mImageToUploadUri, @NonNull final s3SnapshotListener listener) {
        Glide.with(EditorApplication.getEditorContext())
                .load(mImageToUploadUri)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(400,400) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        new s3UploadTask(resource, "avatar", listener).execute();
                    }
                 });
    }


    /**
     * onPreExecute and the result and progress callbacks run on the main thread; doInBackground
     * runs on a worker thread.
     */
    class s3UploadTask extends AsyncTask<Void,Integer,String> {
        private Bitmap mUploadBitmap;
        private String prefferedName;
        private s3SnapshotListener s3SnapshotListener;


        s3UploadTask(Bitmap mUploadBitmap, String prefferedName, s3SnapshotListener s3SnapshotListener) {
            this.mUploadBitmap = mUploadBitmap;
            this.prefferedName = prefferedName;
            this.s3SnapshotListener = s3SnapshotListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancels only when both the bitmap and the listener are null.
            if(mUploadBitmap == null && s3SnapshotListener == null) {
                s3UploadTask.this.cancel(true);
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            // Initialize the Amazon Cognito credentials provider
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    EditorApplication.getEditorContext(),
                    "eu-west-1:IDENTITY_POOL_ID_PLACEHOLDER", // Identity Pool ID
                    Regions.EU_WEST_1 // Region
            );

            // Create a new instance of TransferManager and initialize it
            TransferManager transferManager = new TransferManager(credentialsProvider);
            // The endpoint is read from the cam.s3.url property; the returned URL reads the same
            // property with the same default, so the two stay in step.
            transferManager.getAmazonS3Client().setEndpoint(System.getProperty("cam.s3.url", "https://s3-eu-west-1.amazonaws.com"));

            // Start the upload

            String s3FileName = URLEncoder.encode(prefferedName+ FireBasePushIdGenerator.generatePushId()+".jpg");
            // The name built above is the prefix plus a Firebase-style push id plus ".jpg",
            // URL-encoded, e.g. "avatar" + id + ".jpg". The bitmap is compressed here in memory at
            // JPEG quality 55.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            mUploadBitmap.compress(Bitmap.CompressFormat.JPEG, 55, baos);
            byte[] data = baos.toByteArray();

            ByteArrayInputStream stream = new ByteArrayInputStream(data);

            Upload upload = null;
            try {
                // Null metadata leaves the object's metadata to the SDK defaults; if this call
                // throws, it is made once more, and a second throw ends doInBackground.
                upload = transferManager.upload("selfy", s3FileName, stream, null);
            } catch (Throwable th) {
                upload = transferManager.upload("selfy", s3FileName, stream, null);
            }

            int percentDone = 0;

            // Poll the transfer and report each change of the percentage
            while(!upload.isDone()) {
                int newPercent = (int) upload.getProgress().getPercentTransferred();
                if (percentDone != newPercent)
                 publishProgress(newPercent);
                percentDone = newPercent;
            }
            // Each task owns its own TransferManager, so it is shut down once the transfer ends.
            transferManager.shutdownNow();

            // Only a Completed transfer yields endpoint + "/selfy/" + name; a failed or cancelled
            // one yields null.
            return (upload.getState() == Transfer.TransferState.Completed) ? System.getProperty("cam.s3.url", "https://s3-eu-west-1.amazonaws.com") + "/selfy/"+s3FileName : null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Forwards the single percentage passed to publishProgress.
            this.s3SnapshotListener.s3ProgressChanged(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result means the upload did not complete and is reported as an error.
            if(result != null) {
                this.s3SnapshotListener.s3DataUploaded(new s3Snapshot(result));
            } else {
                this.s3SnapshotListener.s3UploadError();
            }
        }


        /**
         * The accessors let the listener or bitmap be replaced before execute runs, since
         * onPreExecute and doInBackground read the fields.
         */
        public s3SnapshotListener getS3SnapshotListener() {
            return s3SnapshotListener;
        }

        public void setS3SnapshotListener(s3SnapshotListener s3SnapshotListener) {
            this.s3SnapshotListener = s3SnapshotListener;
        }

        public Bitmap getmUploadBitmap() {
            return mUploadBitmap;
        }

        public void setmUploadBitmap(Bitmap mUploadBitmap) {
            this.mUploadBitmap = mUploadBitmap;
        }
    }


}
