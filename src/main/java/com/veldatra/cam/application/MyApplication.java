/*
 * Sets up process-wide helpers when the app process starts, in this order: analytics, a static
 * application context, then LocalStorage.
 */
package com.veldatra.cam.application;

import com.veldatra.cam.managers.AnalitycsManager;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.util.StaticApplicationContext;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AnalitycsManager.init(this);
        StaticApplicationContext.getInstance().setContext(this);
        LocalStorage.init(this);
    }
}
