package com.veldatra.cam.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.veldatra.cam.Await;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a photo on the sdcard, and the result screen opened on it with a chooser entry picked. */
public class Photos {

    public static File jpeg(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    static Intent resultScreen(File photo) {
        return new Intent().putExtra("PHOTO_URI_IMAGE", Uri.fromFile(photo));
    }

    /**
     * Opens MainActivityNew. Its ad corner chains view animations endlessly; as on a device they
     * advance only while frames are drawn, which this host does not do. The sdcard is mounted, as on a phone.
     */
    static Activity open(Intent intent) {
        ShadowView.setUseRealViewAnimations(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
    }

    /** Opens MainActivityNew on the photo as the home screen does and taps entry `which` of its chooser. */
    static Activity choose(File photo, int which) {
        Activity main = open(resultScreen(photo));
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(which);
        Await.idle();
        return main;
    }
}
