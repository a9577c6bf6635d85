/*
 * Parcelable record of a search keyword. The numeric fields id, key_word_type, goto_type and
 * city_id default to -1, and the remaining three fields are strings.
 */
package com.dradenix.mjweather.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchKeyword implements Parcelable {

	/**
	 * 热词ID
	 */
	public int id = -1;
	public int key_word_type = -1;
	public int goto_type = -1;
	public int city_id = -1;
	/**
	 * 热词名称
	 */
	public String key_word_name;
	public String h5_url;
	public String native_param;


	public SearchKeyword() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, with city_id last; reordering
	 * only one side would shift every later value.
	 */
	protected SearchKeyword(Parcel in) {
		id = in.readInt();
		key_word_type = in.readInt();
		goto_type = in.readInt();
		key_word_name = in.readString();
		h5_url = in.readString();
		native_param = in.readString();
		city_id = in.readInt();
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(key_word_type);
		dest.writeInt(goto_type);
		dest.writeString(key_word_name);
		dest.writeString(h5_url);
		dest.writeString(native_param);
		dest.writeInt(city_id);
	}

	/**
	 * Android uses CREATOR to rebuild a SearchKeyword from a Parcel through the protected
	 * constructor.
	 */
	public static final Parcelable.Creator<SearchKeyword> CREATOR = new Creator<SearchKeyword>() {
		@Override
		public SearchKeyword createFromParcel(Parcel in) {
			return new SearchKeyword(in);
		}

		@Override
		public SearchKeyword[] newArray(int size) {
			return new SearchKeyword[size];
		}
	};
}
