/*
 * Fills a home-screen weather widget's remote views from the current city's entry in WeatherData,
 * looked up with Gl.getCurrentCityIndex(). updateWeatherLayer first runs checkDataState, which
 * picks one of three outcomes: a placeholder for a city without usable data (showNoData), a prompt
 * to set a city (showNoSetCity), or the normal state, in which the city name, description, icon,
 * temperature, lunar date and weekday are written. updateBackgraoundLayer separately picks the
 * background image from a Gl setting and the sunrise and sunset times. Subclasses supply the
 * widget size and the tap targets through getWidgetSize and setHotAreaAction, and the 4x2 size
 * also shows a short-term rain row.
 */
package com.dradenix.mjweather.widget.viewwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.skinshop.SkinSelectorActivity;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.NongliUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.EWidgetSize;
import com.dradenix.mjweather.widget.MJRemoteViews;

import java.util.Calendar;
import java.util.Date;

public class ViewRemoteViews extends MJRemoteViews {

    /**
     * 构造函数，创建 RemoteViews
     *
     * @param context  Context
     * @param layoutId 桌面小部件的资源布局文件 id
     */
    public ViewRemoteViews(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Does nothing here; subclasses override it to attach per-area click intents, and
     * showNoSetCity calls it as its last step.
     */
    @Override
    public void setHotAreaAction(Context context) {

    }

    /**
     * The base size is ST_UNKNOWN, so the short-forecast branch in updateWeatherLayer runs only
     * when a subclass returns ST_4x2.
     */
    public EWidgetSize getWidgetSize() {
        return EWidgetSize.ST_UNKNOWN;
    }

    public void updateWeatherLayer(Context context) {
        MojiLog.debug("ViewRemoteViews", "updateWeatherLayer");
        // Nothing below runs unless checkDataState found usable data; in every other case it has
        // already drawn the no-data or no-city state.
        if (checkDataState(context)) {
            // Restores the normal panels and hides the no-city panel and button, undoing the
            // visibility that showNoSetCity sets.
            setViewVisibility(R.id.rl_widget_no_city, View.GONE);
            setViewVisibility(R.id.rl_widget_bg, View.VISIBLE);
            setViewVisibility(R.id.ll_widget_bg, View.VISIBLE);
            setViewVisibility(R.id.ll_widget, View.VISIBLE);
            setViewVisibility(R.id.rl_widget, View.VISIBLE);
            setViewVisibility(R.id.btn_widget, View.GONE);
            // The city is looked up again rather than handed over from checkDataState, and the
            // null check below guards it.
            CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            if (cityInfo != null) {
                // City ID -99 shows the location marker; any other ID hides it.
                if (cityInfo.m_cityID == -99) {
                    setViewVisibility(R.id.iv_widget_location, View.VISIBLE);
                } else {
                    setViewVisibility(R.id.iv_widget_location, View.GONE);
                }
                if (null != cityInfo.mWeatherMainInfo) {
                    // Empty strings are skipped, so the view keeps whatever text it last had
                    // instead of being blanked.
                    if (!TextUtils.isEmpty(cityInfo.mWeatherMainInfo.mCityName))
                        setTextViewText(R.id.tv_widget_city, cityInfo.mWeatherMainInfo.mCityName);
                    if (!TextUtils.isEmpty(cityInfo.mWeatherMainInfo.mWeatherDescription))
                        setTextViewText(R.id.tv_widget_weather, cityInfo.mWeatherMainInfo.mWeatherDescription);
                    // Weather ID 44 is skipped and the icon keeps its previous image; otherwise
                    // the icon is chosen for day or night through UiUtil.isDay on the same current
                    // city.
                    if (cityInfo.mWeatherMainInfo.mWeatherId != 44)
                        setImageViewResource(R.id.iv_widget_icon, UiUtil.getWeatherIcon(cityInfo.mWeatherMainInfo.mWeatherId, UiUtil.isDay(WeatherData.getCityInfo(Gl.getCurrentCityIndex()))));
                    // A temperature of -100 is skipped; any other value is formatted by UNIT_TEMP
                    // for the user's current unit and gets a trailing degree sign.
                    if (cityInfo.mWeatherMainInfo.mCurrentTemperature != -100)
                        setTextViewText(R.id.tv_widget_temp,
                                UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mCurrentTemperature, false) + "°");
                }
                // The lunar month and day and the weekday come from today's date, not from the
                // forecast data.
                Calendar calendar = Calendar.getInstance();
                NongliUtil nongliUtil = new NongliUtil(calendar);
                setTextViewText(R.id.tv_widget_china_month, nongliUtil.getLunarMonthDay());
                setTextViewText(R.id.tv_widget_week, getWeekText(0));

                // Only the 4x2 size has the short-forecast row.
                if (EWidgetSize.ST_4x2 == getWidgetSize()) {
                    ShortForecast shortTimeList =
                            Gl.getShortTimeList();
                    // The row is shown only when radar data exists and its rain flag equals 1; a
                    // null list, null radar data or any other flag hides it.
                    if (shortTimeList != null && shortTimeList.radarData != null && 1 == shortTimeList.radarData.rain) {
                        setViewVisibility(R.id.ll_short_detail, View.VISIBLE);
                        setTextViewText(R.id.tv_short_describe, shortTimeList.radarData.content);
                    } else {
                        setViewVisibility(R.id.ll_short_detail, View.GONE);
                    }
                }
            }
        }
    }

    //处理背景业务逻辑
    public void updateBackgraoundLayer(Context context) {
        // Precondition: the current city and its mWeatherMainInfo must be non-null, since both are
        // dereferenced with no checks.
        CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // mSunRise and mSunSet are read as epoch milliseconds and compared with the current
        // instant.
        Date riseDate = new Date(cityInfo.mWeatherMainInfo.mSunRise);
        Date setDate = new Date(cityInfo.mWeatherMainInfo.mSunSet);
        Date nowDate = new Date(System.currentTimeMillis());


        // Setting 0 picks day or night art from the sun times, setting 1 always uses the third
        // image, and any other value leaves the background unchanged.
        switch (Gl.getOrgWidgetUseBackground()) {
            case 0:
                if (isDaytime(nowDate, riseDate, setDate))
                    setImageViewResource(R.id.iv_widget_bg, R.drawable.org3_widgetback1);
                else
                    setImageViewResource(R.id.iv_widget_bg, R.drawable.org3_widgetback2);

                break;
            case 1:
                setImageViewResource(R.id.iv_widget_bg, R.drawable.org3_widgetback3);
                break;
        }
    }

    //一天中的某个时间，是否属于白天
    protected boolean isDaytime(Date now, Date sunRise, Date sunSet) {
        // Day is the half-open range [sunrise, sunset). For example, with sunrise at 6:00 and
        // sunset at 18:00, 17:59 gives true and 18:00 gives false. If sunset is not after sunrise,
        // the result is always false.
        if ((now.getTime() < sunRise.getTime()) || (now.getTime() >= sunSet.getTime())) {
            return false;
        }
        return true;
    }

    /**
     * Returns the icon ID for forecast day index, or -1 when the city or list is null, the index
     * is past the end, or any exception occurs (for example index -1 or a null mWeatherMainInfo).
     * Night uses the low icon. Day uses the high icon, except that index 1 uses the low icon when
     * mDaylight is 0.
     */
    public int getWeatherIconId(CityWeatherInfo cityWeatherInfo, int index, boolean isDay) {
        int wid = -1;
        try {
            if (null != cityWeatherInfo && null != cityWeatherInfo.mWeatherDayDetailInfoList && cityWeatherInfo.mWeatherDayDetailInfoList.size() > index) {
                if (isDay)
                    wid = (index == 1 && cityWeatherInfo.mWeatherMainInfo.mDaylight == 0)
                            ? cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mLowWeatherIconId
                            : cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mHighWeatherIconId;
                else
                    wid = cityWeatherInfo.mWeatherDayDetailInfoList.get(index).mLowWeatherIconId;
            }
        } catch (Exception e) {
        }
        return wid;
    }

    /**
     * Weekday label for today shifted by the given number of days. Calendar.DAY_OF_WEEK runs from
     * 1 (Sunday) to 7 (Saturday), and subtracting one gives indexes 0 to 6. For example, on a
     * Friday with day 2 the date is Sunday, giving index 0. Negative offsets count backwards.
     */
    public static String getWeekText(int day) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, day);
        int dayForWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        String week;
        // The clamp and the default branch both fall back to Sunday; with DAY_OF_WEEK always
        // between 1 and 7, neither is reached.
        switch (dayForWeek < 0 ? 0 : dayForWeek) {
            case 0:
                week = ResUtil.getString2(R.string.widget_week_sunday);
                break;
            case 1:
                week = ResUtil.getString2(R.string.widget_week_monday);
                break;
            case 2:
                week = ResUtil.getString2(R.string.widget_week_tuesday);
                break;
            case 3:
                week = ResUtil.getString2(R.string.widget_week_wendesday);
                break;
            case 4:
                week = ResUtil.getString2(R.string.widget_week_thursday);
                break;
            case 5:
                week = ResUtil.getString2(R.string.widget_week_friday);
                break;
            case 6:
                week = ResUtil.getString2(R.string.widget_week_saturday);
                break;
            default:
                week = ResUtil.getString2(R.string.widget_week_sunday);
                break;
        }
        return week;
    }

    /**
     * Returns true only when the city exists and its show type is none of the special states;
     * otherwise it draws the matching placeholder and returns false.
     */
    protected boolean checkDataState(Context context) {
        boolean isOK = false;
        CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        // The null check must come first here because a null city is routed to the no-city branch
        // below; ST_SET_NONE_DATA and ST_NEED_BE_UPDATE both get the no-data placeholder.
        if (null != cityInfo && (CityWeatherInfo.ShowType.ST_SET_NONE_DATA == cityInfo.mShowType
                || CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE == cityInfo.mShowType)) {
            showNoData(context);
            MojiLog.debug("checkData", "showNoData");
        } else if (null == cityInfo || CityWeatherInfo.ShowType.ST_NOSET == cityInfo.mShowType) {
            showNoSetCity(context);
            MojiLog.debug("checkData", "showNoSetCity");
        } else if (cityInfo.mShowType == CityWeatherInfo.ShowType.ST_LOCATIONING) {
            showNoData(context);
            MojiLog.debug("checkData", "showLoadingInFirstTime");
        } else {
            // In the normal case the message text is cleared.
            setTextViewText(R.id.TextViewMessage, "");
            MojiLog.debug("checkData", "normal" + cityInfo.mShowType);
            isOK = true;
        }

        return isOK;
    }

    /**
     * Placeholder for a known city without usable data: all panels are shown, the city name comes
     * from the CityWeatherInfo itself, and the other fields get placeholder strings and the "na"
     * icon. The current city must be non-null, which checkDataState guarantees before it calls
     * this.
     */
    public void showNoData(Context context) {

        setViewVisibility(R.id.rl_widget_no_city, View.GONE);
        setViewVisibility(R.id.rl_widget_bg, View.VISIBLE);
        setViewVisibility(R.id.ll_widget_bg, View.VISIBLE);
        setViewVisibility(R.id.iv_widget_location, View.VISIBLE);
        setViewVisibility(R.id.ll_widget, View.VISIBLE);
        setViewVisibility(R.id.rl_widget, View.VISIBLE);
        setViewVisibility(R.id.btn_widget, View.GONE);
        setTextViewText(R.id.tv_widget_city, WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mCityName);
        setTextViewText(R.id.tv_widget_weather, ResUtil.getString2(R.string.widget_weather));
        setImageViewResource(R.id.iv_widget_icon, R.drawable.na);
        setTextViewText(R.id.tv_widget_temp, ResUtil.getString2(R.string.widget_temp));


        Calendar calendar = Calendar.getInstance();
        NongliUtil nongliUtil = new NongliUtil(calendar);
        setTextViewText(R.id.tv_widget_china_month, nongliUtil.getLunarMonthDay());
        setTextViewText(R.id.tv_widget_week, getWeekText(0));
        // Five forecast slots, with view IDs resolved by name: slot 0 uses the bare name and slot
        // i appends i, so i = 3 gives "tv_widget_time3". getIdentifier returns 0 for a name it
        // cannot find.
        for (int i = 0; i < 5; i++) {
            String tv_widget_id_low_hei = i == 0 ? "tv_widget_temp_low_hei" : "tv_widget_temp_low_hei" + i;
            String iv_widget_weather_id = i == 0 ? "iv_widget_icon" : "iv_widget_icon" + i;
            String tv_widget_time = i == 0 ? "tv_widget_time" : "tv_widget_time" + i;
            setTextViewText(context.getResources().getIdentifier(tv_widget_id_low_hei, "id", context.getPackageName()), ResUtil.getString2(R.string.widget_temp_low_hei));
            setImageViewResource(context.getResources().getIdentifier(iv_widget_weather_id, "id", context.getPackageName()), R.drawable.na);
            // Slots 2 to 4 get the weekday for today plus 2 to 4 days, slot 1's time is fixed to
            // 明天 below, and slot 0's time text is not written here.
            if (i > 1) {
                String week = getWeekText(i);
                setTextViewText(context.getResources().getIdentifier(tv_widget_time, "id", context.getPackageName()), week);
            }
            setTextViewText(R.id.tv_widget_time1, "明天");
        }
        // In this state, tapping the other layer opens SkinSelectorActivity with the configure
        // action.
        Intent intent = new Intent(context, SkinSelectorActivity.class);
        intent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        setOnClickPendingIntent(R.id.widgetOtherLayer, pendingIntent);
    }

    /**
     * Prompt shown when no city is set: the no-city panel and button appear and the data panels
     * hide, while their hidden fields are still reset to placeholder strings and the current
     * dates.
     */
    public void showNoSetCity(Context context) {
        setViewVisibility(R.id.btn_widget, View.VISIBLE);
        setViewVisibility(R.id.rl_widget_no_city, View.VISIBLE);
        setViewVisibility(R.id.rl_widget_bg, View.GONE);
        setViewVisibility(R.id.ll_widget_bg, View.GONE);
        setViewVisibility(R.id.ll_widget, View.GONE);
        setViewVisibility(R.id.rl_widget, View.GONE);
        setTextViewText(R.id.tv_widget_city, ResUtil.getString2(R.string.widget_city));
        setTextViewText(R.id.tv_widget_weather, ResUtil.getString2(R.string.widget_weather));
        setImageViewResource(R.id.iv_widget_icon, R.drawable.na);
        setTextViewText(R.id.tv_widget_temp, ResUtil.getString2(R.string.widget_temp));
        Calendar calendar = Calendar.getInstance();
        NongliUtil nongliUtil = new NongliUtil(calendar);
        setTextViewText(R.id.tv_widget_china_month, nongliUtil.getLunarMonthDay());
        setTextViewText(R.id.tv_widget_week, getWeekText(0));
        // Same weekday labels for slots 2 to 4 as in showNoData; after the loop, slots 0 and 1
        // both get 明天.
        for (int i = 0; i < 5; i++) {
            String tv_widget_time = i == 0 ? "tv_widget_time" : "tv_widget_time" + i;
            if (i > 1) {
                String week = getWeekText(i);
                setTextViewText(context.getResources().getIdentifier(tv_widget_time, "id", context.getPackageName()), week);
            }
        }
        setTextViewText(R.id.tv_widget_time1, "明天");
        setTextViewText(R.id.tv_widget_time, "明天");
        // The other layer opens the main activity in a new or reset task, with the configure
        // action and isNeedCheckNotify set to false.
        Intent intent = new Intent(context, Gl.getMainActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.setAction("com.dradenix.mjweather.widget.UsageMessageActivity.ACTION_WIDGET_CONFIGURE");
        intent.putExtra("isNeedCheckNotify", false);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        setOnClickPendingIntent(R.id.widgetOtherLayer, pendingIntent);
        // Subclass hook that adds the click intents for each area in this state.
        setHotAreaAction(context);
    }
}
