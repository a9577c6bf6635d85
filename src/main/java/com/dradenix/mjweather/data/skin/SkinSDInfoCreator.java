/*
 * Rebuilds a SkinSDInfo from a Parcel by reading values in exactly the order
 * SkinSDInfo.writeToParcel wrote them. It assigns the package-private fields directly and the
 * private skinIcon4x3path through its setter. Fields the writer leaves out keep their declared
 * defaults. newArray supplies the typed arrays that Parcel's array reading needs.
 */
package com.dradenix.mjweather.data.skin;

import android.os.Parcel;
import android.os.Parcelable;

final class SkinSDInfoCreator implements Parcelable.Creator<SkinSDInfo> {
    @Override
    public SkinSDInfo createFromParcel(Parcel parcel) {
        // Starts from the declared defaults, so unparcelled fields such as description (empty) and
        // skinVerson (2.0) keep those values.
        SkinSDInfo info = new SkinSDInfo();
        info.name = parcel.readString();
        info.author = parcel.readString();
        info.downNumber = parcel.readString();
        info.skinIconAddress = parcel.readString();
        info.skinZipAddress = parcel.readString();
        info.skinApkAddress = parcel.readString();
        info.rating = parcel.readString();
        info.id = parcel.readString();
        info.skinIcon4x1path = parcel.readString();
        info.skinIcon4x2path = parcel.readString();
        // Goes through the setter because the field is private in SkinSDInfo.
        info.setSkinIcon4x3path(parcel.readString());
        info.publishTime = parcel.readString();
        info.skinSize = parcel.readString();
        info.skinDetailInfo = parcel.readString();
        info.payType = parcel.readString();
        // Pairs with the single writeFloat in writeToParcel. The reads before and after it must
        // keep their positions.
        info.skinEnginVersion = parcel.readFloat();
        info.imageUrl = parcel.readString();
        info.comments = parcel.readString();
        info.userId = parcel.readString();
        info.ip = parcel.readString();
        info.address = parcel.readString();
        info.backStatusNum = parcel.readString();
        info.backStatusMsg = parcel.readString();
        info.showType = parcel.readString();
        info.skinResolution = parcel.readString();
        info.skinImage1 = parcel.readString();
        info.skinImage2 = parcel.readString();
        info.skinImage3 = parcel.readString();
        info.skinImage1_Width = parcel.readString();
        info.skinImage2_Width = parcel.readString();
        info.skinImage3_Width = parcel.readString();
        info.skinImage1_Height = parcel.readString();
        info.skinImage2_Height = parcel.readString();
        info.skinImage3_Height = parcel.readString();
        info.skinIconWidth = parcel.readString();
        info.skinIconHeight = parcel.readString();
        // Pairs with writeInt(isDownLoading). This is an int read among string reads, at the same
        // position as its write.
        info.isDownLoading = parcel.readInt();
        info.dirPathName = parcel.readString();
        info.commentId = parcel.readString();
        // Second read of payType, mirroring the second write. It replaces the value read above, so
        // the later copy wins.
        info.payType = parcel.readString();
        // price, authorId and authorType are the last three values. They must be read as int,
        // long, long to match the writer.
        info.price = parcel.readInt();
        info.authorId = parcel.readLong();
        info.authorType = parcel.readLong();
        return info;
    }

    /**
     * Returns an array of the given length with every slot null, for the Parcel code to fill.
     */
    @Override
    public SkinSDInfo[] newArray(int size) {
        return new SkinSDInfo[size];
    }
}
