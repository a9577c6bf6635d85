package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every card in the feed list; card_type is one of the FeedType codes.
 */
public class FeedCardBase implements Parcelable {

    public int card_type;

    public FeedCardBase() {
    }

    protected FeedCardBase(Parcel in) {
        this.card_type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.card_type);
    }
}
