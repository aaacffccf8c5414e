/*
 * Takes MelonyRenderer's output and crops it by a round_pattern mask scaled to its size. It then
 * blends the crop over a gray_desk_pattern texture with Soft_Light through ColorBlend_Execute and
 * draws that blend onto a mutable copy of the texture. There is no colour mix beforehand, and the
 * blend call takes no range arguments. The texture is scaled to the Melony image's size, so both
 * blend inputs and the output have matching dimensions.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.ColorBlend.ColorBlendExecutor;
import com.veldatra.cam.cartoons.ColorBlend.Soft_Light;
import com.veldatra.cam.cartoons.GraphProcess.GraphImages;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class NuelfRenderer implements ProcessingServiceInterface{
    public Bitmap getRenderedBitmap(ParentListenerInterface serviceParent){
        Bitmap melonyBitmap = new MelonyRenderer().getRenderedBitmap(serviceParent);
        Bitmap paperPatternTemp =  BitmapFactory.decodeResource(serviceParent.getContext().getResources(),
                R.drawable.gray_desk_pattern);
        Bitmap paperPattern = Bitmap.createScaledBitmap(paperPatternTemp, melonyBitmap.getWidth(),
                melonyBitmap.getHeight(), true);
        // Only the scaled copy is used from here on, so the decoded resource is freed.
        paperPatternTemp.recycle();
        Bitmap patternIn = GraphImages.getScaledImageFromResources(serviceParent.getContext(), R.drawable.round_pattern,
                melonyBitmap);
        Bitmap croppedMelony = GraphImages.cropImageByMask(melonyBitmap, patternIn);
        patternIn.recycle();
        melonyBitmap.recycle();
        Bitmap blendExecuteRange = ColorBlendExecutor.ColorBlend_Execute
                (croppedMelony, paperPattern, new Soft_Light());
        croppedMelony.recycle();
        // The returned bitmap is a mutable copy of the scaled texture, as a Canvas needs a mutable
        // target; the blend is drawn on top at the origin, so the texture shows through wherever
        // the blend is transparent.
        Bitmap rendbitmap = paperPattern.copy( Bitmap.Config.ARGB_8888 , true);
        Canvas canvas = new Canvas(rendbitmap);
        canvas.drawBitmap(blendExecuteRange, new Matrix(), null);
        blendExecuteRange.recycle();
        paperPattern.recycle();
        return rendbitmap;
    }
}
