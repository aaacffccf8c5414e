/*
 * Ties this device to its record at users/<device id> in the Firebase database. The constructor
 * keeps that node synced and replaces the held UserInfo on each change, then tells EventsManager;
 * the send methods write single fields of the same node without waiting for the result.
 * sendNewUserFashionPost writes a post under selfie_pics and reports to an UploadListener. One
 * instance is shared and built on the first getInstance call, which is when the listener is
 * attached.
 */
package com.veldatra.cam.UserInfo;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.managers.EventsManager;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class UserInfoConnector {
    private static volatile UserInfoConnector ourInstance = null;
    /**
     * Until the first non-null snapshot arrives, callers get this default UserInfo with no stored
     * fields.
     */
    private UserInfo userInfo = new UserInfo();
    private DatabaseReference mReference;

    public static UserInfoConnector getInstance() {
        if (ourInstance == null) {
            synchronized (UserInfoConnector.class) {
                if (ourInstance == null)
                    ourInstance = new UserInfoConnector();
            }
        }

        return ourInstance;
    }

    private UserInfoConnector() {
        mReference = FirebaseDatabase.getInstance().getReference().child("users").child(EditorApplication.getBuildedDeviceId());
        // keepSynced keeps a local copy of this node up to date even while no other listener is
        // active.
        mReference.keepSynced(true);
        mReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                UserInfo usrInfo = dataSnapshot.getValue(UserInfo.class);
                // If the node does not exist yet the snapshot maps to null and the previous
                // userInfo is kept.
                if (usrInfo != null) {
                    userInfo = usrInfo;
                    EventsManager.notifyUserInfoUpdated(EditorApplication.getEditorContext());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    public void sendUserToken(String fcmToken) {
        mReference.child("fcmToken").setValue(fcmToken);
    }

    public void sendUserName(String userName) {
        // Writing the field also triggers the constructor's listener, which then refreshes
        // userInfo from the node.
        mReference.child("username").setValue(userName);
    }

    public void sendAvatar(String userAvatar) {
        mReference.child("useravatar").setValue(userAvatar);
    }


    /**
     * Stores the post at selfie_pics/<fashionKey>, with downloadUrl as the image URL. Likes
     * start at 0, and the owner is this device.
     */
    public void sendNewUserFashionPost(String downloadUrl, final String fashionKey, String description, final UploadListener listener) {
        SelfiePicture fashionPicture = new SelfiePicture();
        fashionPicture.setDownloadURL(downloadUrl);
        fashionPicture.setOwner(EditorApplication.getBuildedDeviceId());
        fashionPicture.setDescription(description);
        fashionPicture.setLikes(0);
        // Epoch milliseconds are the same in any time zone, so the GMT calendar gives plain UTC
        // time.
        fashionPicture.setCreationTime(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());

        DatabaseReference databaseReference =
                FirebaseDatabase.getInstance().getReference().child("selfie_pics");
        Map<String, Object> objectMap = fashionPicture.toMap();
        // updateChildren merges into any existing node instead of replacing it. The listener hears
        // uploadSuccess once the write is stored, uploadError if it failed.
        databaseReference.child(fashionKey).updateChildren(objectMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (listener != null && task.isSuccessful()) {
                    listener.uploadSuccess(fashionKey);
                } else if (listener != null) {
                    listener.uploadError();
                }
            }
        });
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Only the local copy changes; the next snapshot from the database replaces it.
        this.userInfo = userInfo;
    }
}
