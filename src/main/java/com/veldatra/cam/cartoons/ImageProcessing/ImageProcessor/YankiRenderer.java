/*
 * Builds a framed variant of the MakuiRenderer output. It crops that output with a round mask,
 * Hard_Light-blends it against a gray desk pattern scaled to the same size, and draws the blend
 * onto a mutable copy of the pattern. Each intermediate bitmap is recycled as soon as its last
 * reader has run.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.ColorBlend.ColorBlendExecutor;
import com.veldatra.cam.cartoons.ColorBlend.Hard_Light;
import com.veldatra.cam.cartoons.GraphProcess.GraphImages;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class YankiRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap makuiBitmap = new MakuiRenderer().getRenderedBitmap(parentListenerInterface);
        Bitmap paperPatternTemp = BitmapFactory.decodeResource(parentListenerInterface.getContext().getResources(), R.drawable.gray_desk_pattern);
        // The pattern is stretched to Makui's exact width and height so the blend and the later
        // draw at the origin line up pixel for pixel. For example, a 1080×1440 render gives a
        // 1080×1440 pattern.
        Bitmap paperPattern = Bitmap.createScaledBitmap(paperPatternTemp, makuiBitmap.getWidth(), makuiBitmap.getHeight(),true);
        paperPatternTemp.recycle();

        Bitmap patternIn = GraphImages.getScaledImageFromResources(parentListenerInterface.getContext(), R.drawable.round_pattern,
                makuiBitmap);

        // The round mask was scaled against makuiBitmap, so it matches the image it crops.
        Bitmap croppedMakui = GraphImages.cropImageByMask(makuiBitmap, patternIn);
        patternIn.recycle();
        makuiBitmap.recycle();

        // The cropped image and the pattern are blended with Hard_Light. Recycling either bitmap
        // before this call would hand the blend a dead bitmap, which is why croppedMakui is
        // recycled only afterward.
        Bitmap blendExecuteRange = ColorBlendExecutor.ColorBlend_Execute(croppedMakui, paperPattern, new Hard_Light());
        croppedMakui.recycle();

        //draw the blended image over the paper pattern
        Bitmap rendbitmap =  paperPattern.copy(Bitmap.Config.ARGB_8888, true);
        // The pattern is copied as mutable ARGB_8888 because a Canvas needs a mutable bitmap and
        // the pattern itself is recycled below. The identity Matrix places the blend at the
        // top-left corner without scaling.
        Canvas canvas = new Canvas(rendbitmap);
        canvas.drawBitmap(blendExecuteRange, new Matrix(), null);
        blendExecuteRange.recycle();

        // The pattern is freed last because both the blend and the copy read from it.
        paperPattern.recycle();
        return rendbitmap;
    }
}
