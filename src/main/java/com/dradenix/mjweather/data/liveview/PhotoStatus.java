package com.dradenix.mjweather.data.liveview;

/**
 * 缓存图片状态
 */
public class PhotoStatus {

    /** 是否有新图片 */
    public boolean hasNewPhotos;
    /** 图片数量 */
    public int count;
    /** 时间戳 */
    public long timeStap;

}
