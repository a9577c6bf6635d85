/*
 * Ad load failure reasons, each with a public numeric id starting at 0.
 */
package com.dradenix.mjweather.ad.data.enumdata;

/**
 * 错误枚举
 */
public enum ERROR_CODE {
    NODATA(0),//无数据
    NONET(1),// 无网络
    TIMEOUT(2);// 超时
    public int mId;

    private ERROR_CODE(int id) {
        mId = id;
    }
}
