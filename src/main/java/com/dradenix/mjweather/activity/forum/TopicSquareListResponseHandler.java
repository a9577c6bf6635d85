/*
 * Handles a reply for a page of square topics. It passes the parsed list and the refresh flag to
 * the activity, clears isLoadingMore so another page can be requested, and updates the footer
 * text. When both topic lists are empty, the footer shows the no-comment text with a face
 * drawable; otherwise it shows the no-more text with no drawable. Failure does the same footer
 * update on whatever the lists already hold.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicSquareList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicSquareListResponseHandler extends MojiJsonHttpResponseHandler
{
	private final TopicSquareActivity activity;
	private final boolean refresh;

	TopicSquareListResponseHandler(TopicSquareActivity activity, Context context, boolean refresh)
	{
		super(context);
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception
	{
		if(activity.destroyed)
			return;
		// Cleared before the results are applied, so the scroll listener can ask for the next
		// page.
		activity.isLoadingMore = false;
		TopicSquareList newTopicList = JsonUtils.fromJson(jsonObject.toString(), TopicSquareList.class);
		activity.onTopicsLoaded(newTopicList, refresh);
		// Only a refresh load calls startRefresh here; a page loaded by scrolling leaves the pull
		// container alone.
		if(refresh)
		{
			activity.pullToRefreshContainer.startRefresh();
		}
		// Emptiness is checked after onTopicsLoaded, so it reflects the merged lists, not just
		// this reply.
		if(activity.hotTopics.size() == 0 && activity.topicList.size() == 0)
		{
			activity.loadingInfo.setText(R.string.no_comment);
			// The face drawable is created once and cached on the activity.
			if(activity.headerDrawable == null)
				activity.headerDrawable = activity.getResources().getDrawable(R.drawable.no_comment_face);
			if(activity.headerDrawable != null)
			{
				// Bounds use the minimum size, which setCompoundDrawables needs before it can draw
				// the image.
				activity.headerDrawable.setBounds(0, 0, activity.headerDrawable.getMinimumWidth(),
						activity.headerDrawable.getMinimumHeight());
				activity.loadingInfo.setCompoundDrawables(null, null, activity.headerDrawable, null);
			}
		}
		else
		{
			activity.loadingInfo.setText(R.string.no_more);
			// Removes any face drawable left over from an earlier empty state.
			activity.loadingInfo.setCompoundDrawables(null, null, null, null);
		}
	}

	@Override
	protected void jsonfailure()
	{
		// Unlike the info handler, the destroyed check comes before the base failure handling, so
		// nothing runs after destruction.
		if(activity.destroyed)
			return;
		super.jsonfailure();
		// Failure calls startRefresh whatever the refresh flag is.
		activity.pullToRefreshContainer.startRefresh();
		activity.isLoadingMore = false;
		if(activity.hotTopics.size() == 0 && activity.topicList.size() == 0)
		{
			activity.loadingInfo.setText(R.string.no_comment);
			if(activity.headerDrawable == null)
				activity.headerDrawable = activity.getResources().getDrawable(R.drawable.no_comment_face);
			if(activity.headerDrawable != null)
			{
				activity.headerDrawable.setBounds(0, 0, activity.headerDrawable.getMinimumWidth(),
						activity.headerDrawable.getMinimumHeight());
				activity.loadingInfo.setCompoundDrawables(null, null, activity.headerDrawable, null);
			}
		}
		else
		{
			activity.loadingInfo.setText(R.string.no_more);
			activity.loadingInfo.setCompoundDrawables(null, null, null, null);
		}
	}
}
