/*
 * Runs UnsharpClear on the start bitmap, renders Classic with 32 from that result, then recycles
 * the intermediate and returns the Classic bitmap, leaving the start bitmap untouched.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class DysonRenderer implements ProcessingServiceInterface{
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap tempBitmap = Algorithms.UnsharpClear(parentListenerInterface.getStartBitmap());
        Bitmap rendbitmap = Algorithms.Classic(tempBitmap, 32);
        tempBitmap.recycle();
        return rendbitmap;
    }
}
