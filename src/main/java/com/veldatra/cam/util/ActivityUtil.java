package com.veldatra.cam.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.veldatra.cam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers the screens share: the camera, the generic error, sharing a picture.
 */
public class ActivityUtil {
    public static final int REQUEST_TAKE_PHOTO = 101;

    /**
     * The camera writes the photo to output; the result comes back with request code 101.
     */
    public static void openTakePhoto(Uri output, Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public static void showError(Activity activity) {
        Toast.makeText(activity, R.string.somethingGoes, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the picture to a file and offers it to the apps that take images. Does nothing
     * without a picture.
     */
    public static void sharePicture(Bitmap bitmap, Activity activity) {
        if (bitmap == null) {
            return;
        }
        File file = new File(activity.getExternalCacheDir(), "share" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            showError(activity);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)));
    }
}
