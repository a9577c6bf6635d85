/*
 * Describes a scroll on a curve by curve type and point position, with an optional tide index.
 */
package com.dradenix.mjweather.data.event;

import com.dradenix.mjweather.util.draw.CurveDrawer;

/**
 * 滑动曲线的事件
 */
public class CurveScrollEvent {
    // 曲线的类型
    public CurveDrawer.TYPE mType;
    // 点的位置
    public int mPosition;

    /**
     * Stays -1 unless the three-argument constructor or the setter assigns it, so -1 means no tide
     * index was given.
     */
    public int mIndexForTide = -1;

    public CurveScrollEvent(CurveDrawer.TYPE type, int position) {
        mType = type;
        mPosition = position;
    }

    public CurveScrollEvent(CurveDrawer.TYPE type, int position, int indexForTide) {
        mType = type;
        mPosition = position;
        mIndexForTide = indexForTide;
    }

    public int getmIndexForTide() {
        return mIndexForTide;
    }

    public void setmIndexForTide(int mIndexForTide) {
        this.mIndexForTide = mIndexForTide;
    }
}
