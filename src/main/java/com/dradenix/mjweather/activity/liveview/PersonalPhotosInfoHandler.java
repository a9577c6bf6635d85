/*
 * Turns one page of a personal homepage's photo response into the fragment's all-photos state. The
 * JSON is parsed into a User, and its pictures are appended to livePictures, liveIds and the date
 * groups; a page shorter than 20 marks the list exhausted. The handler then picks the homepage
 * background from the response, the disk cache or a bundled drawable. It updates the counts and
 * the hot toggle, copies the live groups into the adapter's list, writes the footer date and
 * stores the page cursor.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.User;
import com.dradenix.mjweather.data.liveview.UserPicture;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.Date;

import org.json.JSONObject;

class PersonalPhotosInfoHandler extends
		MojiJsonHttpResponseHandler
{
	/**
	 * Fragment whose lists, flags and views this handler reads and writes; HotOnlyClickListener
	 * reaches the same fragment through it.
	 */
	final PersonalPhotosFragment fragment;

	@SuppressWarnings("deprecation")
	PersonalPhotosInfoHandler(
			final PersonalPhotosFragment fragment, final Context context)
	{
		super(context);
		this.fragment = fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void jsonSuccess(JSONObject responseObj) throws Exception
	{
		// result may be null; that case shows the take-first-photo prompt further down.
		final User result = (User) JsonUtils.fromJson(
				responseObj.toString(), User.class);
		// getActivity() returns null once the fragment is detached, which is why the count updates
		// below check activity first.
		PersonalHomepageActivity activity = (PersonalHomepageActivity) fragment
				.getActivity();
		// 主人自己看并且在拉取最新时，把headerView加到list头
		if (!PersonalHomepageActivity.instance.mIsOtherPerson
				&& fragment.latestHasNext)
		{
			// latestHasNext is cleared right after the header is added, so the header is attached
			// only on the first owner page that finds the flag set.
			if (!PersonalHomepageActivity.instance.mIsOtherPerson)
			{
				fragment.listView.addHeaderView(PersonalHomepageActivity.instance.mRlHeader);
				fragment.headerShown = true;
			}
			fragment.latestHasNext = false;
		}
		// update数据头一页
		if (result != null
				&& result.picture_list != null
				&& result.picture_list.size() != 0)
		{
			MojiLog.infoWithObject(PersonalPhotosFragment.LOG_TAG,
					"resultSize+"
							+ result.picture_list.size());
			fragment.livePictures.addAll(result.picture_list);
			// The offset grows by the page size: with 40 already loaded and 13 returned it becomes
			// 53.
			fragment.livePageOffset += result.picture_list.size();
			// A page shorter than 20 items is taken as the last one; a full page of 20 leaves
			// liveExhausted unchanged so another request can follow.
			if (result.picture_list.size() <20)
			{
				MojiLog.debugWithObject(PersonalPhotosFragment.LOG_TAG,
						"result.size()<limit+isEnd+"
								+ fragment.liveExhausted);
				fragment.liveExhausted = true;
			}
			// 建立图片索引
			for (UserPicture p : result.picture_list)
			{
				fragment.liveIds.add(p.id);
			}
			// 将数据分组排列，建立索引
			fragment.addLatestGroups(result.picture_list);
		} else
		{
			// A null result or an empty list also ends paging.
			fragment.liveExhausted = true;
		}
		fragment.loadingLatest = false;
		fragment.footerLayout.setVisibility(View.VISIBLE);

		// No background work is done while the fragment is detached.
		if (fragment.getActivity() != null)
		{
			// 显示背景
			if (((PersonalHomepageActivity) fragment.getActivity()).mIsOtherPerson)
			{
				if (result != null
						&& Util.isNotNull(result.background_url)
						&& fragment.getActivity() != null)
				{
					if (Util.isNewYear())
					{
						// For another person's homepage the background URL is background_url
						// appended to the image base path, passed with the new-year or normal
						// drawable.
						fragment.displayImageWithResId(activity.mIvHomepageBkg, "http://cdn.weather-app.example/images/background/"
								+ result.background_url,
								R.drawable.personal_back_new_year);
					}
					else
					{
						fragment.displayImageWithResId(activity.mIvHomepageBkg, "http://cdn.weather-app.example/images/background/"
								+ result.background_url,
								R.drawable.personal_back);
					}
				}
			} else
			{
				// 个人主页背景
				if (result != null
						&& Util.isNotNull(result.background_url))
				{

					// 只有换背景才取新背景，否则还是preference中保存的老背景
					if (!Util.isNull(Gl.getPersonalBgUrl())
							&& (!Util.isNotNull(Gl.getPersonalBgUrl())
									|| Gl.getPersonalBgUrl().equals("http://cdn.weather-app.example/images/background/"
											+ result.background_url)))
					{
						// 背景没换，保持老背景
						String path = SkinUtil.sUgcImgCacheDir
								+ BitmapDiskCache.md5Key(Gl.getPersonalBgUrl());
						// 读取缓存中的图片设置
						Bitmap bitmap = BitmapDiskCache.getInstance()
								.decodeSampledBitmap(path, 0, 0);
						// In this branch the saved URL is kept: the cache file name is md5Key of
						// that URL. A decoded bitmap is shown directly, and a null decode falls
						// back to loading the saved URL with the seasonal drawable.
						if (bitmap != null)
						{
							activity.mIvHomepageBkg.setImageBitmap(bitmap);
						} else
						{
							if (Util.isNewYear())
							{
								fragment.displayImageWithResId(
										activity.mIvHomepageBkg,
										Gl.getPersonalBgUrl(),
										R.drawable.personal_back_new_year);
							}
							else
							{
								fragment.displayImageWithResId(
										activity.mIvHomepageBkg,
										Gl.getPersonalBgUrl(),
										R.drawable.personal_back);
							}
						}
					} else
					{
						// 第一次保存背景路径，或背景与之前不同
						Gl.savePersonalBgUrl("http://cdn.weather-app.example/images/background/"
								+ result.background_url);
						// The new URL is saved first, so later responses are compared against it.
						if (Util.isNewYear())
						{
							fragment.displayImageWithResId(activity.mIvHomepageBkg, "http://cdn.weather-app.example/images/background/"
									+ result.background_url,
									R.drawable.personal_back_new_year);
						}
						else
						{
							fragment.displayImageWithResId(activity.mIvHomepageBkg, "http://cdn.weather-app.example/images/background/"
									+ result.background_url,
									R.drawable.personal_back);
						}

					}
				} else
				{
					if (PersonalHomepageActivity.instance != null)
					{
						// With no background_url the normal drawable is decoded, then replaced by
						// the new-year one when Util.isNewYear() is true.
						Bitmap bitmap = BitmapFactory.decodeResource(
								PersonalHomepageActivity.instance.getResources(),
								R.drawable.personal_back);
						if (Util.isNewYear())
						{
							bitmap = BitmapFactory.decodeResource(PersonalHomepageActivity.instance.getResources(),
									R.drawable.personal_back_new_year);
						}
						PersonalHomepageActivity.instance.mIvHomepageBkg.setImageBitmap(bitmap);
					}
				}
			}
		}
		// A null result shows the take-first-photo prompt and skips every count, list and cursor
		// update.
		if (result == null)
		{
			StatUtil.eventUmeng("personal_update");
			fragment.hideLoadMore();
			fragment.footerText
					.setText(R.string.personal_take_first_photo);
		} else
		{
			// 更新view info
			if (fragment.liveHasNext)
			{
				// Counts are written only while liveHasNext is set; a null or "0" picture_count
				// shows "0" and leaves livePhotoCount unchanged.
				if (!Util.isNull(result.picture_count)
						&& !result.picture_count.equals("0"))
				{
					MojiLog.infoWithObject(PersonalPhotosFragment.LOG_TAG, "mmmmmmmmmmmmmmmmm"
							+ result.picture_count);
					if (null != activity)
					{
						activity.mTvPersonalLiveViewNum.setText(result.picture_count);
						fragment.livePhotoCount = result.picture_count;
					}
				} else if (null != activity)
				{
					activity.mTvPersonalLiveViewNum.setText("0");
				}
			}
			if (fragment.liveHasNext)
			{
				// When the hot count is neither null nor "0", the toggle row is shown and a new
				// HotOnlyClickListener is attached to its button; otherwise the row is hidden.
				if (!Util.isNull(result.hot_picture_count)
						&& !result.hot_picture_count.equals("0"))
				{
					if (null != activity)
					{
						fragment.hotPhotoCount = String
								.valueOf(result.hot_picture_count);
						activity.mTvPersonalHotPicNum.setText(result.hot_picture_count);
						activity.mRlLiveviewAllHot.setVisibility(View.VISIBLE);
						activity.mLlLiveviewAllHotBtn.setOnClickListener(new HotOnlyClickListener(this, activity));
					}
				} else if (null != activity)
				{
					activity.mTvPersonalHotPicNum.setText("0");
					activity.mRlLiveviewAllHot.setVisibility(View.GONE);
				}
			}
			fragment.updateAttentionButton(result);
			// 说明不成功
			if (fragment.liveDateGroups.size() == 0)
			{
				// Having no date groups means there is nothing to list, so the footer becomes the
				// take-first-photo prompt.
				fragment.showLoadMore();
				fragment.footerText
						.setText(R.string.personal_take_first_photo);
			} else
			{
				// 移出progressbar
				fragment.progressLayout.setVisibility(View.GONE);
				// update数据&界面
				fragment.hotDateGroups.clear();
				// hotDateGroups is the list both handlers fill before notifying dateAdapter, so
				// the live groups are copied into it.
				fragment.hotDateGroups.addAll(fragment.liveDateGroups);
				fragment.dateAdapter.notifyDataSetChanged();
				// 更新到底的时间
				if (!Util.isNull(result.create_time))
				{
					// create_time is read as milliseconds since the epoch; a non-numeric value
					// throws NumberFormatException out of jsonSuccess.
					Date time = new Date(Long.parseLong(result.create_time));
					fragment.pendingSnsId = MojiDateUtil.formatDate(time,
							"yyyy-MM-dd");
					if (fragment.pendingSnsId != null)
					{
						// The footer is built by index from the "yyyy-MM-dd" string: characters
						// 0-4 give the year, 5-7 the month and 8-10 the day, each followed by its
						// localized unit.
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
					// Without create_time, the last group's date is used, and the same substring
					// indices require it to follow the yyyy-MM-dd layout.
					fragment.pendingSnsId = fragment.liveDateGroups.get(
							fragment.liveDateGroups.size() - 1).date;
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
			// The loading footer is removed only once paging is exhausted and the adapter has
			// rows; loadingShown is reset so the toggle listener can attach the footer again.
			if (fragment.liveExhausted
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
			// The cursor is stored for every non-null result, even an empty page.
			fragment.liveCursor = result.page_cursor;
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
