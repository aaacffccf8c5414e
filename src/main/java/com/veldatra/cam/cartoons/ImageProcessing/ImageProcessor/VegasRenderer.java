/*
 * Produces its image by running MelonyRenderer on the same listener and then calling
 * Algorithms.screenReflection with that output and the listener's start bitmap. The bitmap it
 * returns is the same object Melony produced.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class VegasRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap rendbitmap = new MelonyRenderer().getRenderedBitmap(parentListenerInterface);
        // The return value is not used, so whatever screenReflection does has to show up in
        // rendbitmap itself for the caller to see it.
        Algorithms.screenReflection(rendbitmap, parentListenerInterface.getStartBitmap());
        return rendbitmap;
    }
}
