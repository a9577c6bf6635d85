/*
 * Layout and link data for an avatar ad's text: a click rectangle given by x, y, width and height,
 * a text position, an image with its layer order, and a skip target.
 */
package com.dradenix.mjweather.ad.data.avatar;

import com.dradenix.mjweather.ad.data.MojiRecordData;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdSkipType;

/**
 * 广告属性，文案所需的属性信息
 */
public class AvatarProperty extends MojiRecordData {
    public int click_h; // 语句点击区高度
    public int click_w; // 语句点击区宽度
    public int click_x; // 语句点击区x坐标
    public int click_y; // 语句点击区y坐标
    public AdImageInfo image_info;  // 图片信息
    public AvatarImageLevel image_level; // 图文显示层级
    public int img_x; // 文案x坐标
    public int img_y;   // 文案y坐标
    public MojiAdSkipType skip_type; // 跳转类型
    /**
     * Starts as an empty string rather than null.
     */
    public String skip_url = "";   // 落地页链接地址

}
