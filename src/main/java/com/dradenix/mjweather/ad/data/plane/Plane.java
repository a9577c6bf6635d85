/*
 * Entry card data with an id, texts and a link; cardDescription starts as a new, empty
 * AdCardDescription.
 */
package com.dradenix.mjweather.ad.data.plane;

public class Plane {
    public long planeId;
    public String title; // 入口标题
    public String subtitle; // 入口副标题
    public String content; // 入口内容
    public String linkUrl; // 详情跳转链接
    public AdCardDescription cardDescription = new AdCardDescription(); // 描述条目
}
