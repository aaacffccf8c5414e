/*
 * Holds the URL of an uploaded image, passed to s3SnapshotListener.s3DataUploaded.
 */
package com.veldatra.cam.s3;

public class s3Snapshot {
    private String s3UrlSnapshot;

    public s3Snapshot() {}

    public s3Snapshot(String s3UrlSnapshot) {
        this.s3UrlSnapshot = s3UrlSnapshot;
    }

    public String getS3UrlSnapshot() {
        return s3UrlSnapshot;
    }

    public void setS3UrlSnapshot(String s3UrlSnapshot) {
        this.s3UrlSnapshot = s3UrlSnapshot;
    }
}
