/*
 * Filters the start bitmap in two steps: the Marble output goes to Quantizing with 32. The
 * intermediate is recycled before the result is returned, and the start bitmap is not recycled
 * here.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class HonesRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap marbledBitmap = Algorithms.Marble(serviceParent.getStartBitmap());
        Bitmap rendbitmap = Algorithms.Quantizing(marbledBitmap, 32);
        marbledBitmap.recycle();
        return rendbitmap;
    }
}
