/*
 * Data holder for a list of push messages, each with id, content, url and ts.
 */
package com.dradenix.mjweather.activity.feed.data;

import java.util.ArrayList;

// 推送消息json
public class PushList {

    public ArrayList<PushInfo> pushList;

    public class PushInfo {
        public int id;

        public String content;

        public String url;

        public long ts;
    }

}
