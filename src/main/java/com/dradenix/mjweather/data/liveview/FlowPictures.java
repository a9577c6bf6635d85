package com.dradenix.mjweather.data.liveview;

import com.dradenix.mjweather.data.airnut.ReturnCode;

import java.util.ArrayList;
import java.util.List;

public class FlowPictures {

    public ReturnCode rc;
    public String activity_describe;
    public String page_cursor;
    public String publish_nick;
    public String join_count;
    public String start_time;
    public String water_mark;
    public String wap_url;
    public String back_url;
    public boolean is_prized;
    public String left_day;
    public String photo_describe;
    public final List<OnePicture> picture_list = new ArrayList<OnePicture>();

    public static class HotBanner {

    }
}
