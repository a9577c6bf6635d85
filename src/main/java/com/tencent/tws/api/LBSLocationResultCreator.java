/*
 * Supplies the Parcelable Creator for LBSLocationResult: createFromParcel delegates to the
 * result's Parcel constructor, and newArray allocates a typed array of the requested size, with
 * all slots null.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LBSLocationResult对象创建类
 */
final class LBSLocationResultCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public LBSLocationResult readFromParcel(Parcel source) {
        return new LBSLocationResult(source);
    }

    public LBSLocationResult[] createArray(int size) {
        return new LBSLocationResult[size];
    }

}
