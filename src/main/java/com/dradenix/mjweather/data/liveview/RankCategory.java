package com.dradenix.mjweather.data.liveview;

import java.util.ArrayList;
import java.util.List;

public class RankCategory {

    public static class Category {
        public int photo_rank_id; // ＊＊＊＊排行榜ID
        public String back_ground_url; // ＊＊＊＊背景图片URL
        public String title; // ＊＊＊＊标题
        public String update_time; // ＊＊＊＊更新时间
        public String face_url; // a. 前3个摄影师的头像url，按顺序用逗号隔开；
    }

    public final List<Category> photo_rank_list = new ArrayList<RankCategory.Category>();
}
