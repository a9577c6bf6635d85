/*
 * Receives the server's reply to a comment deletion on the feed screen.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class DeleteCommentResponseHandler extends MojiJsonHttpResponseHandler {
    final BaseFeedActivity activity;

    DeleteCommentResponseHandler(BaseFeedActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * On success it reloads comments from the first page (false means not load-more), so the
     * removed comment and the counts refresh, and then it shows a confirmation toast.
     */
    @Override
    protected void jsonSuccess(JSONObject jo) throws Exception {
        activity.requestCommentAndSetPraiseData(false);
        Toast.makeText(activity, R.string.delete_comment_ok, Toast.LENGTH_LONG).show();
    }

    /**
     * Failure adds nothing beyond what the base handler does.
     */
    @Override
    protected void jsonfailure() {
        super.jsonfailure();
    }
}
