/*
 * Crops the Makui result by a resource mask and soft-lights it onto a paper texture. The crop is
 * blended with the paper via ColorBlend_Execute, and the blend is drawn over a mutable copy of the
 * same paper. Each intermediate bitmap is recycled once its last reader has returned.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.content.Context;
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

public class FotofaRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap makuiBitmap = new MakuiRenderer().getRenderedBitmap(parentListenerInterface);
        Context appContext = parentListenerInterface.getContext();
        Bitmap paperPatternTemp = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.gray_desk_pattern);
        // Scaled to the Makui size because ColorBlend_Execute reads the layer at the source's
        // pixel positions.
        Bitmap paperPattern = Bitmap.createScaledBitmap(paperPatternTemp, makuiBitmap.getWidth(), makuiBitmap.getHeight(), true);
        paperPatternTemp.recycle();

        Bitmap patternIn = GraphImages.getScaledImageFromResources(appContext, R.drawable.round_pattern, makuiBitmap);
        Bitmap croppedMakui = GraphImages.cropImageByMask(makuiBitmap, patternIn);
        patternIn.recycle();
        // makuiBitmap is recycled only after the crop has been made from it.
        makuiBitmap.recycle();
        // Alpha is blended too: where the crop is clear (A=0) over opaque paper (B=255),
        // Soft_Light gives 255, so those areas come out opaque.
        Bitmap blendExecuteRange = ColorBlendExecutor.ColorBlend_Execute(croppedMakui, paperPattern, new Soft_Light());
        croppedMakui.recycle();

        // A copy made with true is mutable, which Canvas requires.
        Bitmap rendbitmap = paperPattern.copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas (rendbitmap);
        canvas.drawBitmap(blendExecuteRange, new Matrix(), null);
        blendExecuteRange.recycle();
        paperPattern.recycle();

        return rendbitmap;
    }
}
