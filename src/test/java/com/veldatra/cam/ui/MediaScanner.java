package com.veldatra.cam.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The host's media scanner: records each scanned file and reports it scanned, as the device's scanner does. */
@Implements(MediaScannerConnection.class)
public class MediaScanner {
    static final List<String> scanned = new ArrayList<>();

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            scanned.add(path);
            if (callback != null) {
                callback.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /** The media store's scan of a file handed to another app (the camera's output). */
    @Implements(MediaStore.class)
    public static class Store {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            scanned.add(file.getPath());
            return Uri.fromFile(file);
        }
    }
}
