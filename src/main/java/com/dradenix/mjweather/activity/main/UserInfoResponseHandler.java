/*
 * Turns the user-info JSON reply into badge state for the main screen. It merges the friend-trend
 * counts and saves the UserInfo through the activity, parses per-category message counts into
 * BadgeUtil badges, and sums them into an envelope total and a Me-tab total. One large condition
 * then decides whether the Me tab and its sub-entries get marker values or are cleared, reading Gl
 * for current badge values and disabled types. A last check reads activity.openGame, which
 * OpenGameResponseHandler fills in.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.ad.MenuItem;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.liveview.UserInfo;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class UserInfoResponseHandler extends MojiJsonHttpResponseHandler {
	final MainActivity activity;

	UserInfoResponseHandler(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MessageEvent.TYPE messageEvent;
		UserInfo userInfo = JsonUtils.fromJson(response.toString(), UserInfo.class);
		if (userInfo != null) {
			// 集合前台是否显示动态的count
			int friendweetNum = 0;
			// Combines friendtrends_count and new_friendtrends_count, each skipped when empty or
			// "0", so "3" and "2" give 5. These two parses sit outside any try, so a non-numeric
			// value throws out of jsonSuccess before anything is saved or badged.
			if (!Util.isEmpty(userInfo.friendtrends_count) && !userInfo.friendtrends_count.equals("0")) {
				// 有新的朋友圈动态
				friendweetNum = Integer.parseInt(userInfo.friendtrends_count);
			}
			if (!Util.isEmpty(userInfo.new_friendtrends_count) && !userInfo.new_friendtrends_count.equals("0")) {
				friendweetNum = friendweetNum + Integer.parseInt(userInfo.new_friendtrends_count);
			}
			// The total is written back and the new count zeroed before saving, so every later
			// friendtrends_count check in this method sees the combined figure, such as "5", and
			// never an empty string.
			userInfo.friendtrends_count = friendweetNum + "";
			userInfo.new_friendtrends_count = "0";
			activity.saveOwnerUserInfo(userInfo);
			// Running total: message_count first, then the forum and feed counts, together form
			// the envelope figure; new fans are added afterwards for the Me tab only. A bad
			// message_count leaves it at 0.
			int myMessageNum = 0;
			if (!Util.isEmpty(userInfo.message_count)) {
				try {
					myMessageNum = Integer.parseInt(userInfo.message_count);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 两个文案的小e提醒
			if (!Util.isEmpty(userInfo.message_feed_home_page)) {
				try {
					// A positive flag sets the home-page feed entry to -65535, while zero or a
					// negative flag sets 0; a non-numeric value leaves the badge as it was.
					int flag = Integer.parseInt(userInfo.message_feed_home_page);
					if (flag > 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_HOMEPAGE_FEED_ENTRY;
						BadgeUtil.setMessageNum(messageEvent, -65535);
					} else {
						messageEvent = MessageEvent.TYPE.MESSAGE_HOMEPAGE_FEED_ENTRY;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!Util.isEmpty(userInfo.homepage_game_count)) {
				try {
					// Same rule for the home-page game entry.
					int flag = Integer.parseInt(userInfo.homepage_game_count);
					if (flag > 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_HOMEPAGE_GAME_ENTRY;
						BadgeUtil.setMessageNum(messageEvent, -65535);
					} else {
						messageEvent = MessageEvent.TYPE.MESSAGE_HOMEPAGE_GAME_ENTRY;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 我的消息中话题消息数目
			if (!Util.isEmpty(userInfo.message_topic_count) || !Util.isEmpty(userInfo.message_topic_praise_count) || !Util.isEmpty(userInfo.message_topic_speech_reply_count)
					|| !Util.isEmpty(userInfo.message_toicp_comment_reply_count) || !Util.isEmpty(userInfo.message_toicp_speech_praise_count)
					|| !Util.isEmpty(userInfo.message_toipc_comment_praise_count) || !Util.isEmpty(userInfo.message_topic_speech_at_count)
					|| !Util.isEmpty(userInfo.message_topic_del_count)) {
				// Entered when any of the eight topic fields is present, and absent ones count as
				// 0. One unparsable field aborts the block before the sum, so neither forum badge
				// nor myMessageNum changes.
				try {
					int topicCount = 0, praiseCount = 0, speechreplyCount = 0, commentreplyCount = 0, speechPraiseCount = 0, commentPraiseCount = 0, speechAtCount = 0, topicDeleteCount = 0;
					if (!Util.isEmpty(userInfo.message_topic_count)) {
						topicCount = Integer.parseInt(userInfo.message_topic_count);
					}
					if (!Util.isEmpty(userInfo.message_topic_praise_count)) {
						praiseCount = Integer.parseInt(userInfo.message_topic_praise_count);
					}
					if (!Util.isEmpty(userInfo.message_topic_speech_reply_count)) {
						speechreplyCount = Integer.parseInt(userInfo.message_topic_speech_reply_count);
					}
					if (!Util.isEmpty(userInfo.message_toicp_comment_reply_count)) {
						commentreplyCount = Integer.parseInt(userInfo.message_toicp_comment_reply_count);
					}
					if (!Util.isEmpty(userInfo.message_toicp_speech_praise_count)) {
						speechPraiseCount = Integer.parseInt(userInfo.message_toicp_speech_praise_count);
					}
					if (!Util.isEmpty(userInfo.message_toipc_comment_praise_count)) {
						commentPraiseCount = Integer.parseInt(userInfo.message_toipc_comment_praise_count);
					}
					if (!Util.isEmpty(userInfo.message_topic_speech_at_count)) {
						speechAtCount = Integer.parseInt(userInfo.message_topic_speech_at_count);
					}
					if (!Util.isEmpty(userInfo.message_topic_del_count)) {
						topicDeleteCount = Integer.parseInt(userInfo.message_topic_del_count);
					}
					// Topic "2" and praise "1" with the rest absent give 3, which is added to the
					// running total and written to both the outer and inner forum badges.
					int forumCount = topicCount + praiseCount + speechreplyCount + commentreplyCount + speechPraiseCount + commentPraiseCount + speechAtCount + topicDeleteCount;
					myMessageNum += forumCount;
					BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_FORUM, forumCount);
					BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE, forumCount);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 我的消息中，动态信息数目
			if (!Util.isEmpty(userInfo.feedstream_count)) {
				try {
					// The feed count is badged as given and also added to the total; a parse
					// failure skips both.
					int dynamicNum = Integer.parseInt(userInfo.feedstream_count);
					myMessageNum += dynamicNum;
					BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_FEED, dynamicNum);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 我的消息中，淘宝消息
			if (!Util.isEmpty(userInfo.taobao_count)) {
				try {
					int taobaoMessage = Integer.parseInt(userInfo.taobao_count);
					// Only a count of 1 or more sets the Taobao marker; 0, a negative value or bad
					// input leaves the existing badge, which this method never clears.
					if (taobaoMessage >= 1) {
						BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_TAOBAO, -65535);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 信封的数字随着值的变化而变化
			if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_ENVELOPE) != myMessageNum) {
				// The envelope is written only when it changes. With message_count "1", forum 3
				// and feed 2 it becomes 6; new fans are added after this and stay out of it.
				messageEvent = MessageEvent.TYPE.MESSAGE_NUM_ENVELOPE;
				BadgeUtil.setMessageNum(messageEvent, myMessageNum);
			}

			// 我的消息中关注提醒
			if (!Util.isEmpty(userInfo.newFollowed_count)) {
				try {
					// Fans are added to the total and badged here; the badge is written again near
					// the end, which also zeroes it when the field is empty.
					int fansMessage = Integer.parseInt(userInfo.newFollowed_count);
					myMessageNum += fansMessage;
					messageEvent = MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS;
					BadgeUtil.setMessageNum(messageEvent, fansMessage);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 集合我的下边栏显示的数目, 依赖于前面的多个数目
			messageEvent = MessageEvent.TYPE.MESSAGE_NUM_MY;
			// This numeric Me total can be replaced below by -65535 or 0, depending on the branch
			// taken.
			BadgeUtil.setMessageNum(messageEvent, myMessageNum);
			// 是否显示“我”右角的小e
			if ((!Util.isEmpty(userInfo.friendtrends_count) && !userInfo.friendtrends_count.equals("0") && !Gl.isMessageTypeDisabled(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC))
					|| (!Util.isEmpty(userInfo.dress_helper_count) && !userInfo.dress_helper_count.equals("0") && Gl.getAdAvatarInTime())
					|| (!Util.isEmpty(userInfo.app_store_count) && !userInfo.app_store_count.equals("0") && !Gl.isMessageTypeDisabled(MessageEvent.TYPE.MESSAGE_NEW_APPS))
					|| (!Util.isEmpty(userInfo.shop_product_count) && !userInfo.shop_product_count.equals("0"))
					|| (!Util.isEmpty(userInfo.feedback_count) && !userInfo.feedback_count.equals("0"))
					|| (!Util.isEmpty(userInfo.ad_memenu_count) && !userInfo.ad_memenu_count.equals("0") && AdItem.isValid(AdEventUtil.getAdItem(AD_TYPE.AD_MY_MENU))) || activity
					.hasAppWithCount(userInfo.menu_list)) {
				// Reached when any source wants the Me tab marked: friend trends (if not
				// disabled), dress helper within ad-avatar time, app store (if not disabled), shop
				// product, feedback, a valid Me-menu ad, or a menu app with a count. A nonzero
				// feedback_count marks both version and feedback with -65535; otherwise each is
				// zeroed only when nonzero.
				if (!Util.isEmpty(userInfo.feedback_count) && !userInfo.feedback_count.equals("0")) {// 有新版本升级

					messageEvent = MessageEvent.TYPE.MESSAGE_NEW_VERSION;
					BadgeUtil.setMessageNum(messageEvent, -65535);
					messageEvent = MessageEvent.TYPE.MESSAGE_FEED_BACK;
					BadgeUtil.setMessageNum(messageEvent, -65535);
				} else {

					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_NEW_VERSION;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FEED_BACK) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_FEED_BACK;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				}

				// App-store updates get -65534 unless the type is disabled; otherwise a nonzero
				// badge is cleared.
				if (!Util.isEmpty(userInfo.app_store_count) && !userInfo.app_store_count.equals("0") && !Gl.isMessageTypeDisabled(MessageEvent.TYPE.MESSAGE_NEW_APPS)) {// 应用列表中有新升级的应用
					// 红点显示
					messageEvent = MessageEvent.TYPE.MESSAGE_NEW_APPS;
					BadgeUtil.setMessageNum(messageEvent, -65534);
				} else {
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_APPS) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_NEW_APPS;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				}
				// 形象中tip
				if (!Util.isEmpty(userInfo.dress_helper_count) && !userInfo.dress_helper_count.equals("0") && Gl.getAdAvatarInTime()) {
					// Three cases for dress_helper_count: nonzero within ad-avatar time sets
					// -65534, nonzero outside it clears the badge and calls getMsgHttp, and empty
					// or "0" only clears.
					messageEvent = MessageEvent.TYPE.MESSAGE_NEW_AVATAR;
					BadgeUtil.setMessageNum(messageEvent, -65534);
				} else if (!Util.isEmpty(userInfo.dress_helper_count) && !userInfo.dress_helper_count.equals("0") && !Gl.getAdAvatarInTime()) {
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_AVATAR) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_NEW_AVATAR;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}

					// 发http请求更新显示
					activity.getMsgHttp();
				} else {
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_AVATAR) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_NEW_AVATAR;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				}
				// 集合前台是否显示动态的count
				if (!Util.isEmpty(userInfo.friendtrends_count) && !userInfo.friendtrends_count.equals("0") && !Gl.isMessageTypeDisabled(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC)) {
					// The combined count is copied into the home-page fragment when one exists,
					// and a parse failure skips only that copy. -65535 is written only if it is
					// not already set.
					try {
						if (OwnerHomePageFragment.instance != null) {
							OwnerHomePageFragment.instance.friendTrendsCount = Integer.parseInt(userInfo.friendtrends_count);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) != -65535) {
						messageEvent = MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC;
						BadgeUtil.setMessageNum(messageEvent, -65535);
					}
				} else {
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) != 0) {
						// Clearing also zeroes the fragment's count, but only when the badge was
						// nonzero.
						if (OwnerHomePageFragment.instance != null) {
							OwnerHomePageFragment.instance.friendTrendsCount = 0;
						}
						messageEvent = MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				}

				if (userInfo.menu_list != null && userInfo.menu_list.size() > 0) {
					// Menu item i maps to the life message type for index i. A count of 1 or more
					// gets -65534 when the item has neither tip icon nor tip title, otherwise
					// -65535; items with count 0 keep their badge.
					for (int i = 0; i < userInfo.menu_list.size(); i++) {
						MenuItem item = userInfo.menu_list.get(i);
						messageEvent = LifeTypeMessageUtil.getLifeMessageType(i);
						if (item.getApp_count() >= 1) {
							if (Util.isEmpty(item.getTip_icon()) && Util.isEmpty(item.getTip_title())) {
								BadgeUtil.setMessageNum(messageEvent, -65534);
							} else {
								BadgeUtil.setMessageNum(messageEvent, -65535);
							}
						}
					}

				} else {
					// Without a menu list, the life types for indexes 0 to 9 are cleared wherever
					// they are nonzero.
					for (int i = 0; i <= 9; i++) {
						messageEvent = LifeTypeMessageUtil.getLifeMessageType(i);
						if (Gl.getMessageNumByType(messageEvent) != 0) {
							BadgeUtil.setMessageNum(messageEvent, 0);
						}
					}
				}
				// Tests that activity.isFirst is false and that no Me-tab source holds apart from
				// dress helper and app store. A branch entered only for those two can therefore
				// still drop the Me marker.
				if (!activity.isFirst
						&& (Util.isEmpty(userInfo.friendtrends_count) || userInfo.friendtrends_count.equals("0") || Gl.isMessageTypeDisabled(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC))
						&& (Util.isEmpty(userInfo.shop_product_count) || userInfo.shop_product_count.equals("0")) && (Util.isEmpty(userInfo.feedback_count) || userInfo.feedback_count.equals("0"))
						&& (Util.isEmpty(userInfo.ad_memenu_count) || userInfo.ad_memenu_count.equals("0") || !AdItem.isValid(AdEventUtil.getAdItem(AD_TYPE.AD_MY_MENU)))
						&& !activity.hasAppWithCount(userInfo.menu_list)) {
					// Only a negative Me value is reset: -65535 becomes 0, while a positive count
					// such as 4 set above is kept.
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) <= 0 && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_NUM_MY;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				} else {
					messageEvent = MessageEvent.TYPE.MESSAGE_NUM_MY;
					// Any other case overwrites the numeric Me total with -65535.
					BadgeUtil.setMessageNum(messageEvent, -65535);
				}
			} else {// 没有新动态
				// 没有新应用更新
				// 没有淘宝购物
				// 没有形象更新
				// 没有生活常用更新
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) <= 0 && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) != 0) {
					// No source is active: a negative Me value is reset to 0 as above, and each
					// sub-badge below is zeroed only if it is currently nonzero.
					messageEvent = MessageEvent.TYPE.MESSAGE_NUM_MY;
					BadgeUtil.setMessageNum(messageEvent, 0);

				}
				// 我的动态
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) != 0) {
					if (OwnerHomePageFragment.instance != null) {
						OwnerHomePageFragment.instance.friendTrendsCount = 0;
					}

					messageEvent = MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC;
					BadgeUtil.setMessageNum(messageEvent, 0);

				}
				// 购物商圈
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL) != 0) {
					// The mall badge is cleared only in this branch; nothing in this method sets
					// it.
					messageEvent = MessageEvent.TYPE.MESSAGE_NUM_MALL;
					BadgeUtil.setMessageNum(messageEvent, 0);

				}

				// 生活常用
				for (int i = 0; i <= 9; i++) {
					messageEvent = LifeTypeMessageUtil.getLifeMessageType(i);
					if (Gl.getMessageNumByType(messageEvent) != 0) {
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				}
				// 我的更新
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) != 0) {
					messageEvent = MessageEvent.TYPE.MESSAGE_NEW_VERSION;
					BadgeUtil.setMessageNum(messageEvent, 0);
				}
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FEED_BACK) != 0) {
					messageEvent = MessageEvent.TYPE.MESSAGE_FEED_BACK;
					BadgeUtil.setMessageNum(messageEvent, 0);
				}
				// 应用列表更新
				if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_APPS) != 0) {
					messageEvent = MessageEvent.TYPE.MESSAGE_NEW_APPS;
					BadgeUtil.setMessageNum(messageEvent, 0);
				}
				// 形象的更新
				if (!Util.isEmpty(userInfo.dress_helper_count) && !userInfo.dress_helper_count.equals("0")) {
					// A nonzero dress_helper_count here means the outer test saw
					// getAdAvatarInTime() false, so, as in the matching case above, the badge is
					// cleared and getMsgHttp is called.
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_AVATAR) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_NEW_AVATAR;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}

					// 发http请求更新显示
					activity.getMsgHttp();
				} else {
					if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_AVATAR) != 0) {
						messageEvent = MessageEvent.TYPE.MESSAGE_NEW_AVATAR;
						BadgeUtil.setMessageNum(messageEvent, 0);
					}
				}

			}

			// 个人动态中tips
			if (!Util.isEmpty(userInfo.friendtrends_count) && !Gl.isMessageTypeDisabled(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC)) {
				// Saves the combined friend-trend count unless that type is disabled, in which
				// case "0" is saved.
				Gl.saveFriendtrendsCount(userInfo.friendtrends_count);
			} else {
				Gl.saveFriendtrendsCount("0");
			}

			// 关注
			if (Util.isEmpty(userInfo.newFollowed_count)) {
				// Written again whatever branch ran: an empty field gives 0, a number repeats the
				// earlier value, and bad input keeps whatever was there.
				messageEvent = MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS;
				BadgeUtil.setMessageNum(messageEvent, 0);
			} else {
				try {
					int fansMessage = Integer.parseInt(userInfo.newFollowed_count);
					messageEvent = MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS;
					BadgeUtil.setMessageNum(messageEvent, fansMessage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// When MainActivity.MeFistRun is set, the Me badge ended at exactly 0, and the game
			// info from OpenGameResponseHandler reports ope_game_count 1, the Me tab is marked. A
			// null openGame, when that reply has not arrived yet, skips this.
			if (MainActivity.MeFistRun && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY) == 0 && activity.openGame != null && activity.openGame.ope_game_count == 1) {
				messageEvent = MessageEvent.TYPE.MESSAGE_NUM_MY;
				BadgeUtil.setMessageNum(messageEvent, -65535);
			}

		}

	}

	@Override
	protected void jsonfailure() {
		// Failure handling is left entirely to the superclass, and no badge changes.
		super.jsonfailure();
	}
}
