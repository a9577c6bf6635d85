/*
 * Rebuilds LBSApiResult objects from a Parcel for Android's Parcelable mechanism; the untyped
 * createFromParcel and newArray forward to typed helpers that call the Parcel constructor or
 * allocate an array.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LBSApiResult对象创建类
 */
final class LBSApiResultCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public LBSApiResult readFromParcel(Parcel source) {
        return new LBSApiResult(source);
    }

    public LBSApiResult[] createArray(int size) {
        return new LBSApiResult[size];
    }
}
