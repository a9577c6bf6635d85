/*
 * Drives the weather list's pull-to-refresh. With a network, onRefresh requests third-party ads,
 * posts an UpdateTabEvent, stamps lastRefreshTime and asks WeatherUpdater to update the current
 * city. Without a network, it posts RefreshErrorRunnable. onRefreshComplete reports a successful
 * update, sends lastResult to the fragment's handler as message 0, and closes an update dialog and
 * toggles voice when one was shown.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Message;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.tab.event.UpdateTabEvent;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/**
 * Handles pull-to-refresh on the weather list. isRefreshing is set to true when a refresh starts and
 * is cleared only in onRefreshComplete.
 */
class RefreshListener implements PullToRefreshListView.OnRefreshListener {
	final WeatherFragment fragment;

	RefreshListener(WeatherFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.isRefreshing = true;
		MojiLog.debug(WeatherFragment.TAG, "onRefreshStarted");

		if (Util.isNetworkConnected(Gl.getAppContext())) {
			fragment.requestThirdAds();
			EventBus.getDefault().post(new UpdateTabEvent());
			fragment.lastRefreshTime = System.currentTimeMillis();
			// Without cityInfo no update is started, and isRefreshing stays true until
			// onRefreshComplete runs.
			if (fragment.cityInfo != null) {
				WeatherUpdater.create().updateWeatherByPull(Gl.getCurrentCityIndex(), false,
						fragment.forceRefresh);
			}
		} else {
			// When the fragment is detached, getActivity is null and the error display is skipped.
			if (fragment.getActivity() != null) {
				fragment.getActivity().runOnUiThread(new RefreshErrorRunnable(this));
			}
		}
	}

	@Override
	public void onRefreshComplete(boolean updated) {
		fragment.isRefreshing = false;
		// Nothing is reported or delivered when updated is false or lastResult is null.
		if (updated && fragment.lastResult != null) {
			StatUtil.eventBothWithValue(STAT_TAG.weather_update_success, fragment.lastResult.code + "");
			fragment.reportUpdateTime();
			// Both branches send the same message. The first is taken when the avatar has data and
			// this fragment shows the current city, and it also sets updatePending.
			if (fragment.avatarView != null && fragment.avatarView.getData() != null
					&& fragment.cityIndex == Gl.getCurrentCityIndex()) {
				fragment.updatePending = true;
				Message msg = fragment.handler.obtainMessage(0, fragment.lastResult);
				fragment.handler.sendMessage(msg);
			} else {
				Message msg = fragment.handler.obtainMessage(0, fragment.lastResult);
				fragment.handler.sendMessage(msg);
			}
		}
		// The dialog is dismissed only if it is still showing, but the flag is cleared and voice
		// is toggled either way.
		if (fragment.isUpdateDialogShown) {
			if (fragment.dialog != null && fragment.dialog.isShowing()) {
				fragment.dialog.dismiss();
			}
			fragment.isUpdateDialogShown = false;

			fragment.toggleVoicePlay();
		}
	}
}
