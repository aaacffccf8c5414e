package com.veldatra.cam.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.UserInfo.CommentReceiverPayload;
import com.veldatra.cam.UserInfo.CommentSelfie;
import com.veldatra.cam.UserInfo.FCMCloudMessage;
import com.veldatra.cam.UserInfo.LikeReceiverPayload;
import com.veldatra.cam.UserInfo.SubscribePayload;
import com.veldatra.cam.UserInfo.UserInfo;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.AdwareActivity;
import com.veldatra.cam.ui.ChatRoomUserActivity;
import com.veldatra.cam.ui.CommentsRoomActivity;
import com.veldatra.cam.ui.DetailsFireActivity;
import com.veldatra.cam.ui.OtherAccountFireActivity;

import java.util.Map;

/**
 * Turns incoming data messages into system notifications. Each branch picks a target screen and a
 * notification id, and notifications sharing an id replace one another.
 */
public class FCMReceiverService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Storage is initialised first because the notification setting is read from it. This
        // service can be started by the system without any app screen having run.
        LocalStorage.init(this);

        // When notifications are off, every message is dropped without being parsed.
        if (LocalStorage.isNotificationsEnabled()) {

            Log.d("FCMReceiverService", "received :" + remoteMessage.getData().keySet());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                // The whole data map is turned into a string, and Gson parses that string as an
                // FCMCloudMessage below.
                String json = remoteMessage.getData().toString();

                if (json == null || json.length() == 0 || json.equals("null")) return;

                if (remoteMessage.getData().containsKey("ADWARE_CLOUD_NEW")) {

                    final Intent receivedIntent = new Intent(this, AdwareActivity.class);
                    receivedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    receivedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // Each field arrives Base64-encoded. A missing key makes get return null, and
                    // the getBytes call then throws.
                    receivedIntent.putExtra("packageName", new String(Base64.decode(remoteMessage.getData().get("packageName").getBytes(), Base64.DEFAULT)));

                    final String linkAvatar = new String(Base64.decode(remoteMessage.getData().get("appLinkAvatar").getBytes(), Base64.DEFAULT));

                    receivedIntent.putExtra("appLinkAvatar", linkAvatar);

                    final String appDescription = new String(Base64.decode(remoteMessage.getData().get("appDescription").getBytes(), Base64.DEFAULT));
                    receivedIntent.putExtra("appDescription", appDescription);
                    final String appName = new String(Base64.decode(remoteMessage.getData().get("appName").getBytes(), Base64.DEFAULT));
                    receivedIntent.putExtra("appName", appName);

                    // Glide is started on the main looper because this callback runs off the main
                    // thread.
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The notification is posted only once the avatar bitmap has loaded. A
                            // failed load posts nothing.
                            Glide.with(FCMReceiverService.this).load(linkAvatar).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    NotificationManager mNotificationManager =
                                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                                    // Request code 0 with FLAG_UPDATE_CURRENT means a newer
                                    // message overwrites the extras of an earlier pending intent
                                    // for the same activity.
                                    PendingIntent pi = PendingIntent.getActivity(FCMReceiverService.this, 0, receivedIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT);

                                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(FCMReceiverService.this)
                                            .setSmallIcon(R.drawable.moment2)
                                            .setContentTitle(appName)
                                            .setStyle(new NotificationCompat.BigTextStyle().bigText(appDescription))
                                            .setLargeIcon(resource)
                                            .setAutoCancel(true).setContentText(appDescription);

                                    mBuilder.setContentIntent(pi);
                                    // Id 0 differs from the 511, 512 and 513 ids used elsewhere,
                                    // so this replaces only an earlier notification from this
                                    // branch.
                                    mNotificationManager.notify(0, mBuilder.build());
                                }
                            });
                        }
                    });
                } else {
                    Gson gson = new Gson();

                    // Gson returns null for empty input. The check below covers that case and a
                    // message without a data type.
                    FCMCloudMessage fcmCloudMessage = gson.fromJson(json, FCMCloudMessage.class);

                    if (fcmCloudMessage != null && fcmCloudMessage.getDataType() != null) {

                        if (fcmCloudMessage.getDataType().equals("LIKE_MESSAGE")) {

                            // contentData is turned into a string and parsed again to map it onto
                            // the payload type.
                            final LikeReceiverPayload receiverPayload = gson.fromJson(fcmCloudMessage.getContentData().toString(), LikeReceiverPayload.class);

                            // Likes whose sender is this device are not notified. getSenderId must
                            // not be null, or this line throws.
                            if (receiverPayload.getSelfieId() != null && !receiverPayload.getSenderId().equals(EditorApplication.getBuildedDeviceId())) {

                                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference()
                                        .child("users").child(receiverPayload.getSenderId()).child("username");

                                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        String userName = dataSnapshot.getValue(String.class);
                                        // A null or empty username, or the literal text "null",
                                        // falls back to the username of a new UserInfo.
                                        if (userName == null || userName.length() == 0 || userName.equals("null")) {
                                            UserInfo userInfo = new UserInfo();
                                            userName = userInfo.getUsername();
                                        }
                                        sendNotification(FCMReceiverService.this, getResources().getString(R.string.fcm_received_like),
                                                userName + " " + getResources().getString(R.string.like),
                                                receiverPayload.getSelfieId());
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {
                                        // If the lookup is cancelled, the like is still notified,
                                        // but without the sender's name.
                                        sendNotification(FCMReceiverService.this, getResources().getString(R.string.fcm_received_like),
                                                getResources().getString(R.string.like),
                                                receiverPayload.getSelfieId());
                                    }
                                });


                            }
                        } else if (fcmCloudMessage.getDataType().equals("MESSAGE_CLOUD")) {

                            final CommentSelfie commentSelfie = new CommentSelfie();
                            // String.valueOf turns a missing field into the text "null", so the
                            // owner lookup below still runs, against a "null" child.
                            commentSelfie.setMessageBody(String.valueOf(fcmCloudMessage.getContentData().get("messageBody")));
                            commentSelfie.setOwnerComment(String.valueOf(fcmCloudMessage.getContentData().get("ownerComment")));

                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference()
                                    .child("users").child(commentSelfie.getOwnerComment()).child("username");

                            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    String userName = dataSnapshot.getValue(String.class);
                                    if (userName == null || userName.length() == 0 || userName.equals("null")) {
                                        UserInfo userInfo = new UserInfo();
                                        userName = userInfo.getUsername();
                                    }
                                    sendNotificationMessage(FCMReceiverService.this, getResources().getString(R.string.fcm_received_message),
                                            userName + " : " + commentSelfie.getMessageBody(),
                                            commentSelfie.getOwnerComment());
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                    sendNotificationMessage(FCMReceiverService.this, getResources().getString(R.string.fcm_received_message),
                                            commentSelfie.getMessageBody(),
                                            commentSelfie.getOwnerComment());
                                }
                            });

                        } else if (fcmCloudMessage.getDataType().equals("COMMENT_CLOUD")) {

                            // No name lookup is done for comments; the notification shows only the
                            // message body.
                            Map<String, Object> fcmMap = fcmCloudMessage.getContentData();

                            CommentReceiverPayload commentPayload = new CommentReceiverPayload();
                            // Gson gives JSON numbers as Double, so creationTime is read as a
                            // Number; the other fields must be Strings.
                            commentPayload.setCreationTime(((Number) fcmMap.get("creationTime")).longValue());
                            commentPayload.setMessageBody((String) fcmMap.get("messageBody"));
                            commentPayload.setOwnerComment((String) fcmMap.get("ownerComment"));
                            commentPayload.setSelfieKey((String) fcmMap.get("selfieKey"));

                            if (commentPayload != null) {
                                sendNotificationComment(FCMReceiverService.this, getResources().getString(R.string.fcm_received_comment),
                                        commentPayload.getMessageBody(),
                                        commentPayload.getSelfieKey());
                            }

                        } else if (fcmCloudMessage.getDataType().equals("FRIEND_CLOUD")) {

                            SubscribePayload subscribePayload = gson.fromJson(fcmCloudMessage.getContentData().toString(), SubscribePayload.class);

                            if (subscribePayload != null) {

                                DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference()
                                        .child("users").child(subscribePayload.getSubscriber()).child("username");

                                final SubscribePayload finalSubscribePayload = subscribePayload;
                                databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        String userName = dataSnapshot.getValue(String.class);
                                        // Unlike the other branches, only a null name falls back
                                        // to the default here. An empty name is shown as it is.
                                        if (userName == null) {
                                            UserInfo userInfo = new UserInfo();
                                            userName = userInfo.getUsername();
                                        }
                                        sendNotificationFriend(FCMReceiverService.this, getResources().getString(R.string.fcm_subscribed_title),
                                                userName + " " + getResources().getString(R.string.fcm_subscribed_details),
                                                finalSubscribePayload.getSubscriber());
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                        sendNotificationFriend(FCMReceiverService.this, getResources().getString(R.string.fcm_subscribed_title),
                                                getResources().getString(R.string.fcm_subscribed_details_some),
                                                finalSubscribePayload.getSubscriber());
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the profile for the given key, which for friend messages is the subscriber id. Id 513
     * is shared with comment notifications, so each replaces the other.
     */
    private void sendNotificationFriend(Context context, String messageTitle,
                                           String messageBody, String userKey) {

        Intent intent = new Intent(context, OtherAccountFireActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_RECEIVED_USER_KEY", userKey);
        // All senders use request code 0 and FLAG_UPDATE_CURRENT. Pending intents differ only by
        // target activity, so one aimed at the same screen is updated in place.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_pmc)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notficationId = 513;

        notificationManager.notify(notficationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Opens the comments room for the picture key. Shares id 513 with friend notifications.
     */
    private void sendNotificationComment(Context context, String messageTitle,
                                         String messageBody, String selfieKey) {

        Intent intent = new Intent(context, CommentsRoomActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_RECEIVED_PICTURE_KEY", selfieKey);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.comment_png)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notficationId = 513;

        notificationManager.notify(notficationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Opens the chat with the comment owner. Id 512 is used only here, so only a newer message
     * replaces it.
     */
    private void sendNotificationMessage(Context context, String messageTitle,
                                         String messageBody, String ownerId) {

        Intent intent = new Intent(context, ChatRoomUserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("PARAM_RECEIVED_USER_RECEIPER", ownerId);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.messages_icon)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        int notficationId = 512;

        notificationManager.notify(notficationId /* ID of notification */, notificationBuilder.build());
    }

    /**
     * Loads the liked selfie and, if it exists, shows a notification that opens its details.
     */
    private void sendNotification(Context context, String messageTitle, String messageBody, final String selfieId) {

        final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("selfie_pics");

        // Nothing is shown if the selfie no longer exists or the read is cancelled.
        databaseReference.child(selfieId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                SelfiePicture selfiePicture = dataSnapshot.getValue(SelfiePicture.class);

                if (selfiePicture != null) {
                    Intent intent = new Intent(context, DetailsFireActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("PARAM_RECEIVED_PHOTO_KEY", selfieId);
                    // The loaded selfie is passed as JSON next to its key.
                    intent.putExtra("PARAM_RECEIVED_PHOTO_PICTURE", new Gson().toJson(selfiePicture));

                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.heart_like_icon)
                            .setContentTitle(messageTitle)
                            .setContentText(messageBody)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pIntent);

                    NotificationManager notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    // Id 511 is used only for likes, so a newer like replaces the older one.
                    int notficationId = 511;

                    notificationManager.notify(notficationId /* ID of notification */, notificationBuilder.build());
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
}
