/*
 * Carries a description string and two integer settings, a jump type and a show type. It
 * implements Parcelable so it can be nested in FeedCityCoterieItem. Writing and reading follow the
 * order desc, jumpType, showType.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedCityCoterieExpand implements Parcelable {

    public String desc;
    public int jumpType;
    public int showType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeInt(this.jumpType);
        dest.writeInt(this.showType);
    }


    public FeedCityCoterieExpand() {
    }

    /**
     * Each read must match the write order above; any other order would misread every field.
     */
    protected FeedCityCoterieExpand(Parcel in) {
        this.desc = in.readString();
        this.jumpType = in.readInt();
        this.showType = in.readInt();
    }

    public static final Creator<FeedCityCoterieExpand> CREATOR = new Creator<FeedCityCoterieExpand>() {
        public FeedCityCoterieExpand createFromParcel(Parcel source) {
            return new FeedCityCoterieExpand(source);
        }

        public FeedCityCoterieExpand[] newArray(int size) {
            return new FeedCityCoterieExpand[size];
        }
    };
}
