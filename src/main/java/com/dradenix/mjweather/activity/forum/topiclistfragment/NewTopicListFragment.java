/*
 * Newest-topics list with tab id 2. Topics created before cutoffTime count as expired, and in city
 * mode the list uses an adapter that also receives extraTopics.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.activity.forum.TopicListActivity;
import com.dradenix.mjweather.activity.forum.topiclistadapter.TopicListAdapter;
import com.dradenix.mjweather.data.forum.TopicList;

/**
 * 最新晒一晒里面的最新帖子
 */
public class NewTopicListFragment extends BaseTopicListFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tabId = 2;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isExpired(TopicList.Topic topic) {
        // Only a strictly earlier create_time is expired; a topic created exactly at cutoffTime is
        // kept.
        return topic.create_time < cutoffTime;
    }

    @Override
    protected TopicListAdapter createAdapter() {
        // The instanceof check guards the cast, so under any other host the base adapter is used.
        if (getActivity() instanceof TopicListActivity && ((TopicListActivity) getActivity()).mIsCityTopic) {
            return new TopicListAdapter(topics, extraTopics, getActivity());
        } else {
            return super.createAdapter();
        }
    }
}
