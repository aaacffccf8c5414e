/*
 * Renders the start bitmap through NoiseClear and then Quantizing with 32, recycling the
 * noise-cleared intermediate after quantizing returns; the start bitmap is not recycled here, and
 * the quantized result is returned.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class ArizonaRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap noised = Algorithms.NoiseClear(parentListenerInterface.getStartBitmap());
        Bitmap rendbitmap = Algorithms.Quantizing(noised, 32);
        noised.recycle();
        return rendbitmap;
    }
}
