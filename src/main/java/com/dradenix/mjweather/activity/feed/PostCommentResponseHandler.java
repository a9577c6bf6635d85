/*
 * Handles the server's reply to posting a comment on the feed screen.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PostCommentResponseHandler extends MojiJsonHttpResponseHandler {
    final BaseFeedActivity activity;

    PostCommentResponseHandler(BaseFeedActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * On success the loading dialog is dismissed first. Then the picked image, typed text and
     * reply bar are reset, the photo button gets its default picture, comments reload from the
     * first page and a toast confirms.
     */
    @Override
    protected void jsonSuccess(JSONObject jo) throws Exception {
        activity.dismissLoadDialog();
        activity.selectedImage = null;
        activity.mEditContent.setText("");
        activity.mRlReplyBar.setVisibility(View.GONE);
        activity.mPhoto.setImageResource(R.drawable.comment_photo_selector);
        activity.requestCommentAndSetPraiseData(false);
        activity.resetReplyBar();
        Toast.makeText(activity, R.string.comment_success, Toast.LENGTH_LONG).show();
    }

    /**
     * On failure the dialog is still dismissed, so the screen isn't left blocked.
     */
    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.dismissLoadDialog();
    }
}
