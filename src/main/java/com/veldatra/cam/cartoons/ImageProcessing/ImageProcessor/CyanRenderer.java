/*
 * Renders the Melony effect, passes its bitmap with the value 0x5500FFFF to getMixedBitmap, and
 * returns that result, recycling the Melony bitmap only after the mix has been made.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;

import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class CyanRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap melony = new MelonyRenderer().getRenderedBitmap(parentListenerInterface);
        Bitmap rendbitmap = Algorithms.getMixedBitmap(melony, 0x5500FFFF);
        melony.recycle();
        return rendbitmap;
    }
}
