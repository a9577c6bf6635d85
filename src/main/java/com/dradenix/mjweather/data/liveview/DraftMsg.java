/*
 * Carries one unsent photo draft as private fields, each with a plain getter and setter. It is
 * Serializable so the whole object can be put in an intent. Every field but the bitmap is
 * serialized, and all but sqlId and the bitmap are Strings.
 */
package com.dradenix.mjweather.data.liveview;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One row of the Draft table (a photo that was not uploaded yet), carried as intent extra "sns_draft".
 */
public class DraftMsg implements Serializable {

    /**
     * Kept at 1 so a draft written before a compatible field change still deserializes; changing
     * it makes old serialized drafts unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int, so a draft whose setSqlId was never called reads 0.
     */
    private int sqlId;
    private String cityId;
    private String imgPath;
    /**
     * Width and height are Strings; nothing here parses or checks them, so any format or null is
     * stored as given.
     */
    private String imgWidth;
    private String imgHeight;
    private String weatherDesc;
    private String content;
    private String weatherData;
    /**
     * Shoot and send times are also free Strings, with no format enforced by this class.
     */
    private String shootTime;
    private String sendTime;
    private String location;
    /**
     * Latitude and longitude are stored separately and are never checked against each other or
     * against the address fields below.
     */
    private String latitude;
    private String longitude;
    private String errorInfo;
    private String saveType;
    private String imageUrl;
    private String province;
    private String city;
    private String district;
    private String street;
    private String LBSFrom;
    private String label;
    /**
     * Transient, so serialization drops it and it reads null on the receiving side until set
     * again.
     */
    private transient Bitmap bitmap;

    public int getSqlId() {
        return sqlId;
    }

    /**
     * Every setter stores its argument as is, null included, with no validation or copying.
     */
    public void setSqlId(int sqlId) {
        this.sqlId = sqlId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(String imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(String imgHeight) {
        this.imgHeight = imgHeight;
    }

    public String getWeatherDesc() {
        return weatherDesc;
    }

    public void setWeatherDesc(String weatherDesc) {
        this.weatherDesc = weatherDesc;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(String weatherData) {
        this.weatherData = weatherData;
    }

    public String getShootTime() {
        return shootTime;
    }

    public void setShootTime(String shootTime) {
        this.shootTime = shootTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getSaveType() {
        return saveType;
    }

    public void setSaveType(String saveType) {
        this.saveType = saveType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * getLBSFrom and setLBSFrom follow the field's capitalized name, not the camel case of the
     * other accessors.
     */
    public String getLBSFrom() {
        return LBSFrom;
    }

    public void setLBSFrom(String LBSFrom) {
        this.LBSFrom = LBSFrom;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * After the draft is deserialized this returns null, even if a bitmap was set on the sending
     * side.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Only the reference is kept; the bitmap is neither copied nor recycled here.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
