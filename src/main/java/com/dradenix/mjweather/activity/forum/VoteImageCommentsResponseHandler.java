/*
 * Sends the image-comment reply to the VoteTopicActivity, together with the refresh and first-page
 * flags taken when the request was made.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class VoteImageCommentsResponseHandler extends MojiJsonHttpResponseHandler
{
	private final VoteTopicActivity activity;
	private final boolean isRefresh;
	private final boolean isFirstPage;

	VoteImageCommentsResponseHandler(VoteTopicActivity activity, Context context, boolean isRefresh, boolean isFirstPage)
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
	 * A failure that carries text is shown in the topic-deleted dialog.
	 */
	@Override
	protected void jsonfailure(String errorString)
	{
		activity.showTopicDeletedDialog(errorString);
	}

	/**
	 * A failure without text falls back to the empty comment state and skips the base failure
	 * handling.
	 */
	@Override
	protected void jsonfailure()
	{
		activity.showEmptyCommentState();
	}
}
