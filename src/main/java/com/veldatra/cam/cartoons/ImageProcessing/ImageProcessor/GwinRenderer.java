/*
 * Produces a layered image the size of the parent's start bitmap by drawing a base layer and four
 * drawable textures onto a transparent ARGB_8888 canvas. The base layer comes from the start
 * bitmap through GainClear and then Classic. Two masks are derived from the HSBAdjustClear output
 * by MapColorsClear, and each createPattern call pairs one drawable with one of those masks. Each
 * intermediate bitmap is recycled once its last reader has run, so the recycle order follows which
 * layers still need each mask. The start bitmap is never recycled here.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class GwinRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap tempbitmap = serviceParent.getStartBitmap();
        Bitmap gainPreprocessed = Algorithms.GainClear(tempbitmap, 0.6f);
        Bitmap temprendbitmap = Algorithms.Classic(gainPreprocessed, 32);
        // gainPreprocessed has no reader after Classic, so it is freed straight away.
        gainPreprocessed.recycle();
        Bitmap hsbAdjusted = Algorithms.HSBAdjustClear(tempbitmap, -1f);

        Bitmap shadowsInversed = Algorithms.MapColorsClear(hsbAdjusted,
            serviceParent.getContext().getResources().getColor(android.R.color.black),
            serviceParent.getContext().getResources().getColor(android.R.color.transparent));

        // The output copies the start bitmap's size, so every layer drawn at the origin with an
        // identity Matrix lines up pixel for pixel; a newly created ARGB_8888 bitmap starts fully
        // transparent.
        Bitmap rendbitmap = Bitmap.createBitmap(tempbitmap.getWidth(), tempbitmap.getHeight()
                , Bitmap.Config.ARGB_8888);
        Canvas resultCanvas = new Canvas(rendbitmap);
        //get rendered pencile image
        resultCanvas.drawBitmap(temprendbitmap, new Matrix(), null);
        temprendbitmap.recycle();
        //get shadows of black from pattern one sized as bitmap
 /*#1*/   Bitmap firstPattern = Algorithms.createPattern
                 (serviceParent.getContext(), R.drawable.first_mask, shadowsInversed , 50);
        resultCanvas.drawBitmap(firstPattern, new Matrix(), null);
        firstPattern.recycle();

 /*#2*/   Bitmap secondPattern = Algorithms.createPattern
                 (serviceParent.getContext(), R.drawable.second_mask, shadowsInversed , 50);
        resultCanvas.drawBitmap(secondPattern, new Matrix(), null);
        secondPattern.recycle();

        // whiteInvert is built before hsbAdjusted is recycled on the next line; swapping those two
        // lines would pass a recycled bitmap to MapColorsClear.
        Bitmap whiteInvert = Algorithms.MapColorsClear(hsbAdjusted, 0x858585,
            serviceParent.getContext().getResources().getColor(android.R.color.transparent));
        hsbAdjusted.recycle();
 /*#3*/   Bitmap fourthPattern = Algorithms.createPattern
                 (serviceParent.getContext(), R.drawable.fourth_mask, shadowsInversed , 50);
        resultCanvas.drawBitmap(fourthPattern, new Matrix(), null);
        fourthPattern.recycle();
        // shadowsInversed is freed only here, after the third createPattern call, which is the
        // last one to read it.
        shadowsInversed.recycle();
 /*#4*/   Bitmap thirdPattern = Algorithms.createPattern
                 (serviceParent.getContext(), R.drawable.third_mask, whiteInvert , 35);
        // This layer is drawn last, so it covers the other layers wherever they overlap; it is the
        // only pattern masked by whiteInvert.
        resultCanvas.drawBitmap(thirdPattern, new Matrix(), null);
        thirdPattern.recycle();
        whiteInvert.recycle();

        return rendbitmap;


    }
}
