/*
 * Keeps the two tab headers and the sliding indicator in step with the selected tab of
 * MyTopicListActivity's TabHost.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.TabHost;

import com.dradenix.mjweather.util.log.MojiLog;

class MyTopicTabChangeListener implements TabHost.OnTabChangeListener {

    final MyTopicListActivity activity;

    MyTopicTabChangeListener(MyTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        MojiLog.debugWithObject(activity, "onTabChanged : " + tabId);
        // Tab ids other than these two leave the headers and indicator unchanged.
        if (tabId.equals("tab_my_topic")) {
            activity.topicTab.setSelected(true);
            activity.commentTab.setSelected(false);
            activity.tabScroller.setPosition(0);
        } else if (tabId.equals("tab_my_comment")) {
            activity.topicTab.setSelected(false);
            activity.commentTab.setSelected(true);
            // The comment tab is the right half; on a 720-pixel-wide scroller the indicator moves
            // to 360.
            activity.tabScroller.setPosition((int) (activity.tabScroller.getWidth() / 2));
        }
    }
}
