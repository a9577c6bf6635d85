/*
 * Routes taps on topic list rows to the right screen and records usage stats along the way. Each
 * handler reads state from the owning BaseTopicListFragment: its tab id, coterie id, whether the
 * records belong to another user, and its adapter. Every launch goes through the fragment, so a
 * result comes back to the fragment and not to its activity. Which concrete fragment subclass owns
 * the listener decides which stats are sent and which extras the topic screen gets.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.content.Intent;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.forum.CommonLongClickDialog;
import com.dradenix.mjweather.activity.forum.SingleTagTopicListActivity;
import com.dradenix.mjweather.activity.forum.TopicActivity;
import com.dradenix.mjweather.activity.forum.topiclistadapter.TopicListAdapter;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.TopicList;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Map;

/**
 * 话题列表页点击事件
 */
class TopicClickListener implements TopicListAdapter.OnTopicListener {
    /**
     * Owning list fragment, fixed at construction; all state read by the handlers comes from here.
     */
    final BaseTopicListFragment fragment;
    TopicClickListener(BaseTopicListFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * 点击某个话题tag事件
     */
    @Override
    public void onTagClickListener(final TopicList.Topic topic) {
        StatUtil.eventBoth(STAT_TAG.forum_tag_topiclist_click);
        Intent intent = new Intent(fragment.getActivity(), SingleTagTopicListActivity.class);
        intent.putExtra("tag_id", topic.tag_id);
        intent.putExtra("tag_name", topic.tag_name);
        // Comment, topic and favorite lists can mix topics from different coteries, so they pass
        // the topic's own coterie id. Every other list passes the fragment's single coterie id.
        if (fragment instanceof MyCommentListFragment ||
                fragment instanceof MyTopicListFragment ||
                fragment instanceof MyFavListFragment) {
            intent.putExtra("coterie_id", topic.coterie_id);
        } else {
            intent.putExtra("coterie_id", fragment.coterieId);
        }
        fragment.startActivity(intent);
    }

    /**
     * 帖子列表项长按处理
     */
    @Override
    public void onItemLongClickListener(TopicList.Topic topic) {
        CommonLongClickDialog
                .showMenu(fragment.getActivity(), topic, false, fragment);
    }
    /**
     * 查看帖子详情
     */
    @Override
    public void onItemClick(TopicList.Topic topic, int pos) {
        //统计tab of all
        if (fragment.tabId == 1) {
            // The reported position is capped at 500, so a tap at position 732 is sent as "500". A
            // tabId other than 1, 2 or 3 sends no tab stat at all.
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_all_click, "" + Math.min(pos, 500));
        //统计tab of new
        } else if (fragment.tabId == 2) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_fresh_click, "" + Math.min(pos, 500));
        //统计tab of nice
        } else if (fragment.tabId == 3) {
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_nice_click, "" + Math.min(pos, 500));
        }
        MojiLog.debugWithObject(fragment, "pos = " + pos);
        Intent intent = new Intent(fragment.getActivity(), TopicActivity.class);
        intent.putExtra("topic_id", topic.id);

        // In the comment and topic record lists the stat value is "2" when the list shows another
        // user's records and "1" when it shows the viewer's own.
        if (fragment instanceof MyCommentListFragment) {
            StatUtil.eventBoth(STAT_TAG.forum_post_conversation_click);
            MojiLog.debugWithObject(this, "forum_post_conversation_click");
            if (fragment.isOtherTopic) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_cmtcrecord_click, "2");
                // 别人的发帖评论
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_cmtcrecord_click, "1");
                // 自己的发帖评论
            }

        }
        if (fragment instanceof MyTopicListFragment) {
            StatUtil.eventBoth(STAT_TAG.forum_post_topic_click);
            MojiLog.debugWithObject(this, "forum_post_topic_click");
            if (fragment.isOtherTopic) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_topicrecord_click, "2");
                // 别人的发帖
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_topicrecord_click, "1");
                // 自己的发帖
            }

        }
        //点击收藏列表
        if (fragment instanceof MyFavListFragment) {
            intent.putExtra("come_from_fav", MyFavListFragment.class.getSimpleName());
            // Only the first tap on a renewed favorite reports "1". Clearing is_renew and
            // notifying the adapter redraws the row without its renewed mark, so later taps report
            // "2".
            if (topic.is_renew) {
                StatUtil.eventBothWithValue(STAT_TAG.forum_collected_click, "1");
                topic.is_renew = false;
                fragment.adapter.notifyDataSetChanged();
            } else {
                StatUtil.eventBothWithValue(STAT_TAG.forum_collected_click, "2");
            }
        }
        // The topic's pending input, @-mentions and images are forwarded so the topic screen can
        // restore them.
        intent.putExtra("input_content", topic.mInput);
        intent.putExtra("input_at_info_list", topic.mAtInfoList);
        intent.putExtra("input_image_list", topic.mImageList);
        // Launched for a result through the fragment, so the fragment's onActivityResult gets
        // request code 184.
        fragment.startActivityForResult(intent, 184);
    }
    /**
     * 查看用户个人空间
     */
    @Override
    public void onFaceClickListener(TopicList.Topic topic) {
        SnsUserInfo user = Gl.getUserInfo();
        // All four checks must pass before ids are compared. A logged-out viewer or an empty id on
        // either side falls through to the generic profile path below.
        if (Gl.isSnsLogin() && user != null && Util.isNotEmpty(user.snsId)
                && Util.isNotEmpty(topic.sns_id)) {
            // Tapping one's own avatar opens the home page directly with from_camera false and
            // returns, skipping the redirect below.
            if (topic.sns_id.equals(user.snsId)) {
                Intent intent = new Intent();
                intent.setClass(fragment.getActivity(), HomePageActivity.class);
                intent.putExtra("from_camera", false);
                fragment.startActivity(intent);
                return;
            }
        }

        // A topic with an empty sns_id does nothing. Otherwise the redirect carries that user's
        // id, this device's registration code, the avatar and the nickname.
        if (!Util.isEmpty(topic.sns_id)) {
            Map<String, String> userInfo = HomePageActivity.getIntentUserInfo(
                    topic.sns_id, Gl.getRegCode(), topic.face, topic.nick);
            HomePageActivity.redirectForIntent(fragment.getActivity(),
                    userInfo);
        }
    }

    /**
     * 处理某个帖子是否隐藏状态
     */
    @Override
    public boolean isTopicHidden(TopicList.Topic topic) {
        // Hiding is decided entirely by the fragment's expiry check.
        return fragment.isExpired(topic);
    }
}
