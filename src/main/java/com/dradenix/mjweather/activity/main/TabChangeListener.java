/*
 * Reacts to a tab switch in MainActivity. It first closes the popup of the current city's weather
 * page and stops screenshot monitoring, then handles the chosen tab. The live view and "my" tabs
 * mark the weather tab as not current, pause the weather fragment and set EventMgr inactive; the
 * weather tab resumes it and requests the ad tab again. Each recognised tab records a show for the
 * ad description given at construction. Finally, the time spent on the previous tab is logged and
 * the new tab id is kept.
 */
package com.dradenix.mjweather.activity.main;

import android.support.v4.app.Fragment;
import android.widget.TabHost;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.EventMgr;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.LiveViewMainFragment;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.UpdateAdInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

class TabChangeListener implements TabHost.OnTabChangeListener{
	final MainActivity activity;
	final AdTabDescription description;
	TabChangeListener (MainActivity a,AdTabDescription des){
		activity = a;
		description = des;
	}
	public void onTabChanged(String tabId) {
			if (activity.weatherFragment != null && activity.weatherFragment.pagerAdapter != null) {
				// Looks up the page for the current city index in the pager adapter; the cast
				// expects that page to be a WeatherFragment.
				WeatherFragment fragment = (WeatherFragment)activity.weatherFragment.pagerAdapter.getItem(Gl.getCurrentCityIndex());
				if (fragment != null) {
					fragment.dismissPopup();
				}
			}
			// Found by tag whichever tab is now current, and null if no fragment carries that tag.
			MainFragment weatherFragment = (MainFragment)activity.getSupportFragmentManager().findFragmentByTag("tab_weather");
			if(null != weatherFragment){
				weatherFragment.stopScreenshotMonitor();
			}
			if (tabId.equals("tab_liveview")) {
				Gl.setIsTabWeather(false);
				EventManager.getInstance().logEvent(EVENT_TAG.NEW_LIVEVIEW_TAB_CLICK);
				LiveViewMainFragment livefragment = (LiveViewMainFragment) activity.mTabHost.getCurrentFragment();
				if (livefragment != null) {
					livefragment.checkCityIsChanged();
					livefragment.startTakePhotoAnimation();
				}
				if(null != weatherFragment){
					// The weather fragment's lifecycle methods are called directly here: pause
					// when leaving for another tab, resume when returning to the weather tab.
					weatherFragment.onPause();
				}
				if(description != null){
					AdRecord.getInstance().recordShow(description);
				}
				EventMgr.getInstance().active = false;
			} else if (tabId.equals("tab_my")) {
				// The ad update event is posted only when NewAdUtil allows ads.
				if(NewAdUtil.shouldShowAd()){
					EventBus.getDefault().post(new UpdateAdInfo(tabId));
				}
				EventManager.getInstance().logEvent(EVENT_TAG.ME_CLICK);
				Gl.setIsTabWeather(false);
				Fragment owner = activity.mTabHost.getCurrentFragment();
				// The instanceof test also rules out null; the memory size task runs on the shared
				// thread pool executor.
				if (owner != null && owner instanceof OwnerHomePageFragment) {
					new OwnerHomePageFragment.MemorySizeTask((OwnerHomePageFragment)owner).executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
				}
				if(null != weatherFragment){
					weatherFragment.onPause();
				}
				if(description != null){
					AdRecord.getInstance().recordShow(description);
				}
				EventMgr.getInstance().active = false;
			} else if (tabId.equals("tab_weather")) {
				StatUtil.eventBoth(STAT_TAG.weather_click);
				Gl.setIsTabWeather(true);
				if(null != weatherFragment){
					weatherFragment.onResume();
				}
				if(description != null){
					AdRecord.getInstance().recordShow(description);
				}
				activity.requestAdTab(false);
			}

			// Zero means no start time is set, so nothing is logged. Otherwise the time since the
			// last start is logged under the previous tab name: started at 10000 ms and switched
			// at 25000 ms logs 15000 ms, and the start resets to now.
			if (activity.fragmentResumeTime != 0) {
				MojiLog.info("mRecordFragmentName", "mRecordFragmentName:" + activity.recordFragmentName);
				EventManager.getInstance().logEventWithDuration(EVENT_TAG.FUNCTION_TIME, activity.recordFragmentName, System.currentTimeMillis() - activity.fragmentResumeTime);
				activity.fragmentResumeTime = System.currentTimeMillis();
			}
			// Stored after logging so the next switch charges its time to this tab; an
			// unrecognised tab id is stored too.
			activity.recordFragmentName = tabId;
		}
}
