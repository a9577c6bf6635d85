/*
 * Tab 4 variant of the topic list: tabId is set before the base onCreateView so that initData and
 * later requests see it, and expiry uses create_time rather than tmp_time. In TopicListActivity's
 * city-topic view the adapter also receives extraTopics.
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
 * 热帖
 */
public class HotTopicListFragment extends BaseTopicListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		tabId = 4L;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected boolean isExpired(TopicList.Topic topic) {
		return topic.create_time < cutoffTime;
	}

	@Override
	protected TopicListAdapter createAdapter() {
		// Outside the city-topic view, the base single-list adapter is used.
		return (getActivity() instanceof TopicListActivity && ((TopicListActivity) getActivity()).mIsCityTopic) ? new TopicListAdapter(
				topics, extraTopics, getActivity())
				: super.createAdapter();
	}

}
