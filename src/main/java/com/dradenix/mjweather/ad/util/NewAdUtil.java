/*
 * Static helpers for the ad code: network and carrier inspection, device identifiers, screen size,
 * a time-window check, MD5 hex hashing, ad switches and a browser-style User-Agent. Most system
 * lookups catch failures and return a neutral value (false, 0, an empty string or 1) instead of
 * throwing. Both screen-size methods share one cached DisplayMetrics.
 */
package com.dradenix.mjweather.ad.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NewAdUtil {

	/**
	 * Filled on the first screen-size call and then reused, so later display changes such as
	 * rotation are not reflected.
	 */
	private static DisplayMetrics dm;

	/**
	 * 判断是否是wifi
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isWifi(Context context) {
		boolean res = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// No active network, or an active network of another type, gives false.
			if (activeNetInfo != null
					&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * 输入的字符串为空或者为"null",返回true
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isEmptyOrNull(String str) {
		// Examples: null, "" and "null" give true; "NULL" gives false because equals is
		// case-sensitive.
		if (TextUtils.isEmpty(str) || "null".equals(str)) {
			return true;
		} else {
			return false;
		}
	}

	public static int getScreenWidth() {
		if (Gl.Ct() == null) {
			// Returns 1, not 0, when Gl.Ct() is null; dm stays null, so a later call can still
			// fill it.
			return 1;
		}
		if (dm == null) {
			dm = Gl.Ct().getResources().getDisplayMetrics();
		}
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		if (Gl.Ct() == null) {
			return 1;
		}
		if (dm == null) {
			dm = Gl.Ct().getResources().getDisplayMetrics();
		}
		return dm.heightPixels;
	}

	/**
	 * 获得设备id
	 * 
	 * @param context
	 * @return 经过编码的string
	 */
	public static String getDeviceIdEncoded(Context context) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Falls back from device ID to subscriber ID to a fixed constant; if tm is null or the
			// first call throws, imei stays "" and the result is "".
			if (tm != null) {
				imei = tm.getDeviceId();
				if (TextUtils.isEmpty(imei)) {
					imei = tm.getSubscriberId();
					if (TextUtils.isEmpty(imei)) {
						imei = "35278404110901160";
					}
				}
			}
		} catch (Exception e) {

		} catch (Error e) {

		}
		// A null imei also ends as "", because urlEncode catches the exception URLEncoder throws
		// for null.
		return urlEncode(imei);
	}

	/**
	 * 编码
	 * 
	 * @param str
	 * @return
	 */
	public static String urlEncode(String str) {
		String result = "";
		try {
			// Failure yields "" rather than null, so callers always get a string.
			result = java.net.URLEncoder.encode(str, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getMacAddress(Context context) {
		String macAddress = "";
		try {
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Every path returns a non-null string: "" for a missing manager, connection info or
			// address, and for any thrown exception.
			if (wm == null) {
				return "";
			}
			WifiInfo wi = wm.getConnectionInfo();
			if (wi == null) {
				return "";
			}
			macAddress = wi.getMacAddress();

			if (macAddress == null) {
				macAddress = "";
			}

		} catch (Exception e) {

		} catch (Error e) {

		}
		return macAddress;
	}

	public static int getNetworkSubtype(Context context) {
		int network_type = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			// A subtype is reported only for a connected mobile network; Wi-Fi or no connection
			// gives 0.
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					network_type = activeNetInfo.getSubtype();
				}
			}
		}
		return network_type;
	}

	public static int getOperatorCode(Context context) {
		try {
			TelephonyManager telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null telManager throws inside the try and ends at the final return of 0.
			String imsi = telManager.getSubscriberId();
			if (!isEmptyOrNull(imsi)) {
				// Uses the first two digits, e.g. "1234567" gives 12; a shorter or non-numeric
				// string throws and is caught, giving 0.
				return Integer.valueOf(imsi.substring(0, 2));
			}
			// The SIM operator is consulted only when the subscriber ID is empty and the SIM is
			// ready.
			if (TelephonyManager.SIM_STATE_READY == telManager.getSimState()) {
				String operatorID = telManager.getSimOperator();
				if (!isEmptyOrNull(operatorID)) {
					return Integer.parseInt(operatorID.substring(0, 2));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 
	 * @param start_time
	 *            毫秒时间戳
	 * @param end_time
	 *            毫秒时间戳
	 * @param timeZoneId
	 *            例如:Asia/Shanghai
	 * @return true - 当前时间在(start_time,end_time)内
	 */
	public static boolean isInTimeRange(long start_time, long end_time,
			String timeZoneId) {
		TimeZone tz;
		Calendar cal;
		Calendar startDateTime;
		Calendar endDateTime;
		try {
			// Calendar comparisons use instants, so the zone does not change the result; bounds
			// are strict, so a now equal to start_time gives false.
			tz = TimeZone.getTimeZone(timeZoneId);
			cal = Calendar.getInstance();
			cal.setTimeZone(tz);

			startDateTime = Calendar.getInstance();
			startDateTime.setTimeZone(tz);
			startDateTime.setTimeInMillis(start_time);

			endDateTime = Calendar.getInstance();
			endDateTime.setTimeZone(tz);
			endDateTime.setTimeInMillis(end_time);

			if (cal.after(startDateTime) && cal.before(endDateTime)) {

				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any exception counts as inside the range.
			return true;
		}

	}

	/**
	 * 当前时间是否在日出与日落之间
	 * 
	 * @param weather
	 * @return
	 */
	public static boolean isNight(CityWeatherInfo weather) {
		// True only when now lies strictly between mSunRise and mSunSet in the city's time zone
		// fields.
		boolean result = isInTimeRange(weather.mWeatherMainInfo.mSunRise,
				weather.mWeatherMainInfo.mSunSet,
				weather.mWeatherMainInfo.mTimezone);
		return result;
	}

	public static String md5(final String s) {
		byte[] messageDigest = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes(Charset.forName("UTF-8")));
			messageDigest = digest.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return toHex(messageDigest);
	}

	private static String toHex(byte[] bytes) {
		StringBuffer sBuffer = new StringBuffer("");
		for (byte b : bytes) {
			// Masking with 0xFF maps negative bytes into 0..255, and single digits are
			// zero-padded: byte -1 gives "ff", byte 10 gives "0a"; an MD5 digest becomes 32
			// uppercase hex characters.
			String str = Integer.toHexString(b & 0xFF);
			if(str.length()==1){
				sBuffer.append("0"+str);
			}else{
				sBuffer.append(str);
			}
		}
		return sBuffer.toString().toUpperCase();
	}

	/**
	 * 判断指定日期是否为今天
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isSameDay(Date date) {
		Calendar calTo = Calendar.getInstance();
		Calendar calFrom = Calendar.getInstance();
		Date now = new Date();
		calTo.setTime(now);
		calFrom.setTime(date);

		// Compared in the default time zone by year, month and day fields.
		return calTo.get(Calendar.YEAR) == calFrom.get(Calendar.YEAR)
				&& calTo.get(Calendar.MONTH) == calFrom.get(Calendar.MONTH)
				&& calTo.get(Calendar.DAY_OF_MONTH) == calFrom
						.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 判断是否展示广告
	 * @return true为展示
	 */
	/** The ads are switched off (the ad switch, on by default). */
	public static boolean isAdDisabled() {
		return !Gl.getAdSwitch();
	}

	public static boolean shouldShowAd(){
		// Ads show only when the current city's useThisAd is 0; any other value hides them.
		if(WeatherData.getCurrentCityInfo().useThisAd == 0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 获得UserAgent
	 * @return
	 */
	public static String getUserAgent() {
		// With release 4.4, model X and build id Y this gives "Mozilla/5.0 (Linux; Android 4.4; X
		// Build/Y) AppleWebKit/533.1 ..." with the fixed WebKit and Safari tokens.
		String systemInfo = "(Linux; Android " + Build.VERSION.RELEASE + "; "
				+ Build.MODEL + " Build/" + Build.ID + ")";
		String userAgent = "Mozilla/5.0 " + systemInfo
				+ " AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0"
				+ " Mobile Safari/533.1";
		return userAgent;
	}
}
