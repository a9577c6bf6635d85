/*
 * Fills the TopicSquareActivity header from the square info reply and then starts loading the
 * topics. The recommend flag decides which views show: in recommend mode the essence layout shows
 * and nextView is hidden; otherwise rl_expand is hidden and nextView shows. Success and failure
 * both clear isRequesting, unless the activity is destroyed. On failure it calls startRefresh on
 * the pull container.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicSquareInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicSquareInfoResponseHandler extends MojiJsonHttpResponseHandler
{
	private final TopicSquareActivity activity;

	TopicSquareInfoResponseHandler(TopicSquareActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception
	{
		// Returning here leaves isRequesting unchanged and touches no views.
		if(activity.destroyed)
			return;
		activity.isRequesting = false;
		activity.squareInfo = JsonUtils.fromJson(jsonObject.toString(), TopicSquareInfo.class);
		// If parsing gives null, the header stays as it was and no topic load starts.
		if(activity.squareInfo != null)
		{
			activity.headerLayout.setVisibility(View.VISIBLE);
			activity.mTitleName.setText(activity.squareInfo.name);
			activity.isRecommendMode = activity.squareInfo.is_recommend;
			if(activity.isRecommendMode)
			{
				activity.essenceTopicLayout.setVisibility(View.VISIBLE);
			}
			else
			{ // 为隐藏图片上面的热门精华logo和箭头
				activity.findViewById(R.id.rl_expand).setVisibility(View.GONE);
			}
			if(activity.isRecommendMode)
			{
				activity.nextView.setVisibility(View.GONE);
				Log.e("TopicSquare", "jsonSuccess:  gone");
			}
			else
			{
				activity.nextView.setVisibility(View.VISIBLE);
				Log.e("TopicSquare", "jsonSuccess: visible");
			}
			activity.squareContent.setText(activity.squareInfo.content);
			activity.squareReadCount.setText(activity.squareInfo.browse_count);
			activity.squareDiscussCount.setText(activity.squareInfo.comment_count);
			// The blurred image path goes to the header background and the plain path to the title
			// image, both with the same display options.
			activity.loadImage(activity.squareImage, activity.squareInfo.path_blur, activity.imageOptions);
			activity.loadImage(activity.squareTitleImage, activity.squareInfo.path, activity.imageOptions);
			// Topics are loaded only after the header info has arrived; true marks this as a
			// refresh load.
			activity.onLoadTopics(true);
		}
	}

	@Override
	protected void jsonfailure()
	{
		super.jsonfailure();
		// The base failure handling runs before the destroyed check, so it happens even after the
		// activity is destroyed.
		if(activity.destroyed)
			return;
		activity.isRequesting = false;
		activity.pullToRefreshContainer.startRefresh();
	}
}
