/*
 * Parcelable result of registering or unregistering an app, carrying result code, request id,
 * timestamp and app name; writeToParcel and the package-private Parcel constructor, used by
 * TwsAuthRegAppResultInfoCreator, share one fixed field order.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述: 应用注册或反注册结果
 */
public class TwsAuthRegAppResultInfo implements Parcelable {
    /** 错误码 */
    private int resultCode;
    /** 请求ID */
    private long requestId;
    /** MU时间戳 */
    private long timestamp;
    /** 包名 */
    private String appName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeLong(requestId);
        dest.writeLong(this.timestamp);
        dest.writeString(this.appName);
    }

    public static final Parcelable.Creator<TwsAuthRegAppResultInfo> CREATOR = new TwsAuthRegAppResultInfoCreator();

    /**
     * 
     * 创建一个ResultInfo
     * 
     * @param source
     */
    TwsAuthRegAppResultInfo(Parcel source) {
        // Order is int, long, long, string; swapping the two longs would silently exchange the
        // request id and the timestamp.
        resultCode = source.readInt();
        requestId = source.readLong();
        timestamp = source.readLong();
        appName = source.readString();
    }
}
