package com.veldatra.cam.UserInfo;

public interface UploadListener {
    /**
     * Receives the selfie_pics key of the post that was just stored.
     */
    void uploadSuccess(String fashionKey);

    /**
     * The picture or its post could not be stored.
     */
    void uploadError();
}
