/*
 * Sends the app's social actions: invites, messages and comments go straight to the REST backend,
 * while a like is first recorded in Firebase. sendLikeToSelfie runs a transaction on the selfie
 * record, and only once it commits does it raise the owner's leaderboard count in a second
 * transaction and, for a selfie owned by another device, fetch the owner's FCM token and ask the
 * backend to push the like. Results come back through Retrofit callbacks and the caller's
 * BlazeTransactionListener.
 */
package com.veldatra.cam.net;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.SelfiePicture.SelfiePicture;
import com.veldatra.cam.UserInfo.BlazeTransactionListener;
import com.veldatra.cam.UserInfo.CommentSelfie;
import com.veldatra.cam.net.request.LikePretty;
import com.veldatra.cam.net.request.SetLikeSelfieDTO;
import com.veldatra.cam.net.services.UserService;

import java.util.HashMap;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NetFacade {

    private UserService userService;

    /**
     * The base URL comes from the cam.backend.url system property, falling back to the given
     * default; every UserService path is appended to it.
     */
    public NetFacade() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("cam.backend.url", "http://backend.example:8080/selfie_service/api"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build();
        userService = adapter.create(UserService.class);
    }

    /**
     * meMomentoId is sent as the request body and blazePushIdTo fills the URL path.
     */
    public void sendInviteCloud(String blazePushIdTo, String meMomentoId, Callback<Boolean> callback) {
        if (userService != null) {
            userService.sendInviteCloud(blazePushIdTo, meMomentoId, callback);
        }
    }

    /**
     * Allows one like per device: the device id is stored in the selfie's userLiked map, and a
     * second like from the same device aborts the transaction.
     */
    public void sendLikeToSelfie(final String selfieID, final BlazeTransactionListener transactionListener) {
        if (userService != null) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference().child("selfie_pics").child(selfieID);
            // The handler may run more than once, first on the locally cached value and again if
            // the server value differs, so it must only compute from mutableData.
            databaseReference.runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {
                    final SelfiePicture value = mutableData.getValue(SelfiePicture.class);
                    if (value == null) {
                        // Nothing cached yet: the database runs this again on the stored selfie.
                        return Transaction.success(mutableData);
                    } else if (value.getUserLiked() == null) {
                        // A selfie without any likes yet may have no map stored, so an empty one
                        // is created before the lookup.
                        value.setUserLiked(new HashMap<String, String>());
                    }

                    boolean containsValue = value.getUserLiked().containsValue(EditorApplication.getBuildedDeviceId());
                    if (!containsValue) {
                        // push() only produces a fresh unique key locally; nothing is written at
                        // that path, and the key becomes the map entry for this device id.
                        value.getUserLiked().put(FirebaseDatabase.getInstance().getReference().child("selfie_pics").child("userLiked").push().getKey(), EditorApplication.getBuildedDeviceId());
                        // For example, a selfie with 7 likes and no entry for this device commits
                        // 8.
                        value.setLikes(value.getLikes() + 1);
                        mutableData.setValue(value);
                        return Transaction.success(mutableData);
                    } else {
                        // Aborting leaves the data unchanged and makes onComplete see committed as
                        // false, so the caller gets onRejected.
                        return Transaction.abort();
                    }
                }
                @Override
                public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {
                    // The owner's count and the push follow the like only once it is committed.
                    final SelfiePicture value = dataSnapshot.getValue(SelfiePicture.class);
                    // A transaction that committed on a selfie that does not exist on the server
                    // leaves a null snapshot and is also reported as rejected.
                    if (committed && value != null) {
                        DatabaseReference userLeaderreference = FirebaseDatabase.getInstance().getReference().child("user_leaderboard").child(value.getOwner());
                        // Counts run in a separate transaction keyed by owner, so concurrent likes
                        // on different selfies of the same owner do not lose increments.
                        userLeaderreference.runTransaction(new Transaction.Handler() {
                            @Override
                            public Transaction.Result doTransaction(MutableData mutableData) {
                                LikePretty value = mutableData.getValue(LikePretty.class);
                                if (value == null) {
                                    // A missing record starts at the int default 0, so the first
                                    // like stores 1.
                                    value = new LikePretty();
                                }
                                value.setUserLikes(value.getUserLikes() + 1);
                                mutableData.setValue(value);
                                return Transaction.success(mutableData);
                            }
                            @Override
                            public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot dataSnapshot) {

                            }
                        });

                        // Skips the push when a device likes its own selfie; the leaderboard count
                        // still rises.
                        if (!value.getOwner().equals(EditorApplication.getBuildedDeviceId())) {
                            DatabaseReference fcmTokenDataPath = FirebaseDatabase.getInstance().
                                    getReference().child("users").
                                    child(value.getOwner()).
                                    child("fcmToken");
                            // Reads the token once; with no token stored the push is skipped
                            // silently.
                            fcmTokenDataPath.addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    String fcmToken = dataSnapshot.getValue(String.class);
                                    if (fcmToken != null) {
                                        SetLikeSelfieDTO setLikeSelfieDTO = new SetLikeSelfieDTO();
                                        setLikeSelfieDTO.ignoreMode = false;
                                        setLikeSelfieDTO.selfieId = selfieID;
                                        setLikeSelfieDTO.owner = value.getOwner();
                                        setLikeSelfieDTO.ownerToken = fcmToken;
                                        setLikeSelfieDTO.senderId = EditorApplication.getBuildedDeviceId();
                                        // The backend's answer is ignored either way.
                                        userService.sendLikeToSelfie(setLikeSelfieDTO, new Callback<Boolean>() {
                                            @Override
                                            public void success(Boolean aBoolean, Response response) {
                                            }

                                            @Override
                                            public void failure(RetrofitError error) {
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {

                                }
                            });
                        }
                        // Called right after the follow-up requests are started, without waiting
                        // for them to finish.
                        if (transactionListener != null) {
                            transactionListener.onSuccess();
                        }
                    } else if (transactionListener != null) {
                        transactionListener.onRejected();
                    }
                }
            } );
        }
    }

    /**
     * Posts the comment body to the backend for userRecipient; the outcome arrives in callback.
     */
    public void sendMessageCloud(String userRecipient, CommentSelfie commentSelfie, Callback<Boolean> callback) {
        if (userService != null) {
            userService.sendMessageCloud(userRecipient, commentSelfie, callback);
        }
    }

    /**
     * Posts the comment to the backend's comment endpoint for commentRecipient.
     */
    public void sendCommentCloud(String commentRecipient, CommentSelfie commentSelfie, Callback<Boolean> callback) {
        if (userService != null) {
            userService.sendCommentCloud(commentRecipient, commentSelfie, callback);
        }
    }
}
