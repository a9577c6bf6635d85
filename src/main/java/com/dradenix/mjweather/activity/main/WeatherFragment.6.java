package com.dradenix.mjweather.activity.main;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherDayDetailInfo;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ResourceUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.Hour24WindFloatView;
import com.dradenix.mjweather.view.Hour24WindView;
import com.dradenix.mjweather.view.PullToRefreshListView;
import com.dradenix.mjweather.view.avatar.AvatarView;
import com.dradenix.mjweather.widget.RecycledNotImageView;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class WeatherFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener{
	
	
	static final String TAG= WeatherFragment.class.getSimpleName();

	public ViewGroup contentGroup;
	public PullToRefreshListView listView;
	public FrameLayout contentFrame;
	
	public RelativeLayout headerLayout;
	public LinearLayout bottomContainer;
	public AvatarView avatarView;

	public float scale = 2.0F;
	public int currentIndex;
	public int offset = 0;

	private RecycledNotImageView onesDigit,tempDecadeIcon,hundredsDigit, minusIcon, centigradeSign;
	private TextView nowTempIntervalText,todayLabel,humidityView,realFeelText,pressureText,humidityText;
	
	private RelativeLayout tomorrowForecastLayout,todayForecastLayout,todayAqiLayout,tomorrowAqiLayout;
	private LinearLayout daysLayout; 
	private TextView todayDescText,tomorrowLabel,tomorrowDescText,todayTempText,tomorrowTempText,tomorrowAqiText;
	private ImageView todayWeatherIcon,tomorrowWeatherIcon;
	
	TextView sunTimeText;
	
	private RecycledNotImageView todayAqiIcon,tomorrowAqiIcon;
	private TextView todayAqiText;
	
	Hour24WindView hour24WindView;
	Hour24WindFloatView hour24WindFloatView;
	
	private   VelocityTracker velocityTracker;
	private boolean isDragging;

	public static boolean debugEnabled = false;
		

		class ForecastClickListener implements View.OnClickListener {

			private int clickIndex = -1;
			private int dayIndex; // 点击的是第几天

			public ForecastClickListener(int dayIndex) {
				this.dayIndex = dayIndex;
			}

			@Override
			public void onClick(View v) {
				if(Util.canClick()){	
					if (v.getId() == R.id.weather_today_forecast_layout) {
						EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TODAY_CLICK);
					} else if (v.getId() == R.id.weather_tomorrow_forecast_layout) {
						EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_TOMORROW_CLICK);
					} else {
						// Only views other than the today and tomorrow layouts send the day index
						// with the event.
						EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_FORCAST_DETAIL, ""+dayIndex);
					}
					Intent intent = new Intent(getActivity(), DailyDetailActivity.class);
					// The day index travels under the key of DailyDetailActivity's simple class
					// name, and the receiver must read that same key.
					intent.putExtra(DailyDetailActivity.class.getSimpleName(), dayIndex);
					startActivity(intent);
				}
			}
		}
	
	/**
	 * 设置24小时风速图
	 * @param info
	 */
	private void updateHourWind(CityWeatherInfo info) {
		// 设置24小时风速
		if (hour24WindView != null) {
			if (info != null) {
				// Without hourly data nothing is set, and the view keeps its previous content.
				if (info.m24HourForecastList == null) {
					return;
				}
				if (info.m24HourForecastList.size() == 0) {
					return;
				}
				
				String timezone = info.mWeatherMainInfo.mTimezone;
				Date startDate = getSunTime(info, timezone, true);
				Date endDate = getSunTime(info, timezone, false);
				TimeZone timeZone = TimeZone.getTimeZone(timezone);
				String format = "HH:mm";
				MojiDateUtil.applyTimeZone(timeZone, format);
				String startTime = MojiDateUtil.formatDate(startDate, "HH:mm");
				String endTime = MojiDateUtil.formatDate(endDate, "HH:mm");
				
				// 如果第一个小时的时间晚于日出日落时间，则改用次日的日出日落时间
				long firstHour = info.m24HourForecastList.get(0).mPredictDate;
				boolean isAfterNow;
				
				// 判断first hour是否大于日出时间
				isAfterNow = isAfterNow(startDate, firstHour, timeZone);
				
				// If the first forecast hour is after today's sunrise, or a sun time is missing,
				// the next day's sunrise text is used. The same rule applies to sunset below.
				if (isAfterNow) {
					startTime = getSunTimeText(info, timezone, true);
				}
				
				// 判断first hour是否大于日落时间
				isAfterNow = isAfterNow(endDate, firstHour, timeZone);
				
				if (isAfterNow) {
					endTime = getSunTimeText(info, timezone, false);
				}
				
				Vector<DataPoint> vector = DataPointsConvertor.toWindPoints(info.mWeatherMainInfo, info.m24HourForecastList, startTime, endTime , timezone );
				hour24WindView.setDataToView(vector);
				
				// 调整24小时风速的宽度
				ViewGroup.LayoutParams layoutParams = hour24WindView.getLayoutParams();
				// One 51dp column per data point plus one speed icon. For example, 24 points give
				// 24 × 51 = 1224dp, plus the icon size, converted to pixels.
				layoutParams.width = UiUtil.dpToPx(51.0F) * vector.size() + UiUtil.getSpeedIconSize();
				hour24WindView.setLayoutParams(layoutParams);
				
				hour24WindFloatView.setType(CurveDrawer.TYPE.WIND);
				hour24WindFloatView.setExtarDataPoints(vector);
			}
		}
	}

	/**
	 * 判断指定时间是否晚于日出日落时间，参数为空时返回true
	 */
	private boolean isAfterNow(Date sunTime, long compareTime, TimeZone timeZone) {
		// Starts as true, so a missing sun time or time zone counts as "after" and makes the
		// caller switch to the next day's text.
		boolean result = true;
		if ( sunTime != null && timeZone != null ) {
			// The Calendar only wraps sunTime, and its epoch millis equal sunTime.getTime() in any
			// zone, so the zone does not shift the comparison.
			Calendar calendar = Calendar.getInstance(timeZone);
			calendar.setTime(sunTime);
			long time = calendar.getTimeInMillis();
			// An hour exactly at the sun time is not "after", so today's time is kept.
			if ( compareTime <= time ) {
				result = false;				
			} 
			else {
				result = true;
			}
		} 
		return result;
	}

	private String getSunTimeText(CityWeatherInfo info, String timezone, boolean isSunrise) {
		
		List<WeatherDayDetailInfo> list = info.mWeatherDayDetailInfoList;
		int index = 0;
		if (list != null) {
			// 找到今天的位置
			for (int i = 0; i < list.size(); i++) {
				WeatherDayDetailInfo weather = list.get(i);
				Date predictDate = new Date(weather.mPredictDate);
				boolean isToday = MojiDateUtil.isToday(predictDate, timezone);
				if (isToday) {
					index = i;
					break;
				}
			}
			
			// This reads the entry after today, so it needs a following entry. When no day matches
			// today, index stays 0 and the second entry is used. A null list, or today in last
			// place, falls back to the fixed 06:00 / 18:00 text.
			if (index < list.size() - 1) {
				if (isSunrise) {
					return MojiDateUtil.formatDate(new Date(list.get(index+1).mSunRise), "HH:mm");
				} else {
					return MojiDateUtil.formatDate(new Date(list.get(index+1).mSunSet), "HH:mm");
				}
			}
		}
		
		if (isSunrise) {
			return "06:00";
		} else {
			return "18:00";
		}
		
	}
	private Date getSunTime(CityWeatherInfo info, String timezone, boolean isSunrise) {
		Date date = null;
		List<WeatherDayDetailInfo> list = info.mWeatherDayDetailInfoList;
		int index = 0;
		if (list != null) {
			// 找到今天的位置
			for (int i = 0; i < list.size(); i++) {
				WeatherDayDetailInfo weather = list.get(i);
				Date predictDate = new Date(weather.mPredictDate);
				boolean isToday = MojiDateUtil.isToday(predictDate, timezone);
				if (isToday) {
					index = i;
					break;
				}
			}
			
			// Unlike getSunTimeText, this reads today's own entry, but still only when a later
			// entry exists. An empty list, or today in last place, drops to the main info's times
			// below.
			if (index < list.size() -1) {
				if (isSunrise) {
					date = new Date(list.get(index).mSunRise);
				} else {
					date = new Date(list.get(index).mSunSet);
				}
			}
		}
		
		if (date == null) {
			if (isSunrise) {
				date = new Date(info.mWeatherMainInfo.mSunRise);
			} else {
				date = new Date(info.mWeatherMainInfo.mSunSet);
			}
		}

		return date;
	}
	
    
    
	/**
	 * 刷新当前主界面的数据
	 */
	private void updateWeatherViews(CityWeatherInfo info) {

		// 当前温度
		centigradeSign.setVisibility(View.GONE);
		// All digit icons are hidden first so a shorter value does not keep a digit left over from
		// the previous refresh.
		tempDecadeIcon.setVisibility(View.GONE);
		hundredsDigit.setVisibility(View.GONE);
		minusIcon.setVisibility(View.GONE);
		onesDigit.setVisibility(View.GONE);
		
		CurrentTempClickListener tempClickListener = new CurrentTempClickListener(this);
		onesDigit.setOnClickListener(tempClickListener);
		tempDecadeIcon.setOnClickListener(tempClickListener);
		hundredsDigit.setOnClickListener(tempClickListener);
		minusIcon.setOnClickListener(tempClickListener);
		centigradeSign.setOnClickListener(tempClickListener);

		if (info.mWeatherMainInfo.mCurrentTemperature != -100) {
			String curTemp = UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherMainInfo.mCurrentTemperature, false);
			daysLayout.setContentDescription(curTemp + ResUtil.getString2(R.string.talkback_tempretrue));
			// Walks from the end, so the last digit goes to onesDigit, the one before it to
			// tempDecadeIcon and the third from the end to hundredsDigit. Further digits are
			// ignored. Example: "-12" shows 2, then 1, and the minus icon.
			for (int i = curTemp.length() - 1; i >= 0; i--) {
				char c = curTemp.charAt(i);
				if (c >= '0' && c <= '9') {
					if (i == curTemp.length() - 1) {
						onesDigit.setVisibility(View.VISIBLE);
						int index = ResourceUtil.getInstance().tIconIds.get("t" + c);
						onesDigit.setImageResource(index);
					} else if (i == curTemp.length() - 2) {
						tempDecadeIcon.setVisibility(View.VISIBLE);
						int index = ResourceUtil.getInstance().tIconIds.get("t" + c);
						tempDecadeIcon.setImageResource(index);
					} else if (i == curTemp.length() - 3) {
						hundredsDigit.setVisibility(View.VISIBLE);
						int index = ResourceUtil.getInstance().tIconIds.get("t" + c);
						hundredsDigit.setImageResource(index);
					}
				}
				if (c == '-') {
					minusIcon.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// When the current temperature is -100, no digits are drawn: the minus icon is shown,
			// with the minus drawable in the ones slot.
			minusIcon.setVisibility(View.VISIBLE);
			onesDigit.setVisibility(View.VISIBLE);
			onesDigit.setImageResource(R.drawable.minus);
		}
		centigradeSign.setVisibility(View.VISIBLE);
		centigradeSign.setImageResource(R.drawable.centigrade);
		refreshShortTimeBanner(info);

		// 最低温度~最高温度
		String lowString = "--";
		// A low of -274 or a high of 100 is not converted and shows as "--".
		if (info.mWeatherMainInfo.mLowTemperature != -274) {
			lowString = UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherMainInfo.mLowTemperature, false);
		}
		String highString = "--";
		if (info.mWeatherMainInfo.mHighTemperature != 100) {
			highString = UNIT_TEMP.getValueStringByCurrentUnitTemp(info.mWeatherMainInfo.mHighTemperature, false);

		}
		nowTempIntervalText.setContentDescription(ResUtil.getString2(R.string.talkback_tempretrue_diff) + lowString + ResUtil.getString2(R.string.talkback_tempretrue_diff_dot)
				+ highString + UNIT_TEMP.getSymbolByCurrentUnitTemp());

		// 风力、湿度
		updateWindIcon(info);

		// A value that does not parse as an integer leaves 0, which is then shown in the current
		// unit.
		int pressure1 = 0,temp1=0;
		try {
			pressure1 = Integer.parseInt(info.mWeatherMainInfo.mAirPressure);
		} catch (NumberFormatException e) {
		}
		try {
			temp1 = Integer.parseInt(info.mWeatherMainInfo.mRealFeel);
		} catch (NumberFormatException e) {
		}
		humidityView.setText(UNIT_SPEED.getWindDescription(info.mWeatherMainInfo.mWindLevel, info.mWeatherMainInfo.mWindSpeeds));
		pressureText.setText(UNIT_PRESSURE.getValueStringByCurrentUnitPressure(pressure1, true));
		realFeelText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(temp1, true));
		// 特殊天气：
		if (!"".equals(info.mWeatherMainInfo.mTips.trim())) {
			MojiLog.debugWithObject(TAG,"tips="+info.mWeatherMainInfo.mTips);
			// Only the part before the first "||" is shown. It replaces humidity only when the
			// weather is flagged special and the user is not dragging; every other case shows
			// humidity.
			String[]s=info.mWeatherMainInfo.mTips.split("\\|\\|");				
			if(!"".equals(s[0])){
				if(info.mWeatherMainInfo.mIsSpecialWeather){
					if(!this.isDragging){
						nowTempIntervalText.setText(s[0]);
						nowTempIntervalText.setVisibility(View.VISIBLE);
						humidityText.setVisibility(View.GONE);
					}else{
						nowTempIntervalText.setVisibility(View.GONE);
						humidityText.setVisibility(View.VISIBLE);
						// The cast truncates, e.g. 65.7 becomes "65%".
						humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
					}
				}else{
					nowTempIntervalText.setVisibility(View.GONE);
					humidityText.setVisibility(View.VISIBLE);
					humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
				}
			}else{
				nowTempIntervalText.setVisibility(View.GONE);
				humidityText.setVisibility(View.VISIBLE);
				humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
			}	
		} else {
			nowTempIntervalText.setVisibility(View.GONE);
			humidityText.setVisibility(View.VISIBLE);
			humidityText.setText((int)info.mWeatherMainInfo.mHumidity+"%");
		}
		
		
		// 今日预告
		// 明日预告
		int index = 0;
		List<WeatherTrendInfo> list = info.mWeatherTrendInfoList;

		if (list != null) {
			// There is no break, so the last entry whose mDate equals today's date (yyyy/MM/dd in
			// the city's zone) wins. With no match, index stays 0. mDate must use that same
			// pattern to match at all.
			for (int i = 0; i < list.size(); i++) {
				WeatherTrendInfo weather = list.get(i);

				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
				format.setTimeZone(TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone));
				String today = format.format(new Date());
				if (today.equals(weather.mDate)) {
					index = i;
				}
			}

			

			// 今天、明天文字
			todayLabel.setText(getString(R.string.today)); // 今天
			tomorrowLabel.setText(getString(R.string.tomorrow)); // 明天

			// 有明日数据时显示明日预告
			if (index < list.size() - 1) {
				if (list.get(index+1).mHighTempDes.equals(list.get(index+1).mLowTempDes)) {
					tomorrowDescText.setText(list.get(index+1).mHighTempDes);
				} else {
					tomorrowDescText.setText(list.get(index+1).mHighTempDes + getString(R.string.to) +list.get(index+1).mLowTempDes);
				}

				// 明天的天气图标
				tomorrowWeatherIcon.setImageResource(UiUtil.getWeatherIcon(list.get(index+1).mHightWeatherID, true));
				
				if(list.get(index+1).mAqiDescription!=null&&list.get(index+1).mAqiDescription.length()!=0){
					tomorrowAqiLayout.setVisibility(View.VISIBLE);
					// The substring 污染 is removed and 非常不良 is replaced by 很差. Other descriptions
					// are shown unchanged.
					if(list.get(index+1).mAqiDescription.contains("污染")){
						tomorrowAqiText.setText(list.get(index+1).mAqiDescription.replace("污染", ""));
					}else if(list.get(index+1).mAqiDescription.equals("非常不良")){
						tomorrowAqiText.setText("很差");
					}else{
						tomorrowAqiText.setText(list.get(index+1).mAqiDescription);
					}
					tomorrowAqiIcon.setImageDrawable(getAqiDrawable(list.get(index+1).mAqiLevel));
				}else{
					tomorrowAqiLayout.setVisibility(View.GONE);
				}

				// 当天（白天、夜晚）的天气
				Date sunrise = new Date(info.mWeatherMainInfo.mSunRise);
				Date sunset = new Date(info.mWeatherMainInfo.mSunSet);
				TimeZone timeZone = TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone);
				Calendar calendar = Calendar.getInstance(timeZone);
				// getTimeInMillis is the current instant, whatever the zone. Between sunrise and
				// sunset the day icon (mHightWeatherID, true) is used; otherwise the night icon
				// (mLowWeatherID, false) is used.
				if (calendar.getTimeInMillis() > sunrise.getTime() && calendar.getTimeInMillis() < sunset.getTime()) {
					// 日出 < 现在 < 日落

					todayTempText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mHighTemperature, false) + "/"
							+ UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mLowTemperature, true));

					if (list.get(index).mHighTempDes.equals(list.get(index).mLowTempDes)) {
						todayDescText.setText(list.get(index).mHighTempDes);
					} else {
						todayDescText.setText(list.get(index).mHighTempDes + getString(R.string.to) +list.get(index).mLowTempDes);
					}

					// 今天的天气图标
					todayWeatherIcon.setImageResource(UiUtil.getWeatherIcon(list.get(index).mHightWeatherID, true));
					
					if(list.get(index).mAqiDescription!=null&&list.get(index).mAqiDescription.length()!=0){
						todayAqiLayout.setVisibility(View.VISIBLE);
						if(list.get(index).mAqiDescription.contains("污染")){
							todayAqiText.setText(list.get(index).mAqiDescription.replace("污染", ""));
						}else if(list.get(index).mAqiDescription.equals("非常不良")){
							todayAqiText.setText("很差");
						}else{
							todayAqiText.setText(list.get(index).mAqiDescription);
						}
						todayAqiIcon.setImageDrawable(getAqiDrawable(list.get(index).mAqiLevel));
					}else{
						todayAqiLayout.setVisibility(View.GONE);
					}
					
				} else {

					// 日落之后或日出之前
					todayTempText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mHighTemperature, false) + "/"
							+ UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index).mLowTemperature, true));

					if (list.get(index).mHighTempDes.equals(list.get(index).mLowTempDes)) {
						todayDescText.setText(list.get(index).mHighTempDes);
					} else {
						todayDescText.setText(list.get(index).mHighTempDes + getString(R.string.to) +list.get(index).mLowTempDes);
					}

					todayWeatherIcon.setImageResource(UiUtil.getWeatherIcon(list.get(index).mLowWeatherID, false));
					
					if(list.get(index).mAqiDescription!=null&&list.get(index).mAqiDescription.length()!=0){
						todayAqiLayout.setVisibility(View.VISIBLE);
						if(list.get(index).mAqiDescription.contains("污染")){
							todayAqiText.setText(list.get(index).mAqiDescription.replace("污染", ""));
						}else if(list.get(index).mAqiDescription.equals("非常不良")){
							todayAqiText.setText("很差");
						}else{
							todayAqiText.setText(list.get(index).mAqiDescription);
						}
						todayAqiIcon.setImageDrawable(getAqiDrawable(list.get(index).mAqiLevel));
					}else{
						todayAqiLayout.setVisibility(View.GONE);
					}
					
				}

				// A failure here is only printed and leaves tomorrow's temperature text unchanged.
				try {
					tomorrowTempText.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index+1).mHighTemperature, false) + "/"
							+ UNIT_TEMP.getValueStringByCurrentUnitTemp(list.get(index+1).mLowTemperature, true));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
		
		Date sunrise = new Date(info.mWeatherMainInfo.mSunRise);
		Date sunset = new Date(info.mWeatherMainInfo.mSunSet);
		TimeZone timeZone = TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone);
		String format = "HH:mm";
		MojiDateUtil.applyTimeZone(timeZone, format);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(info.mWeatherMainInfo.mTimezone));
		if (calendar.getTimeInMillis() > sunrise.getTime() && calendar.getTimeInMillis() < sunset.getTime()) {
			sunTimeText.setText(getString(R.string.sunset) +" " + MojiDateUtil.formatDate(sunset, "HH:mm"));
		} else {
			// index was found in the trend list and is reused here on the day-detail list, so both
			// lists must hold days in the same order. With no next entry, the sun text keeps its
			// previous value.
			List<WeatherDayDetailInfo> dayDetailList = info.mWeatherDayDetailInfoList;
			if (dayDetailList != null && index +1 <= dayDetailList.size()-1) {
				Date date2 = new Date(dayDetailList.get(index+1).mSunRise);
				sunTimeText.setText(getString(R.string.sunrise) +" " +  MojiDateUtil.formatDate(date2, "HH:mm"));
			}
		}

		// 今日
		todayForecastLayout.setOnClickListener(new ForecastClickListener(index));
		// Tomorrow's listener is replaced only when a later trend entry exists; otherwise the
		// previous listener stays in place.
		if(list!=null&&index!=list.size()-1){
		// 明日
		tomorrowForecastLayout.setOnClickListener(new ForecastClickListener(index+1));
		}
	    
	    updatePublishTime(info); 	    
	}
	
	
    /**
     * Static, with a weak reference, so queued messages do not keep the fragment alive. Messages
     * that arrive after the fragment is collected are dropped. A what of 1 slides in, 2 slides
     * out, and any other value is ignored.
     */
    static class WeatherHandler extends Handler {
        private WeakReference<WeatherFragment> fragmentRef;
        public WeatherHandler(WeatherFragment fragment) {
        	fragmentRef = new WeakReference<WeatherFragment>(fragment);
        }
        
		@Override
		public void handleMessage(Message msg) {
			WeatherFragment fragment = fragmentRef.get();
			if (fragment != null) {
            switch (msg.what) {
				case 1:{
					fragment.playSlideInAnimation();
					break;
				}
				case 2:{
					fragment.playSlideOutAnimation();
					break;
				}
            default:
                break;
		        }
			}
		}
    }
}
