package com.veldatra.cam;

import android.content.Context;

import com.veldatra.cam.application.MyApplication;
import com.veldatra.cam.storage.LocalStorage;

/**
 * The application named in the manifest. MyApplication runs the start-up init; this class hands
 * the application context and the per-install device id to code that has no Context.
 */
public class EditorApplication extends MyApplication {
    private static Context editorContext;

    @Override
    public void onCreate() {
        editorContext = getApplicationContext();
        super.onCreate();
    }

    public static Context getEditorContext() {
        return editorContext;
    }

    /**
     * A stable id of this install, kept by LocalStorage; it is used as a Firebase key.
     */
    public static String getBuildedDeviceId() {
        return LocalStorage.getUDID(editorContext);
    }
}
