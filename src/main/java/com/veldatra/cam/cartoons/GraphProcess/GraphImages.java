package com.veldatra.cam.cartoons.GraphProcess;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads drawables at a bitmap's size and crops bitmaps by an alpha mask. Both return new bitmaps the
 * caller recycles.
 */
public class GraphImages {
    // The drawable decoded and scaled to the reference's width and height.
    public static Bitmap getScaledImageFromResources(Context context, int resId, Bitmap reference) {
        Bitmap loaded = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap scaled = Bitmap.createScaledBitmap(loaded, reference.getWidth(), reference.getHeight(), true);
        // createScaledBitmap hands back the decoded bitmap itself when the size already matches.
        if (scaled != loaded) {
            loaded.recycle();
        }
        return scaled;
    }

    /**
     * The image's pixels with their alpha multiplied by the mask's alpha: opaque mask keeps the image,
     * transparent mask clears it. The mask must be at least the image's size.
     */
    public static Bitmap cropImageByMask(Bitmap image, Bitmap mask) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = new int[width * height];
        int[] maskPixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        mask.getPixels(maskPixels, 0, width, 0, 0, width, height);
        for (int pos = 0; pos < pixels.length; pos++) {
            int alpha = (pixels[pos] >>> 24) * (maskPixels[pos] >>> 24) / 255;
            pixels[pos] = (alpha << 24) | (pixels[pos] & 0xFFFFFF);
        }
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, 0, width, 0, 0, width, height);
        return cropped;
    }
}
