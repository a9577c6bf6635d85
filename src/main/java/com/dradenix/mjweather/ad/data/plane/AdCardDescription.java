package com.dradenix.mjweather.ad.data.plane;

public class AdCardDescription {
    public String title; //入口标题
    /**
     * Created with the object, so it is never null on a new instance.
     */
    public IconInfo iconInfo = new IconInfo(); // 入口按钮图片
    public int type; // 入口类型
    public String url; // 入口跳转链接
    public boolean enabled; // 用来判断是否展示描述条目
    public String description; // 描述文字
}
