/*
 * Handles taps on recommended topic rows for RecommendFragment. A row click opens TopicActivity
 * with the topic and its pending input, a long press opens the shared long-click menu, and an
 * avatar click opens a user's home page. It also tells the adapter which topics to hide by
 * comparing creation time with the fragment's lastUpdateTime. Tag clicks are ignored.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.forum.topiclistadapter.TopicListAdapter;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

class RecommendTopicListener implements TopicListAdapter.OnTopicListener {
    private final RecommendFragment fragment;
    RecommendTopicListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTagClickListener(TopicList.Topic topic) {

    }

    @Override
    public void onItemLongClickListener(TopicList.Topic topic) {
        CommonLongClickDialog.showMenu(fragment.activity, topic, false, fragment);
    }

    @Override
    public void onItemClick(TopicList.Topic topic, int position) {
        EventManager.getInstance().logEvent(EVENT_TAG.DETAILLINK_CLICK);
        StatUtil.eventBoth(STAT_TAG.forum_topic_hot_click);
        Intent intent = new Intent(fragment.activity, TopicActivity.class);
        // The topic's mInput, mAtInfoList and mImageList travel with it, and the fragment receives
        // the result under request code 184.
        intent.putExtra("topic_id", topic.id);
        intent.putExtra("from_root", true);
        intent.putExtra("input_content", topic.mInput);
        intent.putExtra("input_at_info_list", topic.mAtInfoList);
        intent.putExtra("input_image_list", topic.mImageList);
        fragment.startActivityForResult(intent, 184);
    }

    @Override
    public void onFaceClickListener(TopicList.Topic topic) {
        SnsUserInfo userInfo = Gl.getUserInfo();
        // Only a logged-in user tapping their own avatar, with both sns ids non-empty and equal,
        // goes to their own HomePageActivity.
        if (Gl.isSnsLogin() && userInfo != null && Util.isNotEmpty(userInfo.snsId) && Util.isNotEmpty(topic.sns_id) && topic.sns_id.equals(userInfo.snsId)) {
            Intent intent = new Intent();
            intent.setClass(fragment.activity, HomePageActivity.class);
            intent.putExtra("from_camera", false);
            fragment.startActivity(intent);
        } else {
            // Another user's page opens only when the topic carries an sns id; otherwise the tap
            // does nothing.
            if (!Util.isEmpty(topic.sns_id)) {
                Map<String, String> params = HomePageActivity.getIntentUserInfo(topic.sns_id, Gl.getRegCode(), topic.face, topic.nick);
                HomePageActivity.redirectForIntent(fragment.activity, params);
            }
        }
    }

    @Override
    public boolean isTopicHidden(TopicList.Topic topic) {
        MojiLog.debugWithObject(fragment.activity, "topic.create_time = " + topic.create_time + ", mDate = " + fragment.lastUpdateTime + ", " +
                "topic.create_time < mDate = " + (topic.create_time < fragment.lastUpdateTime));
        // A topic is hidden when it was created before lastUpdateTime. For example, create_time
        // 1000 against 2000 returns true, while equal times are shown.
        return topic.create_time < fragment.lastUpdateTime;
    }
}
