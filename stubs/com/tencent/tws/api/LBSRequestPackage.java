// Stands in for the TWS watch SDK's LBSRequestPackage (not published on any registry): one request to the watch
// companion's LBS service; requestType 1 asks for weather (body = city name), 2 for the location.
package com.tencent.tws.api;

import android.os.Parcel;
import android.os.Parcelable;

public class LBSRequestPackage implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<LBSRequestPackage> CREATOR = new LBSRequestPackageCreator();

    public long requestId;
    public String packageName;
    public int requestType;
    public String body;

    public LBSRequestPackage(long requestId, String packageName, int requestType, String body) {
        this.requestId = requestId;
        this.packageName = packageName;
        this.requestType = requestType;
        this.body = body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The order LBSRequestPackageCreator reads: long, string, int, string. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(requestId);
        dest.writeString(packageName);
        dest.writeInt(requestType);
        dest.writeString(body);
    }
}
