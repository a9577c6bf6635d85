/*
 * Four shop item kinds, numbered 0 to 3 through the public mId field.
 */
package com.dradenix.mjweather.activity.customshop.data.enumdata;

public enum ITEM_TYPE {
    OFFIC_AVATAR (0),
    STAR_AVATAR(1),
    LOCAL_AVATAR(2),
    VOICE_SHOP (3);

    public int mId;

    private ITEM_TYPE(int id){
        mId= id;
    }
}
