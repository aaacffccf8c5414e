/*
 * Filters the start bitmap with LaplaceAndGlow using 12, then with UnsharpClear. The intermediate
 * is recycled and the start bitmap is not recycled here.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class SenteroRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap laplaceBitmap = Algorithms.LaplaceAndGlow(serviceParent.getStartBitmap(), 12);
        Bitmap rendbitmap = Algorithms.UnsharpClear(laplaceBitmap);
        laplaceBitmap.recycle();
        return rendbitmap;
    }
}
