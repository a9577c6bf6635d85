/*
 * Describes one activity as plain private fields set and read through accessors: text for its
 * title, banner, target, H5 URL and native parameter, an int end flag and a long end time. Only
 * the H5 flag gets converted, by isH5, which turns its stored string into a boolean.
 */
package com.dradenix.mjweather.data.activity;

public class ActivityEntity {
    /**
     * 活动的id
     */
    private String id;
    /**
     * 活动标题
     */
    private String title;
    /**
     * 活动介绍
     */
    private String desc;
    /**
     * 期刊类型id
     */
    private String periodicalsTypeId;
    /**
     * banner的url
     */
    private String bannerUrl;

    /**
     * 目标id
     */
    private String targetId;
    /**
     * 是否是H5活动, "1"表示是
     */
    private String isH5;
    /**
     * H5的URL
     */
    private String h5Url;
    /**
     * 原生链接
     */
    private String nativeParam;
    /**
     * 活动的状态是否结束
     */
    private int isEnd;

    /**
     * 参加的人数
     */
    private String attendNum;

    /**
     * 要跳转的tab下标
     */
    private String activityTab;

    /**
     * 活动结束时间
     */
    private long endTime;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPeriodicalsTypeId() {
        return periodicalsTypeId;
    }

    public void setPeriodicalsTypeId(String periodicalsTypeId) {
        this.periodicalsTypeId = periodicalsTypeId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    /**
     * Stores the raw flag text that isH5 later compares with "1".
     */
    public void setIsH5(String isH5) {
        this.isH5 = isH5;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getNativeParam() {
        return nativeParam;
    }

    public void setNativeParam(String nativeParam) {
        this.nativeParam = nativeParam;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Participant count kept as a String, returned without parsing.
     */
    public String getAttendNum() {
        return attendNum;
    }

    public void setAttendNum(String attendNum) {
        this.attendNum = attendNum;
    }

    /**
     * Tab index kept as a String; callers must parse it themselves.
     */
    public String getActivityTab() {
        return activityTab;
    }

    public void setActivityTab(String activityTab) {
        this.activityTab = activityTab;
    }

    /**
     * True only for exactly "1"; null, "0", "true" or " 1" all give false, and since equals is
     * called on the literal, a null flag never throws.
     */
    public boolean isH5() {
        return "1".equals(isH5);
    }

    /**
     * Raw long as set; no unit or clock is applied or checked here.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
