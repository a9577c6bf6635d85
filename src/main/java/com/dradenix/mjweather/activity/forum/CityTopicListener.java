/*
 * Handles taps on topic rows in CityTopicActivity. A tag tap opens SingleTagTopicListActivity for
 * that tag and coterie. A row tap opens TopicActivity for a result with request code 184. A long
 * press shows the CommonLongClickDialog menu, and a face tap opens a user's home page.
 * isTopicHidden answers true for topics created before the activity's cutoffDate.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.forum.topiclistadapter.TopicListAdapter;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

class CityTopicListener
        implements TopicListAdapter.OnTopicListener
{

    final CityTopicActivity activity;

    CityTopicListener(CityTopicActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTagClickListener(com.dradenix.mjweather.data.forum.TopicList.Topic topic)
    {
        StatUtil.eventBoth(STAT_TAG.forum_tag_topiclist_click);
        Intent intent = new Intent(activity, SingleTagTopicListActivity.class);
        intent.putExtra("tag_id", topic.tag_id);
        intent.putExtra("tag_name", topic.tag_name);
        intent.putExtra("coterie_id", topic.coterie_id);
        activity.startActivity(intent);
    }

    @Override
    public void onItemLongClickListener(com.dradenix.mjweather.data.forum.TopicList.Topic topic)
    {
        CommonLongClickDialog.showMenu(activity, topic, false, activity);
    }

    @Override
    public void onItemClick(com.dradenix.mjweather.data.forum.TopicList.Topic topic, int i)
    {
        StatUtil.eventBoth(STAT_TAG.forum_topic_hot_click);
        Intent intent = new Intent(activity, TopicActivity.class);
        intent.putExtra("topic_id", topic.id);
        // The topic's stored input text, @-mentions and images are handed to TopicActivity along
        // with its id.
        intent.putExtra("input_content", topic.mInput);
        intent.putExtra("input_at_info_list", topic.mAtInfoList);
        intent.putExtra("input_image_list", topic.mImageList);
        activity.startActivityForResult(intent, 184);
    }

    @Override
    public void onFaceClickListener(com.dradenix.mjweather.data.forum.TopicList.Topic topic)
    {
        SnsUserInfo snsuserinfo = Gl.getUserInfo();
        boolean flag = Gl.isSnsLogin();
        // The own-profile check runs only when the user is logged in with a non-empty snsId.
        if (flag && snsuserinfo != null && Util.isNotEmpty(snsuserinfo.snsId))
        {
            flag = Util.isNotEmpty(topic.sns_id);
            // When the topic's author is the logged-in user, their own HomePageActivity opens with
            // from_camera false, and the method returns without the lookup below.
            if (flag && topic.sns_id.equals(snsuserinfo.snsId))
            {
                Intent intent = new Intent();
                intent.setClass(activity, HomePageActivity.class);
                intent.putExtra("from_camera", false);
                activity.startActivity(intent);
                return;
            }
        }
        // For any other author with a non-empty sns_id, that user's page is opened through
        // redirectForIntent. A topic with an empty sns_id does nothing.
        flag = Util.isEmpty(topic.sns_id);
        if (!flag)
        {
            Map<String, String> intentUserInfo = HomePageActivity.getIntentUserInfo(topic.sns_id, Gl.getRegCode(), topic.face, topic.nick);
            HomePageActivity.redirectForIntent(activity, intentUserInfo);
        }
    }

    @Override
    public boolean isTopicHidden(com.dradenix.mjweather.data.forum.TopicList.Topic topic)
    {
        MojiLog.debug(this, "topic.create_time = " + topic.create_time + ", mDate = " + activity.cutoffDate + ", topic.create_time < mDate = " + (topic.create_time < activity.cutoffDate));
        // The comparison is strict. With create_time 100 and cutoffDate 100 the topic is not
        // hidden; with create_time 99 it is.
        return topic.create_time < activity.cutoffDate;
    }
}
