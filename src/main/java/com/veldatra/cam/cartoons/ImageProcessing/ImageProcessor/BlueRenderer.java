/*
 * Renders Classic with 32 over the start bitmap, then combines it through MultipleLayers with a
 * same-size bitmap filled with one opaque color; the intermediates are recycled and the combined
 * bitmap returned.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class BlueRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap tempbitmap = parentListenerInterface.getStartBitmap();
        Bitmap rendered = Algorithms.Classic(tempbitmap, 32);
        Bitmap loaded = BitmapFactory.decodeResource(parentListenerInterface.getContext().getResources(), R.drawable.gradient_effect);
        Bitmap scaledPattern = Bitmap.createBitmap(tempbitmap.getWidth(), tempbitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // eraseColor takes ARGB, so the alpha byte FF makes the fill fully opaque.
        scaledPattern.eraseColor(0xFF00D3FF);
        loaded.recycle();
        // Keeps the Classic output reachable so it can be recycled after rendered is reassigned.
        Bitmap classic = rendered;
        rendered = Algorithms.MultipleLayers(rendered, scaledPattern);
        classic.recycle();
        scaledPattern.recycle();
        return rendered;

    }
}
