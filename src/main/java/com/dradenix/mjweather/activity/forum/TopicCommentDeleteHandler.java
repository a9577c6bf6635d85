/*
 * Handles the reply to a comment deletion on the topic screen: success shows a toast, removes the
 * matching comment from the activity's list and refreshes the adapter, while failure shows an
 * error toast after the base handling.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TopicComment;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class TopicCommentDeleteHandler extends MojiJsonHttpResponseHandler {
    TopicCommentDeleteHandler(TopicActivity activity, Context context, long commentId) {
        super(context);
        this.activity = activity;
        this.commentId = commentId;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        Toast.makeText(Gl.Ct(), R.string.delete_comment_ok,
                Toast.LENGTH_SHORT).show();

        // Linear search by id; only the first match is removed, and if none matches the list stays
        // as is but the adapter still refreshes.
        for (int i = 0; i < activity.commentList.size(); i++) {
            if (((TopicComment) activity.commentList.get(i)).id == commentId) {
                activity.commentList.remove(i);
                break;
            }
        }
        activity.commentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        Toast.makeText(Gl.Ct(), R.string.delete_comment_fail,
                Toast.LENGTH_SHORT).show();
    }

    final TopicActivity activity;
    final long commentId;
}
