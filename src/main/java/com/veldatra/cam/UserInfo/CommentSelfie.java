/*
 * Chat or comment message with author, text and creation time, shaped for the Firebase database;
 * BlazeMessage.pushMessage stores it whole with setValue.
 */
package com.veldatra.cam.UserInfo;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

public class CommentSelfie {
    private String ownerComment;
    private String messageBody;
    private long creationTime;

    /**
     * Firebase's getValue needs a public no-argument constructor to rebuild this class from a
     * snapshot.
     */
    public CommentSelfie() {
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();

        // The map keys match the property names, so a node written from toMap reads back into the
        // same fields.
        result.put("messageBody", messageBody);
        result.put("ownerComment", ownerComment);
        result.put("creationTime", creationTime);
        return result;
    }

    public String getOwnerComment() {
        return ownerComment;
    }

    public void setOwnerComment(String ownerComment) {
        this.ownerComment = ownerComment;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }
}
