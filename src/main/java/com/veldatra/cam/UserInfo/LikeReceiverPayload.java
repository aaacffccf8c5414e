/*
 * Plain holder naming who liked a selfie, the selfie's owner and the selfie itself, with a getter
 * and setter for each field; PROTOTYPE is a fixed label kept with the class.
 */
package com.veldatra.cam.UserInfo;

public class LikeReceiverPayload {
    public static final String PROTOTYPE = "LIKE_MESSAGE";
    private String senderId;
    private String selfieOwnerId;
    private String selfieId;

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSelfieOwnerId() {
        return selfieOwnerId;
    }

    public void setSelfieOwnerId(String selfieOwnerId) {
        this.selfieOwnerId = selfieOwnerId;
    }

    public String getSelfieId() {
        return selfieId;
    }

    public void setSelfieId(String selfieId) {
        this.selfieId = selfieId;
    }
}
