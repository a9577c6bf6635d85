package com.dradenix.mjweather.data.account;

/**
 * 消息管理对象
 */
public class MessageCount {

    // 通知数量
    public String noticeCount;
    // 评论数量
    public String commentCount;
    // 申请数量
    public String hasApplyCount;
    /** 点赞的数量 */
    public String praiseCount;

}
