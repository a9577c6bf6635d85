/*
 * Acts as the Parcelable.Creator for HotSpotCard. createFromParcel builds a card through
 * HotSpotCard's Parcel constructor, and newArray returns an array of the requested size with every
 * slot null.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.os.Parcel;
import android.os.Parcelable;

final class HotSpotCardCreator implements Parcelable.Creator<HotSpotCard>{

	@Override
	public HotSpotCard createFromParcel(Parcel source) {
		return createHotSpotCard(source);
	}

	@Override
	public HotSpotCard[] newArray(int size) {
		return newHotSpotCardArray(size);
	}
	
	public HotSpotCard createHotSpotCard(Parcel source) {
        return new HotSpotCard(source);
    }


    public HotSpotCard[] newHotSpotCardArray(int size) {
        return new HotSpotCard[size];
    }
}
