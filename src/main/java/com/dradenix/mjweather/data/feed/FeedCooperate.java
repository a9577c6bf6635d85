/*
 * Models a cooperation card that carries a sort value, an optional title, a cooperation id and a
 * list of FeedCooperateItem entries on top of FeedCardBase. Parceling writes the base fields
 * through super, then sort, name, id and the typed list. The Parcel constructor reads them back in
 * that order when called by CREATOR.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 *
 * @ClassName: FeedCooperate
 * @Description: 合作类卡片
 */
public class FeedCooperate extends FeedCardBase {

    public int card_sort;// "demo sort" 卡片排序，目前没用

    public String card_name;// "card_name": "demo card name" 如果合作卡片需要标题，接口也会提供字段

    public int cooperate_id;// cooperate_id int 合作的ID

    public ArrayList<FeedCooperateItem> cooperate_list = new ArrayList<FeedCooperateItem>();

    public FeedCooperate() {
        super();
    }

    protected FeedCooperate(Parcel in) {
        super(in);
        this.card_sort = in.readInt();
        this.card_name = in.readString();
        this.cooperate_id = in.readInt();
        // createTypedArrayList builds a new list through FeedCooperateItem.CREATOR, replacing the
        // empty default; a list written as null reads back as null.
        this.cooperate_list = in.createTypedArrayList(FeedCooperateItem.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must come first, matching super(in) as the first step of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.card_sort);
        dest.writeString(this.card_name);
        dest.writeInt(this.cooperate_id);
        dest.writeTypedList(cooperate_list);
    }

    public static final Parcelable.Creator<FeedCooperate> CREATOR = new Parcelable.Creator<FeedCooperate>() {
        public FeedCooperate createFromParcel(Parcel source) {
            return new FeedCooperate(source);
        }

        public FeedCooperate[] newArray(int size) {
            return new FeedCooperate[size];
        }
    };
}
