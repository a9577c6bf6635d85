/*
 * Builds tile objects for every index entry on a background thread while holding indexViewList,
 * the same lock updateWeatherIndexView takes. Entries with level 1 get a fresh car view; all
 * others get a new IndexView appended in list order. When done, it sends message 112 to the view's
 * handler.
 */
package com.dradenix.mjweather.view.index;

import com.dradenix.mjweather.data.weather.IndexViewContainer;
import com.dradenix.mjweather.util.log.MojiLog;

class IndexInitTask implements Runnable {

	final WeatherIndexView view;
	IndexInitTask(WeatherIndexView view) {
		this.view = view;
	}

	@Override
	public void run() {
		synchronized (view.viewContainer.indexViewList) {
			try {
				for (int i = 0; i < view.indexInfoList.size(); i++) {
					if (view.indexInfoList.get(i).mIndexLevel == 1) {
						MojiLog.debug(WeatherIndexView.TAG, "initWeatherIndexView   car");
						view.viewContainer.mCarView = view.viewContainer.new CarView();

						view.initCarView(view.viewContainer.mCarView, i, view.indexInfoList);
					} else {
						MojiLog.debug(WeatherIndexView.TAG, "initWeatherIndexView  index");
						IndexViewContainer.IndexView indexView = view.viewContainer.new IndexView();
						view.viewContainer.indexViewList.add(indexView);
						view.initIndexItemView(indexView, i);
					}
				}
				view.handler.sendEmptyMessage(112);
				view.indexInitializing = false;
			} catch (Exception e) {
				MojiLog.errorWithObjectException(this, "", e);
				// The flag is cleared on failure too; otherwise initIndexViews would never start
				// another build.
				view.indexInitializing = false;
			}
		}
	}
}
