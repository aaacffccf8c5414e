/*
 * Static facade over the default SharedPreferences that holds app settings, counters, identifiers
 * and the installed-apps list. init must be given a Context before any other call, because every
 * read and write goes through getPrefs, which uses that static Context. Each public static method
 * calls getPreferencies() to reach the single instance and then a private typed helper. Every
 * write commits synchronously.
 */
package com.veldatra.cam.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldatra.cam.device.DeviceIdGenerator;

import java.lang.reflect.Type;
import java.util.List;
import java.util.UUID;

public class LocalStorage {
    /**
     * These key strings are the names values are stored under, so renaming one leaves the old
     * value behind unread. Each key also has to stay with one type, because SharedPreferences
     * throws ClassCastException when a value is read as a different type than it was saved.
     */
    private final static String NOTIFICATION_COUNTER = "notifications/counter";
    private static final String TEMPLATE = "template";
    private static final String AVATAR = "avatar";
    private static final String USER_NAME = "name";
    private static final String NOTIFICATIONS_ENABLED = "notifications_enabled";
    private static final String DONT_SHOW_INSCREASELIKE = "DONT_SHOW_INSCREASELIKE";
    private static final String SHOW_ADMOB_AT_RESUME = "show_admob_at_resume";
    private static final String IS_TUTORIAL_SHOWN = "is_tutorial_shown";
    private static final String SAVED_LANG_AND_TIMEZONE = "lang_and_time_zone_sended";
    private static final String REG_ID = "reg_id";
    private static final String PUBLIC_DIALOG_SETTING = "PUBLIC_DIALOG_SETTING21";
    private static final String NOTIFICATION_ID = "notification_id";
    private static final String USER_ID = "user_id";
    private static final String UDID = "udid";
    private static final String ADDITIONAL_LIKES = "ADDITIONAL_LIKES";
    private static final String IS_RATEED = "is_rateed";
    private static final String PERSUGE_SHOWN = "persuge_shown";
    private static final String APP_FACEBOOK_SHARED = "APP_FACEBOOK_SHARED";
    private static final String MARKET_SENDED = "MARKET_SENDED";
    private final static String VERSION_CODE = "horoscope/version_code";
    private static final String APP_STORE_INSTALLED = "APP_STORE_INSTALLED";
    private final static String APP_AI_LOADED = "ai/proccessedai";
    /**
     * The instance is created eagerly and has no instance fields. It exists only so the static
     * methods can reach the private helpers.
     */
    private static LocalStorage localStorage = new LocalStorage();
    /**
     * Shared by all calls and set only by init, so it stays null until init runs.
     */
    private static Context context;

    /**
     * A later call replaces the Context for all subsequent reads and writes.
     */
    public static void init(Context pContext) {
        context = pContext;
    }

    public static LocalStorage getPreferencies() {
        return localStorage;
    }

    public static void save(String template) {
        getPreferencies().save(TEMPLATE, template);
    }

    public static String getTemplate() {
        return getPreferencies().getString(TEMPLATE, "");
    }

    public static int getNotificationsCounter() {
        return getPreferencies().getInt(NOTIFICATION_COUNTER, 0);
    }

    public static void saveNotificationsCounter(int value) {
        getPreferencies().save(NOTIFICATION_COUNTER, value);
    }

    /**
     * The method reads, adds one, saves and returns the new value. For example, a stored 4 becomes
     * 5, and 5 is returned.
     */
    public static int increaseNotificationCounter() {
        int counter = getNotificationsCounter() + 1;
        saveNotificationsCounter(counter);
        return counter;
    }

    public static void saveAvatar(String avatar) {
        getPreferencies().save(AVATAR, avatar);
    }

    public static String getAvatar() {
        // The default is only returned; nothing is written until saveAvatar is called.
        return getPreferencies().getString(AVATAR, "https://cdn.example/default_avatar.png");
    }

    public static void saveUserName(String value) {
        getPreferencies().save(USER_NAME, value);
    }

    public static String getUserName() {
        return getPreferencies().getString(USER_NAME, "Noname");
    }

    public static void saveAppStoreInstalled(List<AppStore> value) {
        getPreferencies().save(APP_STORE_INSTALLED, new Gson().toJson(value));
    }

    /**
     * When nothing is saved, the four-entry default from a fresh AppsStorage is turned into JSON
     * and parsed straight back. The caller therefore always gets a newly built list and never the
     * AppsStorage instance.
     */
    public static List<AppStore> getAppStoreInstalled() {
        AppsStorage appsStorage = new AppsStorage();
        String storesList = getPreferencies().getString(APP_STORE_INSTALLED, new Gson().toJson(appsStorage.getAppStoreList()));
        // The anonymous TypeToken subclass keeps the generic type List<AppStore>, which erasure
        // would otherwise lose. Gson needs it to build AppStore objects rather than generic maps.
        Type listType = new TypeToken<List<AppStore>>() {
        }.getType();
        return new Gson().fromJson(storesList, listType);
    }

    public static void saveNotificationsEnabled(boolean value) {
        getPreferencies().save(NOTIFICATIONS_ENABLED, value);
    }

    public static boolean isNotificationsEnabled() {
        // This defaults to true, so notifications count as enabled until
        // saveNotificationsEnabled(false) is called.
        return getPreferencies().getBoolean(NOTIFICATIONS_ENABLED, true);
    }

    public static void saveLikeWindowEnabled(boolean value) {
        getPreferencies().save(DONT_SHOW_INSCREASELIKE, value);
    }

    public static boolean isLikeWindowEnabled() {
        // This returns whatever saveLikeWindowEnabled last stored under this key, and true when
        // nothing has been stored.
        return getPreferencies().getBoolean(DONT_SHOW_INSCREASELIKE, true);
    }

    public static void saveShowAdOnStartActivityResume(boolean value) {
        getPreferencies().save(SHOW_ADMOB_AT_RESUME, value);
    }

    public static boolean isShowAdOnStartActivityResume() {
        return getPreferencies().getBoolean(SHOW_ADMOB_AT_RESUME, false);
    }

    public static void saveTutorialShown(boolean value) {
        getPreferencies().save(IS_TUTORIAL_SHOWN, value);
    }

    public static boolean isTutorialShown() {
        return getPreferencies().getBoolean(IS_TUTORIAL_SHOWN, false);
    }

    public static void saveLanguage(boolean value) {
        getPreferencies().save(SAVED_LANG_AND_TIMEZONE, value);
    }

    public static boolean isSavedLanguage() {
        return getPreferencies().getBoolean(SAVED_LANG_AND_TIMEZONE, false);
    }

    public static void savePublicShow(boolean value) {
        getPreferencies().save(PUBLIC_DIALOG_SETTING, value);
    }

    public static boolean isPublicShow() {
        return getPreferencies().getBoolean(PUBLIC_DIALOG_SETTING, false);
    }

    public static void saveNotificationId(int value) {
        getPreferencies().save(NOTIFICATION_ID, value);
    }

    public static int getNotificationId() {
        // Until a value is saved, this returns 600.
        return getPreferencies().getInt(NOTIFICATION_ID, 600);
    }

    public static void saveRegId(String reg_id) {
        getPreferencies().save(REG_ID, reg_id);
    }

    public static String getRegId() {
        return getPreferencies().getString(REG_ID, "");
    }

    public static void saveUserId(long user_id) {
        getPreferencies().save(USER_ID, user_id);
    }

    public static long getUserId() {
        // Until saveUserId runs, this returns 0.
        return getPreferencies().getLong(USER_ID, 0);
    }


    public static void saveUDID(String udid) {
        getPreferencies().save(UDID, udid);
    }

    /**
     * The context parameter hides the static field and is used only for DeviceIdGenerator. Reads
     * and the save still go through the static Context set by init.
     */
    public static String getUDID(Context context) {
        String result = getPreferencies().getString(UDID, "");
        // A stored value of length 0 or 1 counts as missing, so an empty default or a
        // one-character value makes the method generate a new id.
        if (result.length() <= 1) {
            String deviceId;
            try {
                deviceId = DeviceIdGenerator.readDeviceId(context);
            } catch (Throwable t) {
                deviceId = UUID.randomUUID().toString();
            }
            // Storing the id means later calls return the same value instead of generating a new
            // one.
            saveUDID(deviceId);
            result = deviceId;
        }
        return result;
    }

    public static int getVersionCode() {
        return getPreferencies().getInt(VERSION_CODE, 0);
    }

    public static void saveVersionCode(int value) {
        getPreferencies().save(VERSION_CODE, value);
    }

    public static int getAdditionalLikes() {
        return getPreferencies().getInt(ADDITIONAL_LIKES, 0);
    }

    public static void saveAdditionalLikes(int value) {
        // Negative values are clamped to 0, so decreasing from 0 computes -1 and saves 0.
        int counter = value < 0 ? 0 : value;
        getPreferencies().save(ADDITIONAL_LIKES, counter);
    }

    public static void increaseAdditionalLikes() {
        saveAdditionalLikes(getAdditionalLikes() + 1);
    }

    public static void decreaseAIProcessing() {
        // Because saveAIProcessing clamps, decreasing a stored 0 leaves it at 0, and decreasing 3
        // stores 2.
        saveAIProcessing(getAIProccessing() - 1);
    }

    public static int getAIProccessing() {
        return getPreferencies().getInt(APP_AI_LOADED, 0);
    }

    public static void saveAIProcessing(int value) {
        int counter = value < 0 ? 0 : value;
        getPreferencies().save(APP_AI_LOADED, counter);
    }

    public static void increaseAIProcessing() {
        saveAIProcessing(getAIProccessing() + 1);
    }

    public static void decreaseAdditionalLikes() {
        saveAdditionalLikes(getAdditionalLikes() - 1);
    }

    public static void saveIsRated(boolean value) {
        getPreferencies().save(IS_RATEED, value);
    }

    public static boolean isRated() {
        return getPreferencies().getBoolean(IS_RATEED, false);
    }

    public static void savePersudeShown(boolean value) {
        getPreferencies().save(PERSUGE_SHOWN, value);
    }

    public static boolean isPersudeShown() {
        return getPreferencies().getBoolean(PERSUGE_SHOWN, false);
    }

    public static boolean isAppShared() {
        return getPreferencies().getBoolean(APP_FACEBOOK_SHARED, false);
    }

    public static void setAppShared(boolean value) {
        getPreferencies().save(APP_FACEBOOK_SHARED, value);
    }

    public static boolean isMarketTaskEnded() {
        return getPreferencies().getBoolean(MARKET_SENDED, false);
    }

    public static void setMarketSended(boolean value) {
        getPreferencies().save(MARKET_SENDED, value);
    }

    // Base ----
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
     * The preferences are looked up again on every call from the static Context, so each helper
     * depends on init having been called.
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
