/*
 * Parcelable creator for AdRect: createFromParcel builds an empty AdRect and lets it fill itself
 * through readFromParcel, and newArray returns an AdRect array of the requested size.
 */
package com.dradenix.mjweather.view.avatar;

import android.os.Parcel;
import android.os.Parcelable;

final class AdRectCreator implements Parcelable.Creator {
    public AdRect createRect(Parcel parcel) {
        AdRect rect = new AdRect();
        rect.readFromParcel(parcel);
        return rect;
    }

    public AdRect[] newRectArray(int size) {
        return new AdRect[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createRect(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRectArray(size);
    }
}
