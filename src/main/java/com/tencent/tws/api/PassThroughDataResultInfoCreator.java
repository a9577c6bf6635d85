/*
 * Provides the Parcelable Creator for PassThroughDataResultInfo: createFromParcel forwards to the
 * result's Parcel constructor and newArray allocates a typed array, which
 * PassThroughResultReceiver relies on when reading the "Result" extra.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * PassThroughDataResultInfo对象创建类
 */
final class PassThroughDataResultInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    /**
     * 从指定的源Parcel中创建PassThroughDataResultInfo对象。
     * 
     * @param source
     * @return PassThroughDataResultInfo
     */
    public PassThroughDataResultInfo readFromParcel(Parcel source) {
        // Parsing is left entirely to the result class, so the field order lives in one place.
        return new PassThroughDataResultInfo(source);
    }

    /**
     * 创建指定长度个数PassThroughDataResultInfo对象数组实例。
     * 
     * @param size
     */
    public PassThroughDataResultInfo[] createArray(int size) {
        return new PassThroughDataResultInfo[size];
    }
}
