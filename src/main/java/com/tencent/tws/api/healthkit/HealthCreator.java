/*
 * Rebuilds Health objects from a parcel. createFromParcel hands the source to Health's Parcel
 * constructor, and newArray returns a Health array of the requested size with every slot null,
 * which the caller fills.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthCreator implements Parcelable.Creator { 
    /** 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return createHealth(source);
    }

    /** 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Object[] newArray(int size) {
        return newHealthArray(size);
    }
    
    public Health createHealth(Parcel source){
        return new Health(source);
    }
    
    public Health[] newHealthArray(int size){
        return new Health[size];
    }
}
