/*
 * Turns one page of the hot-photo response into the fragment's hot-list state, in the same way
 * PersonalPhotosInfoHandler handles the live list. Pictures go to hotPictures, hotIds and the hot
 * group cache, hotPageOffset advances, and a short page sets hotExhausted. It skips background and
 * count handling. It copies hotGroupsCache into the adapter's hotDateGroups, publishes hotIds to
 * SnsMgr, writes the footer date and stores hotCursor.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.User;
import com.dradenix.mjweather.data.liveview.UserPicture;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Date;

import org.json.JSONObject;

class PersonalPhotosMoreHandler extends
		MojiJsonHttpResponseHandler
{
	final PersonalPhotosFragment fragment;

	PersonalPhotosMoreHandler(final PersonalPhotosFragment fragment,
			final Context context)
	{
		super(context);
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void jsonSuccess(JSONObject responseObj) throws Exception
	{

		User result = (User) JsonUtils.fromJson(responseObj.toString(),
				User.class);

		if (result != null && result.picture_list != null
				&& result.picture_list.size() != 0)
		{
			MojiLog.infoWithObject(PersonalPhotosFragment.LOG_TAG,
					"resultSize+" + result.picture_list.size());
			fragment.hotPictures.addAll(result.picture_list);
			// Example: an offset of 20 plus a full page of 20 gives 40 and leaves hotExhausted
			// false, so paging can continue.
			fragment.hotPageOffset += result.picture_list.size();
			// 如果返回数组小于20则判定为结束
			if (result.picture_list.size() < 20)
			{
				MojiLog.debugWithObject(PersonalPhotosFragment.LOG_TAG,"result.size()<limit+isEnd+" + fragment.liveExhausted);
				fragment.hotExhausted = true;
			}
			// 建立图片索引
			for (UserPicture p : result.picture_list)
			{
				fragment.hotIds.add(p.id);
			}
			// 将数据分组排列，建立索引
			fragment.addHotGroups(result.picture_list);

		} else
		{
			// A null result or an empty list ends hot paging.
			fragment.hotExhausted = true;
		}
		// loadingHot is cleared on every successful response, empty or not.
		fragment.loadingHot = false;
		fragment.footerLayout.setVisibility(View.VISIBLE);

		if (result == null)
		{
			StatUtil.eventUmeng("personal_update");
			fragment.hideLoadMore();
			fragment.footerText
					.setText(R.string.personal_take_first_photo);
		} else
		{

			// 说明不成功
			if (fragment.hotGroupsCache.size() == 0)
			{
				// An empty hot group cache turns the footer into the take-first-photo prompt.
				fragment.showLoadMore();
				fragment.footerText
						.setText(R.string.personal_take_first_photo);
			} else
			{
				// 移出progressbar
				fragment.progressLayout.setVisibility(View.GONE);
				// update数据&界面
				fragment.hotDateGroups.clear();
				fragment.hotDateGroups.addAll(fragment.hotGroupsCache);
				if (SnsMgr.getInstance() != null)
				{
					// selectedTags receives the hotIds list itself, not a copy, so pictures added
					// to hotIds later appear there too.
					SnsMgr.getInstance().selectedTags = fragment.hotIds;
				}
				fragment.dateAdapter.notifyDataSetChanged();
				// 更新到底的时间
				if (!Util.isNull(result.create_time))
				{
					// create_time is epoch milliseconds; Long.parseLong throws on any non-numeric
					// value.
					Date time = new Date(Long.parseLong(result.create_time));
					fragment.pendingSnsId = MojiDateUtil.formatDate(time,
							"yyyy-MM-dd");
					if (fragment.pendingSnsId != null)
					{
						fragment.footerText
								.setText(fragment.pendingSnsId.substring(0, 4)
										+ ResUtil.getString2(R.string.year)
										+ fragment.pendingSnsId.substring(5, 7)
										+ ResUtil.getString2(R.string.voice_month)
										+ fragment.pendingSnsId.substring(8, 10)
										+ ResUtil.getString2(R.string.voice_date)
										+ ResUtil.getString2(R.string.add_moji_view));
					}
				} else
				{
					// Without create_time, the last cached group's date is used; the substring
					// indices need the full ten characters of yyyy-MM-dd.
					fragment.pendingSnsId = fragment.hotGroupsCache.get(
							fragment.hotGroupsCache.size() - 1).date;
					if (fragment.pendingSnsId != null)
					{
						fragment.footerText
								.setText(fragment.pendingSnsId.substring(0, 4)
										+ ResUtil.getString2(R.string.year)
										+ fragment.pendingSnsId.substring(5, 7)
										+ ResUtil.getString2(R.string.voice_month)
										+ fragment.pendingSnsId.substring(8, 10)
										+ ResUtil.getString2(R.string.voice_date)
										+ ResUtil.getString2(R.string.add_moji_view));
					}
				}
			}
			MojiLog.debugWithObject(PersonalPhotosFragment.LOG_TAG, "onPro+isEnd+"
					+ fragment.liveExhausted);
			// The footer is removed only after hotExhausted is set and the adapter has rows, and
			// loadingShown is reset so the toggle can add it again.
			if (fragment.hotExhausted
					&& fragment.dateAdapter.getCount() != 0)
			{
				if (null != fragment.loadingView)
				{
					try
					{
						fragment.loadingShown = false;
						fragment.listView.removeFooterView(fragment.loadingView);
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			// hotCursor is kept separately from liveCursor and is stored for every non-null
			// result.
			fragment.hotCursor = result.page_cursor;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onFinish()
	{
		super.onFinish();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void jsonfailure()
	{
		super.jsonfailure();
	}

}
