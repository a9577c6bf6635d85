/*
 * Rebuilds TwsLocation objects for TwsLocation.CREATOR. createFromParcel calls the Parcel
 * constructor, which reads longitude then latitude, and newArray returns a TwsLocation array of
 * the requested size with all slots null.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

final class TwsLocationCreator implements Parcelable.Creator { 
    /** 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return createTwsLocation(source);
    }

    /** 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Object[] newArray(int size) {
        return newTwsLocationArray(size);
    }
    
    public TwsLocation createTwsLocation(Parcel source){
        return new TwsLocation(source);
    }
    
    public TwsLocation[] newTwsLocationArray(int size){
        return new TwsLocation[size];
    }
}
