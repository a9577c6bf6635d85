package com.dradenix.mjweather.data.liveview;

import java.util.List;

public class FeedBackList {

    public String page_cursor;
    public List<FeedBackData> list;

}
