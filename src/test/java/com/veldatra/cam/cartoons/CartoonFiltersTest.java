/*
 * Checks the cartoon filters on small synthetic photos. Every Algorithms and GraphImages filter
 * must return a new mutable ARGB_8888 bitmap of the input's size with changed pixels while leaving
 * its input untouched; the two warps must map a flat colour to itself; and each renderer, started
 * through ClickListenerPattern, must hand back a changed bitmap of the photo's size through
 * ParentListenerInterface and leave the progress activity finishing. Bitmaps are compared through
 * their full pixel arrays from px.
 */
package com.veldatra.cam.cartoons;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.GraphProcess.GraphImages;
import com.veldatra.cam.cartoons.ImageProcessing.ClickListenerPattern;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.*;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.cartoons.ImageProcessing.ProcessingServiceInterface;
import com.veldatra.cam.ui.ProcessDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonFiltersTest {
    /**
     * Filters that load drawables take this application as their Context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyFilterChangesThePictureIntoANewMutableArgbBitmapOfItsSizeAndLeavesTheInputAsItWas() {
        // An RGB_565 source, so each filter is also checked for producing ARGB_8888 from a format
        // without alpha.
        Bitmap photo = photo(48, 36);
        // Pixels taken before any filter runs, to prove afterwards that none of them wrote into
        // the shared input.
        int[] before = px(photo);
        // LinkedHashMap keeps insertion order, so filters run in the listed order and the first
        // failure is the first listed culprit.
        Map<String, UnaryOperator<Bitmap>> filters = new LinkedHashMap<>();
        filters.put("HSBAdjustClear", b -> Algorithms.HSBAdjustClear(b, -1f));
        filters.put("MapColorsClear", b -> Algorithms.MapColorsClear(b, Color.BLACK, Color.TRANSPARENT));
        filters.put("createPattern", b -> Algorithms.createPattern(app, R.drawable.first_mask, b, 100));
        filters.put("createPatternShaderBlack", b -> Algorithms.createPatternShaderBlack(app, R.drawable.first_mask, b, 50));
        filters.put("fillBlackTransparent", b -> Algorithms.fillBlackTransparent(b, Color.BLACK, 85));
        filters.put("InvertClear", Algorithms::InvertClear);
        filters.put("fastblur", b -> Algorithms.fastblur(b, 1.0f, 10));
        // Passing the photo as both layers checks that reading the same bitmap twice still leaves
        // it unchanged.
        filters.put("ColorDodgeBlend", b -> Algorithms.ColorDodgeBlend(b, b));
        filters.put("OpacityClear", b -> Algorithms.OpacityClear(b, 40));
        filters.put("DissolveClear", b -> Algorithms.DissolveClear(b, 0.5f, 0.33f));
        filters.put("MultipleLayers", b -> Algorithms.MultipleLayers(b, b));
        filters.put("MultipleLayersNoAlpha", b -> Algorithms.MultipleLayersNoAlpha(b, b));
        filters.put("PhotoStamp", Algorithms::PhotoStamp);
        filters.put("LevelClear", b -> Algorithms.LevelClear(b, 0.74117f, 0.992f, 0f, 1f));
        filters.put("getMixedBitmap", b -> Algorithms.getMixedBitmap(b, 0x5500FFFF));
        filters.put("Classic", b -> Algorithms.Classic(b, 32));
        filters.put("Quantizing", b -> Algorithms.Quantizing(b, 32));
        filters.put("NoiseClear", Algorithms::NoiseClear);
        filters.put("UnsharpClear", Algorithms::UnsharpClear);
        filters.put("GainClear", b -> Algorithms.GainClear(b, 0.6f));
        filters.put("Marble", Algorithms::Marble);
        filters.put("LaplaceAndGlow", b -> Algorithms.LaplaceAndGlow(b, 12));
        filters.put("DisplaceClear", Algorithms::DisplaceClear);
        filters.put("getScaledImageFromResources", b -> GraphImages.getScaledImageFromResources(app, R.drawable.round_pattern, b));
        // The mask is built from the photo itself so it has the photo's size when cropping.
        filters.put("cropImageByMask", b -> GraphImages.cropImageByMask(b, GraphImages.getScaledImageFromResources(app, R.drawable.round_pattern, b)));
        for (Map.Entry<String, UnaryOperator<Bitmap>> filter : filters.entrySet()) {
            // Every filter gets the same photo object; one that changed it would fail its own last
            // check and also alter the input of those after it.
            Bitmap out = filter.getValue().apply(photo);
            String name = filter.getKey();
            // Each assertion carries the filter's name, so a failure says which filter broke the
            // rule.
            assertNotSame(name, photo, out);
            assertEquals(name, 48, out.getWidth());
            assertEquals(name, 36, out.getHeight());
            assertEquals(name, Bitmap.Config.ARGB_8888, out.getConfig());
            assertTrue(name, out.isMutable());
            // The output must differ from the input in at least one pixel, which also catches a
            // filter that only copies.
            assertFalse(name, Arrays.equals(before, px(out)));
            // The input must still hold every original pixel after the filter ran.
            assertArrayEquals(name, before, px(photo));
        }
    }

    @Test
    public void warpsKeepAFlatImageFlat() {
        // With every pixel the same colour, any displacement samples that colour again, so a warp
        // that reads only inside the source must return identical pixels.
        Bitmap flat = flat(20, 20, 0xFF336699);
        for (UnaryOperator<Bitmap> warp : Arrays.<UnaryOperator<Bitmap>>asList(Algorithms::Marble, Algorithms::DisplaceClear)) {
            assertArrayEquals(px(flat), px(warp.apply(flat)));
        }
    }

    @Test
    public void everyFilterOfTheListRendersThePhotoAndClosesTheProgressScreen() throws Exception {
        // Pairs each renderer with the string resource of its filter name; the id goes to
        // ClickListenerPattern and its text labels failures.
        Object[][] list = {
                {new VegasRenderer(), R.string.vegasFilter}, {new MelonyRenderer(), R.string.melonyFilter},
                {new CartoonyRenderer(), R.string.cartoonyFilter}, {new OldmonkRenderer(), R.string.oldmonkFilter},
                {new MakuiRenderer(), R.string.thirdFilter}, {new FotofaRenderer(), R.string.fotofaFilter},
                {new YankiRenderer(), R.string.yankiFilter}, {new JanielsRenderer(), R.string.janielsFilter},
                {new YellowRenderer(), R.string.yellowFilter}, {new NuelfRenderer(), R.string.nuelfFilter},
                {new MahoganyRenderer(), R.string.mahoganyFilter}, {new CyanRenderer(), R.string.cyanFilter},
                {new GradientRenderer(), R.string.gradientFilter}, {new BlueRenderer(), R.string.blueFilter},
                {new EmpezoRenderer(), R.string.secondFilter}, {new GwinRenderer(), R.string.fourFilter},
                {new HanomRenderer(), R.string.firstFilter}, {new FlaconRenderer(), R.string.fiveFilter},
                {new SenteroRenderer(), R.string.sevenFilter}, {new DysonRenderer(), R.string.eightFilter},
                {new SobiusRenderer(), R.string.nineFilter}, {new HonesRenderer(), R.string.tenFilter},
                {new VivaldiRenderer(), R.string.elevenFilter}, {new ArizonaRenderer(), R.string.twelveFilter},
                {new WeekendRenderer(), R.string.therteenFilter}};
        // The cached photo as CartoonYourSelfActivity holds it: decoded as RGB_565, then fitted.
        final Bitmap start = Algorithms.resizeWithRatio(photo(48, 36), 600, 600);
        // The start bitmap's pixels before any renderer, compared after each one to show the
        // shared start was not altered.
        int[] startPixels = px(start);
        // Results may arrive from another thread, so they cross to the test through a blocking
        // queue: a Bitmap on success or a text naming the effect on failure.
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        // Minimal parent: sendHandler queues the bitmap stored by setRendBitmap, showException
        // queues a failure text, and getStartBitmap gives every renderer the same fitted photo.
        ParentListenerInterface parent = new ParentListenerInterface() {
            String effectName;
            Bitmap rendered;
            public void setEffectName(String name) { effectName = name; }
            public Context getContext() { return app; }
            public String getEffectName() { return effectName; }
            public void showException() { results.add(effectName + " failed"); }
            public void sendHandler() { results.add(rendered); }
            public void setRendBitmap(Bitmap bitmap) { rendered = bitmap; }
            public Bitmap getStartBitmap() { return start; }
        };
        // Created once before the loop; it must be finishing once all renderers are done.
        ProcessDialogActivity progress = Robolectric.buildActivity(ProcessDialogActivity.class).setup().get();
        for (Object[] item : list) {
            String name = app.getString((Integer) item[1]);
            new ClickListenerPattern(parent, (ProcessingServiceInterface) item[0], (Integer) item[1]).onClick(null);
            // Each click must first start ProcessDialogActivity, before its result arrives.
            assertEquals(ProcessDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            // poll returns null after 60 seconds, which fails the instanceof check with a message
            // naming the filter; a failure text fails it the same way.
            Object result = results.poll(60, TimeUnit.SECONDS);
            assertTrue(name + ": " + result, result instanceof Bitmap);
            Bitmap out = (Bitmap) result;
            // The rendered picture must keep the photo's 48 by 36 size.
            assertEquals(name, 48, out.getWidth());
            assertEquals(name, 36, out.getHeight());
            assertFalse(name, Arrays.equals(startPixels, px(out)));
            assertArrayEquals(name, startPixels, px(start));
        }
        // Draining the main looper delivers any close request still queued for the progress
        // activity, which must then be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.isFinishing());
    }

    // A photo as Glide decodes it (RGB_565): colour gradients, a black and a white corner.
    private static Bitmap photo(int width, int height) {
        // Fills an ARGB array row by row at index y * width + x, then copies it into the bitmap.
        int[] px = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The top-left 8 by 8 block is black and the bottom-right 8 by 8 white; elsewhere
                // red grows with x and green with y, e.g. at x 24, y 18 of 48 by 36: red 24*255/48
                // = 127, green 18*255/36 = 127, blue 42*127/84 + 64 = 63 + 64 = 127.
                px[y * width + x] = x < 8 && y < 8 ? 0xFF000000 : x >= width - 8 && y >= height - 8 ? 0xFFFFFFFF
                        : Color.rgb(x * 255 / width, y * 255 / height, (x + y) * 127 / (width + height) + 64);
            }
        }
        // RGB_565 keeps 5 or 6 bits per channel, so the stored colours are rounded versions of
        // these values.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        photo.setPixels(px, 0, width, 0, 0, width, height);
        return photo;
    }

    private static Bitmap flat(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor sets every pixel to the one colour, alpha included.
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static int[] px(Bitmap bitmap) {
        // Reads the whole bitmap as ARGB ints, one per pixel in row order, so two bitmaps compare
        // with Arrays.equals.
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }
}
