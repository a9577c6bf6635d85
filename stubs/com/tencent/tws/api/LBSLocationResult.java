// Stands in for the TWS watch SDK's LBSLocationResult (not published on any registry): the answer of the watch
// companion's LBS service to one location request.
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LBSLocationResult implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<LBSLocationResult> CREATOR = new LBSLocationResultCreator();

    public long requestId;
    public int resultCode;
    public String message;

    public LBSLocationResult(long requestId, int resultCode, String message) {
        this.requestId = requestId;
        this.resultCode = resultCode;
        this.message = message;
    }

    /** Read in the order writeToParcel writes: long, int, string. */
    LBSLocationResult(Parcel in) {
        this.requestId = in.readLong();
        this.resultCode = in.readInt();
        this.message = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(requestId);
        dest.writeInt(resultCode);
        dest.writeString(message);
    }
}
