/*
 * Builds and posts an ongoing weather notification for the current city, using Android RemoteViews
 * layouts chosen by screen width, device brand and model, and system version. The start command
 * calls showResidentNotification when the notify-weather switch is on. That call picks the
 * collapsed layout, resolves the city's state and has buildCityViews fill the content view. On
 * Jelly Bean and later it also adds an expanded or short big view, then posts everything under id
 * 100. The static fields immersiveStatusBar, specialLayout and hasWeatherData are set during that
 * call and read by the helpers, so the helpers only work inside it, after those fields are set.
 * applyColorTheme recolors text and backgrounds from the user's notify color settings on each
 * layout that gets filled.
 */
package com.dradenix.mjweather.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo.ShowType;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.SmartBarUtils;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 常驻通知栏服务
 *
 */
public class NotifyService extends Service {

	/**
	 * 手机
	 */
	public enum NotifyPhone {
		/**
		 * 正常
		 */
		Normal,
		/**
		 * 低端机 (API<9)
		 */
		LowLevel, end
	}

	/**
	 * No binding is offered, so clients can only start this service; returning null makes bind
	 * attempts get no interface.
	 */
	@Override
	public IBinder onBind(final Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// The notification is built and the service stops itself only when the notify-weather
		// switch is on; the return value is the superclass default either way.
		if (Gl.getNotifyWeatherSwitch()) {
			NotifyService.showResidentNotification(this);
			stopSelf();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 获取RemoveViews
	 * 
	 * @param layoutId
	 * @return
	 */
	private static RemoteViews createRemoteViews(final int layoutId) {
		// Layouts are inflated by the notification host, so each view tree is addressed by the
		// app's package name plus a layout resource id rather than by inflating it here.
		return new RemoteViews(Gl.Ct().getPackageName(), layoutId);
	}

	/**
	 * 第0个视图为常规视图
	 * 第1个视图为低端机视图
	 */

	private static boolean immersiveStatusBar = false;// 开发者沉浸模式
	/**
	 * Set on every showResidentNotification call; when true, this method, buildCityViews,
	 * applyShortBigView and applyExpandedView all pick their "special" layout variants.
	 */
	private static boolean specialLayout = false;
	/**
	 * Captured once when the class loads; buildCityViews compares it with 9 to choose between the
	 * low-level layouts and the normal ones.
	 */
	public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;
	/**
	 * Recomputes the shared static flags before anything else, because every helper called later
	 * reads them rather than taking them as parameters.
	 */
	@SuppressLint("NewApi")
    public static void showResidentNotification(final Context context) {

		// 初始化
		hasWeatherData = false;

		// 判断沉浸模式
		immersiveStatusBar = ImmersiveStatusBar.isMiuiV5To7();


		// 满足条件时使用特殊布局
		if (Util.useTransparentIcon() && (Util.isSpecialLayoutDevice() || Util.isSpecialLayoutSystem() || immersiveStatusBar)) {
			specialLayout = true;
		} else {
			specialLayout = false;
		}

		// 常驻通知栏必要参数
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Gl.Ct().NOTIFICATION_SERVICE);

		// Index 0 holds the normal layout and index 1 the low-level one, matching the NotifyPhone
		// ordinals; List.add(index, element) throws when the index exceeds the current size, so
		// the Normal entry must be added before the LowLevel one.
		final List<RemoteViews> rveList = new ArrayList<RemoteViews>();

		// Screens 320 wide or narrower always get the narrow layout, whatever specialLayout or the
		// brand says.
		if (UiUtil.getScreenWidth() > 320) {
			if (specialLayout) {
				rveList.add(NotifyPhone.Normal.ordinal(), createRemoteViews(R.layout.notification_view1_new_special));
			} else {
				// The brand match is a case-insensitive substring test; here the P7 layout needs
				// the exact model string, whereas the short and expanded builders accept any model
				// containing it.
				if (Build.BRAND.toLowerCase().contains("Huawei".toLowerCase())) {
					if (Build.MODEL.equals("HUAWEI P7-L07")) {
						rveList.add(NotifyPhone.Normal.ordinal(), createRemoteViews(R.layout.notification_view_huawei_p7));
					} else {
						rveList.add(NotifyPhone.Normal.ordinal(), createRemoteViews(R.layout.notification_view_huawei));
					}
				} else {
					rveList.add(NotifyPhone.Normal.ordinal(), createRemoteViews(R.layout.notification_view1_new));
				}
			}
		} else {
			rveList.add(NotifyPhone.Normal.ordinal(), createRemoteViews(R.layout.notification_view1_narrow));
		}

		// The low-level layout is always built, but buildCityViews only reads it when the SDK
		// version is below 9.
		rveList.add(NotifyPhone.LowLevel.ordinal(), createRemoteViews(R.layout.notification_view_new));

		MojiLog.debug("NotifyService", "showResidentNotification");

		// 没有城市时使用未设置状态
		CityWeatherInfo currentCityWeatherInfo;
		// With no cities stored, a fresh info object marked ST_NOSET is used, which buildCityViews
		// renders with the no-city layout.
		if (WeatherData.getCityCount() == 0) {
			currentCityWeatherInfo = new CityWeatherInfo();
			currentCityWeatherInfo.mShowType = ShowType.ST_NOSET;
		} else {
			currentCityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		}

		// 获得icon
		int resId = R.drawable.wna;
		String strCurTemp = "";
		if (currentCityWeatherInfo.mShowType == ShowType.ST_UPDATING) {
			resId = UiUtil.getWideWeatherIcon(currentCityWeatherInfo.mWeatherMainInfo.mWeatherId, UiUtil.isDay(currentCityWeatherInfo));
		} else if (currentCityWeatherInfo.mShowType == ShowType.ST_OK || currentCityWeatherInfo.mShowType == ShowType.ST_NEED_BE_UPDATE) {
			final boolean isFirstRun = Gl.getIsFirstRun();
			if (isFirstRun || currentCityWeatherInfo.mWeatherMainInfo.mLastUpdateTime.length() > 0) {
				final int curTemp = currentCityWeatherInfo.mWeatherMainInfo.mCurrentTemperature;
				// A current temperature of -100 is treated as absent and gives an empty ticker;
				// any other value is formatted in the user's temperature unit.
				strCurTemp = (curTemp == -100) ? "" : UNIT_TEMP.getValueStringByCurrentUnitTemp(curTemp, true);
				resId = UiUtil.getWideWeatherIcon(currentCityWeatherInfo.mWeatherMainInfo.mWeatherId, UiUtil.isDay(currentCityWeatherInfo));
			}
		}

		// 生成常规通知栏的view
		final RemoteViews contentView = buildCityViews(currentCityWeatherInfo, rveList, 11);

		Bitmap avatorBitmap = null;
		// A failure to load either icon bitmap is logged and leaves the bitmap null, which only
		// skips the large icon below.
		try {
			if(Util.useTransparentIcon()){
				avatorBitmap = ResUtil.loadBitmap(R.drawable.moji_icon_transparent);
			}else{
				avatorBitmap = ResUtil.loadBitmap(R.drawable.notification_icon);
			}
		} catch (Throwable e) {
			MojiLog.errorObjectThrowable("NotifyService", e);
		}

		 // Auto-cancel off plus ongoing keeps the entry from being dismissed by a tap or swipe;
		 // the ticker carries the current temperature text when one was found.
		 NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		 .setSmallIcon(resId)
		 .setAutoCancel(false)
		 .setOngoing(true)
		 .setWhen(System.currentTimeMillis())
		 .setTicker(strCurTemp)
		 .setPriority(Notification.PRIORITY_MAX);
			// The large icon is set only above Honeycomb MR2, and only for a bitmap that loaded
			// and has not been recycled.
			if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2 && avatorBitmap != null && !avatorBitmap.isRecycled()){
				builder.setLargeIcon(avatorBitmap);
			}
		 final Notification notify = builder.build();

		// The built notification's contentView is overwritten with the layout filled above, so the
		// builder only supplies the icon, ticker, timing, priority and ongoing state.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			notify.contentIntent = createContentIntent(context);
			notify.contentView = contentView;

			// 生成扩展通知栏的view
			if (Gl.getExtendNotificationEnable()) {
				applyExpandedView(currentCityWeatherInfo, notify);
			} else {
				applyShortBigView(currentCityWeatherInfo, notify);
			}
		} else {
			notify.contentIntent = createContentIntent(context);
			notify.contentView = contentView;
			
			// 通知栏无法清除
			notify.flags |= Notification.FLAG_NO_CLEAR;

			// 常驻通知栏
			notify.flags |= Notification.FLAG_ONGOING_EVENT;
		}

		try {
			// Posting with the fixed id 100 replaces any earlier notification with that id, so
			// repeated calls update one entry instead of stacking; errors from the manager are
			// logged and swallowed.
			notificationManager.notify(100, notify);
		} catch (final Exception e) {
			MojiLog.errorWithException("NotifyService", "NOTIFY ERROR:", e);
		}

	}

	// 是否已生成天气数据视图，默认为false
	private static boolean hasWeatherData = false;

	/**
	 * 生成短扩展通知栏的view
	 * 
	 * @param notification
	 */
	@SuppressLint("NewApi")
    private static void applyShortBigView(final CityWeatherInfo currentCityWeatherInfo, final Notification notification) {

		// Only the Normal entry is supplied, which suffices because this runs only on Jelly Bean
		// and later, where buildCityViews never reaches its below-9 branch that reads index 1.
		final List<RemoteViews> rveList = new ArrayList<RemoteViews>();

		if (specialLayout) {
			rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view1_short_new_special));
		} else {
			if (Build.BRAND.toLowerCase().contains("Huawei".toLowerCase())) {
				if (Build.MODEL.contains("HUAWEI P7-L07")) {
					rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view_short_huawei_p7));
				} else {
					rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view_short_huawei));
				}
			} else {
				rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view1_short_new));
			}
		}

		// Type 13 makes buildCityViews also show or hide the radar rain line in this short layout.
		final RemoteViews view = buildCityViews(currentCityWeatherInfo, rveList, 13); // 设置扩展通知栏的资源...

		// When no weather data was rendered in this pass, bigContentView is left unset, so the
		// no-data and no-city states get no short big view.
		if (NotifyService.hasWeatherData) {
			notification.bigContentView = view;
		}
	}

	/**
	 * 生成扩展通知栏的view
	 * 
	 * @param notification
	 */
	@SuppressLint("NewApi")
    private static void applyExpandedView(final CityWeatherInfo currentCityWeatherInfo, final Notification notification) {

		// Same layout choice as the short view but with the expanded variants; bigContentView is
		// assigned even when buildCityViews returns null.
		final List<RemoteViews> rveList = new ArrayList<RemoteViews>();

		Log.d("devuser", "brand===");
		if (specialLayout) {
			rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view1_expand_new_special));
		} else {
			if (Build.BRAND.toLowerCase().contains("Huawei".toLowerCase())) {
				if (Build.MODEL.contains("HUAWEI P7-L07")) {
					rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view1_expand_huawei_p7));
				}else {
					rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view1_expand_huawei));
				}
			} else {
				rveList.add(NotifyPhone.Normal.ordinal(), NotifyService.createRemoteViews(R.layout.notification_view1_expand_new));
			}
		}

		final RemoteViews view = buildCityViews(currentCityWeatherInfo, rveList, 11); // 设置扩展通知栏的资源...
		notification.bigContentView = view;

		// 若初始化界面没有成功 则不添加趋势RemoveViews
		final int scrimColor = 2;
		// buildCityViews returns null only for an ST_OK city on a later run with no last update
		// time; positions 2, 3 and 4 fill the three forecast slots, e.g. position 2 puts trend
		// entry 2 into the slot-1 views.
		if (view != null) {
			fillForecastRow(currentCityWeatherInfo, view, scrimColor);

			fillForecastRow(currentCityWeatherInfo, view, scrimColor + 1);

			fillForecastRow(currentCityWeatherInfo, view, scrimColor + 2);
		}
	}

	/**
	 * 点击通知栏转跳的页面配置
	 * 
	 * @param context
	 * @return
	 */
	private static PendingIntent createContentIntent(final Context context) {
		// Opens the main activity as a launcher entry in a new task, resetting that task if
		// needed; the extras mark the launch as coming from the notification.
		final Intent contentIntent = new Intent();
		contentIntent.setClass(context, Gl.getMainActivityClass());
		contentIntent.setAction(Intent.ACTION_MAIN);
		contentIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 在新任务中启动，必要时重置任务栈
		contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		contentIntent.putExtra("isNeedCheckNotify", false);
		contentIntent.putExtra("where_for_cs", "notify");
		contentIntent.putExtra("Intent_From", "notify");
		// With request code 0 and no flags, an existing matching PendingIntent is returned as is,
		// and Intent extras do not count toward that match.
		return PendingIntent.getActivity(context, 0, contentIntent, 0);

	}

	/**
	 * 设置扩展通知栏的资源...
	 * 
	 * @param currentCityWeatherInfo
	 * @param view
	 * @param position
	 */
	private static void fillForecastRow(final CityWeatherInfo currentCityWeatherInfo, final RemoteViews view, final int position) {
		// Positions 2, 3 and 4 map to the slot-1, slot-2 and slot-3 view ids; any other position
		// leaves all three ids at 0.
		int id_week = 0;
		int id_ic = 0;
		int id_temp = 0;

		switch (position) {
		case 2:
			id_week = R.id.tv_weekday_1;
			id_ic = R.id.iv_weather_icon_1;
			id_temp = R.id.tv_temp_range_1;
			break;
		case 3:
			id_week = R.id.tv_weekday_2;
			id_ic = R.id.iv_weather_icon_2;
			id_temp = R.id.tv_temp_range_2;
			break;
		case 4:
			id_week = R.id.tv_weekday_3;
			id_ic = R.id.iv_weather_icon_3;
			id_temp = R.id.tv_temp_range_3;
			break;
		default:
			break;
		}

		if (currentCityWeatherInfo != null && currentCityWeatherInfo.mWeatherTrendInfoList != null) {
			final List<WeatherTrendInfo> listTrend = currentCityWeatherInfo.mWeatherTrendInfoList;
			// The list must hold more than position entries; for example, position 4 needs at
			// least five entries and reads index 4, otherwise the slot keeps whatever the layout
			// defines.
			if (listTrend.size() > position) {
				final WeatherTrendInfo weatherTrendInfo = listTrend.get(position);
				applyColorTheme(view, id_week, id_temp);
				view.setImageViewResource(id_ic, UiUtil.getWideWeatherIcon(weatherTrendInfo.mHightWeatherID, true));
				// mWeek is used as 1-based, so 1 selects the first entry of week_array; it must
				// lie between 1 and the array's length.
				view.setTextViewText(id_week, Gl.Ct().getResources().getStringArray(R.array.week_array)[weatherTrendInfo.mWeek - 1]);

				// A value of 100 for either bound shows "--" in its place, and the text is written
				// low first, as "low/high".
				final String highTemp = (weatherTrendInfo.mHighTemperature != 100) ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
						weatherTrendInfo.mHighTemperature, true) : "--";
				final String lowTemp = (weatherTrendInfo.mLowTemperature != 100) ? UNIT_TEMP.getValueStringByCurrentUnitTemp(
						weatherTrendInfo.mLowTemperature, true) : "--";

				view.setTextViewText(id_temp, lowTemp + "/" + highTemp);
			}
		}
	}

	/**
	 * 生成常规通知栏view
	 * CityWeatherInfo currentCityWeatherInfo
	 * 常规、扩展、短扩展通知栏生成方法
	 */
	private static RemoteViews buildCityViews(final CityWeatherInfo currentCityWeatherInfo, final List<RemoteViews> rveList, final int idType) {

		// Picks one of four renderings by show type: fresh layouts for updating,
		// needs-update-without-time and no-city, and the pre-built rveList layout only for the
		// weather-data state; it returns null for an ST_OK city that is not on its first run and
		// has no last update time.
		RemoteViews contentView = null;

		// 通知栏文字颜色风格
		final int remoteViewStyle = Gl.getNotifyTextColor();

		if (currentCityWeatherInfo.mShowType == ShowType.ST_UPDATING) {
			final CityWeatherInfo wi = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
			// The day or night choice comes from the city read again from WeatherData at the
			// current index, not from the object passed in.
			final int resId = UiUtil.getWeatherIcon(currentCityWeatherInfo.mWeatherMainInfo.mWeatherId, UiUtil.isDay(wi));
			final int nonStyleLayoutId = specialLayout ? R.layout.notification_no_data_special : R.layout.notification_no_data1;
			// Below SDK 9 with text style 0 the plain no-data layout is used; every other
			// combination uses the special or the "1" variant, depending on specialLayout.
			final int layoutId = (sdkVersion < 9 && remoteViewStyle == 0) ? R.layout.notification_no_data : nonStyleLayoutId;
			contentView = new RemoteViews(Gl.Ct().getPackageName(), layoutId);

			// 沉浸模式试用透明底色
			if (Util.useTransparentIconBg() || immersiveStatusBar) {
				contentView.setImageViewResource(R.id.iv_no_data_icon_bg, R.drawable.notif_icon_bg_transparent);
			}

			applyColorTheme(contentView, R.id.tv_no_data_city_name, R.id.tv_update_state_str, R.id.tv_no_net_update);

			final String cityName = currentCityWeatherInfo.mCityName;
			contentView.setImageViewResource(R.id.iv_no_data_icon, resId);
			contentView.setTextViewText(R.id.tv_no_data_city_name, cityName);
			contentView.setTextViewText(R.id.tv_update_state_str, Gl.Ct().getResources().getString(R.string.weather_updating));
		} else if (currentCityWeatherInfo.mShowType == ShowType.ST_NEED_BE_UPDATE && currentCityWeatherInfo.mWeatherMainInfo.mLastUpdateTime.length() == 0) {
			// A city that needs updating but has never been updated shows its name and a prompt to
			// open and update, instead of weather values.
			final int nonStyleLayoutId = specialLayout ? R.layout.notification_no_data_special : R.layout.notification_no_data1;
			final int layoutId = (sdkVersion < 9 && remoteViewStyle == 0) ? R.layout.notification_no_data : nonStyleLayoutId;
			contentView = new RemoteViews(Gl.Ct().getPackageName(), layoutId);

			// 沉浸模式试用透明底色
			if (Util.useTransparentIconBg() || immersiveStatusBar) {
				contentView.setImageViewResource(R.id.iv_no_data_icon_bg, R.drawable.notif_icon_bg_transparent);
			}

			applyColorTheme(contentView, R.id.tv_no_data_city_name, R.id.tv_update_state_str, R.id.tv_no_net_update);

			contentView.setTextViewText(R.id.tv_no_data_city_name, currentCityWeatherInfo.mCityName);
			contentView.setTextViewText(R.id.tv_update_state_str, Gl.Ct().getResources().getString(R.string.notification_enter_update));
		} else if (currentCityWeatherInfo.mShowType != ShowType.ST_OK && currentCityWeatherInfo.mShowType != ShowType.ST_NEED_BE_UPDATE) {
			// Every other state besides OK and needs-update, including ST_NOSET from an empty city
			// list, gets the no-city layout, with no text set here.
			final int nonStyleLayoutId = specialLayout ? R.layout.notification_no_city_special : R.layout.notification_no_city1;
			final int layoutId = (sdkVersion < 9 && remoteViewStyle == 0) ? R.layout.notification_no_city : nonStyleLayoutId;
			contentView = new RemoteViews(Gl.Ct().getPackageName(), layoutId);
			applyColorTheme(contentView, R.id.tv_no_city);
			// 沉浸模式试用透明底色
			if (Util.useTransparentIconBg() || immersiveStatusBar) {
				contentView.setImageViewResource(R.id.iv_no_city_icon_bg, R.drawable.notif_icon_bg_transparent);
			}
		} else {
			boolean isFirstRun = Gl.getIsFirstRun();
			// On first run data is shown even without an update time; on later runs a last update
			// time must exist. Setting hasWeatherData here is what lets applyShortBigView attach
			// its view.
			if (isFirstRun || currentCityWeatherInfo.mWeatherMainInfo.mLastUpdateTime.length() > 0) {
				hasWeatherData = true;

				final String cityName = currentCityWeatherInfo.mCityName;

				final int curTemp = currentCityWeatherInfo.mWeatherMainInfo.mCurrentTemperature;
				final String strCurTemp = (curTemp == -100) ? "" : UNIT_TEMP.getValueStringByCurrentUnitTemp(curTemp, true);

				final int loTemp = currentCityWeatherInfo.mWeatherMainInfo.mLowTemperature;
				// A low of -274 and a high of 100 are treated as absent and become empty strings,
				// leaving only the unit suffix added below.
				final String strLoTemp = (loTemp == -274) ? "" : UNIT_TEMP.getValueStringByCurrentUnitTemp(loTemp, false);

				final int hiTemp = currentCityWeatherInfo.mWeatherMainInfo.mHighTemperature;
				final String strHiTemp = (hiTemp == 100) ? "" : UNIT_TEMP.getValueStringByCurrentUnitTemp(hiTemp, false);

				// 显示天气最大描述
				final String mWeatherDescribe = currentCityWeatherInfo.mWeatherMainInfo.mWeatherDescription;

				final String solar_update_date = currentCityWeatherInfo.mWeatherMainInfo.mSolarUpdateDate;
				final String last_update_time = currentCityWeatherInfo.mWeatherMainInfo.mLastUpdateTime;
				final String timezone = currentCityWeatherInfo.mWeatherMainInfo.mTimezone;
				String strDatePublish = "";
				// The publish text needs a date, a time and a timezone that are all non-null and
				// non-empty; otherwise it stays empty.
				if ((solar_update_date == null) || (last_update_time == null) || (timezone == null) || (solar_update_date.length() <= 0)
						|| (last_update_time.length() <= 0) || (timezone.length() <= 0)) {
					strDatePublish = "";
				} else {
					// 按发布时间毫秒数转换失败时，用日期和时间字符串转换
					String date = Util.getPublishTimeByMillis(currentCityWeatherInfo.mWeatherMainInfo.mUpdateTimeMillis, timezone);
					if (date.length() == 0) {
						String time_format = solar_update_date.replace("/", "-");
						time_format = time_format + " " + last_update_time;

						date = Util.getPublishTimeByDate(time_format, timezone);
					}
					// The publish suffix is added unless the text equals the ago_publish_out
					// string.
					if (!(date.equals(ResUtil.getString2(R.string.ago_publish_out)))) {
						date = date + Gl.Ct().getResources().getString(R.string.publish);
					}

					strDatePublish = date;
				}

				final List<WeatherDayDetailInfo> listWeatherDetail = currentCityWeatherInfo.mWeatherDayDetailInfoList;
				if (!listWeatherDetail.isEmpty()) {
					getTrafficLimitText(currentCityWeatherInfo);
				}

				// PM2.5描述
				final String mPMGradeDescribe = currentCityWeatherInfo.mPMInfo.mAqiGrade;
				final String mPMQualityDescribe = currentCityWeatherInfo.mPMInfo.mQualityDescribe;

				final String mWindDir = currentCityWeatherInfo.mWeatherMainInfo.mWindDirection;
				final String mWindPower = currentCityWeatherInfo.mWeatherMainInfo.mWindLevel;
				final String quality_index = "" + currentCityWeatherInfo.mPMInfo.mQualityIndex;

				// 获得icon
				final int resId = UiUtil.getWeatherIcon(currentCityWeatherInfo.mWeatherMainInfo.mWeatherId, UiUtil.isDay(WeatherData.getCityInfo(Gl
						.getCurrentCityIndex())));

				// Below SDK 9 the low-level layout at index 1 is filled, otherwise the normal one
				// at index 0, so callers that can run on older systems must supply both entries.
				if (sdkVersion < 9) {
					contentView = rveList.get(NotifyPhone.LowLevel.ordinal());
					MojiLog.debug("NotifyService", "API<9");
				} else {
					contentView = rveList.get(NotifyPhone.Normal.ordinal());
				}

				applyColorTheme(contentView, R.id.tv_curr_city, R.id.tv_curr_tmp, R.id.tv_tmp_publish_time, R.id.tv_curr_describe,
						R.id.tx_air_pollution3, R.id.tx_air_pollution2, R.id.tv_curr_tmp_high, R.id.tv_curr_tmp_low, R.id.tv_special_weather,
						R.id.text_devide, R.id.tx_air_pollution1, R.id.tx_air_pollution0, R.id.tv_weather_describe);

				// 使用透明图标底色
				if (SmartBarUtils.hasSmartBar() || immersiveStatusBar) {
					MojiLog.debug("code", "小米机型Build.DEVICE+" + Build.DEVICE + ",Build.MODEL+" + Build.MODEL + ",Build.BRAND+" + Build.BRAND);
					contentView.setImageViewResource(R.id.iv_view_icon_bg, R.drawable.notif_icon_bg_transparent);
				}

				contentView.setImageViewResource(R.id.iv_curr_icon, resId);// 设置天气icon
				contentView.setTextViewText(R.id.tv_curr_city, cityName);

				// 添加最高最低气温
				contentView.setTextViewText(R.id.tv_curr_tmp_high, strHiTemp + ResUtil.getString2(R.string.tempurature_unit_short));
				contentView.setTextViewText(R.id.tv_curr_tmp_low, strLoTemp + ResUtil.getString2(R.string.tempurature_unit_short));

				// 是否有特殊天气
				if (currentCityWeatherInfo.mWeatherMainInfo.mIsSpecialWeather) {
					contentView.setViewVisibility(R.id.tv_special_weather, View.VISIBLE);
					contentView.setViewVisibility(R.id.tv_weather_describe, View.INVISIBLE);

					// Tips are split on "||" and only the first segment is shown, so "A||B" shows
					// "A"; an empty first segment leaves the view's existing text.
					final String[] tips = currentCityWeatherInfo.mWeatherMainInfo.mTips.split("\\|\\|");

					if (!"".equals(tips[0])) {
						contentView.setTextViewText(R.id.tv_special_weather, tips[0]);
					}
				} else {
					contentView.setViewVisibility(R.id.tv_weather_describe, View.VISIBLE);
					contentView.setViewVisibility(R.id.tv_special_weather, View.GONE);
					// Only the normal case forces the high and low views visible; the
					// special-weather case leaves them as the layout has them.
					contentView.setViewVisibility(R.id.tv_curr_tmp_high, View.VISIBLE);
					contentView.setViewVisibility(R.id.tv_curr_tmp_low, View.VISIBLE);
				}

				contentView.setTextViewText(R.id.tv_tmp_publish_time, strDatePublish);

				Log.d("devuser", "brand====" + Build.BRAND + "model==" + Build.MODEL);
				// On model R821T three views get a fixed title color, set after applyColorTheme so
				// that it overrides the user's text color there.
				if (Build.MODEL.equals("R821T")) {
					contentView.setTextColor(R.id.tv_curr_describe, ResUtil.getColor2(R.color.notify_title_text_color));
					contentView.setTextColor(R.id.tx_air_pollution0, ResUtil.getColor2(R.color.notify_title_text_color));
					contentView.setTextColor(R.id.tx_air_pollution1, ResUtil.getColor2(R.color.notify_title_text_color));
				}
				contentView.setTextViewText(R.id.tv_curr_describe, strCurTemp);
				contentView.setTextViewText(R.id.tv_weather_describe, mWeatherDescribe);
				boolean mIsTempDesVisible = false;
				// A null or empty quality description switches the second line from air quality to
				// wind.
				if (mPMQualityDescribe == null || mPMQualityDescribe.length() == 0) {
					mIsTempDesVisible = true;
				}
				if (!mIsTempDesVisible) {// 有空气质量描述
					contentView.setViewVisibility(R.id.notification_air_level_img, View.VISIBLE);
					contentView.setViewVisibility(R.id.tx_air_pollution2, View.GONE);
					contentView.setViewVisibility(R.id.tx_air_pollution3, View.GONE);
					contentView.setViewVisibility(R.id.tx_air_pollution0, View.VISIBLE);
					contentView.setViewVisibility(R.id.tx_air_pollution1, View.VISIBLE);
					contentView.setTextViewText(R.id.tx_air_pollution1, quality_index);
					int grade;
					// Non-numeric or unparsable grades become 0; grades 1 to 6 pick the matching
					// level drawable and anything else, 0 included, picks level 7. For example,
					// "3" shows level 3 and "abc" shows level 7.
					if (Util.isNumeric(mPMGradeDescribe)) {
						try {
							grade = Integer.parseInt(mPMGradeDescribe);
						} catch (final Exception e) {
							e.printStackTrace();
							grade = 0;
						}
					} else {
						grade = 0;
					}
					if (grade == 1) {

						MojiLog.debug("NotifyService", mPMQualityDescribe + "...." + grade);
						contentView.setImageViewResource(R.id.notification_air_level_img, R.drawable.notif_level1);
						contentView.setTextViewText(R.id.tx_air_pollution0, mPMQualityDescribe);

					} else if (grade == 2) {

						MojiLog.debug("NotifyService", mPMQualityDescribe + "...." + grade);
						contentView.setImageViewResource(R.id.notification_air_level_img, R.drawable.notif_level2);
						contentView.setTextViewText(R.id.tx_air_pollution0, mPMQualityDescribe);
					} else if (grade == 3) {

						MojiLog.debug("NotifyService", mPMQualityDescribe + "...." + grade);
						contentView.setImageViewResource(R.id.notification_air_level_img, R.drawable.notif_level3);
						contentView.setTextViewText(R.id.tx_air_pollution0, mPMQualityDescribe);
					} else if (grade == 4) {

						MojiLog.debug("NotifyService", mPMQualityDescribe + "...." + grade);
						contentView.setImageViewResource(R.id.notification_air_level_img, R.drawable.notif_level4);
						contentView.setTextViewText(R.id.tx_air_pollution0, mPMQualityDescribe);
					} else if (grade == 5) {

						MojiLog.debug("NotifyService", mPMQualityDescribe + "...." + grade);
						contentView.setImageViewResource(R.id.notification_air_level_img, R.drawable.notif_level5);
						contentView.setTextViewText(R.id.tx_air_pollution0, mPMQualityDescribe);
					} else if (grade == 6) {

						MojiLog.debug("NotifyService", mPMQualityDescribe + "...." + grade);
						contentView.setImageViewResource(R.id.notification_air_level_img, R.drawable.notif_level6);
						contentView.setTextViewText(R.id.tx_air_pollution0, mPMQualityDescribe);
					} else {

						MojiLog.debug("NotifyService", mPMQualityDescribe + "...." + grade);
						contentView.setImageViewResource(R.id.notification_air_level_img, R.drawable.notif_level7);
						contentView.setTextViewText(R.id.tx_air_pollution0, mPMQualityDescribe);
					}
				} else {
					contentView.setViewVisibility(R.id.notification_air_level_img, View.INVISIBLE);
					contentView.setViewVisibility(R.id.tx_air_pollution2, View.VISIBLE);
					contentView.setViewVisibility(R.id.tx_air_pollution3, View.VISIBLE);
					contentView.setViewVisibility(R.id.tx_air_pollution0, View.GONE);
					contentView.setViewVisibility(R.id.tx_air_pollution1, View.GONE);
					// The wind direction is set only when present; the wind text comes from the
					// level and speed values through UNIT_SPEED.
					if (mWindDir != null && mWindDir.length() != 0) {
						contentView.setTextViewText(R.id.tx_air_pollution2, mWindDir);
					}
					final String windDes = UNIT_SPEED.getWindDescription(mWindPower, currentCityWeatherInfo.mWeatherMainInfo.mWindSpeeds);
					contentView.setTextViewText(R.id.tx_air_pollution3, windDes);
				}

				// 设置扩展通知栏雷达文字显示
				if (13 == idType) {
					ShortForecast forecast = null;
					forecast = Gl.getShortTimeList();
					if (forecast != null && forecast.radarData != null && 1 == forecast.radarData.rain) {
						contentView.setViewVisibility(R.id.ll_short_detail, View.VISIBLE);
						contentView.setTextViewText(R.id.tv_short_describe, forecast.radarData.content);
					} else {
						contentView.setViewVisibility(R.id.ll_short_detail, View.GONE);
					}
				}
			}
		}

		return contentView;
	}

	/**
	 * 获取当日限行
	 * 
	 */
	private static String getTrafficLimitText(CityWeatherInfo currentCityWeatherInfo) {
		// Returns the first available of: the text after the first full-width colon in mOtherInfo
		// (the whole text if there is none, since indexOf gives -1), the first comma item of
		// trimmed mLimitTn, mCarLimit, or the no-limit string when mLimit is "1"; otherwise it
		// returns empty. The day-detail list must be non-empty.
		final WeatherDayDetailInfo detailInfo = currentCityWeatherInfo.mWeatherDayDetailInfoList.get(0);
		String trafficLimit = "";
		if (!Util.isEmpty(detailInfo.mOtherInfo)) {
			trafficLimit = detailInfo.mOtherInfo.substring(detailInfo.mOtherInfo.indexOf("：") + 1);
		} else if (!Util.isEmpty(detailInfo.mLimitTn)) {
			trafficLimit = detailInfo.mLimitTn.trim().split(",")[0];
		} else if (!Util.isEmpty(detailInfo.mCarLimit)) {
			trafficLimit = detailInfo.mCarLimit;
		} else if (currentCityWeatherInfo.mWeatherMainInfo != null && "1".equals(currentCityWeatherInfo.mWeatherMainInfo.mLimit)) {
			trafficLimit = ResUtil.getString2(R.string.no_limit_number);
		}
		return trafficLimit;
	}

	/**
	 * 通知栏文字颜色样式值
	 * 
	 * @return
	 */
	private static int getNotifyTextColorValue(final int textColorStyle) {
		// Styles 1 to 4 map to gray, gold, green and white; any other value gives 0.
		int notifyTextColor = 0;
		switch (textColorStyle) {
		case 1:
			notifyTextColor = Gl.Ct().getResources().getColor(R.color.notify_gray);
			break;
		case 2:
			notifyTextColor = Gl.Ct().getResources().getColor(R.color.notify_gold);
			break;
		case 3:
			notifyTextColor = Gl.Ct().getResources().getColor(R.color.notify_green);
			break;
		case 4:
			notifyTextColor = Gl.Ct().getResources().getColor(R.color.white);
			break;
		default:
			notifyTextColor = 0;

			break;
		}
		return notifyTextColor;
	}

	/**
	 * 状态栏样式背景修改统一接口
	 * 
	 * @param contentViews
	 * @param ids
	 */
	private static void applyColorTheme(final RemoteViews contentViews, final int... ids) {

		// Both settings are read fresh on each call, so every layout filled in one pass follows
		// the current preferences.
		final int notifyTextColor = Gl.getNotifyTextColor();

		// 背景风格包括0:透明1:浅色系2:白色系
		final int notifyBackColor = Gl.getNotifyBackColor();

		// 小米MIUI系统，部分机型特殊处理
		final boolean isMiui = Util.isMiui();

		// With text style 0 and background 0, the views keep the colors their layouts define.
		if (notifyTextColor == 0 && notifyBackColor == 0) {
			return;
		}

		if (contentViews != null) {
			// 修改字体颜色
			if (notifyTextColor != 0) {
				final int color = getNotifyTextColorValue(notifyTextColor);
				for (final int id : ids) {
					// Each id gets its own try, so one id that fails does not stop the rest from
					// being recolored.
					try {
						contentViews.setTextColor(id, color);
					} catch (final Exception e) {
						MojiLog.errorWithException("NotifyService", "", e);
					}
				}
			}
			// 修改背景颜色
			if (notifyBackColor == 0) {
				// 透明背景色
				contentViews.setImageViewResource(R.id.iv_bakcground, R.color.transparent);
				if (!isMiui) {
					contentViews.setImageViewResource(R.id.iv_bakcground_bottom, R.color.transparent);
				}
			} else if (notifyBackColor == 1) {
				// 浅色系底色
				contentViews.setImageViewResource(R.id.iv_bakcground, R.color.notify_back_color_gray_top);
				if (!isMiui) {
					contentViews.setImageViewResource(R.id.iv_bakcground_bottom, R.color.notify_back_color_gray_top);
				}
			} else if (notifyBackColor == 2) {
				// 白色系底色
				contentViews.setImageViewResource(R.id.iv_bakcground, R.color.notify_back_color_white_top);
				if (!isMiui) {
					contentViews.setImageViewResource(R.id.iv_bakcground_bottom, R.color.notify_back_color_white_bottom);
				}
			}
		}
	}
}
