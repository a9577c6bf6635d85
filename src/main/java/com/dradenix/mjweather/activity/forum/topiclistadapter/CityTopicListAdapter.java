/*
 * Topic list adapter for city topics that differs from TopicListAdapter only in prepareTempList.
 * That method makes each topic's temp_list refer to the very list object held in image_list, not a
 * copy.
 */
package com.dradenix.mjweather.activity.forum.topiclistadapter;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicList;

import java.util.List;

public class CityTopicListAdapter extends TopicListAdapter
{

    public CityTopicListAdapter(List<TopicList.Topic> topics)
    {
        super(topics);
    }

    public CityTopicListAdapter(List<TopicList.Topic> topics, List<TopicList.Topic> extraTopics, Context context)
    {
        super(topics, extraTopics, context);
    }

    @Override
    protected void prepareTempList(TopicList.Topic topic)
    {
        topic.temp_list = topic.image_list;
    }
}
