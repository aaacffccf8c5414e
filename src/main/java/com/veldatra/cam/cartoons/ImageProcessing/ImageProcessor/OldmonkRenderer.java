/*
 * Starts from MakuiRenderer's result, mixes it with a fixed colour constant, crops it by a
 * round_pattern mask, and blends the crop over an old_paper_pattern texture scaled to the same
 * size with Hard_Light. The blend is then drawn over a mutable copy of that texture. Each
 * intermediate bitmap is recycled as soon as its last reader has run, and only the final composite
 * is returned.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ColorBlend.ColorBlendExecutor;
import com.veldatra.cam.cartoons.ColorBlend.Hard_Light;
import com.veldatra.cam.cartoons.GraphProcess.GraphImages;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

/**
 * Same steps as JanielsRenderer, but starting from MakuiRenderer's output.
 */
public class OldmonkRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap makuiBitmap = new MakuiRenderer().getRenderedBitmap(serviceParent);
        Bitmap mixedBitmap = Algorithms.getMixedBitmap(makuiBitmap, 0x30F2DA9E);
        makuiBitmap.recycle();
        // After this reassignment every later line reads the mixed bitmap; the unmixed one is
        // already recycled and must not be touched.
        makuiBitmap = mixedBitmap;
        Bitmap paperPatternTemp =  BitmapFactory.decodeResource(serviceParent.getContext().getResources(),
                R.drawable.old_paper_pattern);
        Bitmap paperPattern = Bitmap.createScaledBitmap(paperPatternTemp, makuiBitmap.getWidth(),
                makuiBitmap.getHeight(), true);
        // The decoded resource is needed only for scaling, so it is freed once the scaled copy
        // exists.
        paperPatternTemp.recycle();
        Bitmap patternIn = GraphImages.getScaledImageFromResources(serviceParent.getContext(), R.drawable.round_pattern,
                makuiBitmap);
        // The mask was scaled against makuiBitmap, so the mask and the image have equal dimensions
        // for the crop.
        Bitmap croppedMakui = GraphImages.cropImageByMask(makuiBitmap, patternIn);
        patternIn.recycle();
        makuiBitmap.recycle();
        Bitmap blendExecuteRange = ColorBlendExecutor.ColorBlend_Execute_Range
                (croppedMakui, paperPattern, new Hard_Light(), 8, 8,8,8);
        croppedMakui.recycle();
        // A mutable copy is needed as the Canvas target; the blend drawn at the origin covers the
        // texture only where it is opaque.
        Bitmap rendbitmap = paperPattern.copy( Bitmap.Config.ARGB_8888 , true);
        Canvas canvas = new Canvas(rendbitmap);
        canvas.drawBitmap(blendExecuteRange, new Matrix(), null);
        blendExecuteRange.recycle();
        paperPattern.recycle();
        return rendbitmap;
    }
}
