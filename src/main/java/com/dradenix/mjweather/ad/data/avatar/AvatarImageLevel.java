package com.dradenix.mjweather.ad.data.avatar;

/**
 * 形象广告图片所在的层级: above or below the avatar.
 */
public enum AvatarImageLevel {
    LEVEL_TOP,
    LEVEL_BOTTOM
}
