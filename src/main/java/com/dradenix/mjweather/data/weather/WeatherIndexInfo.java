/*
 * Serializable, mutable record for one weather index entry: its kind, name, level, short and
 * detailed text, API, WAP, image and icon links, and a display-type flag. Callers fill the public
 * fields directly. clear() returns an instance to its freshly built state so the same object can
 * be reused.
 */
package com.dradenix.mjweather.data.weather;

import java.io.Serializable;

public class WeatherIndexInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 指数种类
     */
    public String mIndexType;
    /**
     * 指数名称
     */
    public String mIndexName;
    /**
     * 级别
     */
    public int mIndexLevel;
    /**
     * 简要描述
     */
    public String mIndexDes;
    /**
     * 健康建议
     */
    public String mIndexDetail;
    /**
     * 链接网址(API)
     */
    public String mIndexUrl;
    /**
     * 链接网址(WAP)
     */
    public String mIndexWapUrl;
    /**
     * 图片地址
     */
    public String mIndexImgUrl;

    /**
     * ICON地址
     */
    public String mIconUrl;

    /**
     * 图片和文字区分 0代表MJ 1代表 图片和文字
     */
    public int type;

    /**
     * mIndexLevel is not assigned here and keeps the int default of 0. Every other field matches
     * what clear() sets.
     */
    public WeatherIndexInfo() {
        super();
        this.mIndexType = "";
        this.mIndexName = "";
        this.mIndexDes = "";
        this.mIndexDetail = "";
        this.mIndexUrl = "";
        this.mIndexWapUrl = "";
        this.mIndexImgUrl = "";
        this.mIconUrl = "";
        this.type = 0;
    }

    /**
     * Resets each field, including mIndexLevel, to the constructor's values: empty strings and
     * zeros.
     */
    public void clear() {
        this.mIndexType = "";
        this.mIndexName = "";
        this.mIndexLevel = 0;
        this.mIndexDes = "";
        this.mIndexDetail = "";
        this.mIndexUrl = "";
        this.mIndexWapUrl = "";
        this.mIndexImgUrl = "";
        this.mIconUrl = "";
        this.type = 0;
    }

    /**
     * Lists every field except type, so two entries that differ only in type print the same.
     */
    @Override
    public String toString() {
        return "WeatherIndexInfo{" +
                "mIndexType='" + mIndexType + '\'' +
                ", mIndexName='" + mIndexName + '\'' +
                ", mIndexLevel=" + mIndexLevel +
                ", mIndexDes='" + mIndexDes + '\'' +
                ", mIndexDetail='" + mIndexDetail + '\'' +
                ", mIndexUrl='" + mIndexUrl + '\'' +
                ", mIndexWapUrl='" + mIndexWapUrl + '\'' +
                ", mIndexImgUrl='" + mIndexImgUrl + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                '}';
    }
}
