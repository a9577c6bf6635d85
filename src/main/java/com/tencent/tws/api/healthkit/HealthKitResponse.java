/*
 * Carries the reply to one request across processes: its request id, a result type and a list of
 * Health samples. The Parcel constructor first runs the no-argument constructor so the list
 * exists, then reads the same three fields in the order writeToParcel writes them.
 */
package com.tencent.tws.api.healthkit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HealthKitResponse implements Parcelable {
    public  long reqId = 0;
    public int resultType = 0;
    /**
     * Starts as an empty list from the no-argument constructor. setData may replace it with any
     * list, including null.
     */
    public List<Health> data = null;

    public HealthKitResponse(){
        data = new ArrayList<>();
    }

    public long getReqId() {
        return reqId;
    }

    public void setReqId(long reqId) {
        this.reqId = reqId;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setData(List<Health> data) {
        this.data = data;
    }

    public HealthKitResponse(Parcel parcel){
        // Must run first, because readTypedList fills an existing list and fails if data is null.
        this();
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel source){
        reqId = source.readLong();
        resultType = source.readInt();
        // Rebuilds each element with Health.CREATOR, matching the writeTypedList call on the
        // writing side.
        source.readTypedList(data, Health.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reqId);
        dest.writeInt(resultType);
        dest.writeTypedList(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("HealthKitResponse[");
        sb.append("reqId:").append(reqId);
        sb.append(", resultType:").append(resultType);
        // The null check matters because setData can set the list to null.
        if(data != null){
            for(int i = 0; i<data.size(); i++){
                sb.append(", data["+i+"]:").append(data.get(i).toString());
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Android's Parcel looks up this static field to rebuild HealthKitResponse objects.
     */
    public static final Parcelable.Creator<HealthKitResponse> CREATOR = new HealthKitResponseCreator();
}
