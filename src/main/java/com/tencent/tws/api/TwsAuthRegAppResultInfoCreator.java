/*
 * Supplies the Parcelable Creator for TwsAuthRegAppResultInfo, letting code outside the package
 * rebuild it: createFromParcel reaches the package-private Parcel constructor, and newArray
 * allocates a typed array.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * TwsAuthRegAppResultInfo对象创建类
 */
final class TwsAuthRegAppResultInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public TwsAuthRegAppResultInfo readFromParcel(Parcel source) {
        return new TwsAuthRegAppResultInfo(source);
    }

    public TwsAuthRegAppResultInfo[] createArray(int size) {
        return new TwsAuthRegAppResultInfo[size];
    }
}
