/*
 * Handles the server reply to deleting one comment on a VoteTopicActivity. On success it removes
 * that comment from the activity's shared comment list, shows or hides the "all comments" label,
 * and refreshes the adapter. On failure it runs the base failure handling and then shows a toast.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class DeleteCommentResponseHandler extends MojiJsonHttpResponseHandler
{
	private final VoteTopicActivity activity;
	private final long commentId;

	DeleteCommentResponseHandler(VoteTopicActivity activity, Context context, long commentId)
	{
		super(context);
		this.activity = activity;
		this.commentId = commentId;
	}

	@Override
	protected void jsonSuccess(JSONObject jsonObject) throws Exception
	{
		Toast.makeText(Gl.Ct(), R.string.delete_comment_ok, Toast.LENGTH_SHORT).show();
		// Finds the first entry whose id matches and removes it; the break stops the loop straight
		// after the removal, so the shifted indices are never read again.
		for(int i = 0; i < activity.commentItems.size(); i++)
		{
			if(((TopicComment) activity.commentItems.get(i)).id == commentId)
			{
				activity.commentItems.remove(i);
				break;
			}
		}
		// The label is shown only while at least one comment remains after the removal.
		if(activity.commentItems.size() > 0)
		{
			activity.allCommentText.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.allCommentText.setVisibility(View.GONE);
		}
		// The adapter reads the same list, so it must be told the list changed.
		activity.commentAdapter.notifyDataSetChanged();
	}

	@Override
	protected void jsonfailure()
	{
		super.jsonfailure();
		Toast.makeText(Gl.Ct(), R.string.delete_comment_fail, Toast.LENGTH_SHORT).show();
	}
}
