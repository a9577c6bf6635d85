/*
 * Holds one entry of a cooperation card: target URL, display name, icon and its size, an item id,
 * a content string, and an expansion kept as both a string and a FeedExpand object. It is
 * Parcelable so FeedCooperate can write and read its list. Both directions follow url, name, icon,
 * id, height, width, expand object, expand string, content.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * @ClassName: FeedCooperateItem 
 * @Description: 合作item类
 */
public class FeedCooperateItem implements Parcelable{

	public String cooperate_url; // cooperate_url	String	跳转URL

	public String cooperate_name; // cooperate_name	String	显示的名称

	public String cooperate_icon; // cooperate_icon	String	预留字段，目前为空

	/**
	 * item_id is a long, so it goes through writeLong and readLong; changing either side to an int
	 * call would misalign every later field.
	 */
	public long item_id; // item_id	long	预留字段，目前为0

	public int cooperate_icon_height; // cooperate_icon_height	int	测试版本此字段由服务器返回

	public int cooperate_icon_width; // cooperate_icon_width	int	测试版本此字段由服务器返回

	public String cooperate_content; // cooperate_content	String	预留字段，目前为空

    public String cooperate_expand;
    public FeedExpand feedExpand;
    
	public FeedCooperateItem() {

	}

	protected FeedCooperateItem(Parcel in) {
		this.cooperate_url = in.readString();
		this.cooperate_name = in.readString();
		this.cooperate_icon = in.readString();
		this.item_id = in.readLong();
		this.cooperate_icon_height = in.readInt();
		this.cooperate_icon_width = in.readInt();
		// Reads the nested FeedExpand with its own class loader before the expand string,
		// mirroring writeToParcel; a null object is restored as null.
		this.feedExpand =in.readParcelable(FeedExpand.class.getClassLoader());
		this.cooperate_expand=in.readString();
		this.cooperate_content = in.readString();
	}

	@Override
    public int describeContents() {
        return 0;
    }

	@Override
    public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.cooperate_url);
		dest.writeString(this.cooperate_name);
		dest.writeString(this.cooperate_icon);
		dest.writeLong(this.item_id);
		dest.writeInt(this.cooperate_icon_height);
		dest.writeInt(this.cooperate_icon_width);
		dest.writeParcelable(feedExpand, 0);
		dest.writeString(this.cooperate_expand);
		dest.writeString(this.cooperate_content);
    }

    public static final Creator<FeedCooperateItem> CREATOR = new Creator<FeedCooperateItem>() {
        public FeedCooperateItem createFromParcel(Parcel source) {
            return new FeedCooperateItem(source);
        }

        public FeedCooperateItem[] newArray(int size) {
            return new FeedCooperateItem[size];
        }
    };
}
