/*
 * Handles a refreshed Firebase messaging token by storing it at users/<device id>/fcmToken. If the
 * node held no token before, the store is followed by a greeting: a chat room with "bot" is found
 * or created, a message from "bot" is pushed into it, and once that write completes the message is
 * also sent through NetFacade.sendMessageCloud. Each step starts only from the previous step's
 * callback, and the results of the last step are ignored.
 */
package com.veldatra.cam.UserInfo;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.net.NetFacade;

import java.util.Calendar;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserInfoTokenService extends FirebaseInstanceIdService {
    /**
     * Set in doTransaction and read in onComplete; it lives on the service so both callbacks see
     * it.
     */
    private boolean invitePush = false;

    @Override
    public void onTokenRefresh() {
        // The token is read once here and written by every run of the transaction.
        final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("SELFIE_FASHION_TAG",
                "Refreshed token");
        // Makes sure the user info connector is initialized
        UserInfoConnector.getInstance();
        DatabaseReference tokenReference =
                FirebaseDatabase.getInstance().getReference().child("users").child(EditorApplication.getBuildedDeviceId()).child("fcmToken");
        // A transaction reads the old token and writes the new one as a unit. doTransaction may
        // run more than once; invitePush keeps what the last run saw.
        tokenReference.runTransaction(new Transaction.Handler() {
            // Returning success commits the new token whatever was stored before.
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                String token = mutableData.getValue(String.class);
                invitePush = token == null;

                mutableData.setValue(refreshedToken);
                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                // The greeting follows only a committed write that found no token before.
                if (committed && invitePush) {
                    final BlazeMessage blazeMessage = BlazeMessage.getInstance();
                    // When no room with "bot" exists yet, this also adds an entry under
                    // private_message_rooms/bot naming this device.
                    blazeMessage.generateUserRoom("bot", new BlazeMessage.BlazeGeneratorListener() {
                        @Override
                        public void onSuccessRoomGenerate(String roomKey) {
                            final CommentSelfie commentSelfie = new CommentSelfie();
                            commentSelfie.setCreationTime(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
                            // getResources comes from the service itself, which is a Context.
                            commentSelfie.setMessageBody(getResources().getString(R.string.default_bot_message));
                            commentSelfie.setOwnerComment("bot");
                            blazeMessage.pushMessage(roomKey, commentSelfie, new BlazeMessage.BlazeCompleteListener() {
                                @Override
                                public void onComplete() {
                                    // pushMessage calls this even when the database write failed,
                                    // so the cloud send happens either way.
                                    NetFacade netFacade = new NetFacade();
                                    netFacade.sendMessageCloud(EditorApplication.getBuildedDeviceId(), commentSelfie, new Callback<Boolean>() {
                                        @Override
                                        public void success(Boolean aBoolean, Response response) {

                                        }

                                        @Override
                                        public void failure(RetrofitError error) {

                                        }
                                    });
                                }
                            });
                        }
                    });
                }

            }
        });
    }
}
