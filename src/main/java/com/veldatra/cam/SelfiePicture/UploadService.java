/*
 * Sends a picture to storage through the s3 upload service and then records where it landed. A
 * fashion picture gets a new key under selfie_pics and is passed, with its URL and description, to
 * UserInfoConnector, which writes the post and reports to the caller's UploadListener. An avatar
 * URL is written to this device's user record, and its upload errors go nowhere.
 */
package com.veldatra.cam.SelfiePicture;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.UserInfo.UploadListener;
import com.veldatra.cam.UserInfo.UserInfoConnector;
import com.veldatra.cam.s3.s3Snapshot;
import com.veldatra.cam.s3.s3SnapshotListener;
import com.veldatra.cam.s3.s3UploadService;

public class UploadService {
    public static void uploadFashionPicture(final Context context, final Uri imageUri, final String description, final UploadListener uploadListener) {
        s3UploadService uploadService = s3UploadService.getInstance();
        // The progress callback does nothing; a failed upload reaches uploadListener as uploadError.
        uploadService.uploadImageSelfie(imageUri, new s3SnapshotListener() {
            @Override
            public void s3ProgressChanged(Integer percentProgress) {
            }

            @Override
            public void s3DataUploaded(s3Snapshot snapshot) {
                String path = snapshot.getS3UrlSnapshot();
                // push().getKey() only makes a unique key on the client; nothing is stored at
                // selfie_pics until sendNewUserFashionPost writes under it.
                String pushFashionKey =
                        FirebaseDatabase.getInstance().getReference().child("selfie_pics").push()
                                .getKey();
                UserInfoConnector userInfoConnector = UserInfoConnector.getInstance();
                userInfoConnector.sendNewUserFashionPost(path, pushFashionKey, description,
                        uploadListener);
            }

            @Override
            public void s3UploadError() {
                if (uploadListener != null) {
                    uploadListener.uploadError();
                }
            }
        });
    }

    public static void uploadAvatarPicture(final Context context, final Uri imageUri) {
        s3UploadService uploadService = s3UploadService.getInstance();
        // Unlike the fashion upload there is no listener here, so the caller learns nothing of
        // success or failure.
        uploadService.uploadImageAvatar(imageUri, new s3SnapshotListener() {
            @Override
            public void s3ProgressChanged(Integer percentProgress) {
            }

            @Override
            public void s3DataUploaded(s3Snapshot snapshot) {
                String path = snapshot.getS3UrlSnapshot();
                UserInfoConnector userInfoConnector = UserInfoConnector.getInstance();
                userInfoConnector.sendAvatar(path);
            }

            @Override
            public void s3UploadError() {
            }
        });
    }
}
