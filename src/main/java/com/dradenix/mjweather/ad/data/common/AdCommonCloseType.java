/*
 * Close rules for an ad. Each constant holds an id from 0 to 2, returned by getId, plus a second
 * value.
 */
package com.dradenix.mjweather.ad.data.common;

/**
 * 广告的关闭类型
 */
public enum AdCommonCloseType {
    // 关闭一次之后即为永远关闭
    CLOSE_WHILE_AD(0, 1),
    // 一天只能关闭一次
    CLOSE_ONE_DAY(1, 2),
    // 不可关闭
    NO_CLOSE(2, 3);

    private int mId;
    private int mValue;

    private AdCommonCloseType(int id, int value) {
        mId = id;
        mValue = value;
    }

    public int getId() {
        return mId;
    }
}
