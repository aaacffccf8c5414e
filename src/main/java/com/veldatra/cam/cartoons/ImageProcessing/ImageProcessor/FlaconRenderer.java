/*
 * Delegates entirely to Algorithms.Marble on the host's start bitmap and returns its result
 * directly, so no intermediate bitmaps are created or recycled here.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class FlaconRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        return Algorithms.Marble(parentListenerInterface.getStartBitmap());
    }
}
