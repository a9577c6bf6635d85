package com.dradenix.mjweather.data.feed;

import java.util.ArrayList;

/**
 * One article of a feed card or list, read with Gson.
 */
public class FeedItem {

    public long feed_id;
    public int feed_type;
    public String feed_title;
    public String feed_desc;
    public int feed_category;
    public String feed_url;
    /** Raw extension JSON; feedExpand holds it parsed. */
    public String feed_expand;
    public FeedExpand feedExpand;
    public String icon_url;
    public String banner_url;
    public int banner_width;
    public int banner_height;
    public int favour_number;
    public int against_number;
    public int praise_number;
    public int comment_number;
    public long create_time;
    public long publish_time;
    public String source;
    public ArrayList<Image> image_info;

    public static class Image {
        public String image_url;
    }
}
