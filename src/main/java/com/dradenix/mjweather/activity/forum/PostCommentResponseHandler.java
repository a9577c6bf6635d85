/*
 * Handles the server reply to a comment posted through a TopicSquareActivity publish task. Every
 * outcome closes the loading dialog and clears the activity's mIsSending flag so another post can
 * start. Success also resets the task's inputs and records a success stat. A JSON failure also
 * reports the failed publish and records a failure stat.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PostCommentResponseHandler extends MojiJsonHttpResponseHandler
{
	private final TopicSquareActivity.PublishTopicTask sendTask;

	PostCommentResponseHandler(TopicSquareActivity.PublishTopicTask sendTask, Context context)
	{
		super(context);
		this.sendTask = sendTask;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception
	{
		sendTask.activity.dismissLoadDialog();
		// 完成之后，清空
		sendTask.resetAfterPublish();
		// Cleared after the reset, so a new send cannot begin while the old inputs are still being
		// cleared.
		sendTask.activity.mIsSending = false;
		// 发帖成功
		StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_cmt_succeed, "1");
	}

	@Override
	protected void jsonfailure()
	{
		super.jsonfailure();
		sendTask.activity.dismissLoadDialog();
		// 发送失败
		sendTask.activity.onPublishFailed(false);
		sendTask.activity.mIsSending = false;
		// 发送失败
		StatUtil.eventBothWithValue(STAT_TAG.forum_theme_follow_cmt_failed, "1");
	}

	/**
	 * Network failure only closes the dialog and clears the sending flag; it does not call
	 * onPublishFailed or record a stat.
	 */
	@Override
	public void networkFail()
	{
		super.networkFail();
		sendTask.activity.dismissLoadDialog();
		sendTask.activity.mIsSending = false;
	}
}
