/*
 * Pull-to-refresh for the waterfall. When the source is "NORMAL", it also refreshes the personal
 * message count. It then reloads the pictures with loadPictures(true) and logs an update event
 * tagged "3".
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.view.PullRefresher;

class WaterfallRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final BaseWaterfallFragment fragment;

    WaterfallRefreshListener(BaseWaterfallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        // The source must not be null here, or the equals call throws.
        if (fragment.source.equals("NORMAL")) {
            //更新消息中心
            MsgMgr.getInstance().excuteGetPersonalMsgCountTask();
        }

        // 下拉刷新时加载
        fragment.loadPictures(true);
        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_LIVEVIEW_FLOW_UPDATE, "3");
    }

    @Override
    public void onRefreshComplete() {
    }
}
