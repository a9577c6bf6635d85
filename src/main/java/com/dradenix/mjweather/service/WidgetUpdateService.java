/*
 * Runs one widget refresh step chosen by updateType, passing it to the MJWidgetManager singleton.
 * Each type has two forms. With a widgetSize, a method taking that size runs. Without one, a
 * method taking only the context runs. REFRESH_CONFIG adds a third, preview form when a config
 * listener is supplied. As a Runnable it can be handed to any thread or executor, and each run
 * performs a single dispatch.
 */
package com.dradenix.mjweather.service;

import android.content.Context;

import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJWidgetManager;
import com.dradenix.mjweather.widget.WidgetConfigListener;

/**
 * 执行各个Widget的更新操作
 */
public class WidgetUpdateService implements Runnable {
	/**
	 * Values accepted for updateType; the switch in run handles exactly these six, 0 through 5.
	 */
	public static final int UPDATE_TIME = 0;//更新时间层
	public static final int UPDATE_ALL = 1;//更新所有层
	public static final int REDRAW_BG = 2;//重绘背景层
	public static final int REDRAW_FG = 3;//重绘天气层
	public static final int REFRESH_CONFIG = 4;//刷新Widget配置
	public static final int UPDATE_HOT_AREA = 5;//更新Widget热点区域

	private Context context;
	private int updateType;//Widget更新类型
	private EWidgetSize widgetSize;//Widget大小
	private WidgetConfigListener configListener;

	/**
	 * Passes a null listener, so REFRESH_CONFIG built this way never takes the preview path.
	 */
	public WidgetUpdateService(Context context, int updateType, EWidgetSize widgetSize) {
		this(context, updateType, widgetSize, null);
	}

	public WidgetUpdateService(Context context, int updateType, EWidgetSize widgetSize, WidgetConfigListener configListener) {
		this.context = context;
		this.updateType = updateType;
		this.widgetSize = widgetSize;
		this.configListener = configListener;
	}

	@Override
	public void run() {
		// A null widgetSize selects the context-only method in every case.
		boolean isSizeValid = widgetSize != null;
		boolean hasConfigListener = configListener != null;
		// An updateType outside 0 to 5 matches no case, and run does nothing.
		switch (updateType) {
			case UPDATE_TIME:
				if (isSizeValid) {
					MJWidgetManager.getInstance(context).resizeWidget(context, widgetSize);
				} else {
					MJWidgetManager.getInstance(context).updateTimeLayer(context);
				}
				break;
			case UPDATE_ALL:
				if (isSizeValid) {
					MJWidgetManager.getInstance(context).updateWidgetData(context, widgetSize);
				} else {
					MJWidgetManager.getInstance(context).updateAllLayer(context);
				}
				break;
			case REDRAW_BG:
				if (isSizeValid) {
					MJWidgetManager.getInstance(context).rebuildWidget(context, widgetSize);
				} else {
					MJWidgetManager.getInstance(context).updateBackgroundLayer(context);
				}
				break;
			case REDRAW_FG:
				if (isSizeValid) {
					MJWidgetManager.getInstance(context).drawWidget(context, widgetSize);
				} else {
					MJWidgetManager.getInstance(context).updateWeatherLayer(context);
				}
				break;
			case REFRESH_CONFIG:
				// Preview needs both a listener and a size. A listener without a size is ignored,
				// and validConfig runs instead.
				if (hasConfigListener && isSizeValid) {
					MJWidgetManager.getInstance(context).previewWidget(context, widgetSize, configListener);
				} else if (isSizeValid) {
					MJWidgetManager.getInstance(context).refreshWidget(context, widgetSize);
				} else {
					MJWidgetManager.getInstance(context).validConfig(context);
				}
				break;
			case UPDATE_HOT_AREA:
				if (isSizeValid) {
					MJWidgetManager.getInstance(context).reloadWidget(context, widgetSize);
				} else {
					MJWidgetManager.getInstance(context).updateHotArea(context);
				}
				break;
		}
	}
}
