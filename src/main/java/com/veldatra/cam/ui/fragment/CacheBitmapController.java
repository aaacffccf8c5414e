/*
 * Declares what a host must provide: a cached bitmap and a file path, each with a getter and
 * setter, plus four no-argument callbacks.
 */
package com.veldatra.cam.ui.fragment;

import android.graphics.Bitmap;

public interface CacheBitmapController {
    Bitmap getCachedBitmap();
    void setCachedBitmap(Bitmap bitmap);
    void contentResolved();
    void fatalOptions();
    void swapToChooseFragment();
    void finish();
    void setFilePath(String path);
    String getFilePath();
}
