/*
 * Renders Classic with 32 on the start bitmap. It then scales a gradient resource to the start
 * size, passes it through OpacityClear with 60, and draws it on top of a mutable copy of the
 * Classic output.
 */
package com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;

public class GradientRenderer implements ProcessingServiceInterface {
    @Override
    public Bitmap getRenderedBitmap(ParentListenerInterface parentListenerInterface) {
        Bitmap tempbitmap = parentListenerInterface.getStartBitmap();
        Bitmap rendered = Algorithms.Classic(tempbitmap, 32);
        Bitmap loaded = BitmapFactory.decodeResource(parentListenerInterface.getContext().getResources(), R.drawable.gradient_effect);
        Bitmap scaledPattern = Bitmap.createScaledBitmap(loaded, tempbitmap.getWidth(), tempbitmap.getHeight(), true);
        Bitmap opacityGradient = Algorithms.OpacityClear(scaledPattern, 60	);
        // The scaled gradient is freed and the name pointed at the faded copy, so the later
        // recycle frees that copy.
        scaledPattern.recycle(); scaledPattern = opacityGradient;
        loaded.recycle();
        // Copied with mutable true because Canvas needs a mutable bitmap.
        Bitmap mutableRend = rendered.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mutableRend);
        canvas.drawBitmap(scaledPattern, new Matrix(), null);
        scaledPattern.recycle();
        rendered.recycle();
        return mutableRend;

    }
}
