// Stands in for the TWS watch SDK's LBSWeatherResult (not published on any registry): the weather the watch
// companion's LBS service answers for one request.
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LBSWeatherResult implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<LBSWeatherResult> CREATOR = new LBSWeatherResultCreator();

    public long requestId;
    public int resultCode;
    private WeatherInfo[] weatherInfos;

    public LBSWeatherResult(WeatherInfo[] infos, long requestId, int resultCode) {
        this.weatherInfos = infos;
        this.requestId = requestId;
        this.resultCode = resultCode;
    }

    /** Read in the order writeToParcel writes: long, int, then the typed array. */
    LBSWeatherResult(Parcel in) {
        this.requestId = in.readLong();
        this.resultCode = in.readInt();
        this.weatherInfos = in.createTypedArray(WeatherInfo.CREATOR);
    }

    public WeatherInfo[] getWeatherInfos() {
        return weatherInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(requestId);
        dest.writeInt(resultCode);
        dest.writeTypedArray(weatherInfos, flags);
    }
}
