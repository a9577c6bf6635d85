/*
 * Handles the JSON reply to a discussion topic list request. On success it parses an AllTopic,
 * adds the topics to the fragment's list and adapter, stores the page cursor and decides whether
 * more pages remain. On both success and failure it clears the fragment's isLoading flag, and for
 * reload requests it notifies the fragment's refresh listener.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.AllTopic;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class DiscussTopicListResponseHandler extends MojiJsonHttpResponseHandler
{
    final DiscussFragment fragment;
    /**
     * When true, the response replaces the topics already shown instead of appending to them.
     */
    final boolean reload;

    DiscussTopicListResponseHandler(DiscussFragment discussFragment, Context context, boolean isReload)
    {
        super(context);
        fragment = discussFragment;
        reload = isReload;
    }

    @Override
    protected void jsonSuccess(JSONObject json)
        throws Exception
    {
        // Skips all list updates once the fragment is no longer attached to an activity.
        if (fragment.getActivity() != null)
        {
            fragment.isLoading = false;
            if (reload)
            {
                fragment.topics.clear();
                fragment.adapter.notifyDataSetChanged();
                fragment.hasMore = false;
                fragment.footerView.setVisibility(View.VISIBLE);
            }
            AllTopic allTopic = JsonUtils.fromJson(json.toString(), AllTopic.class);
            if (allTopic != null)
            {
                fragment.cursor = allTopic.page_cursor;
                // A null list skips the append and falls into the else branch below, the same as a
                // short page.
                if (allTopic.list != null && allTopic.list.size() != 0)
                {
                    fragment.topics.addAll(allTopic.list);
                    fragment.adapter.notifyDataSetChanged();
                }
                // fewer than 20 results mark the last page
                if (allTopic.list != null && allTopic.list.size() >= 20)
                {
                    fragment.footerView.setVisibility(View.VISIBLE);
                } else
                {
                    // A page of 7 topics lands here: hasMore becomes true, which stops
                    // DiscussScrollListener from asking for more pages.
                    fragment.hasMore = true;
                    fragment.footerView.setVisibility(View.GONE);
                }
            }
            if (reload && fragment.refreshListener != null)
                fragment.refreshListener.onRefresh();
        }
    }

    @Override
    protected void jsonfailure()
    {
        super.jsonfailure();
        // The refresh listener is called before the attachment check, so it runs even after the
        // fragment has been detached.
        if (reload && fragment.refreshListener != null)
            fragment.refreshListener.onRefresh();
        if (fragment.getActivity() != null)
        {
            fragment.isLoading = false;
            if (reload)
            {
            }
        }
    }
}
