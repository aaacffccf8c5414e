/*
 * One effect: builds a rendered bitmap from the host's start bitmap.
 */
package com.veldatra.cam.cartoons.ImageProcessing;

import android.graphics.Bitmap;

public interface ProcessingServiceInterface {
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface);
}
