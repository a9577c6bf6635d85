package com.dradenix.mjweather.data.feed;

/**
 * Plain holder: counts start at 0, booleans at false, strings and feedExpand at null.
 */
public class FeedResBean {

    public long feed_id; //顶端namdingID

    public String feed_title; // feed_title : "title", 列表不显示标题
    public String feed_desc; // feed_desc : "description", 列表
    public int feed_category; //feed分类  非负整数
    public String icon_url;		// icon_url：	分类图标
    public int favour_number ;  // 赞
    public int against_number;
    public int trample_number ;  // 踩
    public int praise_number ;  // 赞
    public int comment_number;//	评论数	int非负整数
    public boolean is_praise;
    public boolean is_down;//	  	是否下载过 	boolean

    public String banner_url;//广告
    public int banner_width;
    public int banner_height;

    public String feed_expand;// 通用扩展信息
    /**
     * Kept alongside the raw feed_expand string; nothing here keeps the two in step.
     */
    public FeedExpand feedExpand;

    public String feed_url;//跳转url

}
