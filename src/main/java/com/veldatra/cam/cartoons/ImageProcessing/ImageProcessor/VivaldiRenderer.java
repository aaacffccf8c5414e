/*
 * Cleans the listener's start bitmap with Algorithms.NoiseClear, then runs Algorithms.Classic on
 * the result with 32 as the second argument. It returns Classic's output.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class VivaldiRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap noised = Algorithms.NoiseClear(parentListenerInterface.getStartBitmap());
        Bitmap rendbitmap= Algorithms.Classic(noised, 32);
        // The noise-cleared bitmap is only an intermediate, so it is recycled once Classic has
        // returned.
        noised.recycle();
        return rendbitmap;
    }
}
