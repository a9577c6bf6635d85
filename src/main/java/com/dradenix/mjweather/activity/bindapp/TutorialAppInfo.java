/*
 * Carries one tutorial app's fields in a Serializable object so the whole record can be put into
 * and read back from an intent extra. Each field has only a plain getter and setter with no
 * checks, so strings stay null and numbers stay 0 until set.
 */
package com.dradenix.mjweather.activity.bindapp;

import java.io.Serializable;

/**
 * A partner app offered for download on the first-run tutorial (intent extra "tutorialApp").
 * cityIds is a comma list of the city ids it is offered in.
 */
public class TutorialAppInfo implements Serializable {

    /**
     * Fixed at 1 so that stored or passed copies keep deserializing. Changing it makes instances
     * written under the old value fail to read back.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    private String appName;
    private int channelId;
    private String cityIds;
    /**
     * downloadUrl, iconUrl and picUrl are kept as plain strings, and nothing here checks that they
     * form valid URLs.
     */
    private String downloadUrl;
    private long iconSize;
    private String iconUrl;
    private long picSize;
    private String picUrl;
    private String pkgName;
    private int versionCode;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getCityIds() {
        return cityIds;
    }

    /**
     * Stored exactly as given, with no splitting or checking of the list.
     */
    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getIconSize() {
        return iconSize;
    }

    public void setIconSize(long iconSize) {
        this.iconSize = iconSize;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getPicSize() {
        return picSize;
    }

    public void setPicSize(long picSize) {
        this.picSize = picSize;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
