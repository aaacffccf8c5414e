/*
 * Turns the HSBAdjustClear output of the start bitmap into a layered image. Three masks from
 * fillBlackTransparent feed createPatternShaderBlack texture layers. A blurred inverted copy and a
 * lightly blurred copy are joined by ColorDodgeBlend. A PhotoStamp branch is inverted,
 * level-adjusted and multiplied back onto hsbAdjusted, and DissolveClear adds one more layer.
 * MultipleLayersNoAlpha folds these in one after another, with tepRes and resultBitmap swapping
 * roles so that the previous accumulator is recycled right after it is consumed. hsbAdjusted feeds
 * nearly every branch and is recycled only at the very end.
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

public class MakuiRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap tempbitmap = serviceParent.getStartBitmap();
        Bitmap hsbAdjusted = Algorithms.HSBAdjustClear(tempbitmap, -1f);
        // shadowsInversed masks three pattern layers and is recycled only after the last of them
        // has been created.
        Bitmap shadowsInversed = Algorithms.fillBlackTransparent(hsbAdjusted, Color.BLACK, 100);
        //get shadows of black from pattern one sized as bitmap
 /*#1*/   Bitmap firstPattern =  Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.first_mask, shadowsInversed, 100);
 /*#2*/   Bitmap secondPattern = Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.second_mask, shadowsInversed, 100);
        // The GRAY mask feeds only the third_mask layer, which is given 20 where the other pattern
        // layers get 100.
        Bitmap whiteInvert = Algorithms.fillBlackTransparent(hsbAdjusted, Color.GRAY, 40);
 /*#3*/   Bitmap fourthPattern = Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.fourth_mask, shadowsInversed, 100);
 /*#4*/   Bitmap thirdPattern = Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.third_mask, whiteInvert, 20);
        whiteInvert.recycle();
        shadowsInversed.recycle();
        Bitmap inversedContourB = Algorithms.InvertClear(hsbAdjusted);
        // The inverted image gets the wider blur setting of 10, while the original is blurred with
        // 1; ColorDodgeBlend then combines the two.
        Bitmap gaussedContourB = Algorithms.fastblur(inversedContourB, 1.0f, 10);
        inversedContourB.recycle();
        Bitmap gaussedContourA = Algorithms.fastblur(hsbAdjusted, 1.0f,  1);
        Bitmap dodgeBlendFirst = Algorithms.ColorDodgeBlend(gaussedContourB, gaussedContourA);
        gaussedContourB.recycle();
        gaussedContourA.recycle();
        Bitmap opacityBlend = Algorithms.OpacityClear ( dodgeBlendFirst, 26 );
        dodgeBlendFirst.recycle();
        Bitmap kseroCopy = Algorithms.PhotoStamp ( hsbAdjusted );
        Bitmap inversedcopy = Algorithms.InvertClear ( kseroCopy );
        kseroCopy.recycle();
        Bitmap levelCleared = Algorithms.LevelClear(inversedcopy, 0.74117f, 0.992f, 0.0f, 1.0f);
        inversedcopy.recycle();
        // mergedBitmaps is held until the final fold step, so the multiplied PhotoStamp branch is
        // the last layer applied.
        Bitmap mergedBitmaps = Algorithms.MultipleLayers(hsbAdjusted, levelCleared);
        levelCleared.recycle();

        Bitmap realwhiteInvert = Algorithms.fillBlackTransparent(hsbAdjusted, Color.WHITE, 35);
        //additional white filter
        Bitmap whiteSquarePattern =  Algorithms.createPatternShaderBlack
                (serviceParent.getContext(), R.drawable.white_filter, realwhiteInvert, 100);
        realwhiteInvert.recycle();
        Bitmap dissolved = Algorithms.DissolveClear(hsbAdjusted, 0.5f, 0.33f);
        // The fold starts from a mutable copy because a Canvas draws onto it; hsbAdjusted stays
        // unchanged.
        Bitmap resultBitmap = hsbAdjusted.copy(Bitmap.Config.ARGB_8888, true);
        Canvas c = new Canvas (resultBitmap);
        c.drawBitmap ( firstPattern, new Matrix(), null );
        firstPattern.recycle();
        // From here each MultipleLayersNoAlpha call takes the current accumulator and one layer,
        // and both are recycled right afterwards, so at most two accumulator bitmaps exist at any
        // moment.
        Bitmap tepRes=  Algorithms.MultipleLayersNoAlpha(resultBitmap, secondPattern);
        secondPattern.recycle();
        resultBitmap.recycle ();
        resultBitmap =  Algorithms.MultipleLayersNoAlpha(tepRes, fourthPattern);
        fourthPattern.recycle ();
        tepRes.recycle ();
        tepRes =  Algorithms.MultipleLayersNoAlpha(resultBitmap, thirdPattern );
        thirdPattern.recycle ();
        resultBitmap.recycle ();
        resultBitmap =  Algorithms.MultipleLayersNoAlpha(tepRes, opacityBlend);
        opacityBlend.recycle ();
        tepRes.recycle ();
        tepRes =  Algorithms.MultipleLayersNoAlpha(resultBitmap, dissolved );
        dissolved.recycle();
        resultBitmap.recycle ();
        // white_filter is drawn with a Canvas and a null Paint instead of MultipleLayersNoAlpha,
        // so it is alpha-composited over tepRes before the final merge.
        Canvas c1 = new Canvas (tepRes);
        c1.drawBitmap(whiteSquarePattern, new Matrix(), null);
        whiteSquarePattern.recycle();
        resultBitmap =  Algorithms.MultipleLayersNoAlpha(tepRes, mergedBitmaps );
        tepRes.recycle();
        // resultBitmap holds the final merge; pointing tepRes at it makes the return hand back
        // that bitmap rather than the one recycled on the line above.
        tepRes = resultBitmap;
        mergedBitmaps.recycle();
        hsbAdjusted.recycle();

        return tepRes;
    }
}
