/*
 * Click handler for a live-scene feed item. When Util.canClick() allows it, it logs a
 * participation event keyed by the item's activityId, puts the item's title, id and watermark into
 * the EventMgr singleton and marks it active, then opens the photo dialog, so these values are set
 * before the dialog appears.
 */
package com.dradenix.mjweather.util.feed;

import android.app.Activity;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.EventMgr;
import com.dradenix.mjweather.data.feed.FeedCooperateItem;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class FeedRealSceneClickListener implements View.OnClickListener {
    
    final FeedRealSceneUtil sceneUtil;
    
    final FeedCooperateItem cooperateItem;
    
    final Activity activity;
    

    FeedRealSceneClickListener(FeedRealSceneUtil sceneUtil, FeedCooperateItem cooperateItem, Activity activity) {
        this.sceneUtil = sceneUtil;
        this.cooperateItem = cooperateItem;
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            EventManager.getInstance().logEventWithParams(
                    EVENT_TAG.FEED_REALSCENE_PATICIPATE,
                    "" + cooperateItem.feedExpand.activityId);
            EventMgr.getInstance().active = true;
            EventMgr.getInstance().setEventTitle(cooperateItem.feedExpand.photho_describe);
            // The id is converted through its text form; Integer.parseInt throws
            // NumberFormatException when that text is not an int, for example a value above
            // 2147483647.
            EventMgr.getInstance().setEventId(Integer.parseInt(String.valueOf((cooperateItem.feedExpand.activityId))));
            EventMgr.getInstance().setEventWaterMark(cooperateItem.feedExpand.water_mark);
            sceneUtil.showPhotoDialog(activity);
        }
    }
}
