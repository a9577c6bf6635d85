package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;

public class OnePicture {
    public String id;
    public String user_id;
    public String create_time;
    public String city_name; // 城市名称
    public String city_id; // 城市ID
    public String face;
    public String nick;
    public String path; // 图片在储存服务端的路径
    public String webp_path; // webp路径
    public String message;
    public String location; // 图片拍摄于哪里
    public String weather; // 拍摄时天气
    public String vagueUrl; // 缩略图
    public String sns_id;
    public int praise_num; // 点赞数量
    public boolean is_praise; // 是否已经点过赞
    public String comment_num; // 评论数量
    public String browse_num; // 浏览量
    public int width; // 图片的宽
    public int height; // 图片的高
    public int thumb_width; // 缩略图的宽
    public int thumb_height; // 缩略图的高
    public String latitude;
    public String longitude;
    public String mainColor;
    public boolean isLocal = false; // 是否为本地界面
    // 图片对应的标签信息
    public ArrayList<Integer> label_list = new ArrayList<Integer>();
}
