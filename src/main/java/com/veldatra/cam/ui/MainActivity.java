/*
 * Holds constants and fields with no methods. It has a log tag, a folder name, request codes 100
 * to 106 and an interstitial ad field.
 */
package com.veldatra.cam.ui;

import com.google.android.gms.ads.InterstitialAd;

public class MainActivity {
    private InterstitialAd adMobmEndInterstitialAd;
    public static final String LOG_TAG = "aviary-launcher";

    /**
     * Public and not final, so other code can reassign it at run time.
     */
    public static String FOLDER_NAME = "moment";

    private static final int ACTION_REQUEST_FEATHER = 100;
    public static final int ACTION_REQUEST_PHOTO = 101;
    private static final int ACTION_REQUEST_SHARE = 102;
    private static final int ACTION_REQUEST_SHARE_VK = 103;
    private static final int ACTION_REQUEST_SHARE_FB = 104;
    private static final int ACTION_REQUEST_SHARE_IG = 105;
    public static final int ACTION_REQUEST_GALLERY = 106;
    private static final String IMAGE_URI_PATH = "image_uri_path";
    /**
     * Value 1 is separate from the request codes, which run from 100 to 106.
     */
    private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;
    boolean isGallery = false;

}
