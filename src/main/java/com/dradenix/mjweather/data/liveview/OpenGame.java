package com.dradenix.mjweather.data.liveview;

import java.io.Serializable;

/**
 * 开放平台 入口信息
 */
public class OpenGame implements Serializable {

    private static final long serialVersionUID = 1L;

    public String game_id; // 游戏id
    public String enter_name; // 入口名
    public String spespecific_name; // 特殊入口名
    public String icon_url; // 主界面图标的url
    public String spespecific_url; // 特殊入口的图标
    public String game_url; // 开放平台的入口url
    public int ope_game_count; // 开放平台游戏点击次数
    public String dot_time;
    
    @Override
    public String toString() {
        return "OpenGame [game_id=" + game_id + ", enter_name=" + enter_name + ", spespecific_name=" + spespecific_name + ", icon_url="
                + icon_url + ", spespecific_url=" + spespecific_url + ", game_url=" + game_url + ", ope_game_count=" + ope_game_count
                + ", dot_time=" + dot_time + "]";
    }

    /** 失效图标的使用 清空名称和入口图片 */
    public void setClickInfo() {
        spespecific_name = null;
        spespecific_url = null;
    }

    
}
