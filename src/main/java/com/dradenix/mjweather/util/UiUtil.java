/*
 * Static helpers for the weather UI. They cover screen metrics and snapping the screen size onto a
 * fixed table of known resolutions, and they map a weather code plus a day/night flag to drawable
 * IDs or indices. They also test day or night from sunrise and sunset times, and format counts,
 * file sizes and text widths. Every screen getter shares one lazily fetched DisplayMetrics held in
 * a static field, so the first call fixes the object all later calls read. The standard width and
 * height helpers both run through filterResolutionsByWidth and findClosestSize over the static
 * resolutions table. Some night codes (30–34, 36) have day counterparts that normalizeWeatherCode
 * folds them onto, and the icon lookups pick between such a pair with the isDay flag.
 */
package com.dradenix.mjweather.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

public class UiUtil {
	/**
	 * Rebuilt on every showMyScaleAnimation call, so these fields only ever hold the latest
	 * pieces; a view already animating keeps the set it was started with, because startAnimation
	 * holds its own reference.
	 */
	private static Animation animScaleUp;
	private static Animation animScaleDown;
	private static Animation animBounceUp;
	private static Animation animBounceDown;
	/**
	 * Set by whichever screen getter runs first and reused from then on; dpToPx is the only method
	 * here that reads the density afresh on each call.
	 */
	private static DisplayMetrics displayMetrics;// 设备的分辨率、屏幕密度等数据
	static Rect tempRect;
	/**
	 * Entries are "short x long" strings; lookups split on "x" and parse both halves as integers,
	 * so every entry must keep exactly that form.
	 */
	private static final ArrayList<String> resolutions = new ArrayList<String>();
	/**
	 * Stays 0 until setStatusBarHeight stores a value; getStatusBarHeight only returns whatever
	 * was last stored.
	 */
	static int statusBarHeight = 0;
	static {
		// 已知的分辨率，短边x长边
		String[] sems = { "240x320",
				"240x400", "320x480",
				"480x800",
				"480x854",
				"540x960", "640x960",
				"600x1024",
				"720x1280",
				"720x1184",
				"800x1280"
		};
		Collections.addAll(resolutions, sems);
	}

	/**
	 * 放大动画效果，动画过程中禁用目标View
	 * 
	 * @param target
	 */
	public static void showMyScaleAnimation(View target) {
		// The four pieces run in sequence on one timeline, all scaled about the view's centre:
		// grow to 1.4 over 0–200 ms, shrink back over 200–400 ms, bounce to 1.1 over 400–650 ms,
		// and settle over 650–900 ms.
		animScaleUp = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animScaleUp.setDuration(200);
		animScaleUp.setInterpolator(new AccelerateInterpolator(1.0f));
		// Scales inside a set multiply, so 1/1.4 undoes the first step: 1.4 × 0.714 ≈ 1.0 at 400
		// ms. The bounce below uses 1/1.1 in the same way.
		animScaleDown = new ScaleAnimation(1.0f, 1.0f / 1.4f, 1.0f, 1.0f / 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animScaleDown.setStartOffset(200);
		animScaleDown.setDuration(200);
		animScaleDown.setInterpolator(new DecelerateInterpolator(1.0f));

		animBounceUp = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animBounceUp.setStartOffset(400);
		animBounceUp.setDuration(250);
		animBounceUp.setInterpolator(new AccelerateInterpolator(1.0f));

		animBounceDown = new ScaleAnimation(1.0f, 1.0f / 1.1f, 1.0f,
				1.0f / 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animBounceDown.setStartOffset(650);
		animBounceDown.setDuration(250);
		animBounceDown.setInterpolator(new DecelerateInterpolator(1.0f));
		// The listener sits on the piece that ends last, so its end callback fires when the whole
		// 900 ms sequence is over.
		animBounceDown.setAnimationListener(new ScaleAnimationListener(target));

		// false lets each piece keep its own accelerate or decelerate interpolator instead of one
		// shared by the set.
		AnimationSet animSet = new AnimationSet(false);
		animSet.addAnimation(animScaleUp);
		animSet.addAnimation(animScaleDown);
		animSet.addAnimation(animBounceUp);
		animSet.addAnimation(animBounceDown);
		target.startAnimation(animSet);
		// 防止动画过程中button被点击
		target.setEnabled(false);
	}

	/**
	 * 统一绘图宽度取值（屏幕长边），以已知分辨率中最接近的为准。
	 * 
	 * @return int 绘图宽度
	 */
	public static int getStandardScreenWidth() {
		int standardWidth = 0;
		int standardHeight = 0;
		if (displayMetrics == null) {
			displayMetrics = Gl.Ct().getResources().getDisplayMetrics();
		}
		standardHeight = displayMetrics.heightPixels;
		standardWidth = displayMetrics.widthPixels;

		// 宽取长边，高取短边
		if (standardWidth <= standardHeight) {
			// Ordering the sides first makes the result independent of orientation: 1920x1080 and
			// 1080x1920 both become short 1080, long 1920.
			int temp = standardHeight;
			standardHeight = standardWidth;
			standardWidth = temp;
		}
		// 判断是否属于已知的分辨率
		String curSize = "" + standardHeight + "x" + standardWidth;
		// Example: 720x1208 is not listed, but the table has two entries with short side 720.
		// Their long sides differ from 1208 by 72 (1280) and 24 (1184), so the width becomes 1184.
		if (!resolutions.contains(curSize)) {
			ArrayList<String> matchList = filterResolutionsByWidth(standardHeight);
			// 如果分辨率列表里有一样短边的，取长边最接近的。
			if (!matchList.isEmpty()) {
				standardWidth = findClosestSize(matchList, standardWidth, true);
			}
			// 如果分辨率列表里没有一样短边的，先取最接近的短边，再在其中取长边最接近的
			else {
				// Example: for 1080x1920 no entry has short side 1080. The nearest short side is
				// 800 (difference 280), its only entry is "800x1280", and so the width returned is
				// 1280.
				standardWidth = findClosestSize(
						filterResolutionsByWidth(findClosestSize(resolutions, standardHeight, false)),
						standardWidth, true);
			}
		}
		return standardWidth;
	}
	
	/**
	 * 根据屏幕宽度判断屏幕等级
	 * @return 宽度不小于720时为3，否则为2
	 */
	public static int getScreenLevel() {
		// Unlike the standard-size helpers, this reads the raw width, so the level follows
		// orientation. A 480x800 screen is level 2 in portrait (width 480) and level 3 in
		// landscape (width 800).
		int standardWidth = 0;
		if (displayMetrics == null) {
			displayMetrics = Gl.Ct().getResources().getDisplayMetrics();
		}

		standardWidth = displayMetrics.widthPixels;

		if (standardWidth >= 720) {
			return 3;
		} else {
			return 2;
		}
	}
	
	/** 统一绘图的高度（屏幕短边） */
	public static int getStandardScreenHeight() {
		int standardHeight = 0;
		if (displayMetrics == null) {
			displayMetrics = Gl.Ct().getResources().getDisplayMetrics();
		}
		standardHeight = displayMetrics.heightPixels;
		int standardWidth = displayMetrics.widthPixels;
		// 宽取长边，高取短边
		if (standardWidth <= standardHeight) {
			int temp = standardHeight;
			standardHeight = standardWidth;
			standardWidth = temp;
		}
		// 判断是否属于已知的分辨率
		String curSize = "" + standardHeight + "x" + standardWidth;
		// 分辨率库中没有相同短边的，以最近似的进行缩放
		if (!resolutions.contains(curSize) && filterResolutionsByWidth(standardHeight).isEmpty()) {
			standardHeight = findClosestSize(resolutions, standardHeight, false);
		}
		return standardHeight;
	}

	/**
	 * Matches the part before "x" (the short side) as exact decimal text. For example, 480 yields
	 * "480x800" and "480x854" in table order, and 1080 yields an empty list.
	 */
	private static ArrayList<String> filterResolutionsByWidth(int targetWidth) {
		ArrayList<String> matchList = new ArrayList<String>();
		String compStr = targetWidth + "";
		for (String resolution : resolutions) {
			String curWidth = resolution.split("x")[0];
			if ((compStr).equalsIgnoreCase(curWidth)) {
				matchList.add(resolution);
			}
		}
		return matchList;
	}

	/**
	 * closestWidth true compares the long sides and false the short sides; the result is the
	 * matched side value itself, not a position in the list.
	 */
	private static int findClosestSize(ArrayList<String> sizes, int target, boolean closestWidth) {
		// 出错（如列表为空）时返回原值
		int index = target;
		try {

			int len = sizes.size();
			ArrayList<Integer> widthLists = new ArrayList<Integer>();
			for (String resolution : sizes) {
				if (closestWidth) {
					widthLists.add(Integer.parseInt(resolution.split("x")[1]));
				} else {
					widthLists.add(Integer.parseInt(resolution.split("x")[0]));
				}
			}
			int[] sdiff = new int[len];
			ArrayList<Integer> diffArray = new ArrayList<Integer>();
			for (int i = 0; i < len; i++) {
				sdiff[i] = Math.abs(widthLists.get(i) - target);
				diffArray.add(sdiff[i]);
			}
			// Sorting a copy exposes the smallest difference, and indexOf on the unsorted list
			// finds its first occurrence, so ties go to the earlier entry. For target 680, the
			// sides 640 and 720 both differ by 40, and 640 comes first in the table.
			Arrays.sort(sdiff);
			index = widthLists.get(diffArray.indexOf(sdiff[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	/**
	 * 获取系统的屏幕高度
	 */
	public static int getScreenHeight() {
		if (displayMetrics == null)
			displayMetrics = Gl.Ct().getResources().getDisplayMetrics();

		// This is the raw height for the current orientation, whereas getStandardScreenHeight
		// always yields a short side.
		return displayMetrics.heightPixels;
	}

	/**
	 * 获取系统的屏幕宽度
	 */
	public static int getScreenWidth() {
		if (displayMetrics == null)
			displayMetrics = Gl.Ct().getResources().getDisplayMetrics();

		return displayMetrics.widthPixels;
	}

	public static float getScreenDensity() {
		if (displayMetrics == null)
			displayMetrics = Gl.Ct().getResources().getDisplayMetrics();
		return displayMetrics.density;
	}

	public static int getStatusBarHeight() {
		return statusBarHeight;
	}

	public static void setStatusBarHeight(int statusBarHeight) {
		UiUtil.statusBarHeight = statusBarHeight;
	}

	/**
	 * 设置文字及纯色背景透明度
	 * 
	 * @param textView
	 * @param alpha
	 *            0-255之间，255不透明，0全透明
	 */
	public static void setTextAlpha(TextView textView, int alpha) {
		// withAlpha applies the alpha to every state colour in the list, so 128 makes normal and
		// pressed text alike about half transparent; a view without a background only has its text
		// changed.
		if (textView.getBackground() != null) {
			textView.getBackground().setAlpha(alpha);
		}
		textView.setTextColor(textView.getTextColors().withAlpha(alpha));
	}

	public static void saveStatusBarHeight(Context context) {
		// Posting to the context's main looper means the runnable runs on the UI thread once that
		// looper reaches it, not inside this call.
		new Handler(context.getMainLooper()).post(new StatusBarHeightRunnable(context));
	}

	/**
	 * 判断当地时间是否超过日落时间
	 * 
	 * @param cityWeatherInfo
	 * @return 是否日落 true为是 false为否
	 */
	public static boolean isAfterSunset(CityWeatherInfo cityWeatherInfo) {
		try {
			if (null != cityWeatherInfo) {
				// Calendar.after compares absolute instants, so the city zone set on both
				// calendars does not change the outcome. The result is true whenever now is later
				// than mSunSet, read as epoch milliseconds. A null argument, or any exception such
				// as a missing mWeatherMainInfo, gives false.
				TimeZone tz = TimeZone.getTimeZone(cityWeatherInfo.mWeatherMainInfo.mTimezone);
				Calendar midnight = Calendar.getInstance();
				midnight.setTimeZone(tz);
				Calendar time = Calendar.getInstance();
				time.setTimeZone(tz);
				time.setTimeInMillis(cityWeatherInfo.mWeatherMainInfo.mSunSet);
				return midnight.after(time);
			}
		} catch (Exception e) {
		}
		return false;
	}

	public static boolean isBetweenTimes(long sunrise, long sunSet, String currentTimezone) {
		try {
			// An unrecognised zone ID maps to GMT rather than throwing, and the zone does not
			// affect the instant comparisons below.
			TimeZone tz = TimeZone.getTimeZone(currentTimezone);
			Calendar midnight = Calendar.getInstance();
			midnight.setTimeZone(tz);
			Calendar sunriseTime = Calendar.getInstance();
			sunriseTime.setTimeZone(tz);
			sunriseTime.setTimeInMillis(sunrise);
			Calendar sunSetTime = Calendar.getInstance();
			sunSetTime.setTimeZone(tz);
			sunSetTime.setTimeInMillis(sunSet);
			// 如果当前时间大于日出的时间，小于日落时间，为白天
			if (midnight.after(sunriseTime) && midnight.before(sunSetTime)) {
				return true;
			}
		} catch (Exception e) {
			MojiLog.d("UiUtil", "在isDay方法中捕捉到异常", e);
			// 出错时按白天处理
			return true;
		}
		return false;
	}

	public static boolean isDay(CityWeatherInfo info) {
		// info and its mWeatherMainInfo must be non-null, because their fields are read here
		// before isBetweenTimes's try block is entered.
		return isBetweenTimes(info.mWeatherMainInfo.mSunRise, info.mWeatherMainInfo.mSunSet, info.mWeatherMainInfo.mTimezone);
	}

	public static boolean isDayAt(CityWeatherInfo info, int day) {
		// day must be a valid index into mWeatherDayDetailInfoList. That entry's sunrise and
		// sunset are tested against the city-wide timezone from the main info.
		WeatherDayDetailInfo mWeatherDayDetailInfo = info.mWeatherDayDetailInfoList.get(day);
		return isBetweenTimes(mWeatherDayDetailInfo.mSunRise, mWeatherDayDetailInfo.mSunSet, info.mWeatherMainInfo.mTimezone);
	}

	public static int getOrgWeatherIcon(int weatherType, boolean isDay) {
		// Codes without a case, such as 12, 21 or 37, keep org3_wna. Paired cases are resolved by
		// the flag alone, so code 30 with isDay true still yields the day drawable org3_ww0.
		int icon = R.drawable.org3_wna; // 初始化背景为default

		// 根据天气类型找图标ID
		switch (weatherType) {
		case 0:
		case 30:
			icon = isDay ? R.drawable.org3_ww0 : R.drawable.org3_ww30;
			break;

		case 1:
		case 31:
			icon = isDay ? R.drawable.org3_ww1 : R.drawable.org3_ww31;
			break;

		case 2:
			icon = R.drawable.org3_ww2;
			break;

		case 3:
		case 33:
			icon = isDay ? R.drawable.org3_ww3 : R.drawable.org3_ww33;
			break;

		case 4:
			icon = R.drawable.org3_ww4;
			break;

		case 5:
			icon = R.drawable.org3_ww5;
			break;

		case 6:
			icon = R.drawable.org3_ww6;
			break;

		case 7:
			icon = R.drawable.org3_ww7;
			break;

		case 8:
			icon = R.drawable.org3_ww8;
			break;

		case 9:
			icon = R.drawable.org3_ww9;
			break;

		case 10:
			icon = R.drawable.org3_ww10;
			break;

		// Codes 10 and 11 share one drawable, as do 45 and 46 further down.
		case 11:
			icon = R.drawable.org3_ww10;
			break;

		case 13:
		case 34:
			icon = isDay ? R.drawable.org3_ww13 : R.drawable.org3_ww34;
			break;

		case 14:
			icon = R.drawable.org3_ww14;
			break;

		case 15:
			icon = R.drawable.org3_ww15;
			break;

		case 16:
			icon = R.drawable.org3_ww16;
			break;

		case 17:
			icon = R.drawable.org3_ww17;
			break;

		case 18:
		case 32:
			icon = isDay ? R.drawable.org3_ww18 : R.drawable.org3_ww32;
			break;

		case 19:
			icon = R.drawable.org3_ww19;
			break;

		case 20:
		case 36:
			icon = isDay ? R.drawable.org3_ww20 : R.drawable.org3_ww36;
			break;
		case 29:
			icon = R.drawable.org3_ww29;
			break;
		case 35:
			icon = R.drawable.org3_ww35;
			break;
		case 46:
		case 45:
			icon = R.drawable.org3_ww45;
			break;
		}
		return icon;
	}

	public static int getWeatherIcon(int weatherType, boolean isDay) {
		// Same case layout as getOrgWeatherIcon over the w* drawables, plus a case for 21; codes
		// without a case return na.
		int icon = R.drawable.na; // 初始化背景为default

		// 根据天气类型找图标ID
		switch (weatherType) {
		case 0:
		case 30:
			icon = isDay ? R.drawable.w0 : R.drawable.w30;
			break;

		case 1:
		case 31:
			icon = isDay ? R.drawable.w1 : R.drawable.w31;
			break;

		case 2:
			icon = R.drawable.w2;
			break;

		case 3:
		case 33:
			icon = isDay ? R.drawable.w3 : R.drawable.w33;
			break;

		case 4:
			icon = R.drawable.w4;
			break;

		case 5:
			icon = R.drawable.w5;
			break;

		case 6:
			icon = R.drawable.w6;
			break;

		case 7:
			icon = R.drawable.w7;
			break;

		case 8:
			icon = R.drawable.w8;
			break;

		case 9:
			icon = R.drawable.w9;
			break;

		case 10:
			icon = R.drawable.w10;
			break;

		case 11:
			icon = R.drawable.w10;
			break;

		case 13:
		case 34:
			icon = isDay ? R.drawable.w13 : R.drawable.w34;
			break;

		case 14:
			icon = R.drawable.w14;
			break;

		case 15:
			icon = R.drawable.w15;
			break;

		case 16:
			icon = R.drawable.w16;
			break;

		case 17:
			icon = R.drawable.w17;
			break;

		case 18:
		case 32:
			icon = isDay ? R.drawable.w18 : R.drawable.w32;
			break;

		case 19:
			icon = R.drawable.w19;
			break;

		case 20:
		case 36:
			icon = isDay ? R.drawable.w20 : R.drawable.w36;
			break;

		case 21:
			icon = R.drawable.w21;
			break;
		case 29:
			icon = R.drawable.w29;
			break;
		case 35:
			icon = R.drawable.w35;
			break;
		case 46:
		case 45:
			icon = R.drawable.w45;
			break;
		}
		return icon;
	}

	/**
	 * Ignores day and night: each code picks its own drawable, so 30 returns the night drawable
	 * w30 even though getWeatherIcon would give w0 by day. Codes without a case fall to na.
	 */
	public static int getWeatherIconByCode(int weatherType) {
		int icon;
		switch (weatherType) {
		case 0:
			icon = R.drawable.w0;
			break;
		case 1:
			icon = R.drawable.w1;
			break;
		case 2:
			icon = R.drawable.w2;
			break;
		case 3:
			icon = R.drawable.w3;
			break;
		case 4:
			icon = R.drawable.w4;
			break;
		case 5:
			icon = R.drawable.w5;
			break;
		case 6:
			icon = R.drawable.w6;
			break;
		case 7:
			icon = R.drawable.w7;
			break;
		case 8:
			icon = R.drawable.w8;
			break;
		case 9:
			icon = R.drawable.w9;
			break;
		case 10:
		case 11:
			icon = R.drawable.w10;
			break;
		case 13:
			icon = R.drawable.w13;
			break;
		case 14:
			icon = R.drawable.w14;
			break;
		case 15:
			icon = R.drawable.w15;
			break;
		case 16:
			icon = R.drawable.w16;
			break;
		case 17:
			icon = R.drawable.w17;
			break;
		case 18:
			icon = R.drawable.w18;
			break;
		case 19:
			icon = R.drawable.w19;
			break;
		case 20:
			icon = R.drawable.w20;
			break;
		case 21:
			icon = R.drawable.w21;
			break;
		case 29:
			icon = R.drawable.w29;
			break;
		case 30:
			icon = R.drawable.w30;
			break;
		case 31:
			icon = R.drawable.w31;
			break;
		case 32:
			icon = R.drawable.w32;
			break;
		case 33:
			icon = R.drawable.w33;
			break;
		case 34:
			icon = R.drawable.w34;
			break;
		case 35:
			icon = R.drawable.w35;
			break;
		case 36:
			icon = R.drawable.w36;
			break;
		case 46:
		case 45:
			icon = R.drawable.w45;
			break;
		default:
			icon = R.drawable.na;
			break;
		}
		return icon;
	}

	public static int getWideWeatherIcon(int weatherType, boolean isDay) {
		// Every code either matches a case or reaches default, which sets wna. This table has no
		// case for 21, so 21 also gives wna.
		int icon = R.drawable.ww10; // 初始化背景为default

		// 根据天气类型找图标ID
		switch (weatherType) {
		case 0:
		case 30:
			icon = isDay ? R.drawable.ww0 : R.drawable.ww30;
			break;

		case 1:
		case 31:
			icon = isDay ? R.drawable.ww1 : R.drawable.ww31;
			break;

		case 2:
			icon = R.drawable.ww2;
			break;

		case 3:
		case 33:
			icon = isDay ? R.drawable.ww3 : R.drawable.ww33;
			break;

		case 4:
			icon = R.drawable.ww4;
			break;

		case 5:
			icon = R.drawable.ww5;
			break;

		case 6:
			icon = R.drawable.ww6;
			break;

		case 7:
			icon = R.drawable.ww7;
			break;

		case 8:
			icon = R.drawable.ww8;
			break;

		case 9:
			icon = R.drawable.ww9;
			break;

		case 10:
			icon = R.drawable.ww10;
			break;

		case 11:
			icon = R.drawable.ww10;
			break;

		case 13:
		case 34:
			icon = isDay ? R.drawable.ww13 : R.drawable.ww34;
			break;

		case 14:
			icon = R.drawable.ww14;
			break;

		case 15:
			icon = R.drawable.ww15;
			break;

		case 16:
			icon = R.drawable.ww16;
			break;

		case 17:
			icon = R.drawable.ww17;
			break;

		case 18:
		case 32:
			icon = isDay ? R.drawable.ww18 : R.drawable.ww32;
			break;

		case 19:
			icon = R.drawable.ww19;
			break;

		case 20:
		case 36:
			icon = isDay ? R.drawable.ww20 : R.drawable.ww36;
			break;
		case 29:
			icon = R.drawable.ww29;
			break;
		case 35:
			icon = R.drawable.ww35;
			break;
		case 46:
		case 45:
			icon = R.drawable.ww45;
			break;
		default:
			icon = R.drawable.wna;
		}
		return icon;
	}

	/**
	 * 根据天气类型和白天或黑夜来获取对应的天气图标index
	 * 
	 * @param weatherType
	 * @param isDay
	 * @return
	 */
	public static int getWeatherIconIndex(int weatherType, boolean isDay) {
		// Returns a value from 1 to 32 for known codes and 40 otherwise. Paired codes get
		// consecutive numbers with the day one first, e.g. 31 gives 3 by day and 4 at night. Codes
		// 9–11 share 17/18, 15 and 16 share 23/24, and 20, 29, 35 and 36 give 31 whatever the
		// flag.
		int icon = 0;
		switch (weatherType) {
		case 0:
		case 30:
			icon = isDay ? 1 : 2;
			break;
		case 1:
		case 31:
			icon = isDay ? 3 : 4;
			break;
		case 2:
			icon = 5;
			break;
		case 3:
		case 33:
			icon = isDay ? 6 : 7;
			break;
		case 4:
			icon = 8;
			break;
		case 5:
			icon = isDay ? 9 : 10;
			break;
		case 6:
			icon = isDay ? 11 : 12;
			break;
		case 7:
			icon = isDay ? 13 : 14;
			break;
		case 8:
			icon = isDay ? 15 : 16;
			break;
		case 9:
		case 10:
		case 11:
			icon = isDay ? 17 : 18;
			break;
		case 13:
		case 34:
			icon = isDay ? 19 : 20;
			break;
		case 14:
			icon = isDay ? 21 : 22;
			break;
		case 15:
		case 16:
			icon = isDay ? 23 : 24;
			break;
		case 17:
			icon = isDay ? 25 : 26;
			break;
		case 18:
		case 32:
			icon = isDay ? 27 : 28;
			break;
		case 19:
			icon = isDay ? 29 : 30;
			break;
		case 20:
		case 29:
		case 35:
		case 36:
			icon = 31;
			break;
		case 45:
		case 46:
			icon = 32;
			break;
		default:
			icon = 40;
			break;
		}
		return icon;
	}

	/**
	 * 保存图片
	 * 
	 * @param bmp
	 * @param filename
	 * @param quality
	 * @return
	 */
	public static boolean saveBitmap(Bitmap bmp, String filename, int quality) {
		FileOutputStream out = null;
		try {
			// The old file is removed before opening, so a skipped or failed write leaves no
			// earlier copy; a null bitmap still causes that deletion and returns false.
			// openFileOutput takes a bare name, so filename must not contain a path separator.
			Gl.Ct().deleteFile(filename);
			out = Gl.Ct().openFileOutput(filename, Context.MODE_WORLD_READABLE);
			if (null != out && null != bmp) {
				// JPEG carries no alpha channel, so transparent pixels are not kept; quality goes
				// straight to compress, which expects 0–100.
				bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.flush();
				return true;
			}
		} catch (Exception e) {
			MojiLog.d("UiUtil", "Save Shot Error", e);
		} finally {
			// The finally block closes the stream on every path, including the early return of
			// true above.
			if (null != out)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return false;
	}
	
	/*
	 * 归一化天气code
	 * 30-》0
     * 31-》1
     * 32-》18
     * 33-》3
     * 34-》13
     * 35-》29
     * 36-》20
	 */
	public static int normalizeWeatherCode(int type) {
		// Codes outside 30–36 come back unchanged, e.g. 45 stays 45 and 3 stays 3.
		switch (type) {
        case 30:
            type = 0;
            break;
        case 31:
            type = 1;
            break;
        case 32:
            type = 18;
            break;
        case 33:
            type = 3;
            break;
        case 34:
            type = 13;
            break;
        case 35:
            type = 29;
            break;
        case 36:
            type = 20;
            break;
        default:
            break;
        }
		return type;
	}

	public static int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds positive results half up: 51 dp at density 1.5 is
		// 76.5, plus 0.5 gives 77.
		return (int)(dp * Gl.Ct().getResources().getDisplayMetrics().density + 0.5f);
    }
	
	public static Dialog createLoadingDialog(Activity context) {
		Dialog dialog = new Dialog(context, R.style.myDialogTheme);
		View view = View.inflate(context, R.layout.skin_appaly_loading_view, null);
		dialog.setContentView(view);
		// Back-key cancellation is off, so the dialog stays on screen until the caller dismisses
		// it.
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * 全角转半角的函数(DBC case)
	 * 全角空格为12288，半角空格为32
	 * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
	 *
	 * @param input 任意字符串
	 * @return 半角字符串
	 *
	 */
	public static String toHalfWidth(String input) {
	    // input must not be null, since toCharArray is called on it directly.
	    char[] c = input.toCharArray();
	    for (int i = 0; i< c.length; i++) 
	    {
	        if (c[i] == 12288) //全角空格
	        {
	        	c[i] = (char) 32; 	
	       	 	continue;
	        }
	        
	        // Only 65281–65374 are shifted. For example, 'Ａ' (65313) becomes 65313 − 65248 = 65,
	        // 'A'; characters outside that range, such as CJK ideographs, are left as they are.
	        if (c[i]> 65280 && c[i]< 65375)
	        {
	       	 	c[i] = (char) (c[i] - 65248);
	        }
	    }
	    return new String(c);
	}

	/**
	 * 计算文字宽度，每个字符宽度向上取整后累加
	 */
	public static int getTextWidth(Paint paint, String str) {
		int iRet = 0;
		// Rounding each glyph up before summing can overshoot the whole-string measure: widths 3.2
		// and 4.1 give 4 + 5 = 9 rather than 8. A null or empty string gives 0.
		if (str != null && str.length() > 0) {
			int len = str.length();
			float[] widths = new float[len];
			paint.getTextWidths(str, widths);
			for (int j = 0; j < len; j++) {
				iRet += (int) Math.ceil(widths[j]);
			}
		}
		return iRet;
	}

	@SuppressLint("NewApi")
	public static boolean hasNavigationBar(Context context) {

		boolean hasNavigationBar;
		Resources rs = context.getResources();
		// getIdentifier returns 0 when the platform has no such resource, which sends control to
		// the menu-key fallback below.
		int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			String navBarOverride = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				try {
					Method m = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
					m.setAccessible(true);
					// If reflection fails, or on API levels below 16, navBarOverride stays empty
					// and the configured boolean decides. A value of "1" forces false and "0"
					// forces true.
					navBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
				} catch (Throwable e) {
				}
			}
			boolean configValue = rs.getBoolean(id);
			// 系统属性可覆盖配置中的导航栏设置
			if ("1".equals(navBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(navBarOverride)) {
				hasNavigationBar = true;
			} else {
				hasNavigationBar = configValue;
			}
		} else {
			ViewConfiguration vc = ViewConfiguration.get(context);
			// Without the config resource, a device is taken to have a navigation bar exactly when
			// it lacks a permanent menu key.
			hasNavigationBar = !vc.hasPermanentMenuKey();
		}
		return hasNavigationBar;
	}

	public static int getNavigationBarHeight(Activity activity) {

		int result = 0, resourceId;
		Resources rs = activity.getResources();
		// The platform dimension is read without consulting hasNavigationBar, and it is returned
		// in pixels.
		resourceId = rs.getIdentifier("navigation_bar_height", "dimen", "android");
		result = rs.getDimensionPixelSize(resourceId);
		return result;

	}

	/**
	 * 数字格式化，9999以下不转，以上以万为单位并保留一位小数
	 */
	public static String formatNumber(int num) {
		String strNum = "";
		// Values up to 9999, negatives included, print as is. 20000 prints "2" plus the unit
		// string. 12345 becomes 1.2345, rounded half up to 1.2, while 99950 rounds to 10.0 and
		// prints "10.0" plus the unit.
		if (num <= 9999) {
			strNum = String.valueOf(num);
		} else {
			if (num % 10000 == 0) {
				strNum = String.valueOf(num / 10000) + ResUtil.getString2(R.string.feed_detail_praise_total_wan);
			} else {
				strNum = String.valueOf(new BigDecimal((float) num / 10000).setScale(1, BigDecimal.ROUND_HALF_UP)
						.floatValue())
						+ ResUtil.getString2(R.string.feed_detail_praise_total_wan);
			}
		}

		return strNum;
	}

	public static int getWindDrawable(String wind) {
		int drawable = R.drawable.main_icon_wind;
		if (ResUtil.getString2(R.string.trend_wind_breeze).equals(wind)) {// 和风
			drawable = R.drawable.main_icon_wind;
		} else if (ResUtil.getString2(R.string.trend_wind_nofixd).equals(wind)) {// 无定向风
			drawable = R.drawable.main_icon_wind;
		} else if (ResUtil.getString2(R.string.trend_wind_rotate).equals(wind)) {// 旋转
			drawable = R.drawable.main_icon_wind_rotate;
		} else if (String.valueOf(1001).equals(wind)) {// 日出时刻
			drawable = R.drawable.sunrise;
		} else if (String.valueOf(1002).equals(wind)) {// 日落时刻
			drawable = R.drawable.sunset;
		} else if (!Util.useDefaultWindIcon()) {
			if (Util.isNotEmpty(wind)){
				drawable = getWindLevelDrawable(wind);
			}else{
				drawable = R.drawable.main_icon_wind_no;
			}
		}

		return drawable;
	}

	/**
	 * wind为风力等级
	 * 
	 * @param wind
	 * @return
	 */
	public static int getWindLevelDrawable(String wind) {
		// Any value that matches none of the eight level strings, including an empty one, returns
		// the level-1 drawable.
		int drawable = R.drawable.trend_wind_1;
		if(!Util.isNotEmpty(wind)){ return drawable; }
		if (wind.equals(ResUtil.getString2(R.string.trend_wind_1))) {
			drawable = R.drawable.trend_wind_1;
		} else if (wind.equals(ResUtil.getString2(R.string.trend_wind_2))) {
			drawable = R.drawable.trend_wind_2;
		} else if (wind.equals(ResUtil.getString2(R.string.trend_wind_3))) {
			drawable = R.drawable.trend_wind_3;
		} else if (wind.equals(ResUtil.getString2(R.string.trend_wind_4))) {
			drawable = R.drawable.trend_wind_4;
		} else if (wind.equals(ResUtil.getString2(R.string.trend_wind_5))) {
			drawable = R.drawable.trend_wind_5;
		} else if (wind.equals(ResUtil.getString2(R.string.trend_wind_6))) {
			drawable = R.drawable.trend_wind_6;
		} else if (wind.equals(ResUtil.getString2(R.string.trend_wind_7))) {
			drawable = R.drawable.trend_wind_7;
		} else if (wind.equals(ResUtil.getString2(R.string.trend_wind_8))) {
			drawable = R.drawable.trend_wind_8;
		}
		return drawable;

	}
	
	/**
     * 格式化文件大小
     * @param fileSize
     * @return
     */
    public static String formatFileSize(long fileSize){
    	
    	final long K = 1024L;
    	final long M = K * K;
    	final long G = M * K;
    	final long T = G * K;
    	
    	String strFileSize = null;
    	
    	boolean neg = false;
    	if (fileSize < 0){
    		neg = true;
    		fileSize *= -1L;
    	}
    	
    	int n = 0;
    	long size=K;
    	// n counts how many powers of 1024 fit. For 1536 bytes, 1536/1024 = 1 gives n = 1, and
    	// then 1536/1048576 = 0 stops the loop. Anything under 1024 leaves n at 0 and prints "0K".
    	while (fileSize/size>0){
    		size*=K;
    		n++;
    	}
    	
    	switch (n) {
		case 0:
			strFileSize="0K";
			break;
		case 1:
			// Kilobytes use long division, so 1536 and 2047 both become 1 and print "1K". Larger
			// units divide as doubles, so 5242880 prints "5M".
			strFileSize=formatDecimal(fileSize/K,1)+"K";
			break;
		case 2:
			strFileSize=formatDecimal(fileSize*1.0/M, 1)+"M";
			break;
		case 3:
			strFileSize=formatDecimal(fileSize*1.0/G, 2)+"G";
			break;
		case 4:
			strFileSize=formatDecimal(fileSize*1.0/T, 2)+"T";
			break;
		// Sizes of 1024^5 bytes or more give n of 5 or higher, which leaves strFileSize null.
		default:
			break;
		}
    	
    	if(neg){
    		strFileSize = "-" + strFileSize;
    	}
    	return strFileSize;
    }
    
    private static String formatDecimal(double number,int maxDecimalDigits){
    	int digits;
    	// The decimals shrink as the value grows: at 1000 or more none are kept, from 100 up one,
    	// and below 100 maxDecimalDigits. For example, 123.456 with max 2 keeps one digit.
    	if( number >= 1000 ){
    		digits = 0;
    	}else if( number >= 100 ){
    		digits = 1;
    	}else{
    		digits = maxDecimalDigits>0?maxDecimalDigits:0;
    	}
		BigDecimal bigDecimal = new BigDecimal(number);
    	try {
	    	if( digits > 0 ){
				// ROUND_DOWN truncates rather than rounds, so 1.999 at two digits becomes 1.99. If
				// setScale throws, number keeps its untruncated value.
				number = bigDecimal.setScale(digits, BigDecimal.ROUND_DOWN).floatValue();
	    	}else{
	    		number = bigDecimal.setScale(0, BigDecimal.ROUND_DOWN).floatValue();
	    	}
		} catch (ArithmeticException e) {
			MojiLog.d("UiUtil", "", e);
		}
    	
    	String fmtStr = "";
    	if ( digits<=0 ){
    		fmtStr = "#";
    	}else{
	    	for(int i=0;i<digits;i++){
	    		fmtStr += "#";
	    	}
    	}
    	// Optional "#" digits drop trailing zeros: 123.4 prints "123.4", 5.0 prints "5", and with
    	// zero digits the pattern "###.#" meets an already truncated whole number.
    	DecimalFormat df = new DecimalFormat( "###." + fmtStr);     
    	return df.format(number);
    }
    
    public static int getSpeedIconSize(){
    	int iconSize = 0;
    	float percent = 0;
    	// Each speed unit takes a different share of a 51 dp base; an unit with no case leaves
    	// percent at 0, and the size then comes out as 0.
    	switch(Gl.getUnitSpeed()){
    	case KILOMETERS_PER_HOUR:
    		percent = 0.55f;
    		break;
    	case METERS_PER_SECOND:
    		percent = 0.35f;
    		break;
    	case MILES_PER_HOUR:
    		percent = 0.30f;
    		break;
		case KNOT:
			percent = 0.20f;
			break;
		case DESCRIP_HK:
			percent = 0.30f;
			break;
    	default:
    		break;
    	}
    	// Example: at density 2, dpToPx(51) is 102, and 102 × 0.55 for km/h is 56.1, which
    	// truncates to 56.
    	iconSize = (int)(dpToPx(51)*percent);
    	return iconSize;
    }

    /**
     * 设置ImageView 的宽、高
     * @param view
     * @param width
     * @param height
     */
    public static void setLayoutSize(ImageView view, int width, int height){
    	// The cast requires the view's existing params to be FrameLayout.LayoutParams, or null;
    	// only in the null case are new params created here.
    	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
    	if (layoutParams == null) {
    		layoutParams = new FrameLayout.LayoutParams(width, height);
    	}
    	layoutParams.width  = width;
    	layoutParams.height = height;
    	view.setLayoutParams(layoutParams);
    }

    // The lookups above under the names other callers use.

    public static int getWeatherIconRes(int weatherType, boolean isDay) {
        return getWeatherIcon(weatherType, isDay);
    }

    public static int getWeatherIconResId(int weatherType, boolean isDay) {
        return getWeatherIcon(weatherType, isDay);
    }

    public static int getIconResId(int weatherType, boolean isDay) {
        return getWeatherIcon(weatherType, isDay);
    }

    public static int getBuiltInWeatherIcon(int weatherType, boolean isDay) {
        return getWeatherIcon(weatherType, isDay);
    }

    /** The radar forecast shows the day icon of the weather code. */
    public static int getRadarIconRes(int weatherType) {
        return getWeatherIcon(weatherType, true);
    }

    public static int getLargeIconResId(int weatherType, boolean isDay) {
        return getWideWeatherIcon(weatherType, isDay);
    }

    public static int convertIconId(int weatherType) {
        return normalizeWeatherCode(weatherType);
    }

    /** By day a night code is read as its day counterpart; at night the code stays. */
    public static int mapWeatherId(int weatherType, boolean isDay) {
        // Example: code 31 by day becomes 1, while at night both 31 and 1 are returned as given.
        return isDay ? normalizeWeatherCode(weatherType) : weatherType;
    }

    public static int getRealWeatherId(int weatherType, boolean isDay) {
        return mapWeatherId(weatherType, isDay);
    }

    public static String convertCharWidth(String input) {
        return toHalfWidth(input);
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getDisplayHeight() {
        return getScreenHeight();
    }

    /** The radar map opened: the upper half of the screen. */
    public static int getMapHeight() {
        // Uses the raw current height with integer division, so a height of 1921 gives 960.
        return getScreenHeight() / 2;
    }

    /** How far beyond the visible area pictures are loaded ahead: half a screen. */
    public static int getPreloadMargin() {
        return getScreenHeight() / 2;
    }

    /** Sets the view's width and height, whatever layout it is in. */
    public static void setViewSize(ImageView view, int width, int height) {
        // Reusing the existing params object keeps its subclass type and any margins or gravity it
        // carries; only width and height change.
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new android.view.ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Today's forecast (the second day entry) has a high temperature. */
    public static boolean isHighTemperatureValid(CityWeatherInfo info) {
        // Only the entry at index 1 is checked, so the list needs at least two entries, and any
        // high temperature other than -100 passes.
        return info != null && info.mWeatherDayDetailInfoList != null && info.mWeatherDayDetailInfoList.size() > 1
                && info.mWeatherDayDetailInfoList.get(1).mHighTemperature != -100;
    }
}
