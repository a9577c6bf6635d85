/*
 * Turns the server's reply for one page of messages of a given category into state on the owning
 * MessageDetailActivity. On success it parses MessageInfos, clears that category's badges on a
 * refresh, resets or extends messageList, stores the page cursor, switches between the empty-state
 * and list views, and notifies the adapter. Every outcome calls startRefresh on the refresh
 * container, and onFinish clears isLoading.
 */
package com.dradenix.mjweather.activity.liveview;

import static com.dradenix.mjweather.data.event.MessageEvent.TYPE.*;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.MessageInfos;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class MessageDetailHandler extends MojiJsonHttpResponseHandler {
	final MessageDetailActivity activity;
	/**
	 * When true, badges are cleared and the old list is dropped before new items go in; when
	 * false, the items are appended as the next page.
	 */
	final boolean refresh;
	/**
	 * Category code compared as a string. "1", "2", "3", "4", "5", "11" and "15" each have their
	 * own badge handling, and any other value skips it.
	 */
	final String type;

	MessageDetailHandler(final MessageDetailActivity activity, final Context context, final boolean refresh,
	        final String type) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
		this.type = type;
	}

	@Override
	protected void jsonSuccess(final JSONObject jsonObject) throws Exception {
		activity.refreshContainer.startRefresh();

		activity.emptyLayout.setVisibility(View.GONE);
		MessageInfos mInfos = JsonUtils.fromJson(jsonObject.toString(), MessageInfos.class);
		if (refresh) {
			// 当是首次加载页面或者刷新列表时，才需要清除角标
			if (type.equals("1")) {
				// Badges change only while the envelope count is positive. A logged-in user gets
				// an activity refresh; otherwise the three badges are zeroed directly.
				if (Gl.getMessageNumByType(MESSAGE_NUM_ENVELOPE) > 0) {
					if (Gl.isSnsLogin()) {
						if (Gl.getMessageNumByType(MESSAGE_NUM_MO_NEW_MESSAGE) > 0) {
							activity.refreshBadges(MESSAGE_NUM_MO_NEW_MESSAGE);
						}
					} else {
						BadgeUtil.setBadgeNum(MESSAGE_NUM_MO_NEW_MESSAGE, 0);
						BadgeUtil.setBadgeNum(MESSAGE_NUM_ENVELOPE, 0);
						BadgeUtil.setBadgeNum(MESSAGE_NUM_MY, 0);
						if (Gl.getMessageNumByType(MESSAGE_NEW_VERSION) != 0 || Gl.getMessageNumByType(MESSAGE_NUM_MALL) != 0 || Gl
								.getMessageNumByType(MESSAGE_NUM_AD) != 0 || Gl.getMessageNumByType(
								MESSAGE_NUM_AD_TWO) != 0 || LifeTypeMessageUtil.hasAnyLifeMessage()) {
							// 个人中心仍有其他消息时，保留其角标
							BadgeUtil.setBadgeNum(MESSAGE_NUM_MY, -0xFFFF);
						}
					}
				}
			} else if (type.equals("2")) {
				if (Gl.getMessageNumByType(MESSAGE_NUM_ENVELOPE) > 0) {
					if (Gl.getMessageNumByType(MESSAGE_NUM_LIVEVIEW_COMMENT) > 0) {
						activity.refreshBadges(MESSAGE_NUM_LIVEVIEW_COMMENT);
					}
				}
			} else if (type.equals("3")) {
				if (Gl.getMessageNumByType(MESSAGE_NUM_ENVELOPE) > 0) {
					if (Gl.getMessageNumByType(MESSAGE_NUM_LIVEVIEW_NEW_LIKE) > 0) {
						activity.refreshBadges(MESSAGE_NUM_LIVEVIEW_NEW_LIKE);
					}
				}
			} else if (type.equals("4")) {
				if (Gl.getMessageNumByType(MESSAGE_NUM_ENVELOPE) > 0) {
					if (Gl.getMessageNumByType(MESSAGE_NUM_AQI_COMMENT) > 0) {
						activity.refreshBadges(MESSAGE_NUM_AQI_COMMENT);
					}
				}
			} else if (type.equals("5")) {
				// The reply carries the pending apply count: has_apply_num "3" sets both AirNut
				// badges to 3. A non-numeric value is caught and leaves them unchanged, and a
				// missing value sets them to 0.
				if (mInfos != null && !Util.isEmpty(mInfos.has_apply_num)) {
					try {
						int num = Integer.parseInt(mInfos.has_apply_num);
						BadgeUtil.setBadgeNum(MESSAGE_NUM_AIRNUT_APPLY, num);
						BadgeUtil.setBadgeNum(MESSAGE_NUM_AIRNUT_TOTAL, num);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					BadgeUtil.setBadgeNum(MESSAGE_NUM_AIRNUT_APPLY, 0);
					BadgeUtil.setBadgeNum(MESSAGE_NUM_AIRNUT_TOTAL, 0);
				}
				if (Gl.getMessageNumByType(MESSAGE_NUM_ENVELOPE) > 0) {
					activity.refreshBadges(MESSAGE_NUM_AIRNUT_TOTAL);
				}
			} else if (type.equals("11")) {
				// Forum is the one case that does not require a positive envelope count; either
				// forum count being positive is enough.
				if (Gl.getMessageNumByType(MESSAGE_NUM_FORUM_INSIDE) > 0 || Gl.getMessageNumByType(MESSAGE_NUM_FORUM) > 0) {
					activity.refreshBadges(MESSAGE_NUM_FORUM);
				}
			} else if (type.equals("15")) {
				if (Gl.getMessageNumByType(MESSAGE_NUM_FEED) > 0) {
					activity.refreshBadges(MESSAGE_NUM_FEED);
				}
			}
		}
		if (refresh) {
			activity.hasMore = false;
			if (activity.messageList != null) {
				activity.messageList.clear();
			}
			// An earlier last page removed the footer, so a refresh puts it back before loading
			// from the start.
			if (activity.listView.getFooterViewsCount() == 0) {
				MojiLog.debug("tl", "getFooterViewsCount() == 0，add footer view");
				activity.listView.addFooterView(activity.loadingFooter);
			}
		}
		if (mInfos != null && mInfos.list != null && mInfos.list.size() > 0) {
			// hasMore becomes true exactly where the footer is removed, when fewer than 15 items
			// or none come back, so in this class true marks the end of the list.
			if (mInfos.list.size() < 15) {
				// 当消息小于15条，说明没有下一页，取消footer。
				activity.hasMore = true;
				activity.listView.removeFooterView(activity.loadingFooter);
			}
			activity.messageList.addAll(mInfos.list);
		} else {
			activity.hasMore = true;
			activity.listView.removeFooterView(activity.loadingFooter);
		}
		if (mInfos != null) {
			// Only a parsed reply moves the cursor; a null parse keeps the previous one.
			activity.pageCursor = mInfos.page_cursor;
		}
		if (activity.messageList != null && activity.messageList.size() > 0) {
			activity.noMsgLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			if (type.equals("5")) {
				activity.applyLine.setVisibility(View.VISIBLE);
			}
		} else {
			activity.noMsgLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			if (type.equals("5")) {
				activity.applyLine.setVisibility(View.GONE);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.isLoading = false;
	}
	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.refreshContainer.startRefresh();
	}
	@Override
	public void networkFail() {
		super.networkFail();
		activity.refreshContainer.startRefresh();
	}


}
