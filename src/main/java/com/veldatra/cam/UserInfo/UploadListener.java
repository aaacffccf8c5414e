package com.veldatra.cam.UserInfo;

public interface UploadListener {
    /**
     * Receives the selfie_pics key of the post that was just stored.
     */
    void uploadSuccess(String fashionKey);
}
