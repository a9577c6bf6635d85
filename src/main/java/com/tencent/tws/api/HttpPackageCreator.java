/*
 * Rebuilds HttpPackage objects from a Parcel by reading a long key, a URL string, an int type, an
 * int length and an entity string in that order; the untyped Creator methods forward to typed
 * helpers.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * 创建HttpPackage对象的Creator对象。
 */
final class HttpPackageCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public HttpPackage readFromParcel(Parcel source) {
        if (source == null){
            Log.d("HttpPackage","error may happen");
        }
        // Reads must follow exactly the order and types the writer used; a mismatch shifts every
        // later field.
        long key = source.readLong();
        String url = source.readString();
        int type = source.readInt();
        int length = source.readInt();
        String entity = source.readString();
        return new HttpPackage(key, url, type, length, entity);
    }

    public HttpPackage[] createArray(int size) {
        return new HttpPackage[size];
    }
}
