/*
 * Holds one recommended app's package, icon, name, subtitle, URL, version and item id, plus an
 * expansion kept both as a string and as a FeedExpand object. Instances are Parcelable so they can
 * travel inside FeedAppRecommend's list. writeToParcel and the Parcel constructor walk the fields
 * in the same fixed order.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * @ClassName: FeedAppRecommendItem 
 * @Description: app推荐详细信息类
 */
public class FeedAppRecommendItem implements Parcelable{

	public String app_package;// String 软件包名
	public String cooperate_icon;// cooperate_icon	app icon url
	public String cooperate_name;// "cooperate_name": "demo cooperate name"	App显示的名称
	public String cooperate_content;// "cooperate_content": "demo cooperate content",app显示的副标题
	public String cooperate_url;// "cooperate_url": "demo cooperate url",	预留字段，目前为return URI
	public int app_version;// "app_version": 2,		Package版本值
	public int item_id;// cooperate_id int 如果用列表，那么列表ID
	public FeedExpand feedExpand;
	public String cooperate_expand;// 扩展内容

	public FeedAppRecommendItem(){
		
	}
	/**
	 * Field order here must mirror writeToParcel exactly; inserting or swapping one read shifts
	 * every later value.
	 */
	protected FeedAppRecommendItem(Parcel in) {
		this.app_package = in.readString();
		this.cooperate_icon = in.readString();
		this.cooperate_name = in.readString();
		this.cooperate_content = in.readString();
		this.cooperate_url = in.readString();
		this.app_version = in.readInt();
		this.item_id = in.readInt();
		// FeedExpand's class loader is passed so the nested object can be rebuilt; a null
		// feedExpand written by writeParcelable comes back as null.
		this.feedExpand = in.readParcelable(FeedExpand.class.getClassLoader());
		this.cooperate_expand = in.readString();
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.app_package);
		dest.writeString(this.cooperate_icon);
		dest.writeString(this.cooperate_name);
		dest.writeString(this.cooperate_content);
		dest.writeString(this.cooperate_url);
		dest.writeInt(this.app_version);
		dest.writeInt(this.item_id);
		// The nested object is written with flags 0 rather than the flags passed in, and it sits
		// between item_id and cooperate_expand in the stream.
		dest.writeParcelable(feedExpand, 0);
		dest.writeString(this.cooperate_expand);
    }

    public static final Creator<FeedAppRecommendItem> CREATOR = new Creator<FeedAppRecommendItem>() {
        public FeedAppRecommendItem createFromParcel(Parcel source) {
            return new FeedAppRecommendItem(source);
        }

        public FeedAppRecommendItem[] newArray(int size) {
            return new FeedAppRecommendItem[size];
        }
    };

	@Override
	public int describeContents() {
		return 0;
	}

}
