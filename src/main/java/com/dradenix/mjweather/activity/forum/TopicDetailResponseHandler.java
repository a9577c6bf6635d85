/*
 * Handles the topic detail reply. It stores the parsed topic info and the next page cursor,
 * appends the members, rebuilds the header, and then clears the loading flag. Both success and
 * failure end by calling startRefresh on the pull container.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.TopicInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicDetailResponseHandler extends MojiJsonHttpResponseHandler
{
	private final TopicDetailActivity activity;

	TopicDetailResponseHandler(TopicDetailActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception
	{
		// If the activity is already destroyed, only the loading flag is cleared; nothing is
		// parsed and no views are touched.
		if(activity.destroyed)
		{
			activity.loading = false;
			return;
		}
		activity.topicInfo = JsonUtils.fromJson(jsonObject.toString(), TopicInfo.class);
		activity.pageCursor = activity.topicInfo.page_cursor;
		// addAll appends, so paging keeps the earlier members; a refresh clears the list before it
		// loads again.
		activity.members.addAll(activity.topicInfo.list);
		activity.refreshHeader();

		// The adapter is notified only when there is at least one member.
		if(!activity.members.isEmpty())
			activity.memberAdapter.notifyDataSetChanged();
		activity.loading = false;
		activity.pullToFreshContainer.startRefresh();
	}

	@Override
	protected void jsonfailure()
	{
		activity.loading = false;
		activity.pullToFreshContainer.startRefresh();
	}
}
