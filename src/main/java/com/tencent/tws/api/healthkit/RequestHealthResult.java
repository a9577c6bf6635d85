/*
 * Holds the outcome of a service request: a request id and a result code, read from and written to
 * a parcel as one long followed by one int. Its only constructor reads from a parcel, and the
 * static CREATOR rebuilds it on the receiving side.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取健康数据请求的返回结果对象
 */
public class RequestHealthResult implements Parcelable {
    /**
     * HealthKitManager uses this as the key under which it stores a caller's listener.
     */
    long reqId;
    /**
     * Package-private so HealthKitManager can read it directly. That code treats 0 as success.
     */
    int resultCode;

    public RequestHealthResult(Parcel parcel){
        readFromParcel(parcel);
    }

    public long getReqId() {
        return reqId;
    }

    public void setReqId(long reqId) {
        this.reqId = reqId;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private void readFromParcel(Parcel source){
        reqId = source.readLong();
        resultCode = source.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reqId);
        dest.writeInt(resultCode);
    }

    /**
     * Android's Parcel and the proxy use this static field to rebuild results from reply parcels.
     */
    public static final Parcelable.Creator<RequestHealthResult> CREATOR = new RequestHealthResultCreator();
}
