/*
 * Host side of an effect run: supplies the context and start bitmap, takes the effect name and
 * result, and hears of success or failure.
 */
package com.veldatra.cam.cartoons.ImageProcessing;

import android.content.Context;
import android.graphics.Bitmap;

public interface ParentListenerInterface {
    void setEffectName(String effectName);

    Context getContext();

    String getEffectName();

    void showException();

    void sendHandler();

    void setRendBitmap(Bitmap bitmap);

    Bitmap getStartBitmap();
}
