/*
 * Reuses the Makui effect: renders its bitmap, passes it with the start bitmap to
 * screenReflection, and returns that same Makui bitmap object, so nothing is recycled here.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class CartoonyRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap makuiBitmap = new MakuiRenderer().getRenderedBitmap(parentListenerInterface);

        Algorithms.screenReflection(makuiBitmap, parentListenerInterface.getStartBitmap());

        return makuiBitmap;
    }
}
