/*
 * A plain holder that is filled through setters with an app's name, package, version name, version
 * code and icon. It is not Serializable.
 */
package com.nortatia.upup.bean.local;

import android.graphics.drawable.Drawable;

/**
 * An app installed on this device, as AddAppActivity lists it.
 */
public class AppInfo {

    private String appName;
    private String packageName;
    /**
     * versionName and versionCode can be set but have no getters, so nothing reads them through
     * this class.
     */
    private String versionName;
    private int versionCode;
    /**
     * Held as a live Drawable, not a resource id.
     */
    private Drawable appIcon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
