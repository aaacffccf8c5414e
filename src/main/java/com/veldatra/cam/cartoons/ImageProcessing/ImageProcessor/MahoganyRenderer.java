/*
 * Runs MelonyRenderer on the same parent and passes its result through getMixedBitmap with a fixed
 * ARGB constant. It then recycles the MelonyRenderer bitmap, so only the mixed bitmap is returned.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class MahoganyRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap melonyBitmap = new MelonyRenderer().getRenderedBitmap(serviceParent);
        Bitmap rendbitmap = Algorithms.getMixedBitmap(melonyBitmap, 0x7FC04000);
        melonyBitmap.recycle();
        return rendbitmap;
    }
}
