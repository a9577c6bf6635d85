/*
 * Lists the ad display kinds, grouped by name prefix: SPLASH, BG, AVATAR and UTIL.
 */
package com.dradenix.mjweather.ad.data.enumdata;

/**
 * 广告展示类型, the app-side mirror of AdCommonInterface.AdShowType.
 */
public enum MojiAdShowType {
    /**
     * Reordering the constants changes their ordinal values.
     */
    SPLASH_IMAGE,
    SPLASH_VIDEO,
    BG_IMAGE,
    BG_ANIMATION,
    AVATAR_ANIMATION,
    AVATAR_CLOTHING,
    AVATAR_PROPERTY,
    AVATAR_SENTENCE,
    UTIL_ICON_WORDS,
    UTIL_IMAGE_WORDS,
    UTIL_MP3,
    UTIL_ONLY_ICON,
    UTIL_ONLY_IMAGE,
    UTIL_ONLY_WORDS
}
