/*
 * Supplies the Parcelable Creator for TwsAuthApiResult: createFromParcel forwards to the
 * package-private Parcel constructor, and newArray returns a typed array of the given size filled
 * with nulls.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * TwsAuthApiResult对象创建类
 */
final class TwsAuthApiResultCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public TwsAuthApiResult readFromParcel(Parcel source) {
        return new TwsAuthApiResult(source);
    }

    public TwsAuthApiResult[] createArray(int size) {
        return new TwsAuthApiResult[size];
    }
}
