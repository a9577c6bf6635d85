/*
 * Topic list of the posts a user has replied to, built on BaseTopicListFragment with tab id 5.
 * fillRequestParams writes the user and paging keys into the request body, and sendRequest posts a
 * body through ForumAsyncClient.getUserCommentList.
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
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 我回复的帖子列表
 */
public class MyCommentListFragment extends BaseTopicListFragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // tabId is set before super.onCreateView runs; fillRequestParams later sends it as the
        // pull-refresh stat value.
        tabId = 5;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void fillRequestParams(boolean isRefresh, final JSONObject params) {
        try {
            MojiLog.debugWithObject(this, "mSnsId = " + snsId);
            // For another user's list the fragment's snsId is sent; otherwise the signed-in user's
            // id from Gl is sent.
            if (isOtherTopic) {
                params.put("sns_id", snsId);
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
                // The slide stat is capped at 3, so the third and every later load all report "3".
                StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_slide, "" + Math.min(slideCount, 3));
            }
        } catch (Exception e) {
            // A JSON error is only printed, leaving params holding the keys already set.
            e.printStackTrace();
        }
    }

    @Override
    protected void sendRequest(final Context context, JSONObject json, final AsyncHttpResponseHandler handler) {
        ForumAsyncClient.getUserCommentList(getActivity(), json, handler);
    }
}
