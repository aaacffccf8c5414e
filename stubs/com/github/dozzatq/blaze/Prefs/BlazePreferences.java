// Stand-in for the blaze library's BlazePreferences: reads values from the application's
// SharedPreferences file "BlazePreferences" and writes them there.
package com.github.dozzatq.blaze.Prefs;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class BlazePreferences {
    private final SharedPreferences preferences;

    private BlazePreferences(Context context) {
        preferences = context.getSharedPreferences("BlazePreferences", Context.MODE_PRIVATE);
    }

    public static BlazePreferences getInstance() {
        return new BlazePreferences(ActivityThread.currentApplication());
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
