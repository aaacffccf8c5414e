/*
 * Plain holder for a comment tied to a selfie: the selfie's key, who wrote it, its text and its
 * creation time, with a getter and setter for each.
 */
package com.veldatra.cam.UserInfo;

public class CommentReceiverPayload {
    private String selfieKey;
    private String ownerComment;
    private String messageBody;
    /**
     * Left unset, creationTime stays 0.
     */
    private long creationTime;

    public String getSelfieKey() {
        return selfieKey;
    }

    public void setSelfieKey(String selfieKey) {
        this.selfieKey = selfieKey;
    }

    public String getOwnerComment() {
        return ownerComment;
    }

    public void setOwnerComment(String ownerComment) {
        this.ownerComment = ownerComment;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }
}
