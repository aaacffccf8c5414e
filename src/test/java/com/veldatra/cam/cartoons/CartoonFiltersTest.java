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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonFiltersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void everyFilterReturnsANewMutableArgbBitmapOfItsInputSizeAndLeavesTheInputAsItWas() {
        Bitmap photo = photo(48, 36);
        int[] before = px(photo);
        Map<String, UnaryOperator<Bitmap>> filters = new LinkedHashMap<>();
        filters.put("HSBAdjustClear", b -> Algorithms.HSBAdjustClear(b, -1f));
        filters.put("MapColorsClear", b -> Algorithms.MapColorsClear(b, Color.BLACK, Color.TRANSPARENT));
        filters.put("createPattern", b -> Algorithms.createPattern(app, R.drawable.first_mask, b, 100));
        filters.put("createPatternShaderBlack", b -> Algorithms.createPatternShaderBlack(app, R.drawable.first_mask, b, 50));
        filters.put("fillBlackTransparent", b -> Algorithms.fillBlackTransparent(b, Color.BLACK, 85));
        filters.put("InvertClear", Algorithms::InvertClear);
        filters.put("fastblur", b -> Algorithms.fastblur(b, 1.0f, 10));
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
        filters.put("cropImageByMask", b -> GraphImages.cropImageByMask(b, b));
        for (Map.Entry<String, UnaryOperator<Bitmap>> filter : filters.entrySet()) {
            Bitmap out = filter.getValue().apply(photo);
            String name = filter.getKey();
            assertNotSame(name, photo, out);
            assertEquals(name, 48, out.getWidth());
            assertEquals(name, 36, out.getHeight());
            assertEquals(name, Bitmap.Config.ARGB_8888, out.getConfig());
            assertTrue(name, out.isMutable());
            assertArrayEquals(name, before, px(photo));
        }
    }

    @Test
    public void resizeWithRatioFitsTheBoundsKeepingTheRatioAndNeverEnlarges() {
        Bitmap large = Bitmap.createBitmap(1200, 600, Bitmap.Config.RGB_565);
        Bitmap fitted = Algorithms.resizeWithRatio(large, 600, 480);
        assertEquals(600, fitted.getWidth());
        assertEquals(300, fitted.getHeight());
        Bitmap small = photo(48, 36);
        Bitmap kept = Algorithms.resizeWithRatio(small, 600, 600);
        assertNotSame(small, kept);
        assertEquals(Bitmap.Config.ARGB_8888, kept.getConfig());
        assertArrayEquals(px(small), px(kept));
    }

    @Test
    public void toneFiltersMapEachPixelByTheirDefinition() {
        Bitmap b = bitmap(4, 0xFF3080C0, 0xFF000000, 0xFFFFFFFF, 0x00000000);
        // HSB adjust with saturation -1: gray at the brightness (the largest channel).
        assertEquals(0xFFC0C0C0, px(Algorithms.HSBAdjustClear(b, -1f))[0]);
        assertEquals(0xFFCF7F3F, px(Algorithms.InvertClear(b))[0]);
        assertArrayEquals(new int[]{0xFF3080C0, 0, 0xFFFFFFFF, 0}, px(Algorithms.MapColorsClear(b, Color.BLACK, Color.TRANSPARENT)));
        assertArrayEquals(new int[]{60, 60, 60, 0}, alphas(Algorithms.OpacityClear(b, 60)));
        assertEquals(0x3CFFFFFF, px(Algorithms.OpacityClear(b, 60))[2]);
        // Gain 0.6: more contrast around the middle gray; the ends stay.
        int[] gained = px(Algorithms.GainClear(bitmap(4, 0xFF000000, 0xFF404040, 0xFF808080, 0xFFC0C0C0), 0.6f));
        assertEquals(0xFF000000, gained[0]);
        assertTrue(Color.red(gained[1]) < 0x40 && Color.red(gained[3]) > 0xC0);
        assertEquals(0x80, Color.red(gained[2]));
        // Levels 0.74-0.99 to 0-1: darker than the low level goes black, the range is stretched.
        assertArrayEquals(new int[]{0xFF000000, 0xFF000000, 0xFF7C7C7C, 0xFFFFFFFF},
                px(Algorithms.LevelClear(bitmap(4, 0xFF000000, 0xFF808080, 0xFFDCDCDC, 0xFFFFFFFF), 0.74117f, 0.992f, 0f, 1f)));
        // The colour over black and white, weighted by its alpha 0x55.
        assertArrayEquals(new int[]{0xFF005555, 0xFFAAFFFF},
                px(Algorithms.getMixedBitmap(bitmap(2, 0xFF000000, 0xFFFFFFFF), 0x5500FFFF)));
    }

    @Test
    public void blendsCombineTwoLayersPixelByPixel() {
        Bitmap base = bitmap(3, 0xFF808080, 0xFF808080, 0xFF404040);
        Bitmap layer = bitmap(3, 0x00000000, 0xFF4080FF, 0x80000000);
        assertArrayEquals(new int[]{0x00000000, 0xFF204080, 0x80000000}, px(Algorithms.MultipleLayers(base, layer)));
        // Weighted by the layer's alpha, opaque: clear keeps the base, half-black halves it.
        assertArrayEquals(new int[]{0xFF808080, 0xFF204080, 0xFF1F1F1F}, px(Algorithms.MultipleLayersNoAlpha(base, layer)));
        // Pencil dodge base * 256 / (255 - blend), capped.
        assertArrayEquals(new int[]{0xFFFFFFFF, 0xFF404040},
                px(Algorithms.ColorDodgeBlend(bitmap(2, 0xFFBFBFBF, 0xFF000000), bitmap(2, 0xFF404040, 0xFF404040))));
        // Reflection of the photo's colours into the sketch, in place: white stays white.
        Bitmap sketch = bitmap(2, 0xFF808080, 0xFFFFFFFF);
        Algorithms.screenReflection(sketch, bitmap(2, 0xFFC83200, 0xFFC83200));
        assertArrayEquals(new int[]{0xFFFF1300, 0xFFFFFFFF}, px(sketch));
    }

    @Test
    public void masksPatternsDissolveAndCropShowOnlyWhereTheyShould() {
        Bitmap gray = Algorithms.fillBlackTransparent(bitmap(2, 0xFF141414, 0xFFF0F0F0), Color.GRAY, 35);
        assertArrayEquals(new int[]{Color.GRAY, 0}, px(gray));
        // Tiled texture (its top left is the light background) through the mask at 50 %.
        int[] tiled = px(Algorithms.createPatternShaderBlack(app, R.drawable.third_mask, gray, 50));
        assertTrue(tiled[0] >>> 24 == 127 && Color.red(tiled[0]) > 230 && tiled[1] == 0);
        // Scaled texture (a dark band across the middle) where the mask is opaque and dark.
        int[] pattern = px(Algorithms.createPattern(app, R.drawable.first_mask, flat(8, 8, 0xFF000000), 100));
        assertTrue(pattern[0] >>> 24 == 255 && Color.red(pattern[0]) > 200 && Color.red(pattern[4 * 8]) < 80);
        assertArrayEquals(new int[]{0, 0}, alphas(Algorithms.createPattern(app, R.drawable.first_mask, bitmap(2, 0xFFFFFFFF, 0), 100)));
        // Dissolve keeps about half (density 0.5) of the alpha, colour unchanged.
        int[] grain = px(Algorithms.DissolveClear(flat(40, 40, 0xFF336699), 0.5f, 0.33f));
        int kept = 0;
        for (int c : grain) {
            if (Color.alpha(c) == 255) assertEquals(0xFF336699, c);
            if (Color.alpha(c) > 127) kept++;
        }
        assertEquals(0.5, kept / 1600.0, 0.1);
        // The round mask crops the photo to its centre.
        Bitmap photo = photo(40, 40);
        Bitmap round = GraphImages.getScaledImageFromResources(app, R.drawable.round_pattern, photo);
        Bitmap cropped = GraphImages.cropImageByMask(photo, round);
        assertEquals(photo.getPixel(20, 20), cropped.getPixel(20, 20));
        assertEquals(0, Color.alpha(cropped.getPixel(0, 0)));
    }

    @Test
    public void neighbourhoodFiltersBlurSharpenOutlineAndReduceColours() {
        // A tent blur of radius 3 spreads one white pixel 3 px and no further.
        Bitmap dot = flat(21, 21, 0xFF000000);
        dot.setPixel(10, 10, 0xFFFFFFFF);
        Bitmap blurred = Algorithms.fastblur(dot, 1.0f, 3);
        assertEquals(16, Color.red(blurred.getPixel(10, 10)));
        assertEquals(4, Color.red(blurred.getPixel(10, 13)));
        assertEquals(0, Color.red(blurred.getPixel(10, 14)));
        // Laplace finds no edge in a flat image; the glow spreads the dot's edges past its neighbours.
        assertEquals(0, Color.red(Algorithms.LaplaceAndGlow(flat(8, 8, 0xFF808080), 4).getPixel(4, 4)));
        assertTrue(Color.red(Algorithms.LaplaceAndGlow(dot, 4).getPixel(10, 13)) > 0);
        // Unsharp raises the contrast at a step, and only there.
        Bitmap step = halves(0xFF646464, 0xFF969696);
        Bitmap sharp = Algorithms.UnsharpClear(step);
        assertTrue(Color.red(sharp.getPixel(9, 5)) < 0x64 && Color.red(sharp.getPixel(10, 5)) > 0x96);
        assertEquals(0xFF646464, sharp.getPixel(0, 5));
        // Stamp leaves only black and white ink.
        Set<Integer> ink = distinct(Algorithms.PhotoStamp(photo(40, 40)));
        assertEquals(new HashSet<>(Arrays.asList(0xFF000000, 0xFFFFFFFF)), ink);
        // Classic: channels in steps of 32 (their middles) and a black outline at the step.
        Bitmap classic = Algorithms.Classic(halves(0xFF000000, 0xFFFFFFFF), 32);
        assertEquals(0xFF101010, classic.getPixel(0, 5));
        assertEquals(0xFF000000, classic.getPixel(10, 5));
        assertEquals(0xFFF0F0F0, classic.getPixel(19, 5));
        for (int c : px(Algorithms.Classic(photo(48, 36), 32))) {
            assertTrue(c == 0xFF000000 || (Color.red(c) % 32 == 16 && Color.green(c) % 32 == 16 && Color.blue(c) % 32 == 16));
        }
        // Quantizing to 4 colours out of many.
        Bitmap photo = photo(48, 36);
        assertTrue(distinct(photo).size() > 100);
        assertEquals(4, distinct(Algorithms.Quantizing(photo, 4)).size());
        // Noise: deviation about 25 around the same mean.
        int[] noisy = px(Algorithms.NoiseClear(flat(40, 40, 0xFF808080)));
        double sum = 0, squares = 0;
        for (int c : noisy) {
            sum += Color.red(c) - 128;
            squares += (Color.red(c) - 128) * (Color.red(c) - 128);
        }
        assertEquals(0, sum / noisy.length, 3);
        assertEquals(25, Math.sqrt(squares / noisy.length), 4);
    }

    @Test
    public void warpsMovePixelsButKeepAFlatImageFlat() {
        Bitmap flat = flat(20, 20, 0xFF336699);
        Bitmap photo = photo(48, 36);
        for (UnaryOperator<Bitmap> warp : Arrays.<UnaryOperator<Bitmap>>asList(Algorithms::Marble, Algorithms::DisplaceClear)) {
            assertArrayEquals(px(flat), px(warp.apply(flat)));
            assertFalse(Arrays.equals(px(photo), px(warp.apply(photo))));
        }
    }

    @Test
    public void everyFilterOfTheListRendersThePhotoAndClosesTheProgressScreen() throws Exception {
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
        int[] startPixels = px(start);
        final BlockingQueue<Object> results = new LinkedBlockingQueue<>();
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
        ProcessDialogActivity progress = Robolectric.buildActivity(ProcessDialogActivity.class).setup().get();
        for (Object[] item : list) {
            String name = app.getString((Integer) item[1]);
            new ClickListenerPattern(parent, (ProcessingServiceInterface) item[0], (Integer) item[1]).onClick(null);
            assertEquals(ProcessDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            Object result = results.poll(60, TimeUnit.SECONDS);
            assertTrue(name + ": " + result, result instanceof Bitmap);
            Bitmap out = (Bitmap) result;
            assertEquals(name, 48, out.getWidth());
            assertEquals(name, 36, out.getHeight());
            assertFalse(name, Arrays.equals(startPixels, px(out)));
            assertArrayEquals(name, startPixels, px(start));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.isFinishing());
    }

    // A photo as Glide decodes it (RGB_565): colour gradients, a black and a white corner.
    private static Bitmap photo(int width, int height) {
        int[] px = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                px[y * width + x] = x < 8 && y < 8 ? 0xFF000000 : x >= width - 8 && y >= height - 8 ? 0xFFFFFFFF
                        : Color.rgb(x * 255 / width, y * 255 / height, (x + y) * 127 / (width + height) + 64);
            }
        }
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        photo.setPixels(px, 0, width, 0, 0, width, height);
        return photo;
    }

    private static Bitmap bitmap(int width, int... px) {
        Bitmap bitmap = Bitmap.createBitmap(width, px.length / width, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(px, 0, width, 0, 0, width, px.length / width);
        return bitmap;
    }

    private static Bitmap flat(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // 20x10, left half one colour, right half the other.
    private static Bitmap halves(int left, int right) {
        Bitmap bitmap = flat(20, 10, left);
        for (int y = 0; y < 10; y++) {
            for (int x = 10; x < 20; x++) bitmap.setPixel(x, y, right);
        }
        return bitmap;
    }

    private static int[] px(Bitmap bitmap) {
        int[] px = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(px, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return px;
    }

    private static int[] alphas(Bitmap bitmap) {
        return Arrays.stream(px(bitmap)).map(c -> c >>> 24).toArray();
    }

    private static Set<Integer> distinct(Bitmap bitmap) {
        Set<Integer> colors = new HashSet<>();
        for (int c : px(bitmap)) colors.add(c);
        return colors;
    }
}
