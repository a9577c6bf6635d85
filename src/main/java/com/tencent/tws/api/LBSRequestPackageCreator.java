/*
 * Rebuilds LBSRequestPackage objects from a Parcel, reading a long id, a URL string, an int type
 * and a body string in that order, and allocates typed arrays; the untyped Creator methods forward
 * to these typed helpers.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * LBSRequestPackage对象创建类
 */
final class LBSRequestPackageCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		return this.readFromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.createArray(size);
	}
	
	/**
	 * 从Parcel中恢复LBSRequestPackage对象
	 * 
	 * @param source
	 * @return LBSRequestPackage对象
	 */
	public LBSRequestPackage readFromParcel(Parcel source){
		if (source == null){
            Log.d("HttpPackage","error may happen");
        }
		// This read order must mirror the package's write order exactly, or the id, URL, type and
		// body receive each other's bytes.
		long id = source.readLong();
		String url = source.readString();
		int type = source.readInt();
		String body = source.readString();
		return new LBSRequestPackage(id, url, type, body);
	}

	/**
	 * 创建LBSRequestPackage数组
	 * 
	 * @param size
	 * @return LBSRequestPackage对象数组
	 */
	public LBSRequestPackage[] createArray(int size) {
		return new LBSRequestPackage[size];
	}

}
