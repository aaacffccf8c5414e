/*
 * Holds one selfie record as a bean that Firebase maps to and from the database. toMap gives the
 * stored fields as a map for a write.
 */
package com.veldatra.cam.SelfiePicture;

import com.google.firebase.database.Exclude;

import java.util.HashMap;
import java.util.Map;

/**
 * A posted selfie stored under selfie_pics/<key>. Firebase fills it through the public
 * no-argument constructor and the setters; userLiked maps a push key to the device id of a liker.
 */
public class SelfiePicture {
    private String downloadURL;
    private String owner;
    private String description;
    /**
     * A count kept beside userLiked; nothing here keeps the two equal.
     */
    private int likes;
    private long creationTime;
    private Map<String, String> userLiked;

    public SelfiePicture() {
    }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();

        result.put("downloadURL", downloadURL);
        result.put("owner", owner);
        result.put("description", description);
        // Boxed to Integer, and creationTime below to Long.
        result.put("likes", likes);
        result.put("creationTime", creationTime);
        return result;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public Map<String, String> getUserLiked() {
        return userLiked;
    }

    public void setUserLiked(Map<String, String> userLiked) {
        this.userLiked = userLiked;
    }
}
