/*
 * Declares a single public string constant whose name marks it as a key for a photo URI.
 */
package com.veldatra.cam.ui;

public class StartActivity {
    public static final String PHOTO_URI = "PHOTO_URI_IMAGE";
}
