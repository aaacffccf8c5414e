/*
 * Keeps a few app settings in the default SharedPreferences: a template string, a session cookie,
 * a loading-dialog flag and a load-index flag. Every public method is static and goes through one
 * shared instance, whose private helpers open the preferences from a static Context each time.
 * init must therefore run before any read or write. Each write uses commit, which saves
 * synchronously and reports success as a boolean.
 */
package com.veldatra.cam.ui.Adapter.HolderAI;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LocalStorageAI {
    /**
     * Static, so it is set once through init and shared by every call.
     */
    private static Context context;
    private static LocalStorageAI localStorage = new LocalStorageAI();
    private static final String TEMPLATE = "template";
    private static final String USER_COOKIES_SESSION_ID = "USER_COOKIES_SESSION_ID";
    private static final String USER_DONT_SHOW_LOADING_DIALOG = "USER_DONT_SHOW_LOADING_DIALOG";
    private static final String LOAD_INDEX = "load_index";


    /**
     * Must be called before any getter or setter, because getPrefs builds the preferences from
     * this context.
     */
    public static void init(Context pContext) {
        context = pContext;
    }

    public static LocalStorageAI getPreferencies() {
        return localStorage;
    }

    public static void save (String template) {
        getPreferencies().save(TEMPLATE, template);
    }

    public static String getTemplate() {
      return getPreferencies().getString(TEMPLATE, "");
    }

    /**
     * Returns commit's result: true when the session id was written.
     */
    public static boolean setUserCookies(String sessionId) {
        return getPreferencies().save(USER_COOKIES_SESSION_ID, sessionId);
    }

    public static String getUserCookies() {
        // Returns null when no cookie has been saved.
        return getPreferencies().getString(USER_COOKIES_SESSION_ID, null);
    }

    /**
     * The flag stored here is the one getShowDialog returns.
     */
    public static boolean setShowDialog(boolean dontShow) {
        return getPreferencies().save(USER_DONT_SHOW_LOADING_DIALOG, dontShow);
    }

    /**
     * Returns the value last passed to setShowDialog, or false if none was saved.
     */
    public static boolean getShowDialog() {
        return getPreferencies().getBoolean(USER_DONT_SHOW_LOADING_DIALOG, false);
    }

    /**
     * The Boolean is unboxed for save(String, boolean), so passing null throws
     * NullPointerException.
     */
    public static void  saveLoadIndex(Boolean param){
        getPreferencies().save(LOAD_INDEX,param);
    }

    public static boolean getLoadIndex() {
        return getPreferencies().getBoolean(LOAD_INDEX, false);
    }
    /**
     * commit blocks until the value is written, unlike apply, and returns false if the write
     * fails.
     */
    private boolean save(String key, String value) {
        return getPrefs().edit().putString(key, value).commit();
    }

    private boolean save(String key, boolean value) {
        return getPrefs().edit().putBoolean(key, value).commit();
    }

    private String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    private boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * Looked up on every call rather than cached, so it always uses whatever context init last
     * set.
     */
    private SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private boolean save(String key, long value) {
        return getPrefs().edit().putLong(key, value).commit();
    }

    private boolean save(String key, int value) {
        return getPrefs().edit().putInt(key, value).commit();
    }

    private long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    private int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

}
