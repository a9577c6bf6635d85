/*
 * Handles the JSON reply of a topic's image request for PictureShowActivity. The reply is parsed
 * into an ImageList and stored on the activity, the pager adapter redraws, and the pager then
 * jumps to the image at seat.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.forum.ImageList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Shows the images of a topic and opens the pager at the tapped one ("seat").
 */
class TopicImageCallback extends MojiJsonHttpResponseHandler {

    final PictureShowActivity activity;

    TopicImageCallback(PictureShowActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // Hidden first, so the spinner goes away even when the reply holds no images; a failure
        // hides it too.
        activity.loadingFrame.setVisibility(View.GONE);
        ImageList list = (ImageList) JsonUtils.fromJson(response.toString(), ImageList.class);
        if (list != null && list.image_list != null) {
            activity.imageList = list;
            activity.pagerAdapter.notifyDataSetChanged();
            // seat must index an image: with 4 images, seat 2 opens the third page without
            // animation, while 4 or -1 leave the pager where it is.
            if (list.seat >= 0 && list.seat < list.image_list.size()) {
                activity.viewPager.setCurrentItem(list.seat, false);
            }
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.loadingFrame.setVisibility(View.GONE);
    }
}
