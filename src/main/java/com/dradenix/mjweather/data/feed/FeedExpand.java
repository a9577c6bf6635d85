/*
 * Bundles optional extra attributes of a feed entry. These are praise and prize flags, strings
 * such as descriptions, titles and URLs, ids and start and end times held as nullable Longs, and a
 * few int counts and types. It is Parcelable and used nested inside item classes. writeToParcel
 * and the Parcel constructor cover all twenty-four fields in one shared order that differs from
 * declaration order.
 */
package com.dradenix.mjweather.data.feed;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedExpand implements Parcelable{

	 public boolean is_praised;

	 public String squareDesc;
	 
	 public String oppositeDesc;
	 
	 public String source;
	 
	 public String thirdUrl;
	 
	 public boolean is_prized;
	 
	 public String wap_url;
	 
	 public String delete;
	 
	 /**
	  * The id and time fields are boxed Long so they can be null, and they are parceled with
	  * writeValue and readValue, which preserve the null.
	  */
	 public Long activityId;
	 
	 public Long subjectId;
	 
	 public Long pictureId;
	 
	 public Long start_time;
	 
	 public Long end_time;
		
	 public String desc;   
		
	 public String photho_describe;
	 public int people_num;
	 public int remain_day;
	 public int wapType;
	 public String title;
	 
	 public String activity_banner;
	 public String activity_describe;
	 public String cardName;
	 public int isCaputer;
	 public String water_mark;
	 
	 
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.squareDesc);
		dest.writeString(this.oppositeDesc);
		dest.writeString(this.source);
		dest.writeString(this.delete);
		dest.writeInt(this.isCaputer);
		dest.writeString(this.thirdUrl);
		dest.writeInt(this.wapType);
		// writeValue tags each value with its type, so both a null and a boxed Long survive the
		// round trip, whereas unboxing a null into writeLong would throw.
		dest.writeValue(this.activityId);
		dest.writeString(this.activity_banner);
		dest.writeString(this.activity_describe);
		dest.writeString(this.cardName);
		dest.writeString(this.desc);
		dest.writeValue(this.end_time);
		// Booleans are stored as one byte, 1 for true and 0 for false; the constructor treats any
		// non-zero byte as true.
		dest.writeByte(this.is_prized ? (byte) 1 : (byte) 0);
		dest.writeInt(this.people_num);
		dest.writeString(this.photho_describe);
		dest.writeValue(this.pictureId);
		dest.writeInt(this.remain_day);
		dest.writeValue(this.start_time);
		dest.writeValue(this.subjectId);
		dest.writeString(this.title);
		dest.writeString(this.wap_url);
		dest.writeString(this.water_mark);
		dest.writeByte(this.is_praised ? (byte) 1 : (byte) 0);
	}

	public FeedExpand() {
	}

	/**
	 * Each read mirrors the matching write, ending with is_praised; a field added to one method
	 * must be added at the same position in the other.
	 */
	protected FeedExpand(Parcel in) {
		this.squareDesc= in.readString();
		this.oppositeDesc = in.readString();
		this.source = in.readString();
		
		this.delete = in.readString();
		this.isCaputer = in.readInt();
		this.thirdUrl = in.readString();
		
		this.wapType = in.readInt();
		// readValue returns Object, so the cast to Long is required; a null written by writeValue
		// comes back as null and the cast still succeeds.
		this.activityId = (Long) in.readValue(Long.class.getClassLoader());
		
		this.activity_banner = in.readString();
		this.activity_describe= in.readString();
		this.cardName=in.readString();
		this.desc=in.readString();
		this.end_time=(Long) in.readValue(Long.class.getClassLoader());
		this.is_prized=in.readByte()!=0;
		this.people_num=in.readInt();
		this.photho_describe=in.readString();
		this.pictureId=(Long) in.readValue(Long.class.getClassLoader());
		this.remain_day=in.readInt();
		this.start_time=(Long) in.readValue(Long.class.getClassLoader());
		this.subjectId=(Long) in.readValue(Long.class.getClassLoader());
		this.title=in.readString();
		this.wap_url=in.readString();
		this.water_mark=in.readString();
		this.is_praised=in.readByte()!=0;
	}

	public static final Creator<FeedExpand> CREATOR = new Creator<FeedExpand>() {
		public FeedExpand createFromParcel(Parcel source) {
			return new FeedExpand(source);
		}

		public FeedExpand[] newArray(int size) {
			return new FeedExpand[size];
		}
	};

}
