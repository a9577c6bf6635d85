/*
 * Models an ordinary feed card on top of FeedCardBase. It holds a category id and name, a type
 * value, a footnote title, change and more flags, a list of FeedItem entries and two ad-related
 * values. copy overwrites this card's category, type, title, flag and list fields from another
 * card. The Parcelable methods move the base fields followed by six scalar fields in a fixed
 * order.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * @ClassName: FeedCard
 * @Description: feed普通卡片
 */
public class FeedCard extends FeedCardBase { // 普通卡片

    public int category_id;// category_id int 分类/锁屏头图ID
    public int feed_type;// feed_type int 预留字段，目前都是0
    public String category_name;// category_name String 分类名称

    // 脚注，比如：“今天已变更50张图片”
    public String recommend_title;
    public int is_change;// is_change int 是否可以变更1可以变更,0不可以变更
    public int is_more;// is_more int 是否可以更多1可以更多0不可以更多

    public ArrayList<FeedItem> feed_list = new ArrayList<FeedItem>();
    public boolean showAd;

    public int show_type;// 广告 添加
    public FeedCard() {
        super();
    }
    /**
     * Assigns the category, type, title, flag and list fields from feedCard; showAd, show_type and
     * the FeedCardBase fields keep their current values.
     */
    public void copy(FeedCard feedCard){
    	category_id=feedCard.category_id;
    	feed_type=feedCard.feed_type;
    	category_name=feedCard.category_name;
    	recommend_title=feedCard.recommend_title;
    	is_change=feedCard.is_change ; 
    	is_more=feedCard.is_more;
    	// Shares the same ArrayList instead of copying it, so adding to or removing from either
    	// card's feed_list changes both; a null source list makes this list null too.
    	feed_list=feedCard.feed_list;
    }

    /**
     * Reads category id, type, name, title, is_change and is_more in writeToParcel's order, after
     * super(in) has consumed the base fields.
     */
    protected FeedCard(Parcel in) {
        super(in);
        this.category_id = in.readInt();
        this.feed_type = in.readInt();
        this.category_name = in.readString();
        this.recommend_title = in.readString();
        this.is_change = in.readInt();
        this.is_more = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first so that FeedCardBase's Parcel constructor, called through
        // super(in), consumes its own fields before these are read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.category_id);
        dest.writeInt(this.feed_type);
        dest.writeString(this.category_name);
        dest.writeString(this.recommend_title);
        dest.writeInt(this.is_change);
        dest.writeInt(this.is_more);
    }

    public static final Parcelable.Creator<FeedCard> CREATOR = new Parcelable.Creator<FeedCard>() {
        public FeedCard createFromParcel(Parcel source) {
            return new FeedCard(source);
        }

        public FeedCard[] newArray(int size) {
            return new FeedCard[size];
        }
    };
}
