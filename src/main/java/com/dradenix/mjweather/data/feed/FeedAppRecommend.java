/*
 * Models a card that lists recommended apps, adding a sort value, an optional title, a cooperation
 * id and a list of item objects to the fields of FeedCardBase. It travels between Android
 * components as a Parcelable. writeToParcel lets the base class write first and then writes this
 * class's fields, and the Parcel constructor reads them back in that same order when CREATOR
 * rebuilds the object.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 
 * @ClassName: FeedAppRecommend
 * @Description: App推荐卡片
 */
public class FeedAppRecommend extends FeedCardBase {

	public int card_sort;// int 可能通过此字段指定插入的位置

	public String card_name;// card_name String 如果合作卡片需要标题，接口也会提供字段

	public int cooperate_id;// cooperate_id int 合作的ID

	// "cooperate_list": [
	// {
	// "app_package": "com.dradenix.photo",// "app_package": "com.dradenix.photo",包名
	// "cooperate_icon": "demo cooperate url",
	// "cooperate_name": "5公里/15分钟",
	// "cooperate_content": "5公里/15分钟",
	// "cooperate_url": "demo cooperate url",
	// "app_version": 2,// 版本号
	// "cooperate_expand":{desc：敬请期待
	// , jumpType:2,showType:2}
	// },

	public ArrayList<FeedAppRecommendItem> cooperate_list = new ArrayList<FeedAppRecommendItem>();


	public FeedAppRecommend() {
		super();
	}


	/**
	 * Must read in exactly the order writeToParcel writes: base fields via super, then sort, name,
	 * id and list.
	 */
	protected FeedAppRecommend(Parcel in) {
		super(in);
		this.card_sort = in.readInt();
		this.card_name = in.readString();
		this.cooperate_id = in.readInt();
		// Replaces the default empty list with a newly built one; a list written as null by
		// writeTypedList reads back as null here.
		this.cooperate_list = in.createTypedArrayList(FeedAppRecommendItem.CREATOR);

	}

	@Override
    public int describeContents() {
        return 0;
    }

	@Override
    public void writeToParcel(Parcel dest, int flags) {
		// The base class must write before these fields, because super(in) is the first step of
		// the Parcel constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.card_sort);
		dest.writeString(this.card_name);
		dest.writeInt(this.cooperate_id);
		dest.writeTypedList(cooperate_list);
    }

    public static final Parcelable.Creator<FeedAppRecommend> CREATOR = new Parcelable.Creator<FeedAppRecommend>() {
        public FeedAppRecommend createFromParcel(Parcel source) {
            return new FeedAppRecommend(source);
        }

        public FeedAppRecommend[] newArray(int size) {
            return new FeedAppRecommend[size];
        }
    };

}
