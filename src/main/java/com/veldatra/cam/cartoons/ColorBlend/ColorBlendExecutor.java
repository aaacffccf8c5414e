/*
 * Applies a per-channel blend function pixel by pixel to a source and a layer, writing into a
 * fresh ARGB_8888 bitmap and leaving both inputs unchanged. ColorBlend_Execute blends whole images
 * through pixel arrays. ColorBlend_Execute_Range shrinks the source into an inset rectangle,
 * blends there, and copies the layer everywhere else. Both hand each pixel pair to colorBlender,
 * which splits the channels and calls the function once per channel.
 */
package com.veldatra.cam.cartoons.ColorBlend;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

public class ColorBlendExecutor {
    // Blends the source, scaled into the area inset by the given percentages, over the layer
    public static Bitmap ColorBlend_Execute_Range(Bitmap source , Bitmap layer, BlendFunc_Pattern func_pattern , int pXl, int pYl, int pXr , int pYr) {
        Bitmap workingBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Insets are percentages of the source size; with width 200, pXl 10 and pXr 20 give left
        // 20 and right 160, so the scaled copy is 141 wide and x 20..160 maps to scaled columns
        // 0..140.
        int left = (int) ((source.getWidth() / 100f) * pXl) ;
        int right = (int) (source.getWidth() - (source.getWidth() / 100f) * pXr) ;
        int top = (int) ((source.getHeight() / 100f) * pYl);
        int bottom = (int) (source.getHeight() - (source.getHeight() / 100f) * pYr);
        // Insets adding to 100 or more leave a width or height of zero or less, which
        // createScaledBitmap rejects.
        Bitmap scaled = Bitmap.createScaledBitmap(source, right - left + 1, bottom - top + 1, true);
        for (int x = 0; x < source.getWidth(); x++) {
            for (int y = 0; y < source.getHeight(); y++) {
                // The layer is read at every source coordinate, so it must be at least as large as
                // the source.
                int patternPixel = layer.getPixel(x, y);

                if (x >= left && y >= top && x <= right && y <= bottom) {
                    int sourcePixel = scaled.getPixel(x - left, y - top);
                    workingBitmap.setPixel(x, y, colorBlender(sourcePixel, patternPixel, func_pattern));
                }
                else {
                    workingBitmap.setPixel(x, y, patternPixel);
                }
            }
        }
        scaled.recycle();
        return workingBitmap;
    }

    public static Bitmap ColorBlend_Execute (Bitmap source , Bitmap layer, BlendFunc_Pattern func_pattern) {
        Bitmap workingBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888) ;
        // Both arrays are walked by the same index, so the layer needs at least the source's pixel
        // count and the same width for pixels to line up.
        int [] patternPixels = AndroidUtils.bitmapToIntArray(layer);
        int [] originalPixels = AndroidUtils.bitmapToIntArray(source);
        for (int pos = 0 ; pos < originalPixels.length; pos++) {
            originalPixels[pos] = colorBlender(originalPixels[pos] , patternPixels[pos] , func_pattern);
        }
        workingBitmap.setPixels(originalPixels, 0, workingBitmap.getWidth() ,0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
        return workingBitmap;
    }

    /**
     * sourcePixel goes in as A and patternPixel as B for every channel, alpha included, so a blend
     * also changes transparency.
     */
    private static int colorBlender(int sourcePixel, int patternPixel, BlendFunc_Pattern func_pattern) {
        int alphaValueSource = Color.alpha(sourcePixel);
        int redValueSource = Color.red(sourcePixel);
        int greenValueSource = Color.green(sourcePixel);
        int blueValueSource = Color.blue(sourcePixel);

        int alphaValuePattern = Color.alpha(patternPixel);
        int redValuePattern = Color.red(patternPixel);
        int greenValuePattern = Color.green(patternPixel);
        int blueValuePattern = Color.blue(patternPixel);

        int targetAlpha = func_pattern.ColorBlend_Func(alphaValueSource , alphaValuePattern);
        int targetRed = func_pattern.ColorBlend_Func(redValueSource, redValuePattern);
        int targetGreen = func_pattern.ColorBlend_Func(greenValueSource , greenValuePattern);
        int targetBlue = func_pattern.ColorBlend_Func(blueValueSource, blueValuePattern);

        // Color.argb shifts the values into place without clamping, so each blend function must
        // return 0–255.
        return Color.argb(targetAlpha,targetRed, targetGreen , targetBlue);
    }
}
