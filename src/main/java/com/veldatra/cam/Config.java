package com.veldatra.cam;

/**
 * Links the app shares and opens.
 */
public class Config {
    public static final boolean SHARE_TO_FACEBOOK = false;
    public static final String SHARE_URL = "https://play.google.com/store/apps/details?id=com.veldatra.cam";
    public static final String ADD_APP_LINK_FULL = "market://details?id=com.veldatra.cam";
    // Placeholders: the community pages are not known here.
    public static final String FACEBOOK_COMMUNITY_RU = "https://www.facebook.example/community_ru";
    public static final String FACEBOOK_COMMUNITY_EN = "https://www.facebook.example/community_en";
    public static final String FACEBOOK_COMMUNITY_NUM_RU = "0";
    public static final String FACEBOOK_COMMUNITY_NUM_EN = "0";
}
