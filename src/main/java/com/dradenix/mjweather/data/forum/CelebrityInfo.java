package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

public class CelebrityInfo {

    public String name; // 名称

    public String desc; // 描述

    public String icon; // 图标

    public ArrayList<User> mo_list = new ArrayList<CelebrityInfo.User>(); // 名人列表

    public ArrayList<User> ma_list = new ArrayList<CelebrityInfo.User>(); // 名人列表

    /**
     * Static nested class, so a User can be created without an enclosing CelebrityInfo.
     */
    public static class User {
        public String sns_id; // snsid

        public String nick; // 昵称

        public String face; // 头像

        /**
         * Held as a string code, so compare it as text against "1" or "2".
         */
        public String sex; // 1:男/2:女

        public int type; //0:名人 1:意见领袖

        public String user_id; // user_id

        public String rank_name; // 等级名称

        public String rank_icon; // 等级图标

        public String topic_num; // 话题个数(在广场列表不关心)

        public String hot_num; // 热帖个数(在广场列表不关心)

        public String cream_num; // 精帖个数(在广场列表不关心)
        
        
    }
}
