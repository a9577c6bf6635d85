/*
 * Builds the Chinese share text, and the intents, that send weather to microblogs and messaging
 * apps. Most builders read a city from WeatherData, require its show type to be ST_OK, and join
 * the city name, temperatures from UNIT_TEMP, wind text from UNIT_SPEED and a publish time, with
 * some adding the personal greeting from Gl. Small JSON helpers read fields from account
 * responses. The fillShareInfo methods copy a stored Blog account into the ShareInfo slot whose
 * index equals the matching ChannelType ordinal. getKindNoticeType returns an enum ordinal, and
 * buildManualShareText takes one as its argument.
 */
package com.dradenix.mjweather.util.blogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.data.weather.WeatherAlertInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.umeng.analytics.social.UMPlatformData;

import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

public class ShareMicroBlogUtil {

	/**
	 * The constant order is significant: fillShareInfoAt and fillShareInfoArray treat each
	 * constant's ordinal as the index of its ShareInfo slot and compare its name with
	 * Blog.shareAccountType.
	 */
	public enum ChannelType {
		CHANNEL_SINA,
		CHANNEL_TENCENT,
		CHANNEL_RENREN,
	};

	/**
	 * getKindNoticeType returns these ordinals as ints, so RainAndSnow is 0, WindtAndDusty 1, Cool
	 * 2, TempDiff 3, MultiNotice 4 and end 5, meaning no notice; reordering changes what callers
	 * receive.
	 */
	public enum KindNoticeType {
		RainAndSnow, // 雨雪天气提示
		WindtAndDusty, // 扬沙大风天气提示
		Cool, // 降温提示
		TempDiff, // 温差提示
		MultiNotice, // 两种及以上型提醒
		end,
	}

	/**
	 * Maps "m" or "1" to MALE and "f" or "2" to FEMALE after trimming spaces; any other value
	 * gives null, so the gender stays unset downstream. rawGender must be non-null, since trim is
	 * called on it directly.
	 */
	public static UMPlatformData.GENDER parseGender(String rawGender) {
		if (rawGender.trim().equals("m") || rawGender.trim().equals("1"))
			return UMPlatformData.GENDER.MALE;
		else if (rawGender.trim().equals("f") || rawGender.trim().equals("2"))
			return UMPlatformData.GENDER.FEMALE;
		else
			return null;
	}

	/**
	 * The gender passes through parseGender, so an unrecognised raw value gives the platform data
	 * a null gender.
	 */
	public static UMPlatformData createPlatformData(UMPlatformData.UMedia platform, String accountId, String weiboId, String accountName, String rawGender) {
		UMPlatformData umPlatformData = new UMPlatformData(platform, accountId);
		umPlatformData.setWeiboId(weiboId);
		umPlatformData.setName(accountName);
		umPlatformData.setGender(ShareMicroBlogUtil.parseGender(rawGender));

		return umPlatformData;
	}

	/**
	 * Reads data.tagName.keyName from a JSON object string; any failure, such as bad JSON, a
	 * missing key or a non-object tag, is printed and "" is returned.
	 */
	public static String getNestedJsonString(String data, String tagName, String keyName) {
		String str = "";
		try {
			str = new JSONObject(data).getJSONObject(tagName).getString(keyName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	/**
	 * Three outcomes: a null data string returns -1 without parsing; a missing key or a JSON null
	 * returns null, since org.json's isNull is true for both; a value present returns its int.
	 */
	public static Integer getJsonInteger(String data, String name) {
		Integer reVal = -1;
		if (data != null)
		{
			try {
				// The cast requires the top-level value to be an object; a JSON array or bare
				// value throws ClassCastException, which the catch turns into null.
				JSONObject jsonObject = (JSONObject) new JSONTokener(data).nextValue();
				if (!jsonObject.isNull(name)) {
					reVal = jsonObject.getInt(name);
				} else {
					reVal = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				reVal = null;
			}
		}
		return reVal;
	}

	/**
	 * Returns "" when data is not a JSON object or name is absent, because the exception is caught
	 * and str keeps its initial value.
	 */
	public static String getJsonString(String data, String name) {
		String str = "";
		try {
			str = new JSONObject(data).getString(name);
		} catch (Exception ex) {
			ex.printStackTrace();
			FileUtil.saveImage2Local("");
		}
		return str;
	}

	/**
	 * Marks the ShareInfo as holding an account by setting typeExist after copying the stored user
	 * name, password, database id and blog id.
	 */
	public static void fillShareInfo(Blog blog, ShareInfo shareInfo) {
		shareInfo.setAccountName(blog.userName);
		shareInfo.setAccountPassword(blog.userPassword);
		shareInfo.setSqlIdOfAccount(blog.id);
		shareInfo.setWeiboIdOfAccount(blog.blogId);
		shareInfo.setTypeExist(true);
	}

	/**
	 * Only the first nChannels ChannelType constants are checked, and the loop stops at the first
	 * name match; nChannels must not exceed the number of constants or the shareInfos length.
	 */
	public static void fillShareInfoAt(Blog blog, ShareInfo[] shareInfos, int nChannels) {
		for (int i = 0; i < nChannels; i++)
			if (ChannelType.values()[i].toString().equals(blog.shareAccountType)) {
				fillShareInfo(blog, shareInfos[i]);
				break;
			}
	}

	/**
	 * Since enum names are unique, at most one slot matches, so the missing break does not fill
	 * more than one entry; the array must not be longer than ChannelType.values().
	 */
	public static void fillShareInfoArray(Blog blog, ShareInfo[] shareInfos) {
		for (int i = 0; i < shareInfos.length; i++)
			if (ChannelType.values()[i].toString().equals(blog.shareAccountType)) {
				fillShareInfo(blog, shareInfos[i]);
			}
	}

	/**
	 * 获取分享的时间说明
	 */
	public static String buildPmShareText(PMInfo.PMItem pmItem) {
		// The AQI text comes from the current city's PM info, not from pmItem; pmItem supplies
		// only the publish time. On an exception the text built so far is returned, which is "" if
		// the failure happens before the AQI text is added.
		String sharePmContent = "";
		try {
			String s_shareTime = pmItem.mPublishTime.trim();

			// The publish time must be in "yyyy-MM-dd HH:mm" form; it is reformatted to month, day
			// and hour:minute for the share sentence.
			Date updateDate = MojiDateUtil.parseDate(s_shareTime, "yyyy-MM-dd HH:mm");
			s_shareTime = MojiDateUtil.formatDate(updateDate, "M月d日 HH:mm");

			CityWeatherInfo info = WeatherData.getCityInfo(Gl.getCurrentCityIndex());

			if (null != info && null != info.mPMInfo) {
				sharePmContent += getAqiLevelText(info.mPMInfo.mAqiGrade);
			}

			sharePmContent += s_shareTime + ResUtil.getString2(R.string.publish) + "。 ";
		} catch (Exception ex) {
			MojiLog.errorObjectThrowable("ShareMicroBlogUtil", ex);
		}
		return sharePmContent;
	}

	public static String getAqiLevelText(String s) {
		// Starts at 1 so a grade that fails to parse, such as "abc", falls back to the first level
		// text; for example "3" selects aqi_share_text2 and "9" falls to the else branch, which
		// also gives aqi_share_text0.
		int aqiLevel = 1;
		try {
			aqiLevel = Integer.parseInt(s);
		} catch (Exception e) {
			MojiLog.errorWithException("ShareMicroBlogUtil", "", e);
		}

		MojiLog.debug("tl", "aqiLevel = " + aqiLevel);
		String s_AQILeve = "";
		if (aqiLevel == 1) {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text0);
		} else if (aqiLevel == 2) {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text1);
		} else if (aqiLevel == 3) {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text2);
		} else if (aqiLevel == 4) {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text3);
		} else if (aqiLevel == 5) {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text4);
		} else if (aqiLevel == 6) {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text5);
		} else if (aqiLevel == 7) {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text6);
		} else {
			s_AQILeve = ResUtil.getString2(R.string.aqi_share_text0);
		}

		return s_AQILeve;

	}

	/**
	 * With no alerts the result is ""; with exactly one alert only its detail text is returned;
	 * with several, each alert becomes a line of bracketed description, relative time and the
	 * publish word, ending in a full-width semicolon and newline.
	 */
	public static String getWarningDetailText(CityWeatherInfo info)
	{
		String shareWarning="";
		if(info.mWeatherAlertInfoList.size() > 0)
		{
			if(info.mWeatherAlertInfoList.size() == 1)
			{
				shareWarning = info.mWeatherAlertInfoList.get(0).mAlertDetailInfo;
			}
			else
			{
				for(int i=0; i< info.mWeatherAlertInfoList.size(); i++)
				{
					WeatherAlertInfo weatherAlertInfo = info.mWeatherAlertInfoList.get(i);
					Date date = new Date(weatherAlertInfo.mPublicTime);
					// The elapsed time since publication is converted to whole days to choose the
					// prefix: 0 leaves just HH:mm, 1 gives "昨天 HH:mm", and 3 gives "3天前 HH:mm".
					long days = MojiDateUtil.millisToDays(MojiDateUtil.getCurrentTimeMillis() - date.getTime());
					String dateString  = MojiDateUtil.formatDate(date, "HH:mm");
					if(days == 1)
					{
						dateString = "昨天"+" "+dateString; 
					}
					else if(days > 1)
					{
						dateString = days + "天前"+" "+dateString; 
					}
					
					MojiLog.debug("ShareMicroBlogUtil", "publictime="+ weatherAlertInfo.mPublicTime + ",dateString="+dateString);
					shareWarning +="【"+weatherAlertInfo.mAlertDescription+"】"+" "+dateString + ResUtil.getString2(R.string.publish)+"；\n";
				}
			}
			MojiLog.debug("ShareMicroBlogUtil", "shareWarning="+shareWarning);
		}
		return shareWarning;
	}
	/**
	 * 创建分享天气警告预警内容
	 */
	public static String buildWarningShareText(CityWeatherInfo info) 
	{
		// With an empty alert list the result is "", so callers can test for an empty string to
		// skip sharing a warning.
		String shareWarning = "";
		if (info.mWeatherAlertInfoList.size() > 0) {
			shareWarning = ResUtil.getString2(R.string.share_warning_text) + " " + info.mCityName;
			String weatherAlerts = "";
			for (WeatherAlertInfo weatherAlertInfo : info.mWeatherAlertInfoList) 
			{
				Date date = new Date(weatherAlertInfo.mPublicTime);
				String dateString = MojiDateUtil.formatDate(date, "M月d日 HH:mm");
				MojiLog.debug("ShareMicroBlogUtil", "publictime=" + weatherAlertInfo.mPublicTime + ",dateString=" + dateString);
				// Each alert adds its month/day time, the publish word and its description, then a
				// full-width comma; the closing caution phrase follows the last comma.
				weatherAlerts += dateString + ResUtil.getString2(R.string.publish) + weatherAlertInfo.mAlertDescription + "，";
			}
			shareWarning += "，" + weatherAlerts;
			shareWarning += "请注意防范！ ";
		}
		return shareWarning;
	}

	public static void shareToMms(String imageUri, Context mContext) {
		// Uses a chooser, so the user picks which app receives the JPEG named by imageUri.
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("mms://"));
		intent.setType("image/jpeg");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
		mContext.startActivity(Intent.createChooser(intent, "MMS:"));
	}

	/**
	 * 调用短信界面
	 */
	public static void shareToSmsWithImage(String smsbody, String imagePath, Context mContext) 
	{
		Intent it = new Intent(Intent.ACTION_SEND);
		// Naming a fixed messaging activity bypasses the chooser; startActivity throws
		// ActivityNotFoundException when no activity with that component name is installed.
		it.setClassName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity");
		it.putExtra("sms_body", smsbody);
		it.putExtra(Intent.EXTRA_STREAM, Uri.parse(imagePath));
		it.setType("image/jpeg");
		mContext.startActivity(it);
	}
	
	/**
	 * 获取提醒类型
	 */
	public static int getKindNoticeType(CityWeatherInfo info) 
	{
		// Outside the 18:00 to 21:00 window the method returns end right away; inside it, the
		// later checks override the type found so far, and a count above one turns any combination
		// into MultiNotice.
		int noticeCount =0;
		int kindNoticeType ;
		// 判断是否在 18:00-21:00
		String currentTime = MojiDateUtil.formatDate(new Date(), "HH:mm");
		boolean result = Util.isTimeBetween(currentTime, "18:00", "21:00");
		if (!result) 
		{
			MojiLog.debug("ShareMicroBlogUtil", "setKindNoticeView: is not between 18-21.");
			return KindNoticeType.end.ordinal(); // 无提示
		}
		// 判断降温温差
		float todayTemp = info.mWeatherTrendInfoList.get(0).mHighTemperature;
		float tomorrowHighTemp = info.mWeatherTrendInfoList.get(1).mHighTemperature;
		float tomorrowLowTemp = info.mWeatherTrendInfoList.get(1).mLowTemperature;
		int weatherId = info.mWeatherTrendInfoList.get(1).mHightWeatherID;
		float tempDrop = 0.0f;
		float tempDiff = 0.0f;
		// When today's high equals 100, tempDrop and tempDiff stay 0, so neither the Cool nor the
		// TempDiff notice can fire.
		if (todayTemp != 100) 
		{
			tempDrop = todayTemp - tomorrowHighTemp;
			tempDiff = tomorrowHighTemp - tomorrowLowTemp;
		}

		kindNoticeType = KindNoticeType.end.ordinal();

		// Example: today's high 20, tomorrow 14 to 4 gives a drop of 6 (Cool) and a spread of 10
		// (TempDiff), so noticeCount is 2 and MultiNotice (4) is returned.
		if (tempDrop >= 5) 
		{
			noticeCount++;
			kindNoticeType = KindNoticeType.Cool.ordinal();
		}
		if (tempDiff > 8) 
		{
			noticeCount++;
			kindNoticeType = KindNoticeType.TempDiff.ordinal();
		}
		// 天气趋势
		// 雨雪天气
		if (weatherId >= 3 && weatherId <= 5 || weatherId >= 7 && weatherId <= 10 || weatherId == 33 || weatherId >= 13 && weatherId <= 17 || weatherId == 34 || weatherId == 19) 
		{
			noticeCount++;
			kindNoticeType = KindNoticeType.RainAndSnow.ordinal();
		}
		// 扬沙大风天气
		if (weatherId == 20 || weatherId == 29 || weatherId == 35 || weatherId == 36) 
		{
			noticeCount++;
			kindNoticeType = KindNoticeType.WindtAndDusty.ordinal();
		}
		if (noticeCount > 1)
		{
			kindNoticeType = KindNoticeType.MultiNotice.ordinal();
		}
		return kindNoticeType;

	}

	/**
	 * Appends one "week low~high, description;" entry per day for days 1 to daysCount, then the
	 * talk string and the current MM-dd HH:mm. A daysCount beyond the stored days throws inside
	 * the try, and null is returned.
	 */
	public static String buildCityForecastShareText(int index, int daysCount)
	{
		String shareTextString = Gl.getSharePersonalRegards();
		CityWeatherInfo sendCity  = WeatherData.getCityInfo(index);
		if (sendCity.mShowType == CityWeatherInfo.ShowType.ST_OK)
		{
			StringBuffer sbnew = new StringBuffer(sendCity.mCityName + ", ");

			try
			{
				for (int k = 1; k < (daysCount + 1); k++)
				{
					MojiLog.debug("ShareMicroBlogUtil", " i == " + k);
					WeatherDayDetailInfo weatherDayDetailInfo0 = sendCity.mWeatherDayDetailInfoList.get(k);
					if (k == 0&&weatherDayDetailInfo0.mHighTemperature==100) 
					{
						sbnew.append(Util.formatWeek(weatherDayDetailInfo0.mWeek) + " "+ ResUtil.getString2(R.string.weather_info_low_temperature) 
								+ UNIT_TEMP.getValueStringByCurrentUnitTemp(weatherDayDetailInfo0.mLowTemperature, true) + ", " 
								+ weatherDayDetailInfo0.mHighWeatherDescription + "; ");
					} 
					else 
					{
						sbnew.append(Util.formatWeek(weatherDayDetailInfo0.mWeek) + " " 
								+ UNIT_TEMP.getValueStringByCurrentUnitTemp(weatherDayDetailInfo0.mLowTemperature, false) 
								+ "~" + UNIT_TEMP.getValueStringByCurrentUnitTemp(weatherDayDetailInfo0.mHighTemperature, true) + ", " 
								+ weatherDayDetailInfo0.mHighWeatherDescription + "; ");
					}
				}
				sbnew.append(ResUtil.getString2(R.string.mojitalk) + " ").append(MojiDateUtil.formatDate(new Date(), "MM-dd HH:mm")); // 在后面加现在的时间
			}
			catch(Exception e)
			{
				MojiLog.errorWithException("ShareMicroBlogUtil", "get Share weather info erro", e);
				return null;
			}
			return shareTextString + sbnew.toString();
		}
		else
		{
			// For a city that is not ST_OK, the greeting alone is shared when it is non-empty;
			// otherwise the result is null.
			if(!Util.isEmpty(shareTextString))
			{
				return shareTextString;
			}
			else
			{
				return null;
			}
		}
	}

	public static String buildForecastShareText(int index, int daysCount, boolean descriptionContainWindInfo) 
	{
		String shareTextString = Gl.getSharePersonalRegards();
		CityWeatherInfo sendCity  = WeatherData.getCityInfo(index);
		if (sendCity.mShowType == CityWeatherInfo.ShowType.ST_OK)
		{
			String shareTextString2 = ResUtil.getString2(R.string.mojitalk) + " " + sendCity.mCityName + "，";
			try 
			{
				MojiLog.debug("ShareMicroBlogUtil", " sendCity.mWeatherDayDetailInfoList.size() " + sendCity.mWeatherDayDetailInfoList.size());
				// Clamps the day count to the entries after index 0: with 4 stored days and
				// daysCount 6, only days 1 to 3 are listed; with 7 stored days, 6 stays 6.
				if (sendCity.mWeatherDayDetailInfoList.size() <= daysCount)
					daysCount = sendCity.mWeatherDayDetailInfoList.size() - 1;
				MojiLog.debug("ShareMicroBlogUtil", "daysCount = " + daysCount);
				for (int i = 1; i <= daysCount; i++) 
				{
					MojiLog.debug("ShareMicroBlogUtil", " i == " + i);
					WeatherDayDetailInfo eachDetailInfo = sendCity.mWeatherDayDetailInfoList.get(i);
					// When UiUtil.isHighTemperatureValid rejects the city, each day shows only the
					// labelled low temperature; otherwise it shows a low~high range, and
					// descriptionContainWindInfo adds daytime wind direction and strength.
					if (!UiUtil.isHighTemperatureValid(sendCity)) 
					{
						if (descriptionContainWindInfo)
						{
							shareTextString2 += (Util.formatWeek(eachDetailInfo.mWeek) + ResUtil.getString2(R.string.weather_info_low_temperature) + UNIT_TEMP.getValueStringByCurrentUnitTemp(eachDetailInfo.mLowTemperature, true) + "，" + eachDetailInfo.mHighWeatherDescription + "，" + eachDetailInfo.mWindDirectionDay + UNIT_SPEED.getWindDescription(eachDetailInfo.mWindLevelDay, eachDetailInfo.mWindSpeedDays) + "；");
						}
						else
						{
							shareTextString2 += (Util.formatWeek(eachDetailInfo.mWeek) + ResUtil.getString2(R.string.weather_info_low_temperature) + UNIT_TEMP.getValueStringByCurrentUnitTemp(eachDetailInfo.mLowTemperature, true) + "，" + eachDetailInfo.mHighWeatherDescription + "；");
						}
					} 
					else
					{
						if(descriptionContainWindInfo)
						{
							shareTextString2 += (Util.formatWeek(eachDetailInfo.mWeek) + UNIT_TEMP.getValueStringByCurrentUnitTemp(eachDetailInfo.mLowTemperature, false) + "~" + UNIT_TEMP.getValueStringByCurrentUnitTemp(eachDetailInfo.mHighTemperature, true) + "，" + eachDetailInfo.mHighWeatherDescription + "，" + eachDetailInfo.mWindDirectionDay + UNIT_SPEED.getWindDescription(eachDetailInfo.mWindLevelDay, eachDetailInfo.mWindSpeedDays) + "；");
						}
						else
						{
							shareTextString2 += (Util.formatWeek(eachDetailInfo.mWeek) + UNIT_TEMP.getValueStringByCurrentUnitTemp(eachDetailInfo.mLowTemperature, false) + "~" + UNIT_TEMP.getValueStringByCurrentUnitTemp(eachDetailInfo.mHighTemperature, true) + "，" + eachDetailInfo.mHighWeatherDescription + "；");
						}
					}

				}
				// Closes with today's month and day plus the publish word, so the text is dated by
				// when it was built, not by the forecast data.
				shareTextString2 += MojiDateUtil.formatDate(new Date(), "M月d日") + ResUtil.getString2(R.string.publish) + "。";
			}catch(Exception e)
			{
				MojiLog.errorWithException("ShareMicroBlogUtil", "get Share weather info erro", e);
				return null;
			}
			return shareTextString + shareTextString2;
		}
		else
		{
			return null;
		}
	}

	public enum ManualShareType
	{
		Sina,Tencent,SinaF,TencentF,end
	}
	
	/**
	 * 0 gives the two publish and picture strings followed by the current weather text when it is
	 * available; 1 gives the strings alone; 2 and 3 give only the current weather text, which can
	 * be null; any other value returns "".
	 */
	public static String getShareTextByType( int dialogType) 
	{
		String stringResult = "";
		switch (dialogType)
		{
			case 0:
			{
				String weather = buildCurrentWeatherShareText("");
				if(weather == null)
				{
					stringResult = Util.getStringByName("share_forcast_ugc_publish") + Util.getStringByName("share_forcast_ugc_weather_picture");
				}
				else
				{
					stringResult = Util.getStringByName("share_forcast_ugc_publish") + Util.getStringByName("share_forcast_ugc_weather_picture")+weather;
				}
				break;
			}
			case 1:
			{
				stringResult = Util.getStringByName("share_forcast_ugc_publish") + Util.getStringByName("share_forcast_ugc_weather_picture");
				break;
			}
			case 2:
			{
				stringResult = buildCurrentWeatherShareText("");
				break;
			}

			case 3:
			{
				stringResult = buildCurrentWeatherShareText("");
				break;
			}

		}
		return stringResult;
	}

	public static String buildCurrentWeatherShareText(String desc) 
	{
		// The greeting is fetched, but its value is not added to this text.
		CityWeatherInfo sendCity = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		Gl.getSharePersonalRegards();
		String shareTextString2 = "";
		if (sendCity.mShowType == CityWeatherInfo.ShowType.ST_OK) //detail
		{
			try
			{
				// This writes a converted icon id back into the cached day 1 entry, so every call
				// that meets these conditions applies UiUtil.convertIconId again to the stored
				// value.
				if (sendCity.mWeatherMainInfo.mHighTemperature != 100 && sendCity.mWeatherMainInfo.mBeforeDawn == 1) 
				{
					sendCity.mWeatherDayDetailInfoList.get(1).mHighWeatherIconId = UiUtil.convertIconId(sendCity.mWeatherDayDetailInfoList.get(1).mHighWeatherIconId);
				}
				//顺德，晴，28℃，南风1级。
				String weatherDes = "";
				// When Util.isNotEmpty rejects desc, as when callers pass "", the city's main
				// weather description is used instead.
				if(!Util.isNotEmpty(desc))
				{
					weatherDes =  sendCity.mWeatherMainInfo.mWeatherDescription;
				}
				else
				{
					weatherDes =  desc ;
				}
				shareTextString2 += sendCity.mCityName + "，" + weatherDes + "，"
						+ UNIT_TEMP.getValueStringByCurrentUnitTemp(sendCity.mWeatherMainInfo.mCurrentTemperature, true) + "，"
						+ sendCity.mWeatherMainInfo.mWindDirection+UNIT_SPEED.getWindDescription(sendCity.mWeatherMainInfo.mWindLevel, sendCity.mWeatherMainInfo.mWindSpeeds) + "。";
			}catch(Exception e)
			{
				MojiLog.errorWithException("ShareMicroBlogUtil", "get Manual Share weather info erro", e);
				return null;
			}
			 
			return shareTextString2.trim();
		}
		return null;
	}

	public enum ManualShareTextType
	{
		ThreeForecast,CurrentWeather,FiveForecast,end
	}
	/**
	 * dialogType indexes ManualShareTextType (0 ThreeForecast, 1 CurrentWeather, 2 FiveForecast, 3
	 * end) and is read outside the try, so any other value throws. Cities that are not ST_OK, or
	 * that hold one or fewer days, give "".
	 */
	public static String buildManualShareText( int dialogType)
	{
		String shareTextString2;
		CityWeatherInfo sendCity = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		String shareTextString = Gl.getSharePersonalRegards();
		if (sendCity.mShowType == CityWeatherInfo.ShowType.ST_OK&&sendCity.mWeatherDayDetailInfoList.size()>1) //detail
		{
			shareTextString2 = ResUtil.getString2(R.string.mojitalk) + " " +sendCity.mCityName + "，";
			
			ManualShareTextType type=ManualShareTextType.values()[dialogType];
			try
			{
				// When the main high temperature equals 100, the forecasts ask for one more day (4
				// and 6 instead of 3 and 5) and the end type returns "".
				if(sendCity.mWeatherMainInfo.mHighTemperature==100)
				{
					switch(type)
					{
						case CurrentWeather:
						{
							if (sendCity.mWeatherMainInfo.mBeforeDawn == 1) 
							{
								sendCity.mWeatherDayDetailInfoList.get(0).mHighWeatherIconId = UiUtil.convertIconId(sendCity.mWeatherDayDetailInfoList.get(0).mHighWeatherIconId);
							}
							// Example from the existing rule: a low of 10 and a high of 20 store
							// 15 as the current temperature, and the cached main info keeps that
							// value.
							if(sendCity.mWeatherMainInfo.mCurrentTemperature==-100)
								sendCity.mWeatherMainInfo.mCurrentTemperature =(sendCity.mWeatherDayDetailInfoList.get(0).mLowTemperature+sendCity.mWeatherDayDetailInfoList.get(0).mHighTemperature)/2;// 当前温度缺失(-100)时用最高、最低温度的平均值代替
							shareTextString2 += sendCity.mWeatherMainInfo.mWeatherDescription + "，"
									+ UNIT_TEMP.getValueStringByCurrentUnitTemp(sendCity.mWeatherMainInfo.mCurrentTemperature, true) + "，";
							if(!Util.isEmpty(sendCity.mWeatherMainInfo.mWindDirection))
							{
								shareTextString2 += sendCity.mWeatherMainInfo.mWindDirection;
							}
							if(!Util.isEmpty(sendCity.mWeatherMainInfo.mWindLevel))
							{
								shareTextString2 += UNIT_SPEED.getWindDescription(sendCity.mWeatherMainInfo.mWindLevel, sendCity.mWeatherMainInfo.mWindSpeeds)+ "，";
							}
							
							if (sendCity.mWeatherMainInfo.mHumidity != 0) 
				            {
				                // The humidity is shown only when non-zero and is cut to an int,
				                // so 65.7 becomes 65%.
				                shareTextString2 += "" +(int) sendCity.mWeatherMainInfo.mHumidity + "％";
				            }
							
							shareTextString2 += MojiDateUtil.formatDate(new Date(), "M月d日 HH:mm") + ResUtil.getString2(R.string.publish) + "。";
							// The current weather text is returned without the greeting; the
							// forecast cases get the greeting from buildForecastShareText.
							return shareTextString2;
						}
						case ThreeForecast:
						{
							return buildForecastShareText(Gl.getCurrentCityIndex(), 4, true);
						}
						case FiveForecast:
						{
							return buildForecastShareText(Gl.getCurrentCityIndex(), 6, false);
						}
				    	default:
				    	{
				    		return "";
				    	}
					}
				}
				else
				{
					// With mBeforeDawn equal to 1, the CurrentWeather case below converts the day
					// 0 icon a second time on top of this one.
					if (sendCity.mWeatherMainInfo.mBeforeDawn == 1) 
					{
						sendCity.mWeatherDayDetailInfoList.get(0).mHighWeatherIconId = UiUtil.convertIconId(sendCity.mWeatherDayDetailInfoList.get(0).mHighWeatherIconId);
					}
					switch(type)
					{
						case CurrentWeather:
						{
							if (sendCity.mWeatherMainInfo.mBeforeDawn == 1) 
							{
								sendCity.mWeatherDayDetailInfoList.get(0).mHighWeatherIconId = UiUtil.convertIconId(sendCity.mWeatherDayDetailInfoList.get(0).mHighWeatherIconId);
							}
							if(sendCity.mWeatherMainInfo.mCurrentTemperature==-100)
								sendCity.mWeatherMainInfo.mCurrentTemperature =(sendCity.mWeatherDayDetailInfoList.get(0).mLowTemperature+sendCity.mWeatherDayDetailInfoList.get(0).mHighTemperature)/2;// 当前温度缺失(-100)时用最高、最低温度的平均值代替
	
							shareTextString2 += sendCity.mWeatherMainInfo.mWeatherDescription + "，"
									+ UNIT_TEMP.getValueStringByCurrentUnitTemp(sendCity.mWeatherMainInfo.mCurrentTemperature, true) + "，";
							if(!Util.isEmpty(sendCity.mWeatherMainInfo.mWindDirection))
							{
								shareTextString2 += sendCity.mWeatherMainInfo.mWindDirection;
							}
							if(!Util.isEmpty(sendCity.mWeatherMainInfo.mWindLevel))
							{
								shareTextString2 += UNIT_SPEED.getWindDescription(sendCity.mWeatherMainInfo.mWindLevel, sendCity.mWeatherMainInfo.mWindSpeeds)+ "，";
							}
							
							if (sendCity.mWeatherMainInfo.mHumidity != 0) 
				            {
				                shareTextString2 += "" +(int) sendCity.mWeatherMainInfo.mHumidity + "％，";
				            }
							MojiLog.debug("ShareMicroBlogUtil", "CurrentWeather====="+shareTextString2);
							shareTextString2 += MojiDateUtil.formatDate(new Date(), "M月d日 HH:mm") + ResUtil.getString2(R.string.publish) + "。";
							return shareTextString2;
						}
						case ThreeForecast:
						{
							return buildForecastShareText(Gl.getCurrentCityIndex(), 3, true);
						}
						case FiveForecast:
						{
							return buildForecastShareText(Gl.getCurrentCityIndex(), 5, false);
						}
				    	// Only the end type leaves the switch; it gets today's date and the
				    	// publish word and then reaches the final return, which adds the greeting.
				    	default:
				    	{
				    		shareTextString2 += MojiDateUtil.formatDate(new Date(), "M月d日")+ ResUtil.getString2(R.string.publish)+ "。";
				    		shareTextString2 = shareTextString2.trim();
				    		break;
				    	}
					}
				}
				
			}catch(Exception e)
			{
				MojiLog.errorWithException("ShareMicroBlogUtil", "get Manual Share weather info erro", e);
				// Errors here give "" rather than null, unlike the other builders, so callers of
				// this method test for an empty string.
				return "";
			}
			 
			return shareTextString + shareTextString2.trim();
		}
		else
		{
			return "";
		}
	}

	/**
	 * Lists the screens that can start a share; the explicit private constructor does not change
	 * how the enum is used.
	 */
	public static enum ShareActivityType
	{
		WeatherMainAct, WeatherAlertAct, AqiAct, 
		PictureFragment, SkinDetailAct, SkinDownloadDetailAct, 
		AqiSortAct, AirnutHome, AirnutHistroy, 
		AirnutCard, WebviewAct, ImproveAct, 
		AqiDetail, DailyDetail, TideDetail, 
		Feed, UnusualWeather, Operation, 
		Forum, ShortTime, WEATHERINDEX, 
		Summary, WeatherScreen, AlertScreen, end;
		private ShareActivityType()
		{
		}
	}
}
