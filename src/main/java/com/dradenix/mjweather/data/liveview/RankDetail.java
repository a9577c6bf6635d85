package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;

public class RankDetail {

    public String page_cursor; // ＊游标
    public final ArrayList<PhotoGrapher> photographer_list = new ArrayList<PhotoGrapher>();

    public static class PhotoGrapher {
        public String user_id; // ＊＊＊＊＊用户ID
        public String sns_id; // ＊＊＊＊＊ＳＮＳＩＤ
        public int rank; // ＊＊＊＊＊＊名次
        public String back_ground_url; // ＊＊＊＊＊＊背景图片url
        public String nick_name; // ＊＊＊＊＊昵称
        public boolean is_attention; // ＊＊＊是否已关注，1为已关注，0为未关注
        public String priase_num; // ＊＊＊＊＊赞的数量
        public String face_url; // ＊＊＊＊头像URL
        public String pic_num; // ＊＊＊＊图片数量
    }
}
