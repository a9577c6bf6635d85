/*
 * Reacts to taps in HotFragment's hot topic list. Opening a topic starts TopicActivity for a
 * result, carrying the topic's mInput, mAtInfoList and mImageList values; tapping a face opens
 * either the signed-in user's own homepage or the poster's; a long press shows the shared menu.
 * isTopicHidden compares each topic against the fragment's lastRefreshTime.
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

class HotTopicListener implements TopicListAdapter.OnTopicListener {
	final HotFragment fragment;

	HotTopicListener(HotFragment fragment) {
		this.fragment = fragment;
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
		intent.putExtra("topic_id", topic.id);
		intent.putExtra("from_root", true);
		intent.putExtra("input_content", topic.mInput);
		intent.putExtra("input_at_info_list", topic.mAtInfoList);
		intent.putExtra("input_image_list", topic.mImageList);
		// Request code 184 identifies this launch when its result comes back to the fragment.
		fragment.startActivityForResult(intent, 184);
	}

	@Override
	public void onFaceClickListener(TopicList.Topic topic) {
		SnsUserInfo userInfo = Gl.getUserInfo();
		// The own-homepage branch needs a signed-in user whose non-empty snsId equals the topic's;
		// any other non-empty sns_id opens that user's page, and an empty one does nothing.
		if (Gl.isSnsLogin() && userInfo != null && Util.isNotEmpty(userInfo.snsId)
				&& Util.isNotEmpty(topic.sns_id) && topic.sns_id.equals(userInfo.snsId)) {
			Intent intent = new Intent();
			intent.setClass(fragment.activity, HomePageActivity.class);
			intent.putExtra("from_camera", false);
			fragment.startActivity(intent);
		} else if (!Util.isEmpty(topic.sns_id)) {
			Map<String, String> info = HomePageActivity.getIntentUserInfo(topic.sns_id,
					Gl.getRegCode(), topic.face, topic.nick);
			HomePageActivity.redirectForIntent(fragment.activity, info);
		}
	}

	@Override
	public void onTagClickListener(TopicList.Topic topic) {

	}

	@Override
	public boolean isTopicHidden(TopicList.Topic topic) {

		MojiLog.debugWithObject(
				fragment.activity,
				"topic.create_time = " + topic.create_time + ", mDate = "
						+ fragment.lastRefreshTime + ", topic.create_time < mDate = "
						+ (topic.create_time < fragment.lastRefreshTime));
		// Topics created before the last refresh count as hidden: create_time 100 against
		// lastRefreshTime 200 gives true, and an equal time gives false.
		return topic.create_time < fragment.lastRefreshTime;
	}
}
