/*
 * Ad icon data: a cache id plus a URL defaulting to empty.
 */
package com.dradenix.mjweather.ad.data.common;

/**
 * Icon信息
 */

public class AdIconInfo {
    public long iconId;//广告图标的缓存id
    public String iconUrl = "";//广告图标的url
}
