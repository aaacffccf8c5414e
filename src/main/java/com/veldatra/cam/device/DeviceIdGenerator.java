package com.veldatra.cam.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Reads an id of this device. Throws when the device gives none, so the caller makes one up.
 */
public class DeviceIdGenerator {
    public static String readDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            throw new IllegalStateException("no device id");
        }
        return id;
    }
}
