// Stands in for the TWS watch SDK's LBSApiResult (not published on any registry): the immediate answer of the
// watch companion's LBS service to a request; resultCode 0 means accepted, and timestamp is the id the later result
// broadcast carries.
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LBSApiResult implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<LBSApiResult> CREATOR = new LBSApiResultCreator();

    private int resultCode;
    private long timestamp;

    public LBSApiResult(int resultCode, long timestamp) {
        this.resultCode = resultCode;
        this.timestamp = timestamp;
    }

    /** Read in the order writeToParcel writes: int, then long. */
    LBSApiResult(Parcel in) {
        this.resultCode = in.readInt();
        this.timestamp = in.readLong();
    }

    public int getResultCode() {
        return resultCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeLong(timestamp);
    }
}
