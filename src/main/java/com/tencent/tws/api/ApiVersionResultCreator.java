/*
 * Rebuilds ApiVersionResult objects for the Android Parcelable mechanism: the untyped
 * createFromParcel and newArray forward to typed helpers that call the result's Parcel constructor
 * or allocate an empty array.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ApiVersionResult对象创建类
 */
final class ApiVersionResultCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // The cast-free Object return lets this raw Creator satisfy the interface while
        // readFromParcel keeps the concrete type.
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public ApiVersionResult readFromParcel(Parcel source) {
        return new ApiVersionResult(source);
    }

    public ApiVersionResult[] createArray(int size) {
        return new ApiVersionResult[size];
    }

}
