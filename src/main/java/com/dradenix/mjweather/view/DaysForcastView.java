/*
 * Draws a multi-day temperature chart. setData and setDataSimple turn WeatherTrendInfo items into
 * pending high and low DataPoint series, with unit-converted labels and date or weekday text.
 * onDraw moves the pending series into the drawn ones, draws vertical day separators and passes
 * both curves to CurveDrawer using one shared min/max. Full mode draws both curves and resizes the
 * view when AQI data is missing, while simple mode draws only the high curve. A CountDownTimer
 * moves an animation progress from 0 to 1 over 750 ms, invalidating on every tick.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.draw.DataPoint;
import com.dradenix.mjweather.data.draw.FloatPoint;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public class DaysForcastView extends View {

	/**
	 * These are the series onDraw draws. The setters fill only the pending pair, which is swapped
	 * in at the next draw, so a redraw never sees a half-built series.
	 */
	private Vector<DataPoint> highPoints;
	private Vector<DataPoint> lowPoints;

	private Vector<DataPoint> pendingHighPoints;
	private Vector<DataPoint> pendingLowPoints;

	private Paint paint;

	/**
	 * Kept within 0 to 1 by setAnimProgress. startAnim also reads it to decide whether an
	 * animation may start.
	 */
	private float animProgress;
	private boolean drawSimpleView;

    private ForecastAnimTimer animTimer;

	public DaysForcastView(Context context) {
		super(context);
		this.cityIndex = 0;
		this.animProgress = 0.0F;
		this.drawSimpleView = false;
		initPaint();
	}

	public DaysForcastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.cityIndex = 0;
		this.animProgress = 0.0F;
		this.drawSimpleView = false;
		initPaint();
	}

	public DaysForcastView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.cityIndex = 0;
		animProgress = 0.0F;
		drawSimpleView = false;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		// setAlpha replaces the colour's alpha byte, so the lines are drawn at alpha 25 out of
		// 255.
		paint.setColor(0x33FFFFFF);
		paint.setAlpha(25);
		paint.setStrokeWidth(1.0F);
		paint.setStyle(Paint.Style.STROKE);
	}

	private int cityIndex ;
	/**
	 * Rejects a null or empty list, or a cityIndex outside 0 to 9, without changing any state.
	 * Otherwise it builds one high and one low point per day at x = i. It also writes into the
	 * caller's objects, replacing a stored temperature of 100 with 0.
	 */
	public void setData(List<WeatherTrendInfo> dataSrc, String timezoneID, int cityIndex) {
		if ((dataSrc == null) || (dataSrc.size() == 0)	|| (cityIndex < 0) || (cityIndex > 9)) {
			return;
		}
		this.cityIndex = cityIndex;
		pendingHighPoints = new Vector<DataPoint>(dataSrc.size());
		this.pendingLowPoints = new Vector<DataPoint>(dataSrc.size());
		TimeZone timeZone = TimeZone.getTimeZone(timezoneID);
		Log.i("mytimezone", "timeZone = " + timezoneID);
		SimpleDateFormat formatwithyear = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d",Locale.getDefault());
		formatwithyear.setTimeZone(timeZone);
		simpleDateFormat.setTimeZone(timeZone);
		this.pendingHighPoints = new Vector<DataPoint>(dataSrc.size());
		this.pendingLowPoints = new Vector<DataPoint>(dataSrc.size());
		DataPoint high_point = null;
		DataPoint low_point = null;
		for (int i = 0; i < dataSrc.size(); i++) {
			WeatherTrendInfo trend_detail_info = dataSrc.get(i);
			if (trend_detail_info.mHighTemperature == 100) {
				trend_detail_info.mHighTemperature = 0;
			}

			String temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(trend_detail_info.mHighTemperature,false);
			// The converted string is parsed and then cast, which truncates toward zero. A string
			// of "-2.5" is plotted at -2, while its label keeps "-2.5".
			high_point = new DataPoint(i, (int) Float.parseFloat(temp));
			high_point.setDataContent(temp + ResUtil.getString2(R.string.tempurature_unit_short));
			high_point.setExtraContent(trend_detail_info.mHightWeatherID+ "");
			high_point.setmTempDes(trend_detail_info.mHighTempDes);

			if (trend_detail_info.mLowTemperature == 100) {
				trend_detail_info.mLowTemperature = 0;
			}

			temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(trend_detail_info.mLowTemperature,false);
			low_point = new DataPoint(i, (int) Float.parseFloat(temp));
			low_point.setDataContent(temp + ResUtil.getString2(R.string.tempurature_unit_short));
			low_point.setmAqiDescription(trend_detail_info.mAqiDescription);
			low_point.setmAqiLevel(trend_detail_info.mAqiLevel);
			low_point.setExtraContent(trend_detail_info.mLowWeatherID+"");
			low_point.setmTempDes(trend_detail_info.mLowTempDes);

			// If parsing fails, the date stays at now. It then formats as today's M/d and the
			// point is labelled today.
			Date date = new Date();
			try {
				date = formatwithyear.parse(trend_detail_info.mDate);
				Log.i("mytimezone", "f.mDate = " + trend_detail_info.mDate);
			} catch (ParseException e) {
				Log.i("mytimezone", "ParseException");
				e.printStackTrace();
			}
			String mdate = simpleDateFormat.format(date);

			Log.i("mytimezone", "mdate = " + mdate);
			String today = simpleDateFormat.format(new Date());
			high_point.setmData(mdate);
			// Only month and day are compared. Because today is checked first, "yesterday" applies
			// to any earlier date. For example, with today 5/10, an entry for 5/9 gets "yesterday"
			// and one for 5/11 gets a weekday name.
			if (today.equals(mdate)) {
				high_point.setmWeek(ResUtil.getString2(R.string.today));
			} else if (date.before(new Date())) {
				high_point.setmWeek(ResUtil.getString2(R.string.yesterday));
			} else {
				// mWeek is used from 1, so a value of 1 reads week_array[0].
				high_point.setmWeek(getResources().getStringArray(R.array.week_array)[trend_detail_info.mWeek - 1]);
			}
			pendingHighPoints.add(high_point);
			this.pendingLowPoints.add(low_point);
		}
		// Stopping any running animation and setting progress to 0 lets startAnim run again for
		// the new data.
		reset();
		postInvalidate();
	}

	/**
	 * Builds the same pending series as setData, but the high point's label holds both
	 * temperatures, such as "25/18" followed by the unit. Day labels come from fillDateInfo, so it
	 * can give "tomorrow" but never "today" or "yesterday". Unlike setData, it does not reset the
	 * animation.
	 */
	public void setDataSimple(List<WeatherTrendInfo> dataSrc, String timezoneID, int cityIndex) {
        if ((dataSrc == null) || (dataSrc.size() == 0)	|| (cityIndex < 0) || (cityIndex > 9)) {
            return;
        }
		this.cityIndex = cityIndex;
        TimeZone timeZone = TimeZone.getTimeZone(timezoneID);
        SimpleDateFormat formatwithyear = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M/d",Locale.getDefault());
        formatwithyear.setTimeZone(timeZone);
        simpleDateFormat.setTimeZone(timeZone);
        pendingHighPoints = new Vector<DataPoint>(dataSrc.size());
        this.pendingLowPoints = new Vector<DataPoint>(dataSrc.size());
        DataPoint high_point = null;
        DataPoint low_point = null;
        for (int i = 0; i < dataSrc.size(); i++) {
            WeatherTrendInfo trend_detail_info = dataSrc.get(i);
            if (trend_detail_info.mHighTemperature == 100) {
                trend_detail_info.mHighTemperature = 0;
            }

            // A stored low of 100 is mapped to 0 inline here, because the low value is converted
            // before the field itself is rewritten below.
            String low_temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(trend_detail_info.mLowTemperature == 100 ? 0 : trend_detail_info.mLowTemperature,false);
            String high_temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(trend_detail_info.mHighTemperature,false);
            high_point = new DataPoint(i, (int) Float.parseFloat(high_temp));
            high_point.setDataContent(high_temp.trim() + "/" + low_temp.trim() + ResUtil.getString2(R.string.tempurature_unit_short));
            high_point.setExtraContent(trend_detail_info.mHightWeatherID+ "");
            high_point.setmTempDes(trend_detail_info.mHighTempDes);

            if (trend_detail_info.mLowTemperature == 100) {
                trend_detail_info.mLowTemperature = 0;
            }

            low_point = new DataPoint(i, (int) Float.parseFloat(low_temp));
            low_point.setDataContent(low_temp + ResUtil.getString2(R.string.tempurature_unit_short));
            low_point.setmAqiDescription(trend_detail_info.mAqiDescription);
            low_point.setmAqiLevel(trend_detail_info.mAqiLevel);
            low_point.setExtraContent(trend_detail_info.mLowWeatherID+"");
            low_point.setmTempDes(trend_detail_info.mLowTempDes);

            fillDateInfo(formatwithyear, simpleDateFormat, trend_detail_info, high_point);
            pendingHighPoints.add(high_point);
            this.pendingLowPoints.add(low_point);
        }
        this.postInvalidate();
	}

	/**
	 * Tomorrow is taken as the current time plus 86,400,000 ms, formatted as M/d in the given
	 * zone. A matching day is labelled "tomorrow" and every other day gets its weekday name.
	 */
	private void fillDateInfo(SimpleDateFormat formatwithyear, SimpleDateFormat simpleDateFormat, WeatherTrendInfo trend_detail_info, DataPoint high_point) {
		Date date = new Date();
		try {
			date = formatwithyear.parse(trend_detail_info.mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String mdate = simpleDateFormat.format(date);
		Calendar calendar = Calendar.getInstance();
		long timeInMillis = calendar.getTimeInMillis() +  24 * 60 * 60 * 1000;
		Date tomorrow = new Date(timeInMillis);
		String tomorrow_mdate = simpleDateFormat.format(tomorrow);
		high_point.setmData(mdate);
		if (tomorrow_mdate.equals(mdate)) {
			high_point.setmWeek(ResUtil.getString2(R.string.tomorrow));
		} else {
			high_point.setmWeek(getResources().getStringArray(R.array.week_array)[trend_detail_info.mWeek - 1]);
		}
	}

	/**
	 * The flag is only stored and takes effect at the next draw, since nothing here triggers a
	 * redraw.
	 */
	public void setIsDrawSimpleView(boolean drawSimpleView) {
		this.drawSimpleView = drawSimpleView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The swap happens only when both pending series are non-empty. Clearing them afterwards
		// means later draws reuse the same series until new data arrives.
		if ((pendingHighPoints != null) && (this.pendingLowPoints != null) && (pendingHighPoints.size() > 0) && (this.pendingLowPoints.size() > 0)) {
            highPoints = pendingHighPoints;
            this.lowPoints = this.pendingLowPoints;
            pendingHighPoints = null;
            this.pendingLowPoints = null;
        }
        float width = getWidth();
        float height = getHeight();
        FloatPoint high_range = DataPointsConvertor.getYRange(highPoints);
        FloatPoint low_range = DataPointsConvertor.getYRange(lowPoints);
        float line_min_width = 0.0F;
        // The x of each range is used as its lower bound and the y as its upper bound, so both
        // curves share one vertical scale.
        float min = Math.min(high_range.getX(), low_range.getX());
        float max = Math.max(high_range.getY(), low_range.getY());
        if ((highPoints != null) && (lowPoints != null)) {
            // Separators go between columns only. With 7 points, per_width is width / 7 and lines
            // are drawn at i = 1 to 6, so there are 6 lines and none at the edges.
            int cd_point_num = Math.max(highPoints.size(), lowPoints.size());
            float per_width = width / cd_point_num;
            int i = 1;
            while (i < cd_point_num) {
                canvas.drawLine(i * per_width, 0.0F, i * per_width, height,paint);
                i += 1;
            }
        }
        int todayIndex = DataPointsConvertor.indexOfWeek(highPoints,ResUtil.getString2(R.string.today));
        boolean isHaveAqi = hasAqiData();
        if (!drawSimpleView) {
            // Without AQI data, the view is set to 300 dp and its grandparent, which must be a
            // RelativeLayout, to 360 dp. At density 3 that is 900 and 1080 px.
            if (!isHaveAqi) {
                getLayoutParams().height = (int) (300.0F * UiUtil.getScreenDensity());
                RelativeLayout parent = (RelativeLayout) this.getParent().getParent();
                parent.getLayoutParams().height = (int) (360.0F * UiUtil.getScreenDensity());
                parent.requestLayout();
            }
            // After sunset in the city's zone, the high curve is passed todayIndex + 1 instead of
            // todayIndex. The low curve always gets todayIndex.
            if (UiUtil.isAfterSunset(WeatherData.getCityInfo(cityIndex))) {
                CurveDrawer.drawCurve(canvas, highPoints, width, height, min,max, line_min_width, todayIndex + 1,CurveDrawer.TYPE.DAYS_UP, 1.0F, isHaveAqi);
            } else {
                CurveDrawer.drawCurve(canvas, highPoints, width, height, min,max, line_min_width, todayIndex, CurveDrawer.TYPE.DAYS_UP,1.0F, isHaveAqi);
            }
            CurveDrawer.drawCurve(canvas, lowPoints, width, height, min, max,line_min_width, todayIndex, CurveDrawer.TYPE.DAYS_DOWN, 1.0F,isHaveAqi);
        } else {
            if (UiUtil.isAfterSunset(WeatherData.getCityInfo(cityIndex))) {
                CurveDrawer.drawDaysUp(canvas, highPoints, width, height, min,
                        max, line_min_width, todayIndex + 1,
                        CurveDrawer.TYPE.DAYS_UP, 1.0F);
            } else {
                CurveDrawer.drawDaysUp(canvas, highPoints, width, height, min,
                        max, line_min_width, todayIndex, CurveDrawer.TYPE.DAYS_UP,
                        1.0F);
            }
        }
    }

	// true only if each of the first six days has an air quality level
	private boolean hasAqiData() {
		// A null list gives false. An empty list gives true, because the loop never runs. An AQI
		// level of 0 counts as missing.
		if (lowPoints != null) {
			int onPage = lowPoints.size() > 6 ? 6 : lowPoints.size();
			for (int i = 0; i < onPage; i++) {
				DataPoint low_point = lowPoints.get(i);
				if (low_point == null) {
					return false;
				} else if (low_point.getmAqiLevel() == 0) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	private void setAnimProgress(float progress) {
		if (progress > 1.0F) {
			animProgress = 1.0F;
		} else if (progress < 0.0F) {
			animProgress = 0.0F;
		} else {
			animProgress = progress;
		}
	}

	/**
	 * The animation runs only while progress is 0. After it finishes, progress stays at 1, so
	 * later calls do nothing until reset() is called.
	 */
	public void startAnim() {
		if (animProgress > 0.0F) {
			return;
		}
		stopAnim();
		// Runs for 750 ms and ticks every 25 ms, giving about 30 redraws.
		animTimer = new ForecastAnimTimer(750L, 25L);
		animTimer.start();
	}

	private void stopAnim() {
		if (animTimer != null) {
			animTimer.cancel();
			animTimer = null;
		}
	}

	public void reset() {
		stopAnim();
		setAnimProgress(0.0F);
	}

	class ForecastAnimTimer extends CountDownTimer {

		public ForecastAnimTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Clears the timer reference before setting progress to 1, so a later reset has
			// nothing to cancel.
			stopAnim();
			setAnimProgress(1.0F);
			postInvalidate();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Progress is the elapsed share of 750 ms. With 450 ms left, it is (750 - 450) / 750 =
			// 0.4.
			float progress = (750L - millisUntilFinished) / 750.0F;
			setAnimProgress(progress);
			postInvalidate();
		}

	}

}
