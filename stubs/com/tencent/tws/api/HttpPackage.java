// Stands in for the TWS watch SDK's HttpPackage (not published on any registry): an HTTP exchange relayed through the
// watch companion.
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpPackage implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<HttpPackage> CREATOR = new HttpPackageCreator();

    public long key;
    public String url;
    public int type;
    public int length;
    public String entity;

    public HttpPackage(long key, String url, int type, int length, String entity) {
        this.key = key;
        this.url = url;
        this.type = type;
        this.length = length;
        this.entity = entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The order HttpPackageCreator reads: long, string, int, int, string. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(key);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(length);
        dest.writeString(entity);
    }
}
