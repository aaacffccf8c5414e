/*
 * Runs the start bitmap through Marble and then Classic with 32. The Marble intermediate is
 * recycled before the result is returned, and the start bitmap is not recycled here.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class SobiusRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap marbledBitmap = Algorithms.Marble(serviceParent.getStartBitmap());
        Bitmap rendbitmap = Algorithms.Classic(marbledBitmap, 32);
        marbledBitmap.recycle();
        return rendbitmap;
    }
}
