/*
 * Supplies the Parcelable Creator for UnRegRecvWeChatMsgResultInfo: createFromParcel hands the
 * Parcel to the package-private constructor, and newArray returns a typed array of the requested
 * size with null slots.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UnRegRecvWeChatMsgResultInfo对象创建类
 */
final class UnRegRecvWeChatMsgResultInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return this.readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public UnRegRecvWeChatMsgResultInfo readFromParcel(Parcel source) {
        return new UnRegRecvWeChatMsgResultInfo(source);
    }

    public UnRegRecvWeChatMsgResultInfo[] createArray(int size) {
        return new UnRegRecvWeChatMsgResultInfo[size];
    }
}
