/*
 * Turns the HSBAdjustClear output of the start bitmap into a textured image. Two
 * fillBlackTransparent masks drive four createPatternShaderBlack texture layers. A ColorDodgeBlend
 * of a heavily blurred inverted copy and a lightly blurred copy gives a contour layer, and
 * DissolveClear adds a final layer. The first pattern is drawn with a Canvas onto a mutable copy
 * of hsbAdjusted, and the remaining layers are folded in by MultipleLayersNoAlpha, with tepRes and
 * resultBitmap taking turns as the accumulator. JanielsRenderer, MahoganyRenderer and
 * NuelfRenderer each call this renderer and post-process its result.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class MelonyRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap tempbitmap = serviceParent.getStartBitmap();
        Bitmap hsbAdjusted = Algorithms.HSBAdjustClear(tempbitmap, -1f);
        // The BLACK mask made with 85 masks three texture layers; first_pattern_two is given 50
        // where the others get 100.
        Bitmap shadowsInversed = Algorithms.fillBlackTransparent(hsbAdjusted, Color.BLACK, 85);
        //get shadows of black from pattern one sized as bitmap
 /*#1*/   Bitmap firstPattern =  Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.first_pattern_two, shadowsInversed, 50);
 /*#2*/   Bitmap secondPattern = Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.second_mask_two, shadowsInversed, 100);
        // The GRAY mask made with 35 masks only third_mask_two.
        Bitmap whiteInvert = Algorithms.fillBlackTransparent(hsbAdjusted, Color.GRAY, 35);
 /*#3*/   Bitmap fourthPattern = Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.fourth_mask_two, shadowsInversed, 100);
 /*#4*/   Bitmap thirdPattern = Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.third_mask_two, whiteInvert, 100);
        // Both masks can be freed here because all four pattern bitmaps already exist.
        whiteInvert.recycle();
        shadowsInversed.recycle();
        Bitmap inversedContourB = Algorithms.InvertClear(hsbAdjusted);
        Bitmap gaussedContourB = Algorithms.fastblur(inversedContourB, 1.0f, 10);
        inversedContourB.recycle();
        // The inverted copy is blurred with 10 and this one with 1; ColorDodgeBlend then combines
        // the two.
        Bitmap gaussedContourA = Algorithms.fastblur(hsbAdjusted, 1.0f,  1);
        Bitmap dodgeBlendFirst = Algorithms.ColorDodgeBlend(gaussedContourB, gaussedContourA);
        gaussedContourB.recycle();
        gaussedContourA.recycle();
        // The dodge result uses 40 here, against 26 in MakuiRenderer.
        Bitmap opacityBlend = Algorithms.OpacityClear ( dodgeBlendFirst, 40 );
        dodgeBlendFirst.recycle();

        Bitmap dissolved = Algorithms.DissolveClear(hsbAdjusted, 0.5f, 0.33f);
        // A mutable copy is needed as the Canvas target, and it leaves hsbAdjusted unmodified.
        Bitmap resultBitmap = hsbAdjusted.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas (resultBitmap);
        c.drawBitmap ( firstPattern, new Matrix(), null );
        firstPattern.recycle();
        // Only the previous accumulator is recycled inside the fold; the layer bitmaps are all
        // freed together after the last merge.
        Bitmap tepRes=  Algorithms.MultipleLayersNoAlpha(resultBitmap, secondPattern);
        resultBitmap.recycle ();
        resultBitmap =  Algorithms.MultipleLayersNoAlpha(tepRes, fourthPattern);
        tepRes.recycle ();
        tepRes =  Algorithms.MultipleLayersNoAlpha(resultBitmap, thirdPattern );

        resultBitmap.recycle ();
        resultBitmap =  Algorithms.MultipleLayersNoAlpha(tepRes, opacityBlend);
        tepRes.recycle ();
        tepRes =  Algorithms.MultipleLayersNoAlpha(resultBitmap, dissolved );

        thirdPattern.recycle ();
        secondPattern.recycle();

        opacityBlend.recycle ();
        dissolved.recycle();
        fourthPattern.recycle();
        hsbAdjusted.recycle();
        // resultBitmap is the last spare accumulator; tepRes holds the final merge and is the
        // bitmap returned.
        resultBitmap.recycle();
        return tepRes;
    }
}
