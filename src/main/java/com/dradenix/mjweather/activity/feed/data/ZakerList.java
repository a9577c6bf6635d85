/*
 * Plain data holder for one page of feeds: a page cursor plus top, feed and banner lists of
 * ZakerFeed, each feed with its own image list; no method here fills or checks any field.
 */
package com.dradenix.mjweather.activity.feed.data;

import com.dradenix.mjweather.data.feed.FeedExpand;

import java.util.ArrayList;

public class ZakerList {

    public String page_cursor;

    public ArrayList<ZakerFeed> top_list;

    public ArrayList<ZakerFeed> feed_list;

    public ArrayList<ZakerFeed> banner_list;

    public class ZakerFeed {

        public long feed_id;

        public int show_type;

        public String feed_title;

        public String banner_url;

        public long publish_time;

        public int praise_number;

        public int flag;

        /**
         * feed_expand is a String while feedExpand is a FeedExpand, and nothing in this class
         * links the two.
         */
        public String feed_expand;

        public ArrayList<Image> image_list;

        public FeedExpand feedExpand;

        public String source;

        public long create_time;

        public boolean clicked;

        public class Image {
            public String image_url;
        }
    }
}
