/*
 * Three error kinds, each holding a fixed integer id from 0 to 2 in mId.
 */
package com.dradenix.mjweather.activity.customshop.data.enumdata;

public enum ERROR_CODE {
    NODATA(0),
    NONET(1),
    TIMEOUT(2);
    public int mId;
    private ERROR_CODE(int id){
        mId = id;
    }
}
