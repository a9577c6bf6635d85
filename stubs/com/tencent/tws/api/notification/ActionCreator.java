// Stands in for the TWS watch SDK's ActionCreator (not published on any registry): the Parcelable.Creator behind
// the vendored Notification.Action.CREATOR.
package com.tencent.tws.api.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Notification.Action.CREATOR. Action(Parcel) defines the read order.
 */
final class ActionCreator implements Parcelable.Creator<Notification.Action> {

    @Override
    public Notification.Action createFromParcel(Parcel source) {
        return new Notification.Action(source);
    }

    @Override
    public Notification.Action[] newArray(int size) {
        return new Notification.Action[size];
    }
}
