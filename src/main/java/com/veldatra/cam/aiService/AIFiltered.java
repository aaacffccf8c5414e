package com.veldatra.cam.aiService;

/**
 * Maps a child of filtered_url: the URL of a finished style transfer. Firebase fills it through the
 * public no-argument constructor and the setter.
 */
public class AIFiltered {
    private String photoUrl;

    public AIFiltered() {
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
