/*
 * Supplies the Parcelable Creator for LBSWeatherResult: createFromParcel forwards to the result's
 * Parcel constructor, and newArray returns a typed array of the given size filled with nulls.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LBSWeatherResult对象创建类。
 */
final class LBSWeatherResultCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
       return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public LBSWeatherResult[] createArray(int size) {
        return new LBSWeatherResult[size];
    }

    public LBSWeatherResult readFromParcel(Parcel source) {
      return new LBSWeatherResult(source);
    }

}
