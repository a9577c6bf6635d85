/*
 * Rebuilds RequestHealthResult objects from a parcel. createFromParcel forwards to
 * RequestHealthResult's Parcel constructor, which reads the fields. newArray allocates a
 * RequestHealthResult array of the requested size with every slot null. The raw Creator methods
 * only delegate to the typed helpers.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

final class RequestHealthResultCreator implements Parcelable.Creator { 
    /** 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return createRequestHealthResult(source);
    }

    /** 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Object[] newArray(int size) {
        return newRequestHealthResultArray(size);
    }
    
    public RequestHealthResult createRequestHealthResult(Parcel source){
        return new RequestHealthResult(source);
    }
    
    public RequestHealthResult[] newRequestHealthResultArray(int size){
        return new RequestHealthResult[size];
    }
}
