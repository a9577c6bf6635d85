/*
 * Parcelable holding a request id and a result code. They are written as a long then an int and
 * read back in the same order by the package-private constructor. CREATOR builds instances, and no
 * getters are exposed.
 */
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class RegRecvWeChatMsgResultInfo implements Parcelable
{

    private long requestId;
    private int resultCode;

    @Override
    public int describeContents()
    {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {

        parcel.writeLong(this.requestId);
        parcel.writeInt(this.resultCode);
    }
    public static final Parcelable.Creator<RegRecvWeChatMsgResultInfo> CREATOR = new RegRecvWeChatMsgResultInfoCreator();
    RegRecvWeChatMsgResultInfo(Parcel parcel){
    	this.requestId = parcel.readLong();
    	this.resultCode = parcel.readInt();
    }

}
