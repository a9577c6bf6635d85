/*
 * Turns the owner's user-info JSON into a UserInfo, stores it on the owning OwnerHomePageFragment,
 * then rewrites the badge counters held in Gl through BadgeUtil. jsonSuccess works in a fixed
 * order: it merges the two friend-trends counts and saves the info, sums the message, forum and
 * feed counts into the envelope and MY badges, sets or clears the friend, mall, ad, version and
 * feedback badges depending on whether any of six triggers is present, then settles the avatar,
 * app-store and new-fans badges and may clear MY. Most badge writes first read the current value
 * from Gl and write only on a change. The fragment's ownerInfo, friendTrendsCount and faceUrl are
 * shared state that this handler both reads and overwrites.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.MessageEvent.TYPE;
import com.dradenix.mjweather.data.liveview.UserInfo;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * Parses the owner's user-info response and syncs every badge counter kept in Gl with the counts
 * it holds.
 */
class OwnerInfoResponseHandler extends MojiJsonHttpResponseHandler {
    /**
     * Keeps the fragment whose fields jsonSuccess reads and overwrites, and passes the context to
     * the base handler.
     */
    OwnerInfoResponseHandler(OwnerHomePageFragment ohpf, Context context) {
        super(context);
        mOwnerFragment = ohpf;
    }

    /**
     * Target of every result; jsonSuccess dereferences it without a null check, so it has to be
     * non-null.
     */
    final OwnerHomePageFragment mOwnerFragment;

    /**
     * Called with the parsed response. Counts arrive as strings: an empty string or "0" means no
     * update, and numbers are read with Integer.parseInt, whose exceptions are caught in most
     * places but not in the first friend-trends parse.
     */
    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {

        // Replaces the fragment's ownerInfo on every success. A null parse result skips all badge
        // handling below.
        mOwnerFragment.ownerInfo = JsonUtils.fromJson(json.toString(), UserInfo.class);
        MojiLog.debug("DEVDEBUG", "response in owner: " + json);
        if (mOwnerFragment.ownerInfo != null) {
            // Starts at zero so that an empty or "0" friendtrends_count adds nothing, and the
            // new-trends count below adds onto it.
            int friendTrendsCount = 0;
            // This parse has no try, unlike the later ones, so non-numeric text ends jsonSuccess
            // here, before handleSettingHome runs.
            if (!Util.isEmpty(mOwnerFragment.ownerInfo.friendtrends_count) && !mOwnerFragment.ownerInfo.friendtrends_count.equals("0")) {
                friendTrendsCount = Integer.parseInt(mOwnerFragment.ownerInfo.friendtrends_count);
            }
            if (!Util.isEmpty(mOwnerFragment.ownerInfo.new_friendtrends_count) && !mOwnerFragment.ownerInfo.new_friendtrends_count.equals("0")) {
                friendTrendsCount += Integer.parseInt(mOwnerFragment.ownerInfo.new_friendtrends_count);
            }
            // Folds the new count into the total before handleSettingHome sees it. For example,
            // "3" and "2" become "5" and "0".
            mOwnerFragment.ownerInfo.friendtrends_count = "" + friendTrendsCount;
            mOwnerFragment.ownerInfo.new_friendtrends_count = "0";
            // Persists the merged info, so the saved copy already holds the folded friend-trends
            // total and a zero new count.
            mOwnerFragment.saveOwnerInfo(mOwnerFragment.ownerInfo);

            //处理消息
            int envelopeNum = 0;
            // A malformed message_count leaves envelopeNum at 0 and processing goes on.
            if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_count)) {
                try {
                    // message_count is the base of the envelope total; the forum and feed counts
                    // are added to it further down.
                    envelopeNum = Integer.parseInt(mOwnerFragment.ownerInfo.message_count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The forum block runs only if at least one of these eight fields is non-empty.
            if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_count) || !Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_praise_count) || !Util
                    .isEmpty(mOwnerFragment.ownerInfo.message_topic_speech_reply_count) || !Util.isEmpty(mOwnerFragment.ownerInfo
                    .message_toicp_comment_reply_count) || !Util.isEmpty(mOwnerFragment.ownerInfo.message_toicp_speech_praise_count) || !Util.isEmpty
                    (mOwnerFragment.ownerInfo.message_toipc_comment_praise_count) || !Util.isEmpty(mOwnerFragment.ownerInfo
                    .message_topic_speech_at_count) || !Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_del_count)) {
                // One try covers all eight parses. A single malformed value skips both forum
                // badges, and none of forumNum reaches envelopeNum.
                try {
                    // Each of the eight fields is added only when non-empty; a "0" simply adds
                    // zero, so no separate "0" test is needed here.
                    int forumNum = 0;
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_count)) {
                        forumNum = Integer.parseInt(mOwnerFragment.ownerInfo.message_topic_count);
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_praise_count)) {
                        forumNum += Integer.parseInt(mOwnerFragment.ownerInfo.message_topic_praise_count);
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_speech_reply_count)) {
                        forumNum += Integer.parseInt(mOwnerFragment.ownerInfo.message_topic_speech_reply_count);
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_toicp_comment_reply_count)) {
                        forumNum += Integer.parseInt(mOwnerFragment.ownerInfo.message_toicp_comment_reply_count);
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_toicp_speech_praise_count)) {
                        forumNum += Integer.parseInt(mOwnerFragment.ownerInfo.message_toicp_speech_praise_count);
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_toipc_comment_praise_count)) {
                        forumNum += Integer.parseInt(mOwnerFragment.ownerInfo.message_toipc_comment_praise_count);
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_speech_at_count)) {
                        forumNum += Integer.parseInt(mOwnerFragment.ownerInfo.message_topic_speech_at_count);
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.message_topic_del_count)) {
                        forumNum += Integer.parseInt(mOwnerFragment.ownerInfo.message_topic_del_count);
                    }
                    // For example, message_count "1", topic "2" and praise "3" give forumNum 5 and
                    // envelopeNum 6.
                    envelopeNum += forumNum;

                    // Both forum badges get the same sum and are written without a compare, unlike
                    // most badges here; a sum of 0 clears them.
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_FORUM, forumNum);
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_FORUM_INSIDE, forumNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!Util.isEmpty(mOwnerFragment.ownerInfo.feedstream_count)) {
                try {
                    // A malformed feedstream_count leaves envelopeNum and the feed badge
                    // unchanged, and an empty one skips this block, so the feed badge is never
                    // cleared here.
                    int weatherFeedNum = Integer.parseInt(mOwnerFragment.ownerInfo.feedstream_count);
                    envelopeNum += weatherFeedNum;
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_FEED, weatherFeedNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Writes only when the value differs, so an unchanged count causes no badge update.
            if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_ENVELOPE) != envelopeNum) {
                BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_ENVELOPE, envelopeNum);
            }
            // Stays 0 when newFollowed_count is empty or malformed, so the MY sum below then
            // equals envelopeNum alone.
            int newFollowedCount = 0;

            if (!Util.isEmpty(mOwnerFragment.ownerInfo.newFollowed_count)) {
                try {
                    // The same field is parsed again near the end for the fans badge,
                    // independently of this value.
                    newFollowedCount = Integer.parseInt(mOwnerFragment.ownerInfo.newFollowed_count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // MY first gets new fans plus envelope (2 + 6 = 8). Later steps may replace it with
            // -65535 or 0.
            if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) != (newFollowedCount + envelopeNum)) {
                BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_MY, (newFollowedCount + envelopeNum));
            }
            // Any one of these six triggers enters this branch. The friend-trends test sees the
            // combined count from above.
            if ((!Util.isEmpty(mOwnerFragment.ownerInfo.feedback_count) && !mOwnerFragment.ownerInfo.feedback_count.equals("0")) || (!Util.isEmpty
                    (mOwnerFragment.ownerInfo.shop_product_count) && !mOwnerFragment.ownerInfo.shop_product_count.equals("0")) || (
                    !Util.isEmpty(mOwnerFragment.ownerInfo.friendtrends_count) && !mOwnerFragment.ownerInfo.friendtrends_count.equals("0") && !Gl
                            .isMessageTypeDisabled(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC)) || (!Util.isEmpty(mOwnerFragment.ownerInfo.ad_memenu_count) &&
                    !mOwnerFragment.ownerInfo.ad_memenu_count.equals("0") && AdItem.isValid(AdEventUtil.getAdItem(AD_TYPE.AD_MY_MENU))) || (!Util
                    .isEmpty(mOwnerFragment.ownerInfo.ad_memenu_v1_count) && !mOwnerFragment.ownerInfo.ad_memenu_v1_count.equals("0")) ||
                    mOwnerFragment.hasAppCount(mOwnerFragment.ownerInfo.menu_list)) {
                // Inside the branch each badge group is decided by its own trigger, so a trigger
                // that is absent clears its own badge even though another one opened the branch.
                if (!Util.isEmpty(mOwnerFragment.ownerInfo.friendtrends_count) && !mOwnerFragment.ownerInfo.friendtrends_count.equals("0") && !
                        Gl.isMessageTypeDisabled(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC)) {
                    //有加好友更新
                    if (mOwnerFragment.friendTrendsCount <= 0 || (!((Util.isEmpty(mOwnerFragment.faceUrl) && Util.isEmpty(mOwnerFragment
                            .ownerInfo.face)) || (Util.isNotEmpty(mOwnerFragment.faceUrl) && Util.isNotEmpty(mOwnerFragment.ownerInfo.face) &&
                            mOwnerFragment
                                    .faceUrl.equals(mOwnerFragment.ownerInfo.face))) || Gl.getMessageNumByType(TYPE
                            .MESSAGE_FRIEND_NEW_DYNAMIC) != -65535)) {
                        // Reached when the stored friendTrendsCount is not positive, when the face
                        // differs from faceUrl (two empty faces or two equal ones count as the
                        // same), or when the badge is not yet -65535; with a positive count, the
                        // same face and the badge at -65535, nothing is rewritten.
                        try {
                            // A malformed count keeps the previous friendTrendsCount, but the face
                            // and the badge are still updated.
                            mOwnerFragment.friendTrendsCount = Integer.parseInt(mOwnerFragment.ownerInfo.friendtrends_count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Storing the new face first means the next response is compared against
                        // it, and the adapter shows the same value.
                        mOwnerFragment.faceUrl = mOwnerFragment.ownerInfo.face;
                        mOwnerFragment.listAdapter.setFace(mOwnerFragment.faceUrl);
                        // Written without reading it back, even when the badge already holds
                        // -65535.
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC, -65535);
                    }
                } else {
                    // Friend trends absent or their type disabled: the stored count is reset, so a
                    // later positive count passes the count test above.
                    mOwnerFragment.friendTrendsCount = 0;
                    if (Gl.getMessageNumByType(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) != 0) {
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC, 0);
                    }
                }
                // shop_product_count only toggles the mall badge between -65534 and 0; its numeric
                // value is never parsed.
                if (!Util.isEmpty(mOwnerFragment.ownerInfo.shop_product_count) && !mOwnerFragment.ownerInfo.shop_product_count.equals("0")) {
                    // 有商品更新
                    if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MALL) != -65534) {
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_MALL, -65534);
                    }
                } else {
                    // 无商品更新
                    if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MALL) != 0) {
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_MALL, 0);
                    }
                }

                // When ads are not shown, the AD badge also needs a valid AD_MY_MENU item, and
                // AD_TWO is left untouched.
                if (!NewAdUtil.shouldShowAd()) {
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.ad_memenu_count) && !mOwnerFragment.ownerInfo.ad_memenu_count.equals("0") && AdItem
                            .isValid(AdEventUtil.getAdItem(AD_TYPE.AD_MY_MENU))) {
                        // 有更新
                        if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD) != -65534) {
                            BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD, -65534);
                        }
                    } else {
                        // 无更新
                        if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD) != 0) {
                            BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD, 0);
                        }
                    }
                } else {
                    // With ads shown, a nonzero ad_memenu_count alone sets the AD badge, without
                    // the AD_MY_MENU validity test, and ad_memenu_v1_count separately drives
                    // AD_TWO.
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.ad_memenu_count) && !mOwnerFragment.ownerInfo.ad_memenu_count.equals("0")) {
                        // 有更新
                        if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD) != -65534) {
                            BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD, -65534);
                        }
                    } else {
                        // 无更新
                        if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD) != 0) {
                            BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD, 0);
                        }
                    }
                    if (!Util.isEmpty(mOwnerFragment.ownerInfo.ad_memenu_v1_count) && !mOwnerFragment.ownerInfo.ad_memenu_v1_count.equals("0")) {
                        // 有更新
                        if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD_TWO) != -65534) {
                            BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD_TWO, -65534);
                        }
                    } else {
                        // 无更新
                        if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD_TWO) != 0) {
                            BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD_TWO, 0);
                        }
                    }
                }

                // A nonzero new-version badge or any feedback sets both badges. The else branch
                // clears only NEW_VERSION and leaves FEED_BACK as it is.
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_VERSION) != 0 || (!Util.isEmpty(mOwnerFragment.ownerInfo.feedback_count)
                        && !mOwnerFragment.ownerInfo.feedback_count.equals("0"))) {
                    // 有新版本或反馈
                    if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_VERSION) != -65535) {
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_NEW_VERSION, -65535);
                    }
                    if (Gl.getMessageNumByType(TYPE.MESSAGE_FEED_BACK) != -65535) {
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_FEED_BACK, -65535);
                    }
                } else {
                    // 无新版本
                    if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_VERSION) != 0) {
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_NEW_VERSION, 0);
                    }
                }
                // Overwrites the sum set earlier with -65535 whenever this branch is taken.
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) != -65535) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_MY, -65535);

                }
            } else {
                // None of the six triggers is present: each badge the branch above may set, other
                // than MY, is cleared here, together with the life message types.
                if (Gl.getMessageNumByType(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) != 0) {
                    // friendTrendsCount is reset only when the badge was nonzero.
                    mOwnerFragment.friendTrendsCount = 0;
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC, 0);
                }
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MALL) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_MALL, 0);
                }
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD, 0);
                }
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD_TWO) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_AD_TWO, 0);
                }
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_VERSION) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NEW_VERSION, 0);
                }
                if (Gl.getMessageNumByType(TYPE.MESSAGE_FEED_BACK) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_FEED_BACK, 0);
                }
                // Clears the life message types for indexes 0 through 9, inclusive.
                for (int i = 0; i <= 9; i++) {
                    // LifeTypeMessageUtil maps each index to its TYPE, and each type is written
                    // only when its badge is nonzero.
                    TYPE MessagelifeType = LifeTypeMessageUtil.getLifeMessageType(i);
                    if (Gl.getMessageNumByType(MessagelifeType) != 0) {
                        BadgeUtil.setBadgeNum(MessagelifeType, 0);
                    }
                }
                // Clears MY only when it is negative. A positive sum set earlier stays.
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) <= 0 && Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_MY, 0);
                }
            }
            // 换装
            if (!Util.isEmpty(mOwnerFragment.ownerInfo.dress_helper_count) && !mOwnerFragment.ownerInfo.dress_helper_count.equals("0") && Gl
                    .getAdAvatarInTime()) {
                // The avatar badge needs both a nonzero dress_helper_count and
                // Gl.getAdAvatarInTime() returning true.
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_AVATAR) != -65534) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NEW_AVATAR, -65534);
                }
            } else {
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_AVATAR) != 0) {
                    // Cleared before the request below, so a nonzero count outside
                    // getAdAvatarInTime shows no avatar badge.
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NEW_AVATAR, 0);
                }
                if (!Util.isEmpty(mOwnerFragment.ownerInfo.dress_helper_count) && !mOwnerFragment.ownerInfo.dress_helper_count.equals("0")) {
                    // Only for a nonzero dress_helper_count when getAdAvatarInTime is false; the
                    // fragment's requestPosition7Items is called instead of setting the badge.
                    mOwnerFragment.requestPosition7Items();
                }
            }

            // 应用商店
            if (!Util.isEmpty(mOwnerFragment.ownerInfo.app_store_count) && !mOwnerFragment.ownerInfo.app_store_count.equals("0") && !Gl
                    .isMessageTypeDisabled(TYPE.MESSAGE_NEW_APPS)) {
                // 有更新
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_APPS) != -65534) {
                    // A disabled MESSAGE_NEW_APPS type clears this badge even when app_store_count
                    // is nonzero.
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NEW_APPS, -65534);
                }
            } else {
                // 无更新
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NEW_APPS) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NEW_APPS, 0);
                }
            }

            // An empty field clears the fans badge. A malformed one leaves it unchanged.
            if (Util.isEmpty(mOwnerFragment.ownerInfo.newFollowed_count)) {
                if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_NEW_FANS) != 0) {
                    BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_NEW_FANS, 0);
                }
            } else {
                try {
                    // Unlike the MY sum above, the fans badge gets the raw count; for example "2"
                    // sets it to 2 when it held 0, and an equal value causes no write.
                    int count = Integer.parseInt(mOwnerFragment.ownerInfo.newFollowed_count);
                    if (count != Gl.getMessageNumByType(TYPE.MESSAGE_NUM_NEW_FANS)) {
                        // 更新粉丝数
                        MojiLog.debugWithObject(this, "count = " + count);
                        BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_NEW_FANS, count);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // Clears MY when every listed badge is zero and no life message remains.
            // FRIEND_NEW_DYNAMIC counts as zero when its type is disabled. FEED_BACK, NEW_AVATAR
            // and NEW_APPS are not checked.
            if (Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) != 0 && Gl.getMessageNumByType(TYPE.MESSAGE_NUM_ENVELOPE) == 0 &&
                    Gl
                            .getMessageNumByType(TYPE.MESSAGE_NUM_NEW_FANS) == 0 && (Gl.getMessageNumByType(TYPE
                    .MESSAGE_FRIEND_NEW_DYNAMIC) == 0 || Gl.isMessageTypeDisabled(TYPE.MESSAGE_FRIEND_NEW_DYNAMIC)) && Gl.getMessageNumByType
                    (TYPE.MESSAGE_NUM_MALL) == 0 && Gl.getMessageNumByType(TYPE.MESSAGE_NEW_VERSION) == 0 && Gl.getMessageNumByType
                    (TYPE.MESSAGE_NUM_AD) == 0 && Gl.getMessageNumByType(TYPE.MESSAGE_NUM_AD_TWO) == 0 && !LifeTypeMessageUtil
                    .hasAnyLifeMessage() && Gl.getMessageNumByType(TYPE.MESSAGE_NUM_MY) != 0) {
                BadgeUtil.setBadgeNum(TYPE.MESSAGE_NUM_MY, 0);
            }
            // getLifeNotify runs only when the response carries a menu_list.
            if (mOwnerFragment.ownerInfo.menu_list != null) {
                // Runs last, after every badge above has been settled.
                mOwnerFragment.showLifeMenu(mOwnerFragment.ownerInfo.menu_list);
            }
        }
    }

    /**
     * Nothing is reset on failure, so ownerInfo and all badges keep their previous values.
     */
    @Override
    protected void jsonfailure() {
        // Delegates entirely to the base handler.
        super.jsonfailure();
    }

}
