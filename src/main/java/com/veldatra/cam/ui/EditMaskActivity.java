/*
 * The file from the intent is decoded into a mutable bitmap. Each sticker tap draws onto that
 * bitmap in place, so stickers build up and none can be undone. Ready writes the bitmap as a JPEG,
 * has the media scanner index it, and passes its file URI to MainActivityNew before this screen
 * finishes.
 */
package com.veldatra.cam.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.EditMaskAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stickers over the photo of PUSHED_PARAM/FILENAME: a tapped sticker is drawn in the middle of
 * the picture; Ready saves it under Cartoons/ and opens the result screen, as the filter screen does.
 */
public class EditMaskActivity extends AppCompatActivity {
    /**
     * The working picture. Stickers are drawn straight into it, and save() writes it as it stands.
     */
    private Bitmap picture;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mask);
        // The decoded bitmap is copied as mutable ARGB_8888 because a Canvas can only draw into a
        // mutable bitmap.
        picture = BitmapFactory.decodeFile(getIntent().getStringExtra("PUSHED_PARAM/FILENAME")).copy(Bitmap.Config.ARGB_8888, true);
        imageView = (ImageView) findViewById(R.id.edit_mask_image);
        imageView.setImageBitmap(picture);

        EditMaskAdapter adapter = new EditMaskAdapter(this, (FrameLayout) findViewById(R.id.edit_mask_frame), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped item's tag is read as the sticker's drawable id.
                placeSticker((Integer) v.getTag());
            }
        });
        RecyclerView stickers = (RecyclerView) findViewById(R.id.edit_mask_list);
        stickers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickers.setAdapter(adapter);
        // Three drawables make up the sticker strip.
        adapter.setIntegerList(Arrays.asList(R.drawable.heart_like_icon, R.drawable.star_filled, R.drawable.comment_png));

        findViewById(R.id.edit_mask_ready).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void placeSticker(int drawableId) {
        Bitmap sticker = BitmapFactory.decodeResource(getResources(), drawableId);
        // The sticker is a square one third of the shorter side, centred. For a 1200×900 picture:
        // size = 900 / 3 = 300, placed at x = (1200 − 300) / 2 = 450, y = (900 − 300) / 2 = 300.
        int size = Math.min(picture.getWidth(), picture.getHeight()) / 3;
        Bitmap scaled = Bitmap.createScaledBitmap(sticker, size, size, true);
        new Canvas(picture).drawBitmap(scaled, (picture.getWidth() - size) / 2, (picture.getHeight() - size) / 2, null);
        // Set again so the view shows the bitmap that was just drawn on.
        imageView.setImageBitmap(picture);
    }

    private void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), "Cartoons");
        // The result of mkdirs is ignored; a folder that already exists is fine.
        folder.mkdirs();
        // The millisecond timestamp keeps each save under its own name.
        File file = new File(folder, "cartoon" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // When writing fails, the method stops here, so nothing is scanned and no result
            // screen opens.
            return;
        }
        // The scan makes the new file show up in the gallery and media queries.
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, null);
        Intent intent = new Intent(this, MainActivityNew.class);
        intent.putExtra("PHOTO_URI_IMAGE", Uri.parse("file://" + file.getPath()));
        intent.putExtra("FROM_CARTOON", true);
        startActivityForResult(intent, 979);
        finish();
    }
}
