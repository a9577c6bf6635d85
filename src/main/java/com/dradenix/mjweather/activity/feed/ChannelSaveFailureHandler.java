/*
 * Response handler for a channel save request. A parsed success does nothing, and a failed request
 * shows a long toast with the save-failed message, using the activity as the toast context.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ChannelSaveFailureHandler extends MojiJsonHttpResponseHandler {
    private final ChannelManageActivity activity;

    ChannelSaveFailureHandler(ChannelManageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {

    }

    /**
     * 提交失败之后，提示不成功
     */
    @Override
    protected void jsonfailure() {
        Toast.makeText(activity, R.string.feed_card_manager_save_faild, Toast.LENGTH_LONG).show();
    }
}
