/*
 * Keeps a static flag for whether a native ad has loaded: loadAd clears it, and attachView only
 * checks the flag and whether the activity is finishing, changing no state.
 */
package com.veldatra.cam.model;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class NativeModel {
    private static boolean flyMobLoaded = false;

    public static void loadAd(Context context) {
        flyMobLoaded = false;
    }

    public static void attachView(Activity activity, View view) {
        if (flyMobLoaded) {
            if(activity != null && activity.isFinishing()) {
                return;
            }
        }
    }
}
