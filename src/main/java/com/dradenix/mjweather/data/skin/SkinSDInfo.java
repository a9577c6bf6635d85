/*
 * Holds one skin's record, almost all as strings: version, description and directory fields, then
 * the skin-store fields marked by the header below (name, author, download count, image addresses
 * and sizes, payment type, price, author ids). Getters and setters read and write the fields, and
 * code in the same package also assigns the package-private ones directly. writeToParcel flattens
 * a fixed subset of the fields into an Android Parcel in a fixed order. The CREATOR field hands
 * reading back to SkinSDInfoCreator, which must read the same values in the same order. Equality
 * depends on the comments field alone.
 */
package com.dradenix.mjweather.data.skin;

import android.os.Parcel;
import android.os.Parcelable;

public class SkinSDInfo implements Parcelable {
    /**
     * Defaults to 2.0. It has a setter but no getter, and it is not written to the parcel, so a
     * copy rebuilt through CREATOR goes back to 2.0.
     */
    private float                        skinVerson         = 2.0f;
    /**
     * Defaults to 5. Unlike skinVerson it is parcelled, as the only float in the layout, between
     * payType and imageUrl.
     */
    float                                skinEnginVersion   = 5f;    // 皮肤引擎版本号
    /**
     * Starts as an empty string rather than null. It is not parcelled, so it reverts to empty
     * after a parcel round trip.
     */
    private String                       description        = "";

    /**
     * Only setDirectory writes it. It is never read or parcelled in this class.
     */
    private String                       directory          = ""; // 皮肤存放目录
    // ============皮肤商城数据========================================
    String                               name               = "";
    /**
     * name, author, downNumber and rating start empty, so their getters return "" before any
     * setter runs. After a parcel round trip they hold whatever was written, including null if a
     * setter stored null.
     */
    String                               author             = "";
    String                               downNumber         = "";
    /**
     * Has no default and stays null until set. Parcel.writeString accepts null and readString
     * gives it back as null, so null survives the round trip.
     */
    String                               skinIconAddress;
    String                               skinZipAddress;
    String                               skinApkAddress;
    String                               rating             = "";
    /**
     * Parcelled but ignored by equals, so two records with the same id but different comments are
     * unequal.
     */
    String                               id;
    String                               skinIcon4x1path;
    String                               skinIcon4x2path;
    /**
     * Private, so SkinSDInfoCreator restores it through setSkinIcon4x3path instead of direct
     * assignment. There is no getter for it here.
     */
    private String                       skinIcon4x3path;           // 皮肤4*3图片地址
    String                               publishTime        = "";
    /**
     * Only setTimestamp writes it. It is not read or parcelled here.
     */
    private String                       timestamp          = "";

    /**
     * snsID, nickName and commentsNum are left out of the parcel, so a record rebuilt by CREATOR
     * has them null even if they were set before.
     */
    private String                       snsID;
    private String                       nickName;
    private String                       commentsNum;

    String                               skinSize           = "";  // 皮肤大小

    String                               skinDetailInfo;           // 商店皮肤描述信息

    /**
     * Written to the parcel twice, after skinDetailInfo and after commentId, and read twice by the
     * creator. Both positions must stay or every later value shifts.
     */
    String                               payType;                  // 付款类型

    String                               userId;
    String                               address;
    /**
     * Has no getter or setter in this class. It is filled only from the parcel or by same-package
     * code.
     */
    String                               ip;
    String                               skinIconHeight;
    String                               skinIconWidth;
    String                               skinResolution;
    String                               skinImage1;
    String                               skinImage2;
    String                               skinImage3;
    String                               skinImage1_Height;
    String                               skinImage2_Height;
    String                               skinImage3_Height;
    String                               skinImage1_Width;
    String                               skinImage2_Width;
    String                               skinImage3_Width;
    String                               showType           = "";
    /**
     * The only field equals compares, so it alone decides whether two records match.
     */
    String                               comments;
    /**
     * Stored and parcelled as an int with writeInt; it starts at 0.
     */
    int                                  isDownLoading;
    String                               dirPathName;

    String                               commentId;

    String                               imageUrl;
    String                               backStatusNum;

    String                               backStatusMsg;
    /**
     * Parcelled with writeInt near the end of the layout, just before the two author values.
     */
    int                                  price;
    
    /**
     * authorId and authorType are longs and are the last two values written to the parcel.
     */
    long authorId;
    long authorType;
    
    public long getAuthorId() {
        return authorId;
    }
    
    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    
    public long getAuthorType() {
        return authorType;
    }

    
    public void setAuthorType(long authorType) {
        this.authorType = authorType;
    }

    /**
     * Returns true only when o is a SkinSDInfo whose getComments equals this record's comments.
     * For example, two records with comments "abc" but different ids and names compare equal,
     * while null or any other type gives false.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEq = false;
        if (o instanceof SkinSDInfo) {
            SkinSDInfo info = (SkinSDInfo) o;
            isEq = comments.equals(info.getComments());
        }
        return isEq;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getDirPathName() {
        return dirPathName;
    }

    public void setDirPathName(String dirPathName) {
        this.dirPathName = dirPathName;
    }

    public String getSkinIconWidth() {
        return skinIconWidth;
    }

    public void setSkinIconWidth(String skinIconWidth) {
        this.skinIconWidth = skinIconWidth;
    }

    public String getSkinIconHeight() {
        return skinIconHeight;
    }

    public void setSkinIconHeight(String skinIconHeight) {
        this.skinIconHeight = skinIconHeight;
    }

    /**
     * This setter is the only way to set skinResolution outside the package. The value is
     * parcelled right after showType.
     */
    public void setSkinResolution(String resolution) {
        skinResolution = resolution;
    }

    public void setSnsID(String snsID) {
        this.snsID = snsID;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setSkinVerson(float skinVerson) {
        this.skinVerson = skinVerson;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }

    public void setDownNumber(String downNumber) {
        this.downNumber = downNumber;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSkinIconAddress() {
        return skinIconAddress;
    }

    public void setSkinIconAddress(String skinIconAddress) {
        this.skinIconAddress = skinIconAddress;
    }

    public void setSkinZipAddress(String skinZipAddress) {
        this.skinZipAddress = skinZipAddress;
    }

    public String getSkinApkAddress() {
        return skinApkAddress;
    }

    public void setSkinApkAddress(String skinApkAddress) {
        this.skinApkAddress = skinApkAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSkinIcon4x1path() {
        return skinIcon4x1path;
    }

    public void setSkinIcon4x1path(String skinIcon4x1path) {
        this.skinIcon4x1path = skinIcon4x1path;
    }

    public String getSkinIcon4x2path() {
        return skinIcon4x2path;
    }

    public void setSkinIcon4x2path(String skinIcon4x2path) {
        this.skinIcon4x2path = skinIcon4x2path;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getSkinSize() {
        return skinSize;
    }

    public void setSkinSize(String skinSize) {
        this.skinSize = skinSize;
    }

    public String getSkinDetailInfo() {
        return skinDetailInfo;
    }

    public void setSkinDetailInfo(String skinDetailInfo) {
        this.skinDetailInfo = skinDetailInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public float getSkinEnginVersion() {
        return skinEnginVersion;
    }

    public void setSkinEnginVersion(float skinEnginVersion) {
        this.skinEnginVersion = skinEnginVersion;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Sets backStatusNum, which this class only writes to the parcel; it has no matching getter.
     */
    public void setStatusNum(String backStatusNum) {
        this.backStatusNum = backStatusNum;
    }

    public void setStatusMsg(String backStatusMsg) {
        this.backStatusMsg = backStatusMsg;
    }

    /**
     * Returns 0, the Parcelable contents flag for a flattened form that holds no special objects
     * such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 43 values in a fixed order: 38 strings, one float, two ints and two longs. The flag
     * argument is not used. SkinSDInfoCreator.createFromParcel reads them back by position, so
     * adding, removing or reordering a write needs the same change there, or each value after it
     * lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {

        parcel.writeString(name);
        parcel.writeString(author);
        parcel.writeString(downNumber);
        parcel.writeString(skinIconAddress);
        parcel.writeString(skinZipAddress);
        parcel.writeString(skinApkAddress);
        parcel.writeString(rating);
        parcel.writeString(id);
        parcel.writeString(skinIcon4x1path);
        parcel.writeString(skinIcon4x2path);
        parcel.writeString(skinIcon4x3path);
        parcel.writeString(publishTime);
        parcel.writeString(skinSize);
        parcel.writeString(skinDetailInfo);
        parcel.writeString(payType);
        // The reader must use readFloat at this exact position. Any other read type here would
        // throw off every value that follows.
        parcel.writeFloat(skinEnginVersion);
        parcel.writeString(imageUrl);
        parcel.writeString(comments);
        parcel.writeString(userId);
        parcel.writeString(ip);
        parcel.writeString(address);
        parcel.writeString(backStatusNum);
        parcel.writeString(backStatusMsg);
        parcel.writeString(showType);
        parcel.writeString(skinResolution);
        parcel.writeString(skinImage1);
        parcel.writeString(skinImage2);
        parcel.writeString(skinImage3);
        parcel.writeString(skinImage1_Width);
        parcel.writeString(skinImage2_Width);
        parcel.writeString(skinImage3_Width);
        parcel.writeString(skinImage1_Height);
        parcel.writeString(skinImage2_Height);
        parcel.writeString(skinImage3_Height);
        parcel.writeString(skinIconWidth);
        parcel.writeString(skinIconHeight);
        // The first of the two ints, between skinIconHeight and dirPathName.
        parcel.writeInt(isDownLoading);
        parcel.writeString(dirPathName);
        parcel.writeString(commentId);
        // The second copy of payType. The creator reads it again here, and that value overwrites
        // the one read earlier.
        parcel.writeString(payType);
        // price, authorId and authorType close the layout, read back as int, long, long.
        parcel.writeInt(price);
        parcel.writeLong(authorId);
        parcel.writeLong(authorType);
    }

    public void setTimestamp(String time) {
        timestamp = time;
    }

    public String getSkinImage1() {
        return skinImage1;
    }

    public void setSkinImage1(String skinImage1) {
        this.skinImage1 = skinImage1;
    }

    public String getSkinImage2() {
        return skinImage2;
    }

    public void setSkinImage2(String skinImage2) {
        this.skinImage2 = skinImage2;
    }

    public String getSkinImage3() {
        return skinImage3;
    }

    public void setSkinImage3(String skinImage3) {
        this.skinImage3 = skinImage3;
    }

    public void setSkinIcon4x3path(String skinIcon4x3path) {
        this.skinIcon4x3path = skinIcon4x3path;
    }

    public String getSkinImage1_Height() {
        return skinImage1_Height;
    }

    public void setSkinImage1_Height(String skinImage1_Height) {
        this.skinImage1_Height = skinImage1_Height;
    }

    public String getSkinImage2_Height() {
        return skinImage2_Height;
    }

    public void setSkinImage2_Height(String skinImage2_Height) {
        this.skinImage2_Height = skinImage2_Height;
    }

    public String getSkinImage3_Height() {
        return skinImage3_Height;
    }

    public void setSkinImage3_Height(String skinImage3_Height) {
        this.skinImage3_Height = skinImage3_Height;
    }

    public String getSkinImage1_Width() {
        return skinImage1_Width;
    }

    public void setSkinImage1_Width(String skinImage1_Width) {
        this.skinImage1_Width = skinImage1_Width;
    }

    public String getSkinImage2_Width() {
        return skinImage2_Width;
    }

    public void setSkinImage2_Width(String skinImage2_Width) {
        this.skinImage2_Width = skinImage2_Width;
    }

    public String getSkinImage3_Width() {
        return skinImage3_Width;
    }

    public void setSkinImage3_Width(String skinImage3_Width) {
        this.skinImage3_Width = skinImage3_Width;
    }

    public int getIsDownLoading() {
        return isDownLoading;
    }

    public void setIsDownLoading(int isDownLoading) {
        this.isDownLoading = isDownLoading;

    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;

    }

    /**
     * Android's Parcel code finds this public static field by name to rebuild instances. It
     * delegates to SkinSDInfoCreator, which shares the package and can therefore assign the
     * package-private fields directly.
     */
    public static final Parcelable.Creator<SkinSDInfo> CREATOR = new SkinSDInfoCreator();
}
