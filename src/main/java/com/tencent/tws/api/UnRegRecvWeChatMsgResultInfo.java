/*
 * Parcelable result of cancelling WeChat message delivery, holding a request id and result code;
 * writeToParcel and the Parcel constructor, reached through UnRegRecvWeChatMsgResultInfoCreator,
 * write and read long then int.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类描述: 取消注册接收微信消息通知结果
 */
public class UnRegRecvWeChatMsgResultInfo implements Parcelable {
    /** 请求ID */
    private long requestId;
    /** 错误码 */
    private int resultCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.requestId);
        dest.writeInt(this.resultCode);
    }

    public static final Parcelable.Creator<UnRegRecvWeChatMsgResultInfo> CREATOR = new UnRegRecvWeChatMsgResultInfoCreator();

    /**
     * 
     * 创建一个ResultInfo
     * 
     * @param source
     */
    UnRegRecvWeChatMsgResultInfo(Parcel source) {
        // Order must match writeToParcel: long id first, then the int code.
        requestId = source.readLong();
        resultCode = source.readInt();
    }
}
