/*
 * Two avatar kinds, each holding a fixed integer id in mId.
 */
package com.dradenix.mjweather.activity.customshop.data.enumdata;

public enum AVATAR_DATA_TYPE {
    AVATAR_TYPE_OFFIC(1),
    AVATAR_TYPE_AD(2);

    public int mId;

    private AVATAR_DATA_TYPE(int id) {
        mId = id;
    }
}
