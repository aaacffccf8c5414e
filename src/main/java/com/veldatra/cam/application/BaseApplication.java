/*
 * Application base that turns on multidex support and holds a process-wide ad flag.
 */
package com.veldatra.cam.application;

import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
    public static boolean NEED_GET_AD = true;
}
