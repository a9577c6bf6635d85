/*
 * Parcelable auth result holding an int result code and a long timestamp; writeToParcel and the
 * package-private Parcel constructor, reached through TwsAuthApiResultCreator, must keep the same
 * field order.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述: 授权相关通用接口的返回值
 */
public class TwsAuthApiResult implements Parcelable {
    /** 错误码 */
    private int        resultCode;
    /** MU时间戳 */
    private long       timestamp;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator<TwsAuthApiResult> CREATOR = new TwsAuthApiResultCreator();

    /**
     * 
     * 创建一个ResultInfo
     * 
     * @param source
     */
    TwsAuthApiResult(Parcel source) {
        // Reads int then long, mirroring writeToParcel; reversing them would misread both values.
        resultCode = source.readInt();
        timestamp = source.readLong();
    }

}
