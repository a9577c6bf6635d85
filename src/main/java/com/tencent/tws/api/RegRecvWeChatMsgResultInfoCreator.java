/*
 * Supplies the Parcelable Creator for RegRecvWeChatMsgResultInfo: createFromParcel hands the
 * Parcel to the result's constructor, and newArray returns a typed array of the requested size
 * with every slot null.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * RegRecvWeChatMsgResultInfo对象创建类
 */
final class RegRecvWeChatMsgResultInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public RegRecvWeChatMsgResultInfo readFromParcel(Parcel source) {
        return new RegRecvWeChatMsgResultInfo(source);
    }

    public RegRecvWeChatMsgResultInfo[] createArray(int size) {
        return new RegRecvWeChatMsgResultInfo[size];
    }
}
