/*
 * Holds a list of tags, each a name with a numeric id.
 */
package com.dradenix.mjweather.data.forum;

import java.util.ArrayList;

/**
 *类描述：标签
 */
public class TagList {

    public static class Tag {
        public String name;

        public long id;
    }

    public ArrayList<Tag> tag_list = new ArrayList<TagList.Tag>();
}
