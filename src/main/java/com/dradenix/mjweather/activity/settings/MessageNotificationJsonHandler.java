/*
 * Response handler for the notification settings request. On success the JSON is parsed into an
 * OtherStationList, and airnutNotifyLayout and airnutDivider are made visible only if the list
 * holds at least one entry. On success and on each of the three failure paths, the loading dialog
 * is dismissed after the base handling.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.airnut.OtherStationList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class MessageNotificationJsonHandler extends MojiJsonHttpResponseHandler {
    final MessageNotificationSettingActivity activity;

    MessageNotificationJsonHandler(MessageNotificationSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        final OtherStationList list = JsonUtils
                .fromJson(response.toString(), OtherStationList.class);
        // A null result, a null sl or an empty sl leaves both views as they were.
        if (null != list && list.sl != null && list.sl.size() > 0) {
            activity.airnutNotifyLayout.setVisibility(View.VISIBLE);
            activity.airnutDivider.setVisibility(View.VISIBLE);
        }
        activity.dismissLoadDialog();
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.dismissLoadDialog();
    }

    @Override
    protected void jsonfailure(String message) {
        super.jsonfailure(message);
        activity.dismissLoadDialog();
    }

    @Override
    public void networkFail() {
        super.networkFail();
        activity.dismissLoadDialog();
    }
}
