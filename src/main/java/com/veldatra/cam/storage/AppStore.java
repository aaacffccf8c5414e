/*
 * Mutable holder for one app entry: package name, display name, icon link, store link and an
 * installed flag. AppsStorage creates these, and LocalStorage turns lists of them into JSON and
 * back with Gson.
 */
package com.veldatra.cam.storage;

public class AppStore {

    /**
     * Gson uses these field names as JSON keys by default, so renaming a field means lists already
     * saved under the old name come back with that field null or false.
     */
    private String packageName;
    private String appName;
    private String appIconLink;
    private String appStoreLink;
    private boolean isInstalled;

    public AppStore(String packageName, String appName, String appIconLink, String appStoreLink, boolean isInstalled) {
        this.packageName = packageName;
        this.appName = appName;
        this.appIconLink = appIconLink;
        this.appStoreLink = appStoreLink;
        this.isInstalled = isInstalled;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    /**
     * This is the only value the shown callers leave at its default, since every catalogue entry
     * is built with false.
     */
    public void setIsInstalled(boolean isInstalled) {
        this.isInstalled = isInstalled;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconLink() {
        return appIconLink;
    }

    public void setAppIconLink(String appIconLink) {
        this.appIconLink = appIconLink;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public void setAppStoreLink(String appStoreLink) {
        this.appStoreLink = appStoreLink;
    }
}
