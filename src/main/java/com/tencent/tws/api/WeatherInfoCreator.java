/*
 * Supplies the Parcelable Creator for WeatherInfo: createFromParcel forwards to the
 * package-private Parcel constructor, and newArray returns a typed array of the given size with
 * null slots.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("rawtypes")
final class WeatherInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
       return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public WeatherInfo[] createArray(int size) {
        return new WeatherInfo[size];
    }

    public WeatherInfo readFromParcel(Parcel source) {
      return new WeatherInfo(source);
    }

}
