/*
 * Handles the server reply to posting a comment from the H5 feed detail screen. On success it
 * closes the loading dialog, drops the attached image, empties the edit box, hides the reply bar,
 * reloads comment and praise data, refreshes the page and quietly runs the comment credit task. On
 * failure it runs the base failure handling and then closes the dialog.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 为H5评论的Handler
 */
class CommentResponseHandler extends MojiJsonHttpResponseHandler {
    
    CommentResponseHandler(BaseFeedDetailForH5Activity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    final BaseFeedDetailForH5Activity activity;

    @Override
    protected void jsonSuccess(JSONObject obj) throws Exception {
        activity.dismissLoadDialog();
        activity.mImageInfo = null;
        activity.mEditContent.setText("");
        activity.mRlReplyBar.setVisibility(View.GONE);
        activity.requestCommentAndSetPraiseData(false);
        activity.onDataRefresh();
        CreditTaskHelper.executeTaskQuiet(CreditTaskType.MAKE_COMMENT,
                null, true);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.dismissLoadDialog();
    }
}
