package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

//descriptive: comment delete response handler

class CommentDeleteResponseHandler extends MojiJsonHttpResponseHandler {
    final AqiActivity.DeleteCommentTask wrapper;

    CommentDeleteResponseHandler(AqiActivity.DeleteCommentTask wrapper, Context context) {
        super(context);
        this.wrapper = wrapper;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // A missing "rc" or "c" throws JSONException out of jsonSuccess.
        int rc = jsonObject.getJSONObject("rc").getInt("c");
        // Only code 0 removes the comment locally. Any other code changes nothing and shows no
        // message.
        if (rc == 0){
            Toast.makeText(wrapper.activity,"评论删除成功！", Toast.LENGTH_SHORT).show();
            wrapper.activity.comments.remove(wrapper.comment);
            wrapper.activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
