/*
 * Handles the JSON reply for a celebrity page request on behalf of CelebrityActivity, reading and
 * writing the activity's fields directly. On success it parses the body into CelebrityInfo, fills
 * the name, description and icon views, replaces the user list, feeds the adapter, expands every
 * group and calls startRefresh. On failure it only calls startRefresh and clears the requesting
 * flag.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.CelebrityInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;

import org.json.JSONObject;

class CelebrityInfoHandler extends MojiJsonHttpResponseHandler {

    final CelebrityActivity activity;

    CelebrityInfoHandler(CelebrityActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // Once the activity is destroyed, nothing is touched, and the requesting flag is left as
        // it was.
        if (activity.destroyed) return;
        activity.requesting = false;
        final CelebrityInfo data = JsonUtils.fromJson(response.toString(), CelebrityInfo.class);
        // If parsing yields null, no view is updated and startRefresh is not called, unlike on the
        // failure path.
        if (null != data) {
            activity.nameView.setText(Util.isNotEmpty(data.name) ? data.name : "");
            activity.descView.setText(Util.isNotEmpty(data.desc) ? data.desc : "");
            ImageLoaderUtil.displayImage(activity.iconView, data.icon, activity.imageOptions);
            // A missing ma_list keeps the previous users instead of emptying the list.
            if (null != data.ma_list) {
                activity.users.clear();
                activity.users.addAll(data.ma_list);
            }
            activity.adapter.updateData(data);
            // This runs after updateData, so the group count reflects the new data.
            for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
                activity.listView.expandGroup(i);
            }
            activity.refreshContainer.startRefresh();
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if (activity.destroyed) return;
        activity.refreshContainer.startRefresh();
        activity.requesting = false;
    }
}
