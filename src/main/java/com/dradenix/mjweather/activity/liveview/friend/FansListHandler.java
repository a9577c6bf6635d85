/*
 * Applies one page of the fans list fetched from the server to a BaseAttentionFragment. The JSON
 * is parsed into FansList; when the fragment is not refreshing, new-fan badge counts are cleared.
 * The page cursor is stored, entries are appended, and a short page marks the end of the list. On
 * failure the retry text is shown and the loading footer is removed. Both paths clear
 * fragment.isRequesting so another request can start.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.liveview.FansList;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 获取粉丝列表的回调
 */
class FansListHandler extends MojiJsonHttpResponseHandler {

	final BaseAttentionFragment fragment;

	FansListHandler(BaseAttentionFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected void jsonSuccess(JSONObject result) throws Exception {
		FansList bean = (FansList) JsonUtils.fromJson(result.toString(), FansList.class);
		// 隐藏加载中视图
		fragment.loadingLayout.setVisibility(View.INVISIBLE);
		fragment.emptyLayout.setVisibility(View.VISIBLE);
		// Badges are reset only when the fragment is not refreshing and the new-fan count is above
		// zero.
		if (!fragment.isRefreshing) {
			if (Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS) > 0) {
				BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_NEW_FANS, 0);
				BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
				// The MY badge is zeroed first. It is then set back to the envelope count if that
				// is positive. Otherwise it is set to -65535 when one of the listed sources holds
				// its marker value or any life message exists.
				int envelopNumByType = Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_ENVELOPE);
				if(envelopNumByType > 0) {
					BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_MY, envelopNumByType);
				} else if(Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL)==-65534
						||Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_FRIEND_NEW_DYNAMIC) == -65535
						||Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) == -65535
						|| LifeTypeMessageUtil.hasAnyLifeMessage()){
					BadgeUtil.setBadgeNum(MessageEvent.TYPE.MESSAGE_NUM_MY, -65535);
				}
			}
		}
		// The cursor from this page is kept for the next page request.
		fragment.pageCursor = bean.page_cursor;

		if (bean != null) {
			// A missing list, or one shorter than pageLength, means there are no more pages. For
			// example, if pageLength were 20, a page of 12 sets hasReachedEnd and removes the
			// loading footer.
			if (bean.list == null || bean.list.size() < fragment.pageLength) {
				fragment.hasReachedEnd = true;
				fragment.listView.removeFooterView(fragment.loadingFooter);
				MojiLog.debug(BaseAttentionFragment.TAG, fragment.hasReachedEnd+"---2");
			}

			if (bean != null && bean.list != null && bean.list.size() > 0) {
				fragment.fansList.list.addAll(bean.list);
			} else {
				// initSubViews runs only when the accumulated list is still empty, so an empty
				// later page leaves fans already loaded in place.
				if (fragment.fansList.list.isEmpty()) {
					fragment.initSubViews();
				}
			}
		}

		// Cleared so that a further page request can start.
		fragment.isRequesting = false;
		fragment.adapter.notifyDataSetChanged();
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		// Failure shows the refresh prompt in the empty layout, blanks the second line, hides
		// sendBlogView and drops the loading footer.
		fragment.loadingLayout.setVisibility(View.INVISIBLE);
		fragment.emptyLayout.setVisibility(View.VISIBLE);
		fragment.emptyTextView.setText(R.string.sns_notify_refresh);
		fragment.emptyTextTwoView.setText("");
		fragment.sendBlogView.setVisibility(View.GONE);
		fragment.listView.removeFooterView(fragment.loadingFooter);
		fragment.isRequesting = false;
	}
}
