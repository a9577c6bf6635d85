/*
 * Models a cooperation card whose list holds FeedCityCoterieItem entries. It adds a cooperation
 * type, cooperation id, optional title, category id and sort value to FeedCardBase. The Parcelable
 * methods write and read the base fields and then these five scalars in one fixed order. copy
 * overwrites the same five scalars from another instance.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * @ClassName: FeedCityCoterie
 * @Description: 网站合作
 */
public class FeedCityCoterie extends FeedCardBase {

    public int feed_type;// feed_type int 合作的类型(1:网页合作; 2:app合作; 3:抽象合作)
    public int cooperate_id;// cooperate_id int 合作的ID
    public String card_name;// card_name String 如果合作卡片需要标题，接口也会提供字段
    public int category_id;// category_id	int 分类/锁屏头图ID
    public int card_sort;// int 卡片排序，目前没用

    public ArrayList<FeedCityCoterieItem> cooperate_list = new ArrayList<FeedCityCoterieItem>();

    public FeedCityCoterie() {
        super();
    }

    /**
     * Reads type, id, name, category and sort in exactly writeToParcel's order, after super(in)
     * has taken the base fields.
     */
    protected FeedCityCoterie(Parcel in) {
        super(in);
        this.feed_type = in.readInt();
        this.cooperate_id = in.readInt();
        this.card_name = in.readString();
        this.category_id = in.readInt();
        this.card_sort = in.readInt();

    }

    /**
     * Copies only the five scalar fields; this object's cooperate_list and FeedCardBase fields
     * keep their current values.
     */
    public void copy(FeedCityCoterie coterie) {
        this.feed_type = coterie.feed_type;
        this.cooperate_id = coterie.cooperate_id;
        this.card_name = coterie.card_name;
        this.category_id = coterie.category_id;
        this.card_sort = coterie.card_sort;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must stay first so the stream matches the super(in) call at the
        // start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.feed_type);
        dest.writeInt(this.cooperate_id);
        dest.writeString(this.card_name);
        dest.writeInt(this.category_id);
        dest.writeInt(this.card_sort);
    }

    public static final Parcelable.Creator<FeedCityCoterie> CREATOR = new Parcelable.Creator<FeedCityCoterie>() {
        public FeedCityCoterie createFromParcel(Parcel source) {
            return new FeedCityCoterie(source);
        }

        public FeedCityCoterie[] newArray(int size) {
            return new FeedCityCoterie[size];
        }
    };
}
