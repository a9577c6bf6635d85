/*
 * Holds a location as two long values, longitude and latitude, both 0 until set, and passes it
 * between processes as a Parcelable. writeToParcel writes longitude then latitude, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must change
 * together.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

public class TwsLocation implements Parcelable{
    long longitude = 0;
    long latitude = 0;

    public TwsLocation() {
        
    }

    public TwsLocation(long longitude, long latitude) {
        super();
        this.longitude = longitude;
        this.latitude = latitude;
    }
    
    public void setLongitude(long longitude){
        this.longitude = longitude;
    }
    
    public void setLatidude(long latitude){
        this.latitude = latitude;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints longitude, then latitude, separated by a comma: longitude 120 and latitude 30
        // give "120,30".
        return String.format("%d,%d", longitude, latitude);
    }
    
    public static final Parcelable.Creator<TwsLocation> CREATOR = new TwsLocationCreator();
    
    public TwsLocation(Parcel parcel){
        this();
        readFromParcel(parcel);
    }
    
    private void readFromParcel(Parcel parcel){
        longitude = parcel.readLong();
        latitude = parcel.readLong();
    }

    /**
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(longitude);
        dest.writeLong(latitude);
    }

}
