package com.dradenix.mjweather.activity.searchweather;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.view.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The live-picture card of the search result page: the latest pictures around the searched city.
 * The pictures are filled after the request and are not parcelled.
 */
public class LiveViewCard extends FeedCardBase {
    public String subtitle;
    public ArrayList<Tag> tags = new ArrayList<Tag>();
    public ArrayList<OnePicture> pictures = new ArrayList<OnePicture>();

    public static final Parcelable.Creator<LiveViewCard> CREATOR = new LiveViewCardCreator();

    public LiveViewCard() {
    }

    protected LiveViewCard(Parcel in) {
        super(in);
        subtitle = in.readString();
        tags = new ArrayList<>();
        in.readList(tags, Tag.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(subtitle);
        out.writeList(tags);
    }
}
