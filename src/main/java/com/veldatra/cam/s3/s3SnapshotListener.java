/*
 * Callbacks for an upload's progress percentage, resulting URL, or failure.
 */
package com.veldatra.cam.s3;

public interface s3SnapshotListener {
    void s3ProgressChanged(Integer s3Progress);
    void s3DataUploaded(s3Snapshot s3SnapshotItem);
    void s3UploadError();
}
