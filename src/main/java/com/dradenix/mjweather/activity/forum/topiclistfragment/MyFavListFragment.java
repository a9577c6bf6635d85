/*
 * Topic list of the posts the user has favorited, with tab id 6. It clears enabled before the base
 * view is built, hides faces in the adapter, pages through ForumAsyncClient.getFavoriteTopics, and
 * shows rows with MyCollectTopicListAdapter.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.topiclistadapter.MyCollectTopicListAdapter;
import com.dradenix.mjweather.activity.forum.topiclistadapter.TopicListAdapter;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.StatUtil;

import org.json.JSONObject;

/**
 * 我收藏的帖子列表
 */
public class MyFavListFragment extends BaseTopicListFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        tabId = 6;
        // enabled is set before super.onCreateView, so it is already false while the base fragment
        // sets up its view.
        enabled = false;
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // This runs after super.onCreateView, on the adapter the base fragment holds by then.
        adapter.setIsShowFace(false);
        return v;
    }

    @Override
    protected void fillRequestParams(boolean isRefresh, final JSONObject params) {
        try {
            // Unlike the own-posts and replies lists, no sns_id is sent; only paging keys and type
            // go out.
            params.put("page_length", pageLength);
            params.put("type", "1");
            if (isRefresh) {
                // A refresh asks for the first page with an empty cursor and page_past 0.
                params.put("page_cursor", "");
                params.put("page_past", 0);
                StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_pull, "" + tabId);
            } else {
                loadingInfo.setText(R.string.loading_more);
                loadingBar.setVisibility(View.VISIBLE);
                // Loading more shows the loading footer and sends the stored cursor with page_past
                // 1.
                params.put("page_cursor", pageCursor);
                params.put("page_past", 1);
                slideCount++;
                // The slide stat is capped at 3, so the third and later loads all report "3".
                StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_slide, "" + Math.min(slideCount, 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void sendRequest(final Context context, JSONObject params, final AsyncHttpResponseHandler handler) {
        ForumAsyncClient.getFavoriteTopics(getActivity(), params, handler);
    }

    @Override
    protected TopicListAdapter createAdapter() {
        // The shared topics list is shown through MyCollectTopicListAdapter instead of the base
        // adapter.
        return new MyCollectTopicListAdapter(topics, getActivity());
    }
}
