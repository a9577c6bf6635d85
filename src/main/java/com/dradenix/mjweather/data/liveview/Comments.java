package com.dradenix.mjweather.data.liveview;

import android.text.SpannableString;

import java.util.ArrayList;

public class Comments {

    public String comment_count;
    public final ArrayList<Comment> comment_list = new ArrayList<Comment>();
    public final ArrayList<Comment> hottest_list = new ArrayList<Comment>();
    public final ArrayList<Like> like_list = new ArrayList<Like>();
    public String page_cursor;
    public String praise_num;

    public static class Comment {
        public String id;
        public boolean is_show_ad_sign;
        public boolean is_ad;
        public String to_comment;
        public String to_nick;
        public String to_createTime;
        public String sns_id;
        public String user_id;
        public String nick;
        public String face;
        public String create_time;
        public String comment;
        public SpannableString face_comment;
    }

    public static class Like {
        public String user_id;
        public String sns_id;
        public String nick;
        public String face;
        public String create_time;
        public String type;
    }

}
