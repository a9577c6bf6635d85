// Stands in for the TWS watch SDK's NotificationCreator (not published on any registry): the Parcelable.Creator
// behind the vendored Notification.CREATOR.
package com.tencent.tws.api.notification;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Notification.CREATOR. Notification(Parcel) defines the read order.
 */
final class NotificationCreator implements Parcelable.Creator<Notification> {

    @Override
    public Notification createFromParcel(Parcel source) {
        return new Notification(source);
    }

    @Override
    public Notification[] newArray(int size) {
        return new Notification[size];
    }
}
