/*
 * Turns a picture list response into the fragment's picture set. Each path gets a thumbnail base
 * prefix chosen by its extension, is added to pictureList and is recorded in SnsMgr's extraInfo;
 * then topic names are filled and the views redrawn. A failure hides all three live-view layouts,
 * both "more" layouts and the divider. requestingSideTimeline is cleared in both outcomes.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.liveview.FlowPictures;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class PictureListHandler extends MojiJsonHttpResponseHandler {
    final CityLiveViewFragment mFragment;
    final boolean mIsRefresh;

    PictureListHandler(CityLiveViewFragment fragment, Context context, boolean isRefresh) {
        super(context);
        mFragment = fragment;
        mIsRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(JSONObject content) throws Exception {
        FlowPictures pictures = (FlowPictures) JsonUtils.fromJson(content.toString(), FlowPictures.class);
        // pictureList is replaced, not appended to, on each response.
        mFragment.pictureList.clear();
        for (int i = 0; i < pictures.picture_list.size(); i++) {
            OnePicture onePicture = pictures.picture_list.get(i);
            // Paths ending in .webp get the webp thumbnail prefix and all others get the plain
            // one; the path is rewritten in place on the parsed object.
            String newpath = onePicture.path.endsWith(".webp") ? "http://cdn.photos.example/images/webp/sthumb/" : "http://cdn.photos.example/images/sthumb/";
            onePicture.path = newpath + onePicture.path;
            mFragment.pictureList.add(onePicture);
            // Only the first full path seen for an id is stored, so later responses never
            // overwrite it.
            if (!SnsMgr.getInstance().extraInfo.containsKey(onePicture.id)) {
                SnsMgr.getInstance().extraInfo.put(onePicture.id, (onePicture.path));
            }
        }
        mFragment.fillTopicNames(mFragment.pictureList);
        mFragment.refreshPictureViews();
        // For a refresh, startRefresh on the container runs only after the new pictures are shown.
        if (mIsRefresh) {
            mFragment.pullToRefreshContainer.startRefresh();
        }
        mFragment.requestingSideTimeline = false;
        MojiLog.debug("dev", "JsonSuccess:" + content);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        mFragment.liveviewLayout1.setVisibility(View.GONE);
        mFragment.liveviewLayout2.setVisibility(View.GONE);
        mFragment.liveviewLayout3.setVisibility(View.GONE);
        mFragment.nearMoreLayout.setVisibility(View.GONE);
        mFragment.worldMoreLayout.setVisibility(View.GONE);
        mFragment.flowDivider.setVisibility(View.GONE);
        mFragment.requestingSideTimeline = false;
    }
}
