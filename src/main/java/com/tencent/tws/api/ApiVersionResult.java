/*
 * Parcelable carrying a success flag, a message and an API version between processes.
 * writeToParcel and the Parcel constructor handle the same three values in the same order, int
 * then string then long, and must stay in step. CREATOR is what the platform uses to rebuild an
 * instance.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiVersionResult implements Parcelable {
	
	public static final Parcelable.Creator<ApiVersionResult> CREATOR = new ApiVersionResultCreator();
	
	private boolean succeeded = false;

	private String message = null;
	
	private long apiVersion = TwsApiVersion.defaultVersion;

	ApiVersionResult(Parcel in) {
		// The flag travels as an int: 1 reads back as true, and any other value reads back as
		// false.
		this.succeeded = in.readInt() == 1;
		this.message = in.readString();
		this.apiVersion = in.readLong();
	}

	public boolean getSucceeded() {
		return this.succeeded;
	}

	public long getApiVersion() {
		return this.apiVersion;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int parcelableFlags) {
		dest.writeInt(this.succeeded ? 1 : 0);
		dest.writeString(this.message);
		dest.writeLong(this.apiVersion);
	}

}
