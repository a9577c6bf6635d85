package com.dradenix.mjweather.data.liveview;

import java.io.Serializable;

public class Picture implements Serializable {

    private static final long serialVersionUID = 1L;

    public String picturePointID;

    public String errorCode;

    public String face; // 头像url

    public String nick;

    public String message; // 照片描述

    public String dt;

    public String url; // 图片路径
    public String purl; // 图片路径

    public String cityid;

    public String id;

    public String userID;

    public int praiseCount;

    public String commentcount;

    public boolean isPraised;

    public String clickCount; // 浏览量

    public int width;

    public int height;

    public String location; // 位置

    public String shortLocation; // 位置

    public String snsID;

    public String cityName;

    // 图片来源：1>常规拍摄 2> 拍摄活动图片 3> 新闻 4>普通滤镜 5>还没修改
    // 6> 主题滤镜: 卡通滤镜,冷调,暖调，年华,箭头,虚线,双流,彩细,龙纹,优雅,优店,幽醉,长虹 'cartoon', 'bright',
    // 'people','warm', 'anxin', 'airplan', 'water_line', 'water_flow', 'cst_color', 'dragon'
    // 'synthesis', 'olc', 'i_love_you','you_zhuang','changhong'
    public String source = null;

    @Override
    public String toString() {
        return "url=" + url + "," + "face = " + face;
    }

}
