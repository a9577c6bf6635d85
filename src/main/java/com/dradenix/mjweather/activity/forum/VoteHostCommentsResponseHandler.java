/*
 * Sends the host-comment reply to the VoteTopicActivity, passing through the request's refresh and
 * first-page flags so the activity can merge the results.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class VoteHostCommentsResponseHandler extends MojiJsonHttpResponseHandler
{
	private final VoteTopicActivity activity;
	private final boolean isRefresh;
	private final boolean isFirstPage;

	VoteHostCommentsResponseHandler(VoteTopicActivity activity, Context context, boolean isRefresh, boolean isFirstPage)
	{
		super(context);
		this.activity = activity;
		this.isRefresh = isRefresh;
		this.isFirstPage = isFirstPage;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception
	{
		activity.onCommentsLoaded(response, isRefresh, isFirstPage);

	}

	/**
	 * A failure with an error string opens the topic-deleted dialog and shows the given message.
	 */
	@Override
	protected void jsonfailure(String errorString)
	{
		activity.showTopicDeletedDialog(errorString);
	}

	/**
	 * A failure with no message only shows the empty comment state; the base handler is not
	 * called.
	 */
	@Override
	protected void jsonfailure()
	{
		activity.showEmptyCommentState();
	}
}
