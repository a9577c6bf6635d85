/*
 * Topic list of the posts a user has written, either the signed-in user's or another user's, with
 * tab id 4. onCreateView reads the user id from the host MyTopicListActivity. fillRequestParams
 * sends sns_id, an optional user_id and paging keys, and sendRequest posts a body through
 * ForumAsyncClient.getUserTopicList.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.forum.MyTopicListActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 我的帖子列表
 */
public class MyTopicListFragment extends BaseTopicListFragment {
    /**
     * Read from the host activity in onCreateView; it is sent as user_id only for another user's
     * list and only when it is not empty.
     */
    private String userId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        tabId = 4;
        // enabled is cleared before super.onCreateView, so the base fragment already sees it as
        // false.
        enabled = false;
        View v = super.onCreateView(inflater, container, savedInstanceState);
        adapter.setIsShowFace(false);
        // The cast ties this fragment to MyTopicListActivity; under any other host it throws
        // ClassCastException.
        userId = ((MyTopicListActivity) getActivity()).mUserId;
        return v;
    }

    @Override
    protected void fillRequestParams(boolean isRefresh, JSONObject params) {
        try {
            MojiLog.debugWithObject(this, "mSnsId = " + snsId);
            // Another user's list sends the fragment's snsId; the signed-in user's own list sends
            // the id from Gl and never user_id.
            if (isOtherTopic) {
                params.put("sns_id", snsId);
                if (Util.isNotEmpty(userId)) {
                    params.put("user_id", userId);
                }
            } else {
                params.put("sns_id", Gl.getSnsID());
            }
            params.put("page_length", pageLength);
            params.put("type", "1");
            // A refresh asks for the first page with an empty cursor and page_past 0.
            if (isRefresh) {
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
    protected void sendRequest(final Context context, JSONObject json, final AsyncHttpResponseHandler handler) {
        ForumAsyncClient.getUserTopicList(getActivity(), json, handler);
    }
}
