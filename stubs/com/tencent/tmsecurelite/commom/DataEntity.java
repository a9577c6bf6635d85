// Stands in for the Tencent security-app client SDK's DataEntity (not published on any registry): one result record
// passed over binder, a JSON object that travels through the Parcel as its JSON text.
package com.tencent.tmsecurelite.commom;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public class DataEntity extends JSONObject {

    public DataEntity() {
        super();
    }

    public DataEntity(Parcel source) throws JSONException {
        super(source.readString());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toString());
    }
}
