/*
 * Turns pushed JSON messages and local weather data into Android notifications, opens skin-shop
 * screens, and later clears notifications or picks the screen a tap opens. handlePushMessage
 * parses a push payload and picks a PUSH_TYPE from its name. It checks the user's settings and
 * login, fills a Bundle and hands the resulting NotificationIntent to PushNotifyService. Local AQI
 * and festival alerts go straight to NotificationMgr instead. Each push type owns a block of 500
 * notification ids starting at getNotificationId, and the clear methods cancel that whole block.
 */
package com.dradenix.mjweather.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.airnut.DealAirnutApplyActivity;
import com.dradenix.mjweather.activity.customshop.CustomShopActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalActivity;
import com.dradenix.mjweather.activity.feed.FeedNormalForH5Activity;
import com.dradenix.mjweather.activity.feed.FeedTopicActivity;
import com.dradenix.mjweather.activity.liveview.MessageDetailActivity;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.activity.main.WeatherAlertActivity;
import com.dradenix.mjweather.activity.shorttime.ShortTimeForecastActivity;
import com.dradenix.mjweather.activity.skinshop.SkinAuthorDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinDetailActivity;
import com.dradenix.mjweather.activity.skinshop.SkinTopRecommendActivity;
import com.dradenix.mjweather.data.NotificationIntent;
import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.data.skin.SkinBanner;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.FestivalData;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.service.PushNotifyService;
import com.dradenix.mjweather.service.UpdateSplashService;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;
import com.dradenix.mjweather.util.log.UserLog;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtil {

	/**
	 * Application context, read once when the class loads; it resolves string resources and starts
	 * the activities and services built below.
	 */
	private static final Context context = Gl.Ct();
	private static final NotificationMgr notificationMgr = NotificationMgr.getInstance();
	private static final String logTag = NotificationUtil.class.getSimpleName();
	private static int notificationCounter = 0;

	/**
	 * Shows the AQI notice for the city at cityIndex at most once per city per calendar day, and
	 * only when both the AQI and the global push settings are on and the PM data asks for a
	 * pop-up.
	 */
	public static void sendAQINofication(int cityIndex) {
		if (Gl.getAqiNotificationEnable() && Gl.getPushEnable()) {
			CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(cityIndex);
			PMInfo.PMItem PMData = cityWeatherInfo.mPMInfo;
			int cityId = cityWeatherInfo.mWeatherMainInfo.mCityId;
			String currentDate = MojiDateUtil.formatDate(new Date(), "yyyy/MM/dd");
			// The stored date is compared as a "yyyy/MM/dd" string, so a notice already shown
			// today for this city id blocks a second one until the date string changes.
			if (PMData.mNeedPopUp && !Gl.getAQILastNoticeDate(cityId).equals(currentDate)) {
				// The date is saved before sending, so a second call later the same day is skipped
				// even if sending fails.
				Gl.saveAqiNoticeDate(currentDate, cityId);
				// The title joins the PM city name, the pm_pi resource string and the quality
				// index with no separator added here.
				String title = PMData.mPMCityName + context.getResources().getString(R.string.pm_pi) + PMData.mQualityIndex;
				NotificationIntent intent = new NotificationIntent(PUSH_TYPE.AQI, title, PMData.mContent, "011");
				notificationMgr.sendNotification(intent);
			}
		}
	}

	/**
	 * A null festival or disabled push setting sends nothing; the festival type and URL travel in
	 * the bundle so the tap handler can read them back.
	 */
	public static void sendFestivalNotification(FestivalData.Festival festival) {
		if (festival != null && Gl.getPushEnable()) {
			Bundle bundle = new Bundle();
			bundle.putInt("Notification_Festival_Type", festival.type);
			bundle.putString("target_url", festival.url);
			NotificationIntent intent = new NotificationIntent(PUSH_TYPE.FESTIVAL, festival.pushTitle, festival.content, festival.pushIcon, bundle);
			notificationMgr.sendNotification(intent);
		}
	}

	/**
	 * Despite the name, nothing is posted to the notification bar: the bundle goes straight into
	 * an activity start for the multi-skin recommendation screen. cityId is not used.
	 */
	public static void sendSkinMultiNotification(int cityId, int cardType, String name, String bannerRecommetId,
			String localeStr, String country) {
		Bundle bundle = new Bundle();
		bundle.putInt("type", cardType);
		bundle.putString("name", name);
		bundle.putString("bannerRecommendid", bannerRecommetId);
		bundle.putString("title", localeStr);
		bundle.putString("desc", country);
		Intent intent = buildSkinIntent(PUSH_TYPE.SKIN_TYPE.SKIN_MULTI, bundle);
		context.startActivity(intent);
	}

	/**
	 * Opens the single-skin detail screen with the parcelable skin info and the comment count;
	 * cityId is not used.
	 */
	public static void sendSkinSingleNotification(int cityId, SkinSDInfo detailInfo, String commentNum) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("detailInfo", detailInfo);
		bundle.putString("commentNum", commentNum);
		Intent intent = buildSkinIntent(PUSH_TYPE.SKIN_TYPE.SKIN_SINGLE, bundle);
		context.startActivity(intent);
	}

	public static void sendSkinAuthorNotification(int cityId, String authorIcon, int photoCupoonCount, String authorName, int authorDownCount,
			int suitSkinNum, String authorDesc) {
		Bundle bundle = new Bundle();
		bundle.putString("authorIcon", authorIcon);
		// The value stored under the "authorId" key is the photoCupoonCount argument.
		bundle.putInt("authorId", photoCupoonCount);
		bundle.putString("authorName", authorName);
		bundle.putInt("authorDownCount", authorDownCount);
		bundle.putInt("suitSkinNum", suitSkinNum);
		bundle.putString("authorDesc", authorDesc);
		Intent intent = buildSkinIntent(PUSH_TYPE.SKIN_TYPE.SKIN_AUTHOR, bundle);
		context.startActivity(intent);
	}
	/**
	 * Opens the skin WAP page in BrowserActivity, titled with the editor-recommend string; banner
	 * must be non-null because wapUrl is read directly.
	 */
	public static void sendSkinWapNotification(int cityId, SkinBanner banner) {
		Bundle bundle = new Bundle();
		bundle.putString("title", ResUtil.getString(R.string.skin_editor_recommend));
		bundle.putString("target_url", banner.wapUrl);
		Intent intent = buildSkinIntent(PUSH_TYPE.SKIN_TYPE.SKIN_WAP, bundle);
		context.startActivity(intent);
	}

	public static void clearWeatherChangeNotification() {
		clearNotificationWithPushType(PUSH_TYPE.WEATHER_CHANGE);
	}

	public static void clearNewVersionNotification() {
		clearNotificationWithPushType(PUSH_TYPE.NEW_VERSION);
	}

	/**
	 * The AQI, alert and short-forecast clears only run while the matching setting is on; the
	 * weather-change and new-version clears always run.
	 */
	public static void clearAqiNotification() {
		if (Gl.getAqiNotificationEnable()) {
			clearNotificationWithPushType(PUSH_TYPE.AQI);
		}
	}

	public static void clearAlertNotification() {
		if (Gl.getAutoUpdate() && Gl.getAlertNotificationEnable()) {
			clearNotificationWithPushType(PUSH_TYPE.ALERT);
		}
	}

	public static void clearShortForecastNotification() {
		if (Gl.getWeatherWarnEnable()) {
			clearNotificationWithPushType(PUSH_TYPE.SHORT_FORECAST);
		}
	}

	/**
	 * Cancels every id in the type's block of 500. For example, a type with ordinal 2 starts at
	 * 1001 + 500 * 2 = 2001, so ids 2001 to 2500 are cancelled. A null type does nothing.
	 */
	public static void clearNotificationWithPushType(PUSH_TYPE pushType) {
		if (pushType != null) {
			int offset = NotificationUtil.getNotificationId(pushType);
			for (int i = 0; i < 500; i++) {
				clearNotification(offset + i);
			}
		}
	}

	private static NotificationManager notificationManager;
	/**
	 * The NotificationManager is fetched on the first call and reused after that.
	 */
	public static void clearNotification(int id) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) Gl.Ct().getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notificationManager.cancel(id);
	}

	/**
	 * True once the current time is at or after timeMillis. Equal times count as reached because
	 * the check is "not before".
	 */
	public static boolean isTimeReached(long timeMillis) {
		Date currentTime = new Date();
		Date triggerTime = new Date(timeMillis);
		return !currentTime.before(triggerTime);
	}

	/**
	 * Only IN_ONLY is used here, and it is stored by ordinal (2) under "nutType". Reordering the
	 * constants changes that stored number.
	 */
	public enum STATION_TYPE {
		OUT_ONLY, BOTH, IN_ONLY, NONE
	}

	/**
	 * Returns a numeric code only for the six comment and message types (for example, FEED_COMMENT
	 * gives "15") and null for any other or null type. handlePushMessage stores it as
	 * OwnerMessageTypes and drops comment pushes whose code is empty.
	 */
	public static String getPushTypeCode(PUSH_TYPE pushType) {
		String code = null;
		if (pushType != null) {
			switch (pushType) {
			case MO_MESSAGE:
				code = "1";
				break;
			case LIVEVIEW_COMMENT:
				code = "2";
				break;
			case AQI_COMMENT:
				code = "4";
				break;
			case AIRNUT_COMMENT:
				code = "5";
				break;
			case FORUM_COMMENT:
				code = "11";
				break;
				case FEED_COMMENT:
					code = "15";
					break;
			default:
				break;
			}
		}
		return code;
	}

	/**
	 * Ids are spaced 500 apart by enum ordinal, starting at 1001, so each type's 500 slots never
	 * overlap another's; a null type gives 0. Reordering PUSH_TYPE constants shifts every id.
	 */
	public static int getNotificationId(PUSH_TYPE pushType) {
		int id = 0;
		if (pushType != null) {
			id = 1001 + 500 * pushType.ordinal();
		}
		return id;
	}

	/**
	 * Returns the class name of the screen a tapped push should open, or "" for a null or unmapped
	 * type. For several types it also logs a push_click event first. A JSONException while
	 * building a log event ends the method with whatever name was set before it.
	 */
	public static String getPushTargetClassName(PUSH_TYPE pushType, String targetUrl, String feedType, Bundle bundle) {
		String className = "";
		try {
			if (pushType == null) {
				className = "";
			} else if (Util.isNotEmpty(targetUrl) && targetUrl.startsWith("http") && pushType != PUSH_TYPE.MO_MESSAGE) {
				className = BrowserActivity.class.getName();
			} else {
				switch (pushType) {
				case MO_MESSAGE:
					JSONObject object1 = new JSONObject();
	                object1.put("key", "push_click");
	                object1.put("value", "1");
	                JSONObject extens1 = new JSONObject();
	                extens1.put("com", "gexin");
	                extens1.put("url", targetUrl);
	                MojiLogUtil.getInstance().onEvent(object1, extens1,true);
				String className2;
						// MO_MESSAGE URLs that contain "opentype=feeds" open the H5 feed screen.
						// Any other URL yields the literal "IS_MO_MESSAGE_WebViewActivity", which
						// is not a class name.
						if (targetUrl.contains("opentype=feeds")) {
							className2 = FeedNormalForH5Activity.class.getName();
						} else {
							className2 = "IS_MO_MESSAGE_WebViewActivity";
						}
					className = className2;
					break;
				case LIVEVIEW_COMMENT:

					JSONObject object2 = new JSONObject();
	                object2.put("key", "push_click");
	                object2.put("value", "1");
	                JSONObject extens2 = new JSONObject();
	                extens2.put("com", "gexin");
	                extens2.put("page", "liveview");
	                MojiLogUtil.getInstance().onEvent(object2,extens2,true);

					className = MessageDetailActivity.class.getName();
					break;
				case AQI_COMMENT:

					JSONObject object3 = new JSONObject();
	                object3.put("key", "push_click");
	                object3.put("value", "1");
	                JSONObject extens3 = new JSONObject();
	                extens3.put("com", "gexin");
	                extens3.put("page", "aqi");
	                MojiLogUtil.getInstance().onEvent(object3,extens3,true);


					className = MessageDetailActivity.class.getName();
					break;
				case AIRNUT_COMMENT:
					className = MessageDetailActivity.class.getName();
					break;
				case FORUM_COMMENT:
					JSONObject object4 = new JSONObject();
	                object4.put("key", "push_click");
	                object4.put("value", "1");
	                JSONObject extens4 = new JSONObject();
	                extens4.put("com", "gexin");
	                extens4.put("page", "circle");
	                MojiLogUtil.getInstance().onEvent(object4,extens4,true);
					className = MessageDetailActivity.class.getName();
					break;
					case FEED_COMMENT:
						JSONObject object5 = new JSONObject();
						object5.put("key", "push_click");
						object5.put("value", "1");
						JSONObject extens5 = new JSONObject();
						extens5.put("com", "gexin");
						extens5.put("page", "feeds");
						MojiLogUtil.getInstance().onEvent(object5,extens5,true);

						int feedTypeI;
						// A feed type that does not parse, such as "abc" or "", is logged and
						// becomes -1.
						try{
							feedTypeI = Integer.parseInt(feedType);
						}catch (Exception e ){
							MojiLog.errorWithException(logTag , "", e);
							feedTypeI = -1;
						}
						// Only the TOPIC flag opens FeedTopicActivity. NORMAL, -1 and any other
						// number all open FeedNormalActivity.
						className = feedTypeI != -1 ? (FeedType.NORMAL.flag == feedTypeI ? FeedNormalActivity.class.getName() : (feedTypeI ==  FeedType.TOPIC.flag ? FeedTopicActivity.class.getName() : FeedNormalActivity.class.getName())) : FeedNormalActivity.class.getName();
						break;
				case AIRNUT_ALERT:
					// The airnut types return plain string tags here instead of activity class
					// names.
					className = "com.airnut.improvedetail";
					break;
				case AIRNUT_BATTERY:
				case AIRNUT_OFFLINE:
					className = "com.airnut.stationhome";
					break;
				case SHORT_FORECAST:
					className = ShortTimeForecastActivity.class.getName();
					break;
				case AQI:
					className = AqiActivity.class.getName();
					break;
				case PICTURE_SINGLE:
					className = PictureActivity.class.getName();
					break;
				case ALERT:
					JSONObject object7 = new JSONObject();
	                object7.put("key", "push_click");
	                object7.put("value", "1");
	                JSONObject extens7 = new JSONObject();
	                extens7.put("com", "gexin");
	                // bundle is only read for ALERT, so callers may pass null for other types but
	                // not for an alert.
	                extens7.put("cityid", bundle.getString("Notification_City_Id"));
	                MojiLogUtil.getInstance().onEvent(object7,extens7,true);
					className = WeatherAlertActivity.class.getName();
					break;
				// These types open BrowserActivity even when the http check above did not match.
				case WEATHER_CHANGE:
				case SPLASH:
				case HOT_AREA:
				case VOICE_ALARM:
				case CITY_SUBSCRIBE:
				case NEW_VERSION:
				case NEW_VERSION_FORCE:
					className = BrowserActivity.class.getName();
					break;
				case AIRNUT_APPLY:
				case AIRNUT_FOLLOW:
					className = DealAirnutApplyActivity.class.getName();
					break;
				case AVATAR_SHOP:
					className = CustomShopActivity.class.getName();
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return className;
	}

	/**
	 * Returns null for a null showType. Otherwise it starts from the tab-selector class as a
	 * fallback for unmatched values and replaces it with the skin screen for each known value. The
	 * extras are copied onto the intent when present.
	 */
	public static Intent buildSkinIntent(PUSH_TYPE.SKIN_TYPE showType, Bundle extras) {
		Class<?> className = null;
		if (showType == null) {
			return null;
		} else {
			className = Gl.getTabselectorClass();
			switch (showType) {
			case SKIN_SINGLE:
				className = SkinDetailActivity.class;
				break;
			case SKIN_MULTI:
				className = SkinTopRecommendActivity.class;
				break;
			case SKIN_AUTHOR:
				className = SkinAuthorDetailActivity.class;
				break;
			case SKIN_WAP:
				className = BrowserActivity.class;
				break;
			default:
				break;
			}
			Intent intent = new Intent(context, className);
			if (extras != null) {
				intent.putExtras(extras);
			}
			// Context外部AndroidStartActivity要加FLAG_ACTIVITY_NEW_TASK标识
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		}
	}

	/** The notification icon of a pushed icon code: "7" is notification_007. */
	public static int getIconResId(String iconCode) {
		// The code is trimmed, parsed and zero-padded to three digits, so " 12 " becomes the key
		// "012". A non-numeric code throws NumberFormatException.
		String key = String.format(java.util.Locale.US, "%03d", Integer.parseInt(iconCode.trim()));
		Integer id = ResourceUtil.getInstance().notificationIds.get(key);
		// When no notification icon is registered under the padded key, the numeric code is passed
		// to UiUtil.getWeatherIcon instead.
		return id != null ? id : UiUtil.getWeatherIcon(Integer.parseInt(iconCode.trim()), true);
	}

	public static int getResIdByName(String resName) {
		// The lookup result is unboxed, so a name absent from notificationIds throws instead of
		// returning a default.
		return ResourceUtil.getInstance().notificationIds.get(resName).intValue();
	}

	/**
	 * 服务器推送的Extra是字符串
	 */
	public static void handlePushMessage(Context context, String extraStr, String taskId, String messageId) {
		try {
			// Every failure from here on, including malformed JSON, lands in the catch below and
			// is reported as push_ignor "parse error!".
			JSONObject object = new JSONObject(extraStr);
			// optString returns "" rather than null for a missing key, so a payload without "name"
			// reaches the type lookup and is reported as an unknown type.
			String nameTag = object.optString("name");
			// 没有name_tag的反馈一下
			if (nameTag == null) {
				StatUtil.feedbackGeTui(STAT_TAG.push_ignor, nameTag, taskId, messageId);
				return;
			}

			MojiLog.debug(logTag, extraStr.toString());

			// Payloads whose name maps to no PUSH_TYPE skip everything below and are reported as
			// ignored.
			PUSH_TYPE pushType = PUSH_TYPE.getPushTypeByTag(nameTag);
			if (pushType != null) {
				String title = object.optString("title");
				String content = object.optString("alert");
				String iconRes = object.optString("icon");
				String targetUrl = object.optString("h5");
				String CityId = object.optString("cityid");
				String PId = object.optString("pid");
				String snsId = object.optString("sns");
				String stationId = object.optString("stationid");
				String topicId = object.optString("topicid");

				String isOpe = object.optString("is_ope");
				String feedId = object.optString("feedid");
				String feedType = object.optString("feedtype");
				String feedTitle = object.optString("recommendtitle");

				// Both title and alert text must be non-empty; otherwise the push is reported with
				// the same name&is_ope tag used for PUSH_GOT.
				if (!Util.isEmpty(title) && !Util.isEmpty(content)) {

					// 加入有无opid字段的区别
					EventManager.getInstance().logEventWithParams(EVENT_TAG.PUSH_GOT,
							(!Util.isEmpty(isOpe) ? nameTag + "&" + isOpe : nameTag));

					/********** 生成Intent对象 ************/
					if (pushType == PUSH_TYPE.AD_SPLASH) {
						UserLog.debug(logTag, "got AD_SPLASH");
						// AD_SPLASH only refreshes the splash screen and never builds a
						// notification.
						UpdateSplashService.startSplashUpdate();
					} else {
						// resultCode is non-empty only for the six types that getPushTypeCode
						// maps; the comment cases below require it.
						String resultCode = getPushTypeCode(pushType);
						NotificationIntent intent = null;
						Bundle bundle = new Bundle();
						// 公共的targetUrl参数
						if (Util.isNotEmpty(targetUrl) && targetUrl.startsWith("http")) {
							bundle.putString("target_url", targetUrl);
						}
						if (Util.isNotEmpty(isOpe)) {
							bundle.putString("push_is_ope", isOpe);
						}
						if (Util.isNotEmpty(taskId)) {
							bundle.putString("push_task_id", taskId);
						}
						if (Util.isNotEmpty(messageId)) {
							bundle.putString("push_message_id", messageId);
						}

						// Each case decides whether a notification is built: comment types need a
						// matching logged-in sns user and comment settings, and other types check
						// their own setting. A case that leaves intent null shows nothing.
						switch (pushType) {
						case MO_MESSAGE:
							if (Util.isNotEmpty(resultCode)) {
								JSONObject object1 = new JSONObject();
				                object1.put("key", "push_arrived");
				                object1.put("value", "1");
				                JSONObject extens1 = new JSONObject();
				                extens1.put("com", "gexin");
				                extens1.put("url", targetUrl);
				                MojiLogUtil.getInstance().onEvent(object1,extens1,true);
							bundle.putString("OwnerMessageTypes", resultCode);
							bundle.putString("feedid", feedId);
							// MO_MESSAGE always sends feed type "-3", ignoring the feedtype field
							// in the payload.
							bundle.putString("feedtype", "-3");
							bundle.putBoolean("feedfrom", true);

							bundle.putString("feedrecommenttitle", feedTitle);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case LIVEVIEW_COMMENT:
							// Sns ID校验
							if (Util.isNotEmpty(resultCode) && isCommentEnabledForSns(snsId)) {
								JSONObject object1 = new JSONObject();
				                object1.put("key", "push_arrived");
				                object1.put("value", "1");
				                JSONObject extens1 = new JSONObject();
				                extens1.put("com", "gexin");
				                extens1.put("page", "liveview");
				                MojiLogUtil.getInstance().onEvent(object1,extens1,true);
								bundle.putString("picID", PId);
								bundle.putString("OwnerMessageTypes", resultCode);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case AQI_COMMENT:
							if (Util.isNotEmpty(resultCode) && isCommentEnabledForSns(snsId)) {
								JSONObject object1 = new JSONObject();
				                object1.put("key", "push_arrived");
				                object1.put("value", "1");
				                JSONObject extens1 = new JSONObject();
				                extens1.put("com", "gexin");
				                extens1.put("page", "aqi");
				                MojiLogUtil.getInstance().onEvent(object1,extens1,true);
								bundle.putString("Notification_City_Id", CityId);
								bundle.putString("OwnerMessageTypes", resultCode);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case AIRNUT_COMMENT:
							if (Util.isNotEmpty(resultCode) && isCommentEnabledForSns(snsId)) {
								bundle.putString("station-id", stationId);
								bundle.putString("OwnerMessageTypes", resultCode);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case FORUM_COMMENT:
							if (Util.isNotEmpty(resultCode) && isCommentEnabledForSns(snsId)) {
								JSONObject object1 = new JSONObject();
				                object1.put("key", "push_arrived");
				                object1.put("value", "1");
				                JSONObject extens1 = new JSONObject();
				                extens1.put("com", "gexin");
				                extens1.put("page", "circle");
				                MojiLogUtil.getInstance().onEvent(object1,extens1,true);
								// The forum badge count is raised by one as soon as the push
								// passes the checks, before the notification is shown.
								BadgeUtil.setMessageNum(MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE, Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_FORUM_INSIDE) + 1);
								bundle.putString("topic_id", topicId);
								bundle.putString("OwnerMessageTypes", resultCode);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case FEED_COMMENT:
							if (Util.isNotEmpty(resultCode) && isCommentEnabledForSns(snsId)) {
								JSONObject object1 = new JSONObject();
				                object1.put("key", "push_arrived");
				                object1.put("value", "1");
				                JSONObject extens1 = new JSONObject();
				                extens1.put("com", "gexin");
				                extens1.put("page", "feeds");
				                MojiLogUtil.getInstance().onEvent(object1,extens1,true);
								bundle.putString("feedid", feedId);
								bundle.putString("feedtype", feedType);
								bundle.putString("OwnerMessageTypes", resultCode);
								bundle.putBoolean("feedfrom", true);
								bundle.putString("feedrecommenttitle", feedTitle);

								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case AIRNUT_ALERT:
						case AIRNUT_BATTERY:
						case AIRNUT_OFFLINE:
							// Airnut alerts need both the airnut setting and a matching logged-in
							// sns user; apply and follow pushes need only the user match.
							if (Gl.getAirnutNotificationEnable() && isSnsUser(snsId)) {
								bundle.putString("station-id", stationId);
								bundle.putString("sns-id", snsId);
								bundle.putInt("nutType", STATION_TYPE.IN_ONLY.ordinal());
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case AIRNUT_APPLY:
						case AIRNUT_FOLLOW:
							if (isSnsUser(snsId)) {
								bundle.putString("station-id", stationId);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case ALERT:
							if (Gl.getAlertNotificationEnable()) {
								JSONObject object1 = new JSONObject();
				                object1.put("key", "push_arrived");
				                object1.put("value", "1");
				                JSONObject extens1 = new JSONObject();
				                extens1.put("com", "gexin");
				                extens1.put("cityid", CityId);
				                MojiLogUtil.getInstance().onEvent(object1,extens1,true);
								String textUrl = object.optString("file");
								bundle.putString("Notification_City_Id", CityId);
								bundle.putString("Notification_File_Url", textUrl);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						// PICTURE_SINGLE, SKIN, NEW_VERSION, NEW_VERSION_FORCE, CAR_LIMIT and
						// AVATAR_SHOP are built without any setting or login check.
						case PICTURE_SINGLE:
							bundle.putString("picID", PId);
							intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							break;
						case SKIN:
							String skinFileUrl = object.optString("file");
							bundle.putString("Notification_File_Url", skinFileUrl);
							intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							break;
						case NEW_VERSION:
						case NEW_VERSION_FORCE:
							intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							break;
						case WEATHER_CHANGE:
							if (Gl.getWeatherWarnEnable()) {
								bundle.putString("Notification_City_Id", CityId);
								intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							}
							break;
						case CAR_LIMIT:
							bundle.putString("Notification_City_Id", CityId);
							intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							break;
						case SHORT_FORECAST:
							if (Gl.getShortTimeNotificationEnable()) {
								// Short-forecast notifications ignore the pushed icon and always
								// use icon code "7".
								intent = new NotificationIntent(pushType, title, content, "7", bundle);
								EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_NOTIFY_PUSH);
							}
							break;
						case AVATAR_SHOP:
							intent = new NotificationIntent(pushType, title, content, iconRes, bundle);
							EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_PUSH);
							break;

						default:
							break;
						}
						// The NotificationIntent is redirected to PushNotifyService and passed to
						// startService, so it is an Intent whose extras carry the bundle built
						// above.
						if (intent != null) {
							// 交给PushNotifyService处理
							intent.setClass(context, PushNotifyService.class);
							context.startService(intent);
						}
					}

				} else {
					// 非标准的推送也反馈一下
					StatUtil.feedbackGeTui(STAT_TAG.push_ignor, (!Util.isEmpty(isOpe) ? nameTag + "&" + isOpe : nameTag), taskId, messageId);
					MojiLog.warn(logTag,
							"Non-standard PUSH Got! Type:" + pushType.name() + " Title:" + title + " Content:" + content);
				}
			} else {
				// 未知的推送类型也反馈一下
				StatUtil.feedbackGeTui(STAT_TAG.push_ignor, nameTag, taskId, messageId);
				MojiLog.debug(logTag, "Unknow push name:" + nameTag);
			}

		} catch (Exception e) {
			// 异常解析，也反馈
			StatUtil.feedbackGeTui(STAT_TAG.push_ignor, "parse error!", taskId, messageId);
			MojiLog.errorWithException(logTag, "", e);
		}
	}

	/**
	 * True only when snsIdTmp is non-empty, a user is logged in, and the logged-in sns id equals
	 * it exactly.
	 */
	private static boolean isSnsUser(String snsIdTmp) {
		return (!Util.isEmpty(snsIdTmp) && Gl.isSnsLogin() && Gl.getSnsID().equals(snsIdTmp));
	}

	private static boolean isCommentEnabledForSns(String snsIdTmp) {
		// Comment pushes also need the comment setting. With night mode on, they are blocked
		// during night time; for example, night mode on at night gives false, and night mode off
		// gives true at any hour.
		return (isSnsUser(snsIdTmp) && Gl.getCommentMessageEnable() && (!Gl.getNightModelEnable() || !MojiDateUtil.isNightTime()));
	}

}
