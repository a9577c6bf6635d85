/*
 * Acts as the Parcelable.Creator for LiveViewCard. createFromParcel builds a card through
 * LiveViewCard's Parcel constructor, and newArray returns a null-filled array of the given size.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.os.Parcel;
import android.os.Parcelable;

final class LiveViewCardCreator implements Parcelable.Creator<LiveViewCard>{

	@Override
	public LiveViewCard createFromParcel(Parcel source) {
		return createLiveViewCard(source);
	}

	@Override
	public LiveViewCard[] newArray(int size) {
		return newLiveViewCardArray(size);
	}

    public LiveViewCard createLiveViewCard(Parcel source) {
        return new LiveViewCard(source);
    }

    public LiveViewCard[] newLiveViewCardArray(int size) {
        return new LiveViewCard[size];
    }
}
