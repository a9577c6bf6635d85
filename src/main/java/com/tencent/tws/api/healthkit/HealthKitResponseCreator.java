/*
 * Rebuilds HealthKitResponse objects from a parcel by passing the source to HealthKitResponse's
 * Parcel constructor. newArray allocates a HealthKitResponse array of the requested size with
 * every slot null. The raw Creator methods only delegate to the typed helpers below.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

final class HealthKitResponseCreator implements Parcelable.Creator {  
    /** 
     * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
     */
    @Override
    public Object createFromParcel(Parcel source) {
        return createHealthKitResponse(source);
    }

    /** 
     * @see android.os.Parcelable.Creator#newArray(int)
     */
    @Override
    public Object[] newArray(int size) {
        return newHealthKitResponseArray(size);
    }

    public HealthKitResponse createHealthKitResponse(Parcel source) {
        return new HealthKitResponse(source);
    }

    public HealthKitResponse[] newHealthKitResponseArray(int size) {
        return new HealthKitResponse[size];
    }
}
