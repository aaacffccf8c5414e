package com.veldatra.cam.cartoons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;
import com.veldatra.cam.cartoons.ColorBlend.BlendFunc_Pattern;
import com.veldatra.cam.cartoons.ColorBlend.ColorBlendExecutor;
import com.veldatra.cam.cartoons.ColorBlend.Color_Dodge;
import com.veldatra.cam.cartoons.ColorBlend.Reflection_Intensive_Light;
import com.veldatra.cam.cartoons.GraphProcess.GraphImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Pixel filters of the cartoon renderers, done on the CPU over int ARGB arrays. Each returns a new
 * mutable ARGB_8888 bitmap of its input's size and leaves the input as it was; only screenReflection
 * writes into its first argument.
 */
public final class Algorithms {
    // Classic outlines pixels whose Sobel gradient (|gx| + |gy| over luminance) is above this.
    private static final int CLASSIC_EDGE = 160;
    // DisplaceClear moves a pixel this many px for a full black-to-white step of the brightness slope.
    private static final float DISPLACE_SCALE = 16f;

    private static final int[] PERMUTATION = new int[512];

    static {
        // Perlin's lattice: 0..255 shuffled once, repeated so that two lookups need no wrap.
        Random random = new Random(0);
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) {
            p[i] = i;
        }
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) {
            PERMUTATION[i] = p[i & 255];
        }
    }

    private Algorithms() {
    }

    /**
     * Scales down to fit maxWidth x maxHeight, keeping the aspect ratio; a smaller image keeps its size.
     */
    public static Bitmap resizeWithRatio(Bitmap src, int maxWidth, int maxHeight) {
        float ratio = Math.min(1f, Math.min(maxWidth / (float) src.getWidth(), maxHeight / (float) src.getHeight()));
        int width = Math.max(1, Math.round(src.getWidth() * ratio));
        int height = Math.max(1, Math.round(src.getHeight() * ratio));
        Bitmap resized = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(resized).drawBitmap(src, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return resized;
    }

    /**
     * HSB adjust of the saturation by the given amount (-1..1). With max = brightness and hue kept, a
     * saturation change s -> s' moves every channel to max - (max - c) * s' / s; -1 gives gray.
     */
    public static Bitmap HSBAdjustClear(Bitmap src, float saturation) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            int c = px[pos];
            int r = (c >> 16) & 0xFF;
            int g = (c >> 8) & 0xFF;
            int b = c & 0xFF;
            int max = Math.max(r, Math.max(g, b));
            int min = Math.min(r, Math.min(g, b));
            if (max == min) {
                continue;
            }
            float s = (max - min) / (float) max;
            float k = Math.min(1f, Math.max(0f, s + saturation)) / s;
            px[pos] = (c & 0xFF000000) | (Math.round(max - (max - r) * k) << 16)
                    | (Math.round(max - (max - g) * k) << 8) | Math.round(max - (max - b) * k);
        }
        return bitmapOf(px, src);
    }

    /**
     * Every pixel exactly equal (ARGB) to oldColor becomes newColor.
     */
    public static Bitmap MapColorsClear(Bitmap src, int oldColor, int newColor) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            if (px[pos] == oldColor) {
                px[pos] = newColor;
            }
        }
        return bitmapOf(px, src);
    }

    /**
     * The drawable scaled to the mask's size, shown where the mask is opaque and dark: its alpha is
     * the mask's alpha times the mask's darkness times strength (percent). Transparent elsewhere.
     */
    public static Bitmap createPattern(Context context, int resId, Bitmap mask, int strength) {
        Bitmap scaled = GraphImages.getScaledImageFromResources(context, resId, mask);
        int[] texture = AndroidUtils.bitmapToIntArray(scaled);
        scaled.recycle();
        int[] px = AndroidUtils.bitmapToIntArray(mask);
        for (int pos = 0; pos < px.length; pos++) {
            int alpha = (texture[pos] >>> 24) * (px[pos] >>> 24) / 255 * (255 - luminance(px[pos])) / 255 * strength / 100;
            px[pos] = (alpha << 24) | (texture[pos] & 0xFFFFFF);
        }
        return bitmapOf(px, mask);
    }

    /**
     * The drawable tiled from the top left at its own size, shown through the mask's alpha at
     * strength (percent). Transparent where the mask is.
     */
    public static Bitmap createPatternShaderBlack(Context context, int resId, Bitmap mask, int strength) {
        Bitmap loaded = BitmapFactory.decodeResource(context.getResources(), resId);
        int tileWidth = loaded.getWidth();
        int tileHeight = loaded.getHeight();
        int[] tile = AndroidUtils.bitmapToIntArray(loaded);
        loaded.recycle();
        int width = mask.getWidth();
        int[] px = AndroidUtils.bitmapToIntArray(mask);
        for (int pos = 0; pos < px.length; pos++) {
            int t = tile[(pos / width % tileHeight) * tileWidth + pos % width % tileWidth];
            int alpha = (t >>> 24) * (px[pos] >>> 24) / 255 * strength / 100;
            px[pos] = (alpha << 24) | (t & 0xFFFFFF);
        }
        return bitmapOf(px, mask);
    }

    /**
     * Pixels darker than level percent of full brightness are painted color, the rest are cleared.
     */
    public static Bitmap fillBlackTransparent(Bitmap src, int color, int level) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            px[pos] = luminance(px[pos]) * 100 < level * 255 ? color : 0;
        }
        return bitmapOf(px, src);
    }

    public static Bitmap InvertClear(Bitmap src) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            px[pos] ^= 0x00FFFFFF;
        }
        return bitmapOf(px, src);
    }

    /**
     * Stack blur: the image rescaled by scale, then blurred with a tent of the given radius
     * (weights radius + 1 at the centre down to 1 at the ends), rows then columns.
     */
    public static Bitmap fastblur(Bitmap src, float scale, int radius) {
        int width = Math.max(1, Math.round(src.getWidth() * scale));
        int height = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, width, height, true);
        int[] px = AndroidUtils.bitmapToIntArray(scaled);
        if (scaled != src) {
            scaled.recycle();
        }
        if (radius >= 1) {
            px = convolve(px, width, height, kernel(radius, false));
        }
        Bitmap blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        blurred.setPixels(px, 0, width, 0, 0, width, height);
        return blurred;
    }

    /**
     * Pencil dodge: base * 256 / (255 - blendLayer) per channel, capped at 255.
     */
    public static Bitmap ColorDodgeBlend(Bitmap blendLayer, Bitmap base) {
        return ColorBlendExecutor.ColorBlend_Execute(base, blendLayer, new Color_Dodge());
    }

    /**
     * Every pixel that is not fully transparent gets alpha = opacity (0-255); colours are kept.
     */
    public static Bitmap OpacityClear(Bitmap src, int opacity) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            if ((px[pos] >>> 24) != 0) {
                px[pos] = (opacity << 24) | (px[pos] & 0xFFFFFF);
            }
        }
        return bitmapOf(px, src);
    }

    /**
     * Dissolve: each pixel draws a random number v in 0..1 and keeps (density - v) / softness + 0.5
     * of its alpha, clamped to 0..1, so about density of the pixels stay, with a soft ramp.
     */
    public static Bitmap DissolveClear(Bitmap src, float density, float softness) {
        Random random = new Random(0);
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            float keep = Math.min(1f, Math.max(0f, (density - random.nextFloat()) / softness + 0.5f));
            px[pos] = ((int) ((px[pos] >>> 24) * keep) << 24) | (px[pos] & 0xFFFFFF);
        }
        return bitmapOf(px, src);
    }

    /**
     * Multiply: a * b / 255 for each channel, alpha included. Both must have the same size.
     */
    public static Bitmap MultipleLayers(Bitmap a, Bitmap b) {
        int[] px = AndroidUtils.bitmapToIntArray(a);
        int[] layer = AndroidUtils.bitmapToIntArray(b);
        for (int pos = 0; pos < px.length; pos++) {
            int result = 0;
            for (int shift = 0; shift < 32; shift += 8) {
                result |= (((px[pos] >>> shift) & 0xFF) * ((layer[pos] >>> shift) & 0xFF) / 255) << shift;
            }
            px[pos] = result;
        }
        return bitmapOf(px, a);
    }

    /**
     * Multiply weighted by the layer's alpha: base * (1 - alpha + alpha * layer / 255) per colour
     * channel, so a transparent layer pixel leaves the base as it is. The result is opaque.
     */
    public static Bitmap MultipleLayersNoAlpha(Bitmap base, Bitmap layer) {
        int[] px = AndroidUtils.bitmapToIntArray(base);
        int[] over = AndroidUtils.bitmapToIntArray(layer);
        for (int pos = 0; pos < px.length; pos++) {
            int alpha = over[pos] >>> 24;
            int result = 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) {
                int weight = 255 * 255 - alpha * (255 - ((over[pos] >> shift) & 0xFF));
                result |= (((px[pos] >> shift) & 0xFF) * weight / (255 * 255)) << shift;
            }
            px[pos] = result;
        }
        return bitmapOf(px, base);
    }

    /**
     * Stamp: a Gaussian blur of radius 5, then white where the luminance is at least half, black
     * elsewhere. Alpha is kept.
     */
    public static Bitmap PhotoStamp(Bitmap src) {
        int[] px = convolve(AndroidUtils.bitmapToIntArray(src), src.getWidth(), src.getHeight(), kernel(5, true));
        int[] original = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            px[pos] = (original[pos] & 0xFF000000) | (luminance(px[pos]) >= 128 ? 0xFFFFFF : 0);
        }
        return bitmapOf(px, src);
    }

    /**
     * Levels, all in 0..1: input lowIn..highIn is stretched to lowOut..highOut per colour channel,
     * clamped outside it.
     */
    public static Bitmap LevelClear(Bitmap src, float lowIn, float highIn, float lowOut, float highOut) {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            float v = Math.min(1f, Math.max(0f, (i / 255f - lowIn) / (highIn - lowIn)));
            table[i] = Math.round((lowOut + v * (highOut - lowOut)) * 255);
        }
        return mapChannels(src, table);
    }

    /**
     * Reflects the colour source's colours off target, in place: per channel
     * source * source / (255 - target), so white in target stays white and grays take the colour.
     * Target must be mutable and the same size as the source; its alpha is kept.
     */
    public static void screenReflection(Bitmap target, Bitmap colorSource) {
        BlendFunc_Pattern reflect = new Reflection_Intensive_Light();
        int[] px = AndroidUtils.bitmapToIntArray(target);
        int[] colors = AndroidUtils.bitmapToIntArray(colorSource);
        for (int pos = 0; pos < px.length; pos++) {
            int result = px[pos] & 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) {
                result |= reflect.ColorBlend_Func((colors[pos] >> shift) & 0xFF, (px[pos] >> shift) & 0xFF) << shift;
            }
            px[pos] = result;
        }
        target.setPixels(px, 0, target.getWidth(), 0, 0, target.getWidth(), target.getHeight());
    }

    /**
     * The colour laid over the image (source over), weighted by the colour's own alpha.
     */
    public static Bitmap getMixedBitmap(Bitmap src, int color) {
        int alpha = color >>> 24;
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            int result = ((px[pos] >>> 24) + alpha * (255 - (px[pos] >>> 24)) / 255) << 24;
            for (int shift = 0; shift < 24; shift += 8) {
                result |= ((((px[pos] >> shift) & 0xFF) * (255 - alpha) + ((color >> shift) & 0xFF) * alpha) / 255) << shift;
            }
            px[pos] = result;
        }
        return bitmapOf(px, src);
    }

    /**
     * Classic cartoon: each channel posterized in steps of step (the middle of its step), and black
     * outlines where the Sobel gradient of the luminance exceeds CLASSIC_EDGE. Opaque.
     */
    public static Bitmap Classic(Bitmap src, int step) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] px = AndroidUtils.bitmapToIntArray(src);
        int[] lum = new int[px.length];
        for (int pos = 0; pos < px.length; pos++) {
            lum[pos] = luminance(px[pos]);
        }
        int[] out = new int[px.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int l = Math.max(0, x - 1);
                int r = Math.min(width - 1, x + 1);
                int u = Math.max(0, y - 1) * width;
                int d = Math.min(height - 1, y + 1) * width;
                int m = y * width;
                int gx = lum[u + r] + 2 * lum[m + r] + lum[d + r] - lum[u + l] - 2 * lum[m + l] - lum[d + l];
                int gy = lum[d + l] + 2 * lum[d + x] + lum[d + r] - lum[u + l] - 2 * lum[u + x] - lum[u + r];
                int c = px[m + x];
                int result = 0xFF000000;
                if (Math.abs(gx) + Math.abs(gy) <= CLASSIC_EDGE) {
                    for (int shift = 0; shift < 24; shift += 8) {
                        result |= Math.min(255, ((c >> shift) & 0xFF) / step * step + step / 2) << shift;
                    }
                }
                out[m + x] = result;
            }
        }
        return bitmapOf(out, src);
    }

    /**
     * Median cut: the colours are split, box by box, at the median of the box's widest channel
     * until there are numColors boxes; every pixel takes the mean colour of its box. Alpha is kept.
     */
    public static Bitmap Quantizing(Bitmap src, int numColors) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        int[] colors = new int[px.length];
        for (int pos = 0; pos < px.length; pos++) {
            colors[pos] = px[pos] & 0xFFFFFF;
        }
        long[] keys = new long[colors.length];
        List<int[]> boxes = new ArrayList<>();
        boxes.add(new int[]{0, colors.length});
        while (boxes.size() < numColors) {
            int[] widest = null;
            int widestShift = 0;
            int widestRange = 0;
            for (int[] box : boxes) {
                for (int shift = 0; shift < 24; shift += 8) {
                    int min = 255;
                    int max = 0;
                    for (int i = box[0]; i < box[1]; i++) {
                        int v = (colors[i] >> shift) & 0xFF;
                        min = Math.min(min, v);
                        max = Math.max(max, v);
                    }
                    if (max - min > widestRange) {
                        widest = box;
                        widestShift = shift;
                        widestRange = max - min;
                    }
                }
            }
            if (widest == null) {
                break;
            }
            // Sort the box by that channel, then cut it in two halves.
            for (int i = widest[0]; i < widest[1]; i++) {
                keys[i] = ((long) ((colors[i] >> widestShift) & 0xFF) << 24) | colors[i];
            }
            Arrays.sort(keys, widest[0], widest[1]);
            for (int i = widest[0]; i < widest[1]; i++) {
                colors[i] = (int) (keys[i] & 0xFFFFFF);
            }
            int median = (widest[0] + widest[1]) / 2;
            boxes.add(new int[]{median, widest[1]});
            widest[1] = median;
        }
        Map<Integer, Integer> palette = new HashMap<>();
        for (int[] box : boxes) {
            long r = 0;
            long g = 0;
            long b = 0;
            for (int i = box[0]; i < box[1]; i++) {
                r += (colors[i] >> 16) & 0xFF;
                g += (colors[i] >> 8) & 0xFF;
                b += colors[i] & 0xFF;
            }
            int n = box[1] - box[0];
            int mean = (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
            for (int i = box[0]; i < box[1]; i++) {
                palette.put(colors[i], mean);
            }
        }
        for (int pos = 0; pos < px.length; pos++) {
            px[pos] = (px[pos] & 0xFF000000) | palette.get(px[pos] & 0xFFFFFF);
        }
        return bitmapOf(px, src);
    }

    /**
     * Adds Gaussian noise of deviation 25 to each colour channel.
     */
    public static Bitmap NoiseClear(Bitmap src) {
        Random random = new Random(0);
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            int result = px[pos] & 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) {
                result |= clamp(((px[pos] >> shift) & 0xFF) + (int) Math.round(random.nextGaussian() * 25)) << shift;
            }
            px[pos] = result;
        }
        return bitmapOf(px, src);
    }

    /**
     * Unsharp mask: Gaussian blur of radius 2; where a channel differs from its blur by at least 1,
     * it moves away from the blur by half the difference.
     */
    public static Bitmap UnsharpClear(Bitmap src) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        int[] blurred = convolve(px, src.getWidth(), src.getHeight(), kernel(2, true));
        for (int pos = 0; pos < px.length; pos++) {
            int result = px[pos] & 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) {
                int c = (px[pos] >> shift) & 0xFF;
                int diff = c - ((blurred[pos] >> shift) & 0xFF);
                result |= (Math.abs(diff) >= 1 ? clamp(c + diff / 2) : c) << shift;
            }
            px[pos] = result;
        }
        return bitmapOf(px, src);
    }

    /**
     * Perlin's gain curve on each colour channel (bias 0.5, which changes nothing): above 0.5 it
     * raises contrast around the middle gray, below 0.5 it lowers it.
     */
    public static Bitmap GainClear(Bitmap src, float gain) {
        double exponent = Math.log(1 - gain) / Math.log(0.5);
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            double t = i / 255.0;
            double v = t < 0.5 ? Math.pow(2 * t, exponent) / 2 : 1 - Math.pow(2 - 2 * t, exponent) / 2;
            table[i] = (int) Math.round(v * 255);
        }
        return mapChannels(src, table);
    }

    /**
     * Marble: each pixel is read from up to 4 px away, in a direction given by Perlin noise at a
     * scale of 4 px, with bilinear sampling. A pure warp: a flat image stays flat.
     */
    public static Bitmap Marble(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] px = AndroidUtils.bitmapToIntArray(src);
        int[] out = new int[px.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double angle = Math.PI * (1 + noise(x / 4f, y / 4f));
                out[y * width + x] = sample(px, width, height, x + 4 * (float) Math.cos(angle), y + 4 * (float) Math.sin(angle));
            }
        }
        return bitmapOf(out, src);
    }

    /**
     * Laplace edge detection (|4c - the four neighbours| per colour channel), then a glow: the
     * edges plus half of their Gaussian blur of the given radius.
     */
    public static Bitmap LaplaceAndGlow(Bitmap src, int radius) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] px = AndroidUtils.bitmapToIntArray(src);
        int[] edges = new int[px.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = px[y * width + x];
                int l = px[y * width + Math.max(0, x - 1)];
                int r = px[y * width + Math.min(width - 1, x + 1)];
                int u = px[Math.max(0, y - 1) * width + x];
                int d = px[Math.min(height - 1, y + 1) * width + x];
                int result = c & 0xFF000000;
                for (int shift = 0; shift < 24; shift += 8) {
                    int v = 4 * ((c >> shift) & 0xFF) - ((l >> shift) & 0xFF) - ((r >> shift) & 0xFF)
                            - ((u >> shift) & 0xFF) - ((d >> shift) & 0xFF);
                    result |= Math.min(255, Math.abs(v)) << shift;
                }
                edges[y * width + x] = result;
            }
        }
        int[] glow = convolve(edges, width, height, kernel(radius, true));
        for (int pos = 0; pos < px.length; pos++) {
            int result = edges[pos] & 0xFF000000;
            for (int shift = 0; shift < 24; shift += 8) {
                result |= Math.min(255, ((edges[pos] >> shift) & 0xFF) + ((glow[pos] >> shift) & 0xFF) / 2) << shift;
            }
            edges[pos] = result;
        }
        return bitmapOf(edges, src);
    }

    /**
     * Displacement with the image as its own map: each pixel is read from an offset of its
     * brightness slope (central differences, 0..1) times DISPLACE_SCALE, with bilinear sampling.
     */
    public static Bitmap DisplaceClear(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] px = AndroidUtils.bitmapToIntArray(src);
        int[] out = new int[px.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int m = y * width;
                float dx = luminance(px[m + Math.min(width - 1, x + 1)]) - luminance(px[m + Math.max(0, x - 1)]);
                float dy = luminance(px[Math.min(height - 1, y + 1) * width + x]) - luminance(px[Math.max(0, y - 1) * width + x]);
                out[m + x] = sample(px, width, height, x + dx / 255 * DISPLACE_SCALE, y + dy / 255 * DISPLACE_SCALE);
            }
        }
        return bitmapOf(out, src);
    }

    // A new mutable ARGB_8888 bitmap of the size of like, holding px.
    private static Bitmap bitmapOf(int[] px, Bitmap like) {
        Bitmap bitmap = Bitmap.createBitmap(like.getWidth(), like.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, like.getWidth(), 0, 0, like.getWidth(), like.getHeight());
        return bitmap;
    }

    private static Bitmap mapChannels(Bitmap src, int[] table) {
        int[] px = AndroidUtils.bitmapToIntArray(src);
        for (int pos = 0; pos < px.length; pos++) {
            int c = px[pos];
            px[pos] = (c & 0xFF000000) | table[(c >> 16) & 0xFF] << 16 | table[(c >> 8) & 0xFF] << 8 | table[c & 0xFF];
        }
        return bitmapOf(px, src);
    }

    private static int luminance(int c) {
        return (((c >> 16) & 0xFF) * 77 + ((c >> 8) & 0xFF) * 150 + (c & 0xFF) * 29) >> 8;
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    // Normalised weights for 2 * radius + 1 taps: a Gaussian (sigma radius / 3) or a tent.
    private static float[] kernel(int radius, boolean gaussian) {
        float[] weights = new float[2 * radius + 1];
        float sum = 0;
        float sigma = Math.max(radius / 3f, 0.5f);
        for (int i = -radius; i <= radius; i++) {
            weights[i + radius] = gaussian ? (float) Math.exp(-i * i / (2 * sigma * sigma)) : radius + 1 - Math.abs(i);
            sum += weights[i + radius];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        return weights;
    }

    // Separable convolution of all four channels, edges repeated: rows, then columns.
    private static int[] convolve(int[] px, int width, int height, float[] kernel) {
        return convolvePass(convolvePass(px, width, height, kernel, true), width, height, kernel, false);
    }

    private static int[] convolvePass(int[] px, int width, int height, float[] kernel, boolean rows) {
        int radius = kernel.length / 2;
        int[] out = new int[px.length];
        float[] sums = new float[4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Arrays.fill(sums, 0);
                for (int k = -radius; k <= radius; k++) {
                    int c = rows ? px[y * width + Math.min(width - 1, Math.max(0, x + k))]
                            : px[Math.min(height - 1, Math.max(0, y + k)) * width + x];
                    for (int ch = 0; ch < 4; ch++) {
                        sums[ch] += kernel[k + radius] * ((c >>> (ch * 8)) & 0xFF);
                    }
                }
                int result = 0;
                for (int ch = 0; ch < 4; ch++) {
                    result |= Math.min(255, Math.round(sums[ch])) << (ch * 8);
                }
                out[y * width + x] = result;
            }
        }
        return out;
    }

    // Bilinear read at (x, y), clamped to the image.
    private static int sample(int[] px, int width, int height, float x, float y) {
        x = Math.min(width - 1, Math.max(0, x));
        y = Math.min(height - 1, Math.max(0, y));
        int x0 = (int) x;
        int y0 = (int) y;
        int x1 = Math.min(width - 1, x0 + 1);
        int y1 = Math.min(height - 1, y0 + 1);
        float fx = x - x0;
        float fy = y - y0;
        int c00 = px[y0 * width + x0];
        int c10 = px[y0 * width + x1];
        int c01 = px[y1 * width + x0];
        int c11 = px[y1 * width + x1];
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float top = ((c00 >>> shift) & 0xFF) * (1 - fx) + ((c10 >>> shift) & 0xFF) * fx;
            float bottom = ((c01 >>> shift) & 0xFF) * (1 - fx) + ((c11 >>> shift) & 0xFF) * fx;
            result |= Math.round(top * (1 - fy) + bottom * fy) << shift;
        }
        return result;
    }

    // Perlin's gradient noise in 2D, about -1..1, 0 on the integer lattice.
    private static float noise(float x, float y) {
        int xi = (int) Math.floor(x);
        int yi = (int) Math.floor(y);
        float fx = x - xi;
        float fy = y - yi;
        int a = PERMUTATION[xi & 255] + (yi & 255);
        int b = PERMUTATION[(xi + 1) & 255] + (yi & 255);
        float u = fade(fx);
        float v = fade(fy);
        float bottom = lerp(u, grad(PERMUTATION[a], fx, fy), grad(PERMUTATION[b], fx - 1, fy));
        float top = lerp(u, grad(PERMUTATION[a + 1], fx, fy - 1), grad(PERMUTATION[b + 1], fx - 1, fy - 1));
        return lerp(v, bottom, top);
    }

    private static float fade(float t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    private static float grad(int hash, float x, float y) {
        return ((hash & 1) == 0 ? x : -x) + ((hash & 2) == 0 ? y : -y);
    }
}
