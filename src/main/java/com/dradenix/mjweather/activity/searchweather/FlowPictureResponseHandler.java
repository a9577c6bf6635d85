/*
 * Handles the JSON reply listing live-view pictures. It parses the reply into FlowPictures and
 * prefixes each picture path with a thumbnail folder. It then replaces the fragment's picture
 * list, saves that list, copies it into the third card when that card is a LiveViewCard, and
 * signals the handler. A failed reply only clears the saved pictures.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;

import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.liveview.FlowPictures;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class FlowPictureResponseHandler extends MojiJsonHttpResponseHandler {

    final SearchWeatherResultFragment fragment;

    FlowPictureResponseHandler(SearchWeatherResultFragment f, Context context) {
        super(context);
        fragment = f;
    }

    // 获取到数据后
    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        MojiLog.info("TempTesttttt5", "" + System.currentTimeMillis());
        // Saved pictures are cleared first, so a reply that fails to parse leaves none behind.
        fragment.clearSnsPictures();
        FlowPictures fp = (FlowPictures) JsonUtils.fromJson(json.toString(), FlowPictures.class);
        // The list is emptied before refilling, so repeated replies don't pile up pictures.
        fragment.pictures.clear();
        for (int i = 0; i < fp.picture_list.size(); i++) {
            OnePicture picture = fp.picture_list.get(i);
            // Paths ending in .webp get the webp thumbnail folder and all others get the plain
            // one. For example, a.webp and a.jpg land in different folders.
            picture.path = picture.path.endsWith(".webp") ? "http://cdn.picture-host.example/images/webp/sthumb/"
                    + picture.path : "http://cdn.picture-host.example/images/sthumb/" + picture.path;
            fragment.pictures.add(picture);
        }
        fragment.saveSnsPictures(fragment.pictures);
        // Index 2 needs at least three cards. Fewer cards throw here, and that exception leaves
        // jsonSuccess before the handler message is sent.
        FeedCardBase m = fragment.cards.get(2);
        if (m instanceof LiveViewCard) {
            LiveViewCard l = (LiveViewCard)m;
            l.pictures.clear();
            l.pictures.addAll(fragment.pictures);
        }
        fragment.handler.sendEmptyMessage(SearchWeatherResultFragment.MESSAGE_WHAT_SUCCESS_PICS);
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        fragment.clearSnsPictures();
    }

}
