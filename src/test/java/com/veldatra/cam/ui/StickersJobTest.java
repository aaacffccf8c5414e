/*
 * Robolectric test of the sticker flow: the activity Photos.choose returns starts
 * EditMaskActivity, the test taps the first row's preview and then the ready button, and checks
 * the Intent that screen starts. Native graphics mode makes BitmapFactory decode real pixels,
 * which the closing pixel check needs.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.veldatra.cam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a sticker placed over the photo is saved with it under Cartoons/ and shown on the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersJobTest {

    @Test
    public void stickerIsSavedWithThePhoto() throws Exception {
        Activity main = Photos.choose(Photos.jpeg("sticker.jpg"), 2);
        // setup().visible() attaches the views so the RecyclerView lays out its rows; without that
        // layout, findViewHolderForAdapterPosition returns null.
        Activity stickers = Robolectric.buildActivity(EditMaskActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();

        RecyclerView list = (RecyclerView) stickers.findViewById(R.id.edit_mask_list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgPreview).performClick();
        stickers.findViewById(R.id.edit_mask_ready).performClick();

        Intent result = shadowOf(stickers).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), result.getComponent().getClassName());
        // The extra must be present and true, since a missing extra reads as false.
        assertTrue(result.getBooleanExtra("FROM_CARTOON", false));
        File saved = new File(((Uri) result.getParcelableExtra("PHOTO_URI_IMAGE")).getPath());
        assertEquals("Cartoons", saved.getParentFile().getName());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        int changed = 0;
        // Counts pixels in the square x 15..24, y 10..19 whose red plus green exceeds 100. For
        // example, red 80 and green 30 give 110 and count. One such pixel passes.
        for (int x = 15; x < 25; x++) {
            for (int y = 10; y < 20; y++) {
                changed += Color.red(picture.getPixel(x, y)) + Color.green(picture.getPixel(x, y)) > 100 ? 1 : 0;
            }
        }
        assertTrue(changed > 0);
        assertTrue(stickers.isFinishing());
    }
}
