/*
 * Declares the hooks a widget updater implements to redraw a widget's frame, weather, time,
 * background and hot areas, either per widget size or per layer, plus init and reset. The one
 * concrete method, updateWidget, pushes a built RemoteViews to every widget instance bound to a
 * given provider class.
 */
package com.dradenix.mjweather.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.dradenix.mjweather.util.log.MojiLog;

public abstract class WidgetUpdateStrategy {

	public abstract void updateForSize(Context context, EWidgetSize widgetSize);

	public abstract void updateFrameForSize(Context context, EWidgetSize widgetSize);

	public abstract void updateWeatherForSize(Context context, EWidgetSize widgetSize);

	public abstract void updateTimeForSize(Context context, EWidgetSize widgetSize);

	public abstract void updateBackgroundForSize(Context context, EWidgetSize widgetSize);

	public abstract void init(Context context);

	public abstract void setHotAreAction(Context context);

	public abstract void updateHotAreaForSize(Context context, EWidgetSize widgetSize);

	public abstract void reset();

	abstract public void updateWeatherLayer(Context context);

	abstract public void updateTimeLayer(Context context);

	abstract public void updateBackgroundLayer(Context context);

	abstract public void updateAllFrame(Context context);

	public void updateWidget(Context context, Class<? extends MJAppWidgetProvider> widgetProviderClz, MJRemoteViews remoteViews) {
		MojiLog.debug("WidgetUpdateStrategy", "--------" + widgetProviderClz.getName());
		// Any exception is logged and swallowed, so the caller is never told that the push failed.
		try {
			ComponentName componentName = new ComponentName(context, widgetProviderClz);
			AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
			// By the ids bound to the provider: the same push, and the form Robolectric's widget host applies.
			widgetManager.updateAppWidget(widgetManager.getAppWidgetIds(componentName), remoteViews);
		} catch (Exception ex) {
			MojiLog.error("WidgetUpdateStrategy", "--------" + ex);
		}
	}
}
