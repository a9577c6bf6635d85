/*
 * Topic list for a single tag. It takes tagId from SingleTagTopicListActivity before the base view
 * is built, and treats topics created before cutoffTime as expired.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.activity.forum.SingleTagTopicListActivity;
import com.dradenix.mjweather.data.forum.TopicList;

public class TagTopicListFragment extends BaseTopicListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no attached activity, tagId keeps whatever value it already had.
        if (getActivity() != null) {
            tagId = ((SingleTagTopicListActivity)getActivity()).mTagId;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isExpired(TopicList.Topic topic) {
        // A topic created exactly at cutoffTime is not expired.
        return topic.create_time < cutoffTime;
    }
}
