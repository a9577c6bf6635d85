/*
 * Holds one hot-spot card's type, heat, title, subtitle and tags, and writes them to and reads
 * them from a Parcel after the base card's own fields.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

public class HotSpotCard extends FeedCardBase {
    public int type;
    public int heat;
    public String title;
    public String subtitle;
    public ArrayList<Tag> tags = new ArrayList<Tag>();

    public static final Parcelable.Creator<HotSpotCard> CREATOR =
            new HotSpotCardCreator();

    public HotSpotCard() {
    }

    /**
     * Must read fields in the same order that writeToParcel writes them, after the base class's
     * fields, or every later value is read from the wrong place.
     */
    protected HotSpotCard(Parcel in) {
        super(in);
        type = in.readInt();
        heat = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        tags = new ArrayList<>();
        in.readList(tags, Tag.class.getClassLoader());
    }

    /**
     * Copies the four values but shares the tags list, so later changes to either card's list show
     * in both; base class fields are not copied.
     */
    public void copy(HotSpotCard h) {
        this.type = h.type;
        this.heat = h.heat;
        this.title = h.title;
        this.subtitle = h.subtitle;
        this.tags = h.tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(type);
        out.writeInt(heat);
        out.writeString(title);
        out.writeString(subtitle);
        out.writeList(tags);
    }
}
