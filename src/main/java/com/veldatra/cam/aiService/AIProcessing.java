/*
 * Plain bean for one processing_photos entry, filled by Firebase's reflective mapping, which needs
 * the public no-argument constructor and getter/setter names that match the stored keys.
 */
package com.veldatra.cam.aiService;

public class AIProcessing {

    private int processingStatus;
    private String originalUrl;
    /**
     * Must equal this entry's own key under processing_photos, because AIService removes
     * child(photoKey) once the result is saved.
     */
    private String photoKey;
    private String photoUrl;

    public AIProcessing() {
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getProcessingStatus() {
        return processingStatus;
    }

    public void setProcessingStatus(int processingStatus) {
        this.processingStatus = processingStatus;
    }

    public String getPhotoKey() {
        return photoKey;
    }

    public void setPhotoKey(String photoKey) {
        this.photoKey = photoKey;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }
}
