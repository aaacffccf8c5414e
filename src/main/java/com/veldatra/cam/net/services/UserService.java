/*
 * Declares the backend's POST endpoints for Retrofit; each method returns void and reports a
 * Boolean through its Callback on completion. A Path argument fills the matching brace in the URL,
 * and a Body argument is serialized as the request body.
 */
package com.veldatra.cam.net.services;

import com.veldatra.cam.UserInfo.CommentSelfie;
import com.veldatra.cam.net.request.SetLikeSelfieDTO;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;

public interface UserService {

    @POST("/user/subscribe/{userRecipient}")
    void sendInviteCloud(@Path("userRecipient") String userRecipient, @Body String subscriber, Callback<Boolean> callback);

    @POST("/user/{userRecipient}")
    void sendMessageCloud(@Path("userRecipient") String userRecipient, @Body CommentSelfie commentSelfie, Callback<Boolean> callback);

    @POST("/user/comment/{commentRecipient}")
    void sendCommentCloud(@Path("commentRecipient") String commentRecipient, @Body CommentSelfie commentSelfie, Callback<Boolean> callback);

    @POST("/user/sendLikeToSelfie")
    void sendLikeToSelfie(@Body SetLikeSelfieDTO setLikeSelfieDTO, Callback<Boolean> callback);
}
