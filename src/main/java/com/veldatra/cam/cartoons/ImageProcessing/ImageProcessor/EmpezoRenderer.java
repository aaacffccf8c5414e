/*
 * Builds the effect in layers on a new ARGB_8888 canvas the size of the start bitmap: first the
 * HSBAdjustClear output, then four mask patterns from createPattern drawn on top in turn. Three
 * patterns use the MapColorsClear output made with black and transparent, passed with 100. The
 * last one drawn uses a second MapColorsClear output, passed with 50.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class EmpezoRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap tempbitmap = parentListenerInterface.getStartBitmap();
        Bitmap hsbAdjustClear = Algorithms.HSBAdjustClear(tempbitmap, -1.0F);
        Bitmap shadowsInversed = Algorithms.MapColorsClear(hsbAdjustClear, parentListenerInterface.getContext().getResources().getColor(android.R.color.black), parentListenerInterface.getContext().getResources().getColor(android.R.color.transparent));
        Bitmap rendbitmap = Bitmap.createBitmap(tempbitmap.getWidth(), tempbitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(rendbitmap);
        // An identity matrix and null paint draw the bitmap unscaled at the top-left corner.
        resultCanvas.drawBitmap(hsbAdjustClear, new Matrix(), null);

        // Each pattern is recycled right after drawing, so only one exists at a time alongside the
        // shared inputs.
        Bitmap firstPattern = Algorithms.createPattern(parentListenerInterface.getContext(), R.drawable.first_mask, shadowsInversed, 100);
        resultCanvas.drawBitmap(firstPattern, new Matrix(), null);
        firstPattern.recycle();

        Bitmap secondPattern = Algorithms.createPattern(parentListenerInterface.getContext(), R.drawable.second_mask, shadowsInversed, 100);
        resultCanvas.drawBitmap(secondPattern, new Matrix(), null);
        secondPattern.recycle();

        Bitmap whiteInvert = Algorithms.MapColorsClear(hsbAdjustClear, 0x858585, parentListenerInterface.getContext().getResources().getColor(android.R.color.transparent));
        // The fourth mask is drawn before the third, so the third ends up on top.
        Bitmap fourthPattern = Algorithms.createPattern(parentListenerInterface.getContext(), R.drawable.fourth_mask, shadowsInversed, 100);
        resultCanvas.drawBitmap(fourthPattern, new Matrix(), null);
        fourthPattern.recycle();

        Bitmap thirdPattern = Algorithms.createPattern(parentListenerInterface.getContext(), R.drawable.third_mask, whiteInvert, 50);
        resultCanvas.drawBitmap(thirdPattern, new Matrix(), null);
        thirdPattern.recycle();

        // The shared inputs are freed only after every createPattern call that reads them has
        // returned.
        shadowsInversed.recycle();
        whiteInvert.recycle();
        hsbAdjustClear.recycle();
        return rendbitmap;
    }
}
