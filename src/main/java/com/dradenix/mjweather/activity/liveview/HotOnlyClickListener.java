/*
 * Toggles the personal photo list between all photos and hot photos only. A tap does anything only
 * when Util.canClick() allows it. It logs an analytics pair chosen by the current mode and by
 * whose homepage is shown. It relabels the toggle with the mode the next tap will switch to, flips
 * the fragment's isLiveViewMode flag, shows the progress layout and reloads. The fragment reached
 * through the handler is the shared state.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class HotOnlyClickListener implements
		View.OnClickListener
{
	final PersonalPhotosInfoHandler handler;
	final PersonalHomepageActivity activity;

	HotOnlyClickListener(
			final PersonalPhotosInfoHandler handler, final PersonalHomepageActivity activity)
	{
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0)
	{
		if (Util.canClick())
		{

			if (handler.fragment.isLiveViewMode)// 当前是实况模式，
			{
				if (handler.fragment.isOtherPerson())
				{// 别人主页,点击
					// 全部精彩
					StatUtil.eventBoth(STAT_TAG.liveview_personal_all);
					EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_PERSONAL_ALL);
				} else
				{// 自己主页
					StatUtil.eventBoth(STAT_TAG.liveview_my_all);
					EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_MY_ALL);
				}

				activity.mTvLiveviewAllHot.setText(ResUtil.getString2(R.string.only_hot_photo));

				handler.fragment.isLiveViewMode = false;
				handler.fragment.progressLayout.setVisibility(View.VISIBLE);
				// Adding the same footer view twice would put two copies in the list, so
				// loadingShown records that it is attached; both response handlers clear the flag
				// when they remove the footer.
				if (!handler.fragment.loadingShown)
				{

					handler.fragment.listView.addFooterView(handler.fragment.loadingView);
					handler.fragment.loadingShown = true;
				}
				// The footer stays attached but hidden here, so only the progress layout shows
				// during the reload.
				handler.fragment.loadingView.setVisibility(View.INVISIBLE);
				handler.fragment.refreshView();

			} else
			{// 当前是热点模式

				if (handler.fragment.isOtherPerson())
				{// 别人主页,点击精彩
					StatUtil.eventBoth(STAT_TAG.liveview_personal_hotonly);
					EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_PERSONAL_HOTONLY);
				} else
				{// 自己主页
					StatUtil.eventBoth(STAT_TAG.liveview_my_hotonly);
					EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_MY_HOTONLY);
				}

				activity.mTvLiveviewAllHot.setText(ResUtil.getString2(R.string.all_photos));

				handler.fragment.isLiveViewMode = true;
				handler.fragment.progressLayout.setVisibility(View.VISIBLE);
				if (!handler.fragment.loadingShown)
				{
					handler.fragment.listView.addFooterView(handler.fragment.loadingView);
					handler.fragment.loadingShown = true;
				}
				handler.fragment.loadingView.setVisibility(View.INVISIBLE);

				// While hotHasNext is set, clearData() runs instead of refreshView() and the flag
				// is reset, so this path runs once per setting of the flag.
				if (handler.fragment.hotHasNext)
				{
					handler.fragment.clearData();
					handler.fragment.hotHasNext = false;
				} else
				{
					handler.fragment.refreshView();
				}
			}
		}
	}
}
