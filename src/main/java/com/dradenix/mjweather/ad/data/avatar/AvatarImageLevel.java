package com.dradenix.mjweather.ad.data.avatar;

/**
 * 形象广告图片所在的层级: above or below the avatar. The id is the "up" value the avatar view
 * reads as the assist image's zOrder (0 below, anything else above).
 */
public enum AvatarImageLevel {
    LEVEL_TOP(1),
    LEVEL_BOTTOM(0);

    private final int mId;

    AvatarImageLevel(int id) {
        mId = id;
    }

    public int getmId() {
        return mId;
    }
}
