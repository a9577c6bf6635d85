package com.dradenix.mjweather.data.liveview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Banner {

    public final List<BannerParams> list = new ArrayList<BannerParams>();

    public static class BannerParams implements Serializable {

        private static final long serialVersionUID = -8114574738218360604L;
        public BannerContent banner_content;
        public String banner_url = null;
        public String banner_type;
    }

    public static class BannerContent implements Serializable {

        private static final long serialVersionUID = 197311293263505440L;
        public String id;
        public String title;
        public String activity_describe;
        public String photho_describe;
        public String wap_url;
        public String start_time;
        public String remain_day;
        public String water_mark;
        public String sns_id;
        public String nick;
        public String create_time;
        public String face;
        public String temperature;
        public String location;
        public String weather;
        public String modify_time;
        public int praise_num;
        public String people_num;

    }
}
