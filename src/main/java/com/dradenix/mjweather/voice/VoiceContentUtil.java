/*
 * Builds the view that shows what the voice forecast reads: a date line plus a high and a low
 * temperature with icons, taken from the current city's daily forecast list. getVoiceContentView
 * uses today's entry during the day and mostly tomorrow's at night. It falls back to the no-data
 * layout when the day index is outside 1 to 6, or when it is night on day 5 or 6.
 * getNoVoiceDataView only inflates that fallback layout.
 */
package com.dradenix.mjweather.voice;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

public class VoiceContentUtil {

    private static final String TAG = VoiceContentUtil.class.getSimpleName();

    /**
     * 获取播放语音内容
     */
    public static View getVoiceContentView(Context ct) {
        View view;
        // The city comes from the global current index, and its mWeatherDayDetailInfoList is read
        // with the index Util.getCurrentDayIndex returns.
        CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());

        int currDay = Util.getCurrentDayIndex();
        // Indexes outside 1 to 6, for example 0 or 7, go straight to the final else and the
        // no-data view.
        if (currDay >= 1 && currDay <= 6) {
            boolean isDay = UiUtil.isDayAt(cityWeatherInfo, currDay);
            // At night the view reads the entry at currDay + 1, and day 5 or later at night shows
            // the no-data view instead.
            if (currDay >= 5 && !isDay) {
                view = getNoVoiceDataView(ct);
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(ct);
                // Inflated with a null parent, so the root's layout params are not applied until a
                // caller attaches the view.
                view = layoutInflater.inflate(R.layout.layout_voice_content, null);
                LinearLayout dateRoot = (LinearLayout) view.findViewById(R.id.layout_voice_date);
                // The date row is inflated on its own and added into layout_voice_date only after
                // its texts are filled.
                LinearLayout layoutVoiceDate = (LinearLayout) layoutInflater.inflate(R.layout.layout_voice_date, null);

                final TextView dateText = (TextView) layoutVoiceDate.findViewById(R.id.textView_date_curr);
                final TextView monthDayText = (TextView) layoutVoiceDate.findViewById(R.id.textView_date);
                final TextView weekText = (TextView) layoutVoiceDate.findViewById(R.id.textView_week);


                final TextView lowTempText = (TextView) view.findViewById(R.id.textView_forcecast_night_des);
                final ImageView lowTempIcon = (ImageView) view.findViewById(R.id.imageView_forecast_night_icon);
                final TextView highTempText = (TextView) view.findViewById(R.id.textView_forcecast_day_des);
                final ImageView highTempIcon = (ImageView) view.findViewById(R.id.imageView_forecast_day_icon);

                // Today's entry is read in both branches because at night it still supplies the
                // low temperature.
                WeatherDayDetailInfo curDayDetailInfo = cityWeatherInfo.mWeatherDayDetailInfoList.get(currDay);

                Resources res = ct.getResources();
                String stringMonth = res.getString(R.string.voice_month);
                String stringDate = res.getString(R.string.voice_date);

                if (isDay) {  //白天

                    MojiLog.debug(TAG, "isDay");

                    String today;
                    today = res.getString(R.string.today);
                    dateText.setText(today + ", ");
                    weekText.setText(Util.formatWeek(curDayDetailInfo.mWeek) + ", ");


                    // mDate is split on slashes, and parts 1 and 2 become month and day followed
                    // by the localized suffixes; fewer than three parts leaves the text empty. For
                    // an mDate of x/3/8 the text is 3, the month suffix, 8, the day suffix.
                    String[] dateContent = curDayDetailInfo.mDate.split("/");
                    if (dateContent.length < 3) {
                        monthDayText.setText("");
                    } else {
                        String dateStr = dateContent[1] + stringMonth + dateContent[2] + stringDate;
                        monthDayText.setText(dateStr);
                    }


                    dateRoot.addView(layoutVoiceDate);

                    lowTempText.setText(curDayDetailInfo.mLowTemperature + "°C");
                    // getWeatherIcon gets false for the low icon and true for the high icon in
                    // both branches.
                    lowTempIcon.setImageResource(UiUtil.getWeatherIcon(curDayDetailInfo.mLowWeatherIconId, false));
                    highTempText.setText(curDayDetailInfo.mHighTemperature + "°C");
                    highTempIcon.setImageResource(UiUtil.getWeatherIcon(curDayDetailInfo.mHighWeatherIconId, true));


                    layoutVoiceDate.setGravity(Gravity.CENTER_HORIZONTAL);
                } else {    //夜里
                    MojiLog.debug(TAG, "isNight");

                    List<WeatherDayDetailInfo> dayDetailInfoList = cityWeatherInfo.mWeatherDayDetailInfoList;
                    // At night currDay is at most 4 here, so currDay + 1 stays within 2 to 5.
                    final WeatherDayDetailInfo tomorrowDetailInfo = dayDetailInfoList.get(currDay + 1);
                    String tomorrowString;
                    tomorrowString = res.getString(R.string.tomorrow);
                    dateText.setText(tomorrowString + ", ");

                    weekText.setText(Util.formatWeek(tomorrowDetailInfo.mWeek) + ", ");

                    String[] dateContent = tomorrowDetailInfo.mDate.split("/");
                    if (dateContent.length < 3) {
                        monthDayText.setText("");
                    } else {
                        String dateStr = dateContent[1] + stringMonth + dateContent[2] + stringDate;
                        monthDayText.setText(dateStr);
                    }

                    // At night the high temperature and its icon come from tomorrow, while the low
                    // temperature and its icon still come from today.
                    highTempText.setText(tomorrowDetailInfo.mHighTemperature + "°C");
                    highTempIcon.setImageResource(UiUtil.getWeatherIcon(tomorrowDetailInfo.mHighWeatherIconId, true));

                    lowTempText.setText(curDayDetailInfo.mLowTemperature + "°C");
                    lowTempIcon.setImageResource(UiUtil.getWeatherIcon(curDayDetailInfo.mLowWeatherIconId, false));

                    dateRoot.addView(layoutVoiceDate);

                    layoutVoiceDate.setGravity(Gravity.CENTER_HORIZONTAL);
                }

                // A minimum of the full screen width keeps the view from measuring narrower than
                // the screen.
                view.setMinimumWidth(UiUtil.getScreenWidth());
            }
        } else {
            view = getNoVoiceDataView(ct);
        }

        return view;
    }

    /**
     * 获取无数据提示界面
     */
    public static View getNoVoiceDataView(Context ct) {
        // Inflated with no parent, like the content view.
        LayoutInflater layoutInflater = LayoutInflater.from(ct);
        View layout = layoutInflater.inflate(R.layout.layout_no_voice_data, null);

        return layout;
    }

}
