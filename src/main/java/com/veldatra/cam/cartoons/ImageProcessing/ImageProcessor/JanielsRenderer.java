/*
 * Builds on MelonyRenderer's output. It mixes that output with a fixed colour constant, crops it
 * by a round_pattern mask scaled to its size, blends the crop over an old_paper_pattern texture
 * with Hard_Light through ColorBlend_Execute_Range, and draws the blend over a mutable copy of the
 * texture. The texture is scaled to the mixed image's dimensions, so both blend inputs and the
 * final canvas share one size. Each bitmap is recycled once its last consumer has run.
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

public class JanielsRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap melonyBitmap = new MelonyRenderer().getRenderedBitmap(serviceParent);
        Bitmap mixedBitmap = Algorithms.getMixedBitmap(melonyBitmap, 0x30F2DA9E);
        melonyBitmap.recycle();
        // Reassigning the variable after recycling the original means every later line reads only
        // the mixed bitmap.
        melonyBitmap = mixedBitmap;
        Bitmap paperPatternTemp =  BitmapFactory.decodeResource(serviceParent.getContext().getResources(),
                R.drawable.old_paper_pattern);
        Bitmap paperPattern = Bitmap.createScaledBitmap(paperPatternTemp, melonyBitmap.getWidth(),
                melonyBitmap.getHeight(), true);
        // The decoded resource is needed only to make the scaled copy, so it is freed once that
        // copy exists.
        paperPatternTemp.recycle();
        Bitmap patternIn = GraphImages.getScaledImageFromResources(serviceParent.getContext(), R.drawable.round_pattern,
                melonyBitmap);
        // The mask is scaled against melonyBitmap, so the mask and the image share the same
        // dimensions when cropped.
        Bitmap croppedMelony = GraphImages.cropImageByMask(melonyBitmap, patternIn);
        patternIn.recycle();
        melonyBitmap.recycle();
        Bitmap blendExecuteRange = ColorBlendExecutor.ColorBlend_Execute_Range
                (croppedMelony, paperPattern, new Hard_Light(), 8, 8,8,8);
        croppedMelony.recycle();
        // A mutable copy is made because a Canvas needs a mutable target, and the decoded or
        // scaled texture may not be one.
        Bitmap rendbitmap = paperPattern.copy( Bitmap.Config.ARGB_8888 , true);
        Canvas canvas = new Canvas(rendbitmap);
        canvas.drawBitmap(blendExecuteRange, new Matrix(), null);
        blendExecuteRange.recycle();
        paperPattern.recycle();
        return rendbitmap;
    }
}
