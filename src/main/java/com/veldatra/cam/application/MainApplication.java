/*
 * Keeps a static flag that is set whenever the device configuration changes. Callers read it with
 * isConfigChanged and clear it with resetIsConfigChanged.
 */
package com.veldatra.cam.application;

import android.content.res.Configuration;

public class MainApplication extends BaseApplication {
    public static boolean IS_CONFIG_CHAGED;

    public static void resetIsConfigChanged() {
        IS_CONFIG_CHAGED = false;
    }

    public static boolean isConfigChanged() {
        return IS_CONFIG_CHAGED;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        IS_CONFIG_CHAGED = true;
    }
}
