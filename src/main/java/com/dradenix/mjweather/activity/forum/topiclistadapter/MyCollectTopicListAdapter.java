/*
 * Topic list adapter for collected topics that leaves row binding to TopicListAdapter except for
 * hideFavIcon. That override shows the red favourite icon for topics with is_renew set and hides
 * it for every other topic.
 */
package com.dradenix.mjweather.activity.forum.topiclistadapter;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.TopicList;

import java.util.List;

public class MyCollectTopicListAdapter extends TopicListAdapter
{
    public MyCollectTopicListAdapter(List<TopicList.Topic> topics, Context context)
    {
        super(topics, context);
    }

    public MyCollectTopicListAdapter(List<TopicList.Topic> topics)
    {
        super(topics);
    }

    @Override
    protected void hideFavIcon(ViewHolder viewholder, TopicList.Topic topic)
    {
        if (topic.is_renew)
        {
            viewholder.favRedIcon.setVisibility(View.VISIBLE);
            return;
        } else
        {
            viewholder.favRedIcon.setVisibility(View.GONE);
            return;
        }
    }
}
