/*
 * Shows recommended forum topics four per page, with a footer view for loading state. loadTopics
 * builds a type "3" request for the current city and hands the result to
 * RecommendTopicResponseHandler. The scroll listener, topic listener and response handler are each
 * given this fragment, and its package-visible fields (topics, loading, refreshing, pageNo,
 * lastUpdateTime, hasMore, destroyed) are the state they can share. A successful delete removes
 * the matching topic from the list and redraws.
 */
package com.dradenix.mjweather.activity.forum;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.topiclistadapter.RootTopicListAdapter;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.forum.InListListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RecommendFragment extends BaseTabFragment implements CommonLongClickDialog.OnLongClickResultListener {
	/**
	 * The same list object is handed to RootTopicListAdapter, so changes here show after
	 * notifyDataSetChanged.
	 */
	List<TopicList.Topic> topics = new ArrayList<TopicList.Topic>();
	FragmentActivity activity;
	RootTopicListAdapter topicAdapter;
	FrameLayout loadingFooter;
	TextView loadingInfo;
	TextView loadingText;
	/**
	 * Set to true at the start of every loadTopics call.
	 */
	boolean loading = false;
	boolean refreshing;
	/**
	 * 1-based page index; a fresh load resets it to 1 before the request is built.
	 */
	int pageNo = 1;
	long lastUpdateTime;
	boolean hasMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		final View view = inflater.inflate(R.layout.fragment_item_list, container, false);
		topicAdapter = new RootTopicListAdapter(topics, activity, true);
		listView = (InListListView) view.findViewById(R.id.list);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setSelector(R.color.transparent);

		// The footer is inflated without a parent and starts hidden.
		loadingFooter = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.topic_detail_loading_view, null);
		loadingInfo = (TextView) loadingFooter.findViewById(R.id.tv_loading_info);
		loadingText = (TextView) loadingFooter.findViewById(R.id.tv_loadingTv);
		loadingFooter.setVisibility(View.GONE);
		listView.setAdapter(topicAdapter);
		listView.setOnScrollListener(new RecommendScrollListener(this));
		listView.addFooterView(loadingFooter);

		topicAdapter.setOnTopicListener(new RecommendTopicListener(this));
		// The first page is requested as soon as the view is created.
		loadTopics(true);
		return view;
	}

	@Override
	protected void setRefreshListener(TabRefreshListener listener) {
		this.refreshListener = listener;
		// Setting the refresh listener also starts a fresh load from page 1.
		loadTopics(true);
	}

	boolean destroyed;

	@Override
	public void onDestroy() {
		// The flag is set before the superclass runs its destroy work.
		destroyed = true;
		super.onDestroy();
	}

	/**
	 * 请求帖子列表，freshLoad 为 true 时从第一页开始
	 * @param freshLoad
	 */
	void loadTopics(boolean freshLoad) {
		try {
			loading = true;
			final JSONObject params = new JSONObject();
			params.put("forum_id", SnsMgr.getInstance().getCityId());
			params.put("type", "3"); // recommend
			// Each page holds 4 topics; page_no selects which group of 4 is returned.
			params.put("page_length", 4); // 推荐列表4个为一页
			if (freshLoad)
				pageNo = 1;
			params.put("page_no", pageNo);

			// Page 1 logs nothing, pages 2 to 4 log SLIDE_1 to SLIDE_3, and any later page logs
			// SLIDE_3_PLUS; for example, pageNo 4 logs C_TOPIC_REFRESH_SLIDE_3.
			switch (pageNo) {
			case 1:
				break;
			case 2:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_1, SnsMgr.getCityId());
				break;
			case 3:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_2, SnsMgr.getCityId());
				break;
			case 4:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_3, SnsMgr.getCityId());
				break;
			default:
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_TOPIC_REFRESH_SLIDE_3_PLUS, SnsMgr.getCityId());
				break;
			}
			// freshLoad is passed on to the handler along with the fragment and activity.
			ForumAsyncClient.getTopicList(activity, params, new RecommendTopicResponseHandler(this, activity, freshLoad));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(activity, "", e);
		}
	}

	@Override
	public void onReply() {
	}

	@Override
	public void onDeleteSuccessListener(String topicId) {
		// Only the first topic whose id equals topicId is removed; the adapter is refreshed even
		// when nothing matched.
		if (topics != null) {
			for (int i = 0; i < topics.size(); i++) {
				if (topics.get(i).id.equals(topicId)) {
					topics.remove(i);
					break;
				}
			}
			topicAdapter.notifyDataSetChanged();
		}
	}
}
