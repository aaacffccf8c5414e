/*
 * Draws an HSBAdjustClear version of the start bitmap, then three drawable textures on top of it,
 * onto a transparent canvas the size of the start bitmap. A single mask, shadowsInversed, is made
 * by MapColorsClear from the adjusted image and shared by all three createPattern calls, so it has
 * to stay alive until the last of them. hsbAdjusted itself is the bottom layer, with no separate
 * base pass. Each pattern bitmap is recycled right after it is drawn, and the two shared bitmaps
 * are recycled last.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class HanomRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap tempbitmap = serviceParent.getStartBitmap();
        Bitmap hsbAdjusted = Algorithms.HSBAdjustClear(tempbitmap, -1f);
        Bitmap shadowsInversed = Algorithms.MapColorsClear(hsbAdjusted,
            serviceParent.getContext().getResources().getColor(android.R.color.black),
            serviceParent.getContext().getResources().getColor(android.R.color.transparent));
        // The output takes the start bitmap's width and height, so drawing at the origin with an
        // identity Matrix keeps every layer aligned.
        Bitmap rendbitmap = Bitmap.createBitmap(tempbitmap.getWidth(), tempbitmap.getHeight()
                , Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(rendbitmap);
        //get rendered pencile image
        resultCanvas.drawBitmap(hsbAdjusted, new Matrix(), null);
        //get shadows of black from pattern one sized as bitmap
        Bitmap firstPattern = Algorithms.createPattern
                (serviceParent.getContext(), R.drawable.first_mask, shadowsInversed, 100);
        resultCanvas.drawBitmap(firstPattern, new Matrix(), null);
        firstPattern.recycle();
        Bitmap secondPattern= Algorithms.createPattern
                (serviceParent.getContext(), R.drawable.second_mask, shadowsInversed, 100);
        resultCanvas.drawBitmap(secondPattern, new Matrix(), null);
        secondPattern.recycle();
        Bitmap fourthPattern = Algorithms.createPattern
                (serviceParent.getContext(), R.drawable.fourth_mask, shadowsInversed, 100);
        resultCanvas.drawBitmap(fourthPattern, new Matrix(), null);
        fourthPattern.recycle();
        // Both shared sources are freed only after the final draw; the canvas has already written
        // their contribution into rendbitmap, which is returned.
        shadowsInversed.recycle();
        hsbAdjusted.recycle();
        return rendbitmap;
    }
}
