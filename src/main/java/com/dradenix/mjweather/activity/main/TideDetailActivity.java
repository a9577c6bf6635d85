/*
 * Shows tide and moon details for one city and day. onCreate logs a page-show event, registers
 * with EventBus and calls requestTideDetail, which sends a request built from the intent date, the
 * current city and the global coordinates. parseTideDetail takes the response JSON and fills
 * moonInfo and tideDataList. mergeRangeTrends then slots each high/low range entry into its port's
 * hourly trend list, and updateMoonViews fills the moon views and calls buildTideViews to add one
 * block per port. tideDataList and pointLayouts share indexes, which the CurveScrollEvent handler
 * uses to scroll one port's curve. The share button builds a text summary from the range data and
 * opens the share dialog with a screenshot.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.enumdata.TIDE_CITY_STAT;
import com.dradenix.mjweather.data.event.CurveScrollEvent;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.MoonInfo;
import com.dradenix.mjweather.data.weather.TideData;
import com.dradenix.mjweather.data.weather.TideRangeData;
import com.dradenix.mjweather.data.weather.TideTrend24Hour;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.TideAsyncClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.TideCurveView;
import com.dradenix.mjweather.view.TideFloatView;
import com.dradenix.mjweather.view.TideTrendView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 潮汐详情页面
 */
public class TideDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final String TAG = TideDetailActivity.class.getSimpleName();

    /**
     * Both arrays are read once, when the activity object is built, and are indexed by moon phase
     * minus one in updateMoonViews.
     */
    private final String[] moonNames = Gl.Ct().getResources().getStringArray(R.array.moon_name_array);
    private final String[] moonOneWords = Gl.Ct().getResources().getStringArray(R.array.moon_one_word_array);

    private LinearLayout tideLayout, moonLayout, dataContainer, nullMoonPhaseLayout;
    LinearLayout noTideDataLayout;
    private TextView moonRiseView, moonSetView, moonNameView, oneWordView;
    private ImageView moonImageView;
    private FrameLayout frameLayout;
    private ScrollView scrollView;
    float scrollY;

    private MoonInfo moonInfo = new MoonInfo();
    /**
     * One entry per port that had at least one range entry in the response, in response order;
     * filled only by parseTideDetail.
     */
    List<TideData> tideDataList = new ArrayList<TideData>();
    /**
     * Holds the inflated block for each port in the order buildTideViews adds them, so index i
     * matches tideDataList index i unless that loop stopped early; onEventMainThread checks the
     * index against this list's size.
     */
    List<LinearLayout> pointLayouts = new ArrayList<LinearLayout>();
    private List<RelativeLayout> trendLayouts = new ArrayList<RelativeLayout>();


    private final int emptyType = 0;
    private final int dataType = 1;

    private String date;                    // 当天日期
    private String cityName;                // 城市名
    private String week;                    // 一周中的某一天
    private long timeMillis;                // day毫秒时间
    private TextView titleDateView;            // title中的日期weekName
    LinearLayout loadLayout;        // 初始界面
    LinearLayout contentLayout;        // 内容
    LinearLayout refreshLayout;        // 刷新
    /**
     * Set while one port's ranges are parsed and reset after that port is stored, so it only
     * decides whether the current port is kept.
     */
    private Boolean hasRangeData = false;
    int cityId;        // 城市id

    @Override
    protected void initActionBar() {
        // The base title bar is set up first; its default title view is then taken out and
        // replaced by the custom two-line title inflated below.
        initTitleBar();

        View rightView = LayoutInflater.from(this).inflate(R.layout.pm_index_menu, mTitleBar, false);

        ImageButton menuBtn = (ImageButton) rightView.findViewById(R.id.btn_share);
        menuBtn.setOnClickListener(this);
        setCustomView(rightView);

        mTitleBar.setBackgroundResource(com.dradenix.mjweather.R.drawable.clear);

        mTitleName = (TextView) findViewById(R.id.tv_title_name);
        mTitleBar.removeView(mTitleName);

        // The custom title is pinned to the bottom of the bar with the standard title-bar height,
        // so it lines up with where the removed title sat.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) this.getResources().getDimension(R.dimen.title_bar_height));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        View view = LayoutInflater.from(this).inflate(R.layout.tide_detail_title_bar, null);
        mTitleBar.addView(view, layoutParams);

        titleDateView = (TextView) findViewById(R.id.tv_title_date);

        // Looked up again because the earlier reference pointed at the removed view; this one
        // comes from the inflated tide title layout.
        mTitleName = (TextView) findViewById(R.id.tv_title_name);
        mTitleName.setTextColor(ResUtil.getColor2(R.color.white));
        // For one device brand, matched on Build.BRAND trimmed and ignoring case, the title is
        // fixed at 18dip.
        if ("vivo".equalsIgnoreCase(Build.BRAND.trim())) {
            mTitleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        }
        // Selecting the TextView lets it scroll as a marquee if its layout sets that ellipsize
        // mode.
        mTitleName.setSelected(true);

        Intent intent = getIntent();
        date = intent.getStringExtra("date");
        cityName = intent.getStringExtra("city");
        week = intent.getStringExtra("week");
        // A missing "time" extra gives 0, which the title still formats, as the epoch date, and
        // which buildTideViews treats as "no yesterday flag".
        timeMillis = intent.getLongExtra("time", 0);
        cityId = intent.getIntExtra("cityId", 0);

        mTitleName.setText(cityName);

        Date mDate = new Date(timeMillis);
        // The title date is shown as month and day followed by the week text passed in the intent.
        titleDateView.setText(MojiDateUtil.format(mDate, "M月d日") + " " + week);

        mBackIv = (ImageView) findViewById(R.id.iv_title_back);
        mBackIv.setOnClickListener(this);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_tide_details);
    }

    @Override
    protected void initArgs() {
        super.initArgs();
    }

    @Override
    protected void initView() {
        // Sets the window background to the blurred weather image before the views are looked up.
        Util.setBkgToBlurWeather(this);
        moonRiseView = (TextView) findViewById(R.id.moon_rise_time);
        moonSetView = (TextView) findViewById(R.id.moon_set_time);
        moonImageView = (ImageView) findViewById(R.id.tide_detail_moon_iv);
        moonNameView = (TextView) findViewById(R.id.tide_detail_moon_name);
        oneWordView = (TextView) findViewById(R.id.tide_detail_one_word);
        moonLayout = (LinearLayout) findViewById(R.id.tide_detail_moon_ll);
        nullMoonPhaseLayout = (LinearLayout) findViewById(R.id.tide_detail_null_moonPhase_ll);
        dataContainer = (LinearLayout) findViewById(R.id.tide_detail_data_container_ll);
        loadLayout = (LinearLayout) findViewById(R.id.tide_detail_layout_load);
        refreshLayout = (LinearLayout) findViewById(R.id.tide_detail_layout_refresh);
        contentLayout = (LinearLayout) findViewById(R.id.tide_detail_content);
        frameLayout = (FrameLayout) findViewById(R.id.tide_detail_fl);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        tideLayout = (LinearLayout) findViewById(R.id.tide_detail_ll);
        noTideDataLayout = (LinearLayout) findViewById(R.id.tide_detail_no_tide_data_ll);
    }

    @Override
    protected void initEvent() {
        // Tapping the no-data block or the refresh block each has its own listener, both given
        // this activity.
        noTideDataLayout.setOnClickListener(new TideLoadClickListener(this));
        refreshLayout.setOnClickListener(new TideRetryClickListener(this));
        scrollView.setOnTouchListener(new TideSlideTouchListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //打点
        int index = TIDE_CITY_STAT.getIndexByCityId(cityId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cityid", cityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_TTIDE_PAGE_SHOW, index + "", jsonObject);
        // Registration lets onEventMainThread receive CurveScrollEvent posts; onDestroy
        // unregisters to match.
        EventBus.getDefault().register(this);
        // The loading block is shown and the content kept invisible while the request is in
        // flight.
        loadLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);

        requestTideDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_TTIDE_PAGE_CLOSE, cityId + "");
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the request body and hands it to TideAsyncClient with a TideDetailJsonHandler bound
     * to this activity. Any exception while building it, such as no city at the current index, is
     * only logged, and then no request is sent.
     */
    final void requestTideDetail() {
        try {
            JSONObject object = new JSONObject();
            // The city id sent comes from the current city in WeatherData, not from the cityId
            // intent extra.
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            // When the date extra is null or empty, normalizeDate returns null, and JSONObject.put
            // with a null value removes the key, so no "date" is sent.
            object.put("date", normalizeDate(date));
            object.put("cityId", cityWeatherInfo.getCityID());
            // An empty global longitude or latitude is sent as the string "0.0".
            if (Util.isEmpty(Gl.longitude)) {
                object.put("longitude", "0.0");
            } else {
                object.put("longitude", Gl.longitude);
            }
            if (Util.isEmpty(Gl.latitude)) {
                object.put("latitude", "0.0");
            } else {
                object.put("latitude", Gl.latitude);
            }

            TideAsyncClient.getTideDetail(this, object, new TideDetailJsonHandler(this, this));
        } catch (Exception e) {
            MojiLog.debug("LQDEBUG", e.getMessage());
        }
    }

    Handler handler = new TideDetailHandler(this);

    /**
     * Reads "moonInfo" and the "details" array. Each detail becomes a TideData holding hourly
     * trend entries and range entries, and only details with at least one range entry are kept.
     * Merging ranges into trends and updating the views follow. Any exception is logged and skips
     * the rest, so the views may not be updated at all.
     */
    void parseTideDetail(JSONObject jsonObject) {
        try {
            JSONArray details = jsonObject.optJSONArray("details");
            JSONObject moon = jsonObject.optJSONObject("moonInfo");

            if (moon != null) {
                int moonPhase = moon.optInt("moonPhase");
                String moonRise = moon.optString("moonRise");
                String moonSet = moon.optString("moonSet");
                // parseMoonTime cuts each time down to hour and minute, or returns the placeholder
                // text when it can't.
                moonRise = parseMoonTime(moonRise);
                moonSet = parseMoonTime(moonSet);
                moonInfo.setMoonPhase(moonPhase);
                moonInfo.setMoonRise(moonRise);
                moonInfo.setMoonSet(moonSet);
            }

            if (details != null && details.length() != 0) {
                for (int i = 0; i < details.length(); i++) {
                    JSONObject detailObj = details.optJSONObject(i);
                    JSONArray tidehours = detailObj.optJSONArray("tidehours");
                    JSONArray tideranges = detailObj.optJSONArray("tideranges");
                    JSONObject portObj = detailObj.optJSONObject("port");
                    String portName = portObj.optString("name");
                    String seaLevel = portObj.optString("seaLevel");
                    // A missing "baseline" keeps -1000, which becomes -100000 once scaled. That
                    // stays below the -666 check in buildTideViews, so the sea-level text is
                    // hidden for that port.
                    double baseLine = -1000;

                    if (portObj.has("baseline")) {
                        baseLine = portObj.optDouble("baseline");
                    }

                    //创建TideData对象并将值赋上
                    TideData tideData = new TideData();
                    tideData.setPortName(portName);
                    tideData.setSeaLevel(seaLevel);
                    // Baseline is stored in hundredths, which is the unit the levels use; for
                    // example 1.25 becomes 125.
                    tideData.setBaseline((int) (baseLine * 100));

                    for (int j = 0; j < tidehours.length(); j++) {
                        TideTrend24Hour tideTrend24hour = new TideTrend24Hour();

                        JSONObject tidehoursObj = tidehours.optJSONObject(j);
                        int hour = tidehoursObj.optInt("hour");
                        int level = tidehoursObj.optInt("level");
                        long timeStamp = tidehoursObj.optLong("timestamp");
                        tideTrend24hour.setTime(timeStamp);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timeStamp);
                        tideTrend24hour.setDate(MojiDateUtil.timeToDate(timeStamp));

                        // Hours 0 to 9 get a leading zero, so 7 becomes "07" plus the short hour
                        // suffix and 14 becomes "14" plus it. mergeRangeTrends relies on the first
                        // two characters of this label being the hour.
                        if (hour >= 0 && hour <= 9) {
                            tideTrend24hour.setHour("0" + hour + getString(R.string.short_hour));
                        } else {
                            tideTrend24hour.setHour(hour + getString(R.string.short_hour));
                        }

                        tideTrend24hour.setLevel(level);
                        // Each trend entry carries the port baseline back in whole units; for
                        // example 125 becomes 1.25f.
                        tideTrend24hour.setSeaLevel((float) tideData.getBaseline() / 100);
                        tideData.tideTrends.add(tideTrend24hour);
                    }

                    for (int rangeIndex = 0; rangeIndex < tideranges.length(); rangeIndex++) {
                        TideRangeData tidesRange = new TideRangeData();

                        JSONObject tidesRangeObj = tideranges.optJSONObject(rangeIndex);
                        // The flag is set on every pass, so a port is kept exactly when its
                        // tideranges array has at least one element.
                        if (tidesRange != null) {
                            hasRangeData = true;
                        }
                        int level = tidesRangeObj.optInt("level");
                        long timeStamp = tidesRangeObj.optLong("timestamp");
                        tidesRange.setTime(timeStamp);

                        // The range time is formatted as HH:mm in the current city's time zone;
                        // mergeRangeTrends parses the hour back out of this string.
                        String hour = formatHourTime(timeStamp);
                        String dayDate = formatDate(timeStamp);
                        tidesRange.setDate(hour);
                        tidesRange.setLevel(level);
                        tidesRange.setDayDate(dayDate);
                        tideData.tideRanges.add(tidesRange);
                    }

                    //只有不为空时才赋值，最后赋到总的list中
                    if (hasRangeData) {
                        hasRangeData = false;
                        tideDataList.add(tideData);
                    }
                }
            }

            // A failure while merging is logged separately, so the moon and tide views are still
            // updated with whatever was merged.
            try {
                mergeRangeTrends();
            } catch (Exception e) {
                MojiLog.debug("LQDEBUG", e.getMessage());
            }

            updateMoonViews();

        } catch (Exception e) {
            MojiLog.debug("LQDEBUG", e.getMessage());
        }
    }

    /**
     * Returns the index of the entry whose time (seconds, times 1000) is closest to now in
     * milliseconds, or -1 for a null or empty list. Ties keep the earlier index because the
     * comparison is strict. For example, at 10:20, entries at 10:00 and 11:00 give the 10:00
     * index.
     */
    private static int findNearestTrendIndex(ArrayList<TideTrend24Hour> TideTrend24Hourlist) {
        if (TideTrend24Hourlist == null || TideTrend24Hourlist.size() == 0) {
            return -1;
        }

        int index = -1;
        long minDiff = -1;

        for (int i = 0; i < TideTrend24Hourlist.size(); i++) {
            TideTrend24Hour TideTrend24Hour = TideTrend24Hourlist.get(i);
            long abs = Math.abs(new Date().getTime() - TideTrend24Hour.getTime() * 1000);

            if (minDiff < 0 || abs < minDiff) {
                minDiff = abs;
                index = i;
            }
        }
        return index;
    }

    /**
     * For each port, every range entry is matched by hour to the first trend entry with the same
     * hour, and a new trend entry is inserted right after it. The new entry carries the range
     * time, its HH:mm label, its level and a high or low tide label.
     */
    private void mergeRangeTrends() {
        for (int i = 0; i < tideDataList.size(); i++) {
            TideData tideData = tideDataList.get(i);
            ArrayList<TideRangeData> tideRanges = tideData.tideRanges;
            ArrayList<TideTrend24Hour> tideTrends = tideData.tideTrends;
            int baseline = tideData.getBaseline();

            for (int j = 0; j < tideRanges.size(); j++) {
                TideRangeData TideRangeData = tideRanges.get(j);

                int level = TideRangeData.getLevel();
                String date = TideRangeData.getDate();
                // A range time of "03:42" gives hour 3. The "--:--" fallback from formatHourTime
                // makes parseInt throw, which ends merging for every port; the caller catches it.
                int rangeHour = Integer.parseInt(date.substring(0, date.indexOf(":")));
                long timeStamp = TideRangeData.getTime();

                for (int k = 0; k < tideTrends.size(); k++) {
                    // The cut length comes from the range string's colon position, 2 for HH:mm, so
                    // the first two characters of the trend label are parsed; "07" plus the suffix
                    // gives 7.
                    int trendHour = Integer.parseInt(tideTrends.get(k).getHour().substring(0, date.indexOf(":")));

                    if (rangeHour == trendHour) {
                        TideTrend24Hour tideTrend24Hour = new TideTrend24Hour();
                        tideTrend24Hour.setTime(timeStamp);

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(timeStamp);
                        tideTrend24Hour.setDate(MojiDateUtil.timeToDate(timeStamp));
                        tideTrend24Hour.setHour(date);
                        tideTrend24Hour.setLevel(level);

                        // A level above the port baseline, both in hundredths, is labelled high
                        // tide; a level equal to or below it is labelled low tide.
                        if (level > baseline) {
                            tideTrend24Hour.setContent(ResUtil.getString2(R.string.high_tide));
                        } else {
                            tideTrend24Hour.setContent(ResUtil.getString2(R.string.low_tide));
                        }

                        tideTrend24Hour.setSeaLevel((float) tideData.getBaseline() / 100);
                        // Inserting after the match keeps the range entry next to its hour.
                        // Because the list grows inside the loop, the break stops the search at
                        // the first match.
                        tideTrends.add(k + 1, tideTrend24Hour);
                        break;
                    }
                }
            }
        }

        //重要！将趋势list中离当前最近的时间换成‘当前’
        for (int i = 0; i < tideDataList.size(); i++) {
            TideData tideData = tideDataList.get(i);
            ArrayList<TideTrend24Hour> TideTrend24HourArrayList = tideData.tideTrends;
            // An empty trend list gives index -1 here and get throws; the caller catches it, and
            // relabelling stops for the remaining ports.
            TideTrend24Hour nearestTideTrend24Hour = TideTrend24HourArrayList.get(findNearestTrendIndex(TideTrend24HourArrayList));
            long fristDataTime = nearestTideTrend24Hour.getTime();
            Date date = new Date(fristDataTime * 1000);
            // Only when the nearest entry falls on today is its label replaced with the "now"
            // text; scrollToNow later looks for that text to find where to scroll.
            if (MojiDateUtil.isToday(date)) {
                nearestTideTrend24Hour.setHour(ResUtil.getString2(R.string.now));
            }
        }
    }

    /**
     * Fills the moonrise and moonset texts, using the placeholder for empty values, and shows the
     * phase image, name and line only for phases 1 to 8. It then either shows the no-data block or
     * builds the per-port views.
     */
    private void updateMoonViews() {
        int moonPhase = moonInfo.getMoonPhase();
        String moonRise = moonInfo.getMoonRise();
        String moonSet = moonInfo.getMoonSet();
        if (Util.isEmpty(moonRise)) {
            moonRiseView.setText(ResUtil.getString2(R.string.moon_time_null));
        } else {
            moonRiseView.setText(moonRise);
        }
        if (Util.isEmpty(moonSet)) {
            moonSetView.setText(ResUtil.getString2(R.string.moon_time_null));
        } else {
            moonSetView.setText(moonSet);
        }
        // Phase 0 (the default when the key is missing) or anything above 8 hides the image, name
        // and line, and centres the remaining row.
        if (moonPhase < 1 || moonPhase > 8) {
            moonImageView.setVisibility(View.GONE);
            oneWordView.setVisibility(View.GONE);
            moonNameView.setVisibility(View.GONE);
            nullMoonPhaseLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            // Phase 3 maps to index 2 in the image, name and one-word arrays; the TypedArray is
            // recycled once the resource id is read.
            TypedArray typedArray = Gl.Ct().getResources().obtainTypedArray(R.array.moon_image_array);
            moonNameView.setText(moonNames[moonPhase - 1]);
            int resId = typedArray.getResourceId(moonPhase - 1, 0);
            moonImageView.setBackgroundResource(resId);
            oneWordView.setText(moonOneWords[moonPhase - 1]);
            typedArray.recycle();
        }
        if (tideDataList == null || tideDataList.size() == 0) {
            noTideDataLayout.setVisibility(View.VISIBLE);
            dataContainer.setVisibility(View.GONE);
        } else {
            buildTideViews();
        }

    }

    /**
     * Inflates one block per port and fills its name, sea level, range trend view and hourly
     * curve. It sizes the curve to the trend count, wires the scroll and toggle listeners, and
     * records the block in pointLayouts and trendLayouts before adding it to the container. A null
     * TideData or a missing curve view returns at once, so later ports get no block.
     */
    private void buildTideViews() {
        if (tideDataList == null || tideDataList.size() == 0) {
            return;
        }


        for (int i = 0; i < tideDataList.size(); i++) {
            TideData tideData = tideDataList.get(i);
            if (tideData == null) return;
            LinearLayout view = null;
            view = (LinearLayout) getLayoutInflater().inflate(R.layout.tide_detail_watch_point_layout, null);
            TextView portName = (TextView) view.findViewById(R.id.tide_detail_port_name);
            TextView seaLevelTV = (TextView) view.findViewById(R.id.tide_detail_sea_level);
            TideCurveView mCurveView = (TideCurveView) view.findViewById(R.id.tide_curve_view);
            TideFloatView floatView = (TideFloatView) view.findViewById(R.id.tide_float_view);
            HorizontalScrollView trendView = (HorizontalScrollView) view.findViewById(R.id.scrollview_trend);
            RelativeLayout tideTrendLayout = (RelativeLayout) view.findViewById(R.id.tide_detail_24hour_trend);
            LinearLayout tideTrendTextButton = (LinearLayout) view.findViewById(R.id.tide_detail_trend);
            TideTrendView tideTrendView = (TideTrendView) view.findViewById(R.id.tide_detail_trend_view);
            ImageView tideTrendBtn = (ImageView) view.findViewById(R.id.tide_detail_btn_switch);
            ImageView tideDetailDividerView = (ImageView) view.findViewById(R.id.tide_detail_divider);

            // The divider under the last port is hidden so the list doesn't end on a separator
            // line.
            if (i == tideDataList.size() - 1) {
                tideDetailDividerView.setVisibility(View.GONE);
            }

            portName.setText(tideData.getPortName());
            // The sea-level text is shown only when the scaled baseline is above -666, which hides
            // it for the -100000 missing-baseline value.
            if (tideData.getBaseline() > -666) {
                seaLevelTV.setText(tideData.getSeaLevel());
            } else {
                seaLevelTV.setVisibility(View.INVISIBLE);
            }

            int baselev = tideData.getBaseline();
            try {
                // The range view gets the raw range entries and the baseline in hundredths; a
                // failure there is logged and the rest of the block is still built.
                tideTrendView.setData(tideData.tideRanges, baselev);
            } catch (Exception e) {
                MojiLog.debug("LQDEBUG", e.getMessage());
            }

            if (mCurveView == null) {
                tideTrendLayout.setVisibility(View.GONE);
                return;
            }

            // The yesterday flag is set only when a time was passed in the intent.
            if (timeMillis != 0) {
                mCurveView.setYesterday(MojiDateUtil.isYesterday(new Date(timeMillis)));
            }

            mCurveView.setDataToView(tideData.tideTrends);

            ViewGroup.LayoutParams params = mCurveView.getLayoutParams();
            // Each trend entry gets 51dp of width; for example 30 entries give a curve 1530dp
            // wide, converted to pixels.
            params.width = UiUtil.dpToPx(51f) * tideData.tideTrends.size();

            mCurveView.setLayoutParams(params);
            // The float view receives the same trend entries as points, which scrollToNow later
            // searches for the "now" label.
            floatView.setExtarDataPoints(DataPointsConvertor.toTidePoints(tideData.tideTrends));
            // The trend block starts hidden; the toggle listener receives it along with the port
            // index i.
            tideTrendLayout.setVisibility(View.GONE);
            trendView.getViewTreeObserver().addOnScrollChangedListener(new TideScrollListener(this, trendView, floatView));
            tideTrendTextButton.setOnClickListener(new TideDetailToggleListener(this, tideTrendLayout, trendView, tideTrendBtn, i));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pointLayouts.add(view);
            trendLayouts.add(tideTrendLayout);
            dataContainer.addView(view, layoutParams);
        }
    }

    /**
     * EventBus calls this on the main thread. Only tide curve events with position -1 are handled,
     * and indexForTide picks the port block. Today's data scrolls to the "now" point, yesterday's
     * data scrolls to the end of the curve, and other days don't move.
     */
    public void onEventMainThread(CurveScrollEvent event) {
        if (event.mType == CurveDrawer.TYPE.TIDE && event.mPosition == -1) {
            int indexForTide = event.getmIndexForTide();
            if (indexForTide < 0 || indexForTide >= pointLayouts.size()) { //不越界
                return;
            }

            LinearLayout view = pointLayouts.get(indexForTide);
            TideCurveView mCurveView = (TideCurveView) view.findViewById(R.id.tide_curve_view);
            TideFloatView floatView = (TideFloatView) view.findViewById(R.id.tide_float_view);
            HorizontalScrollView trendView = (HorizontalScrollView) view.findViewById(R.id.scrollview_trend);

            // The day is taken from the port's first trend entry, whose time is in seconds.
            long fristDataTime = tideDataList.get(indexForTide).tideTrends.get(0).getTime();
            Date date = new Date(fristDataTime * 1000);

            if (MojiDateUtil.isToday(date)) {
                scrollToNow(mCurveView, floatView, trendView);
            } else if (MojiDateUtil.isYesterday(date)) {
                scrollToCurveEnd(mCurveView, trendView);
            }

        }
    }

    /**
     * Finds the index of the float-view point whose content is the "now" text and smooth-scrolls
     * the trend view to that point's x. A missing label or any other failure is only logged.
     */
    private void scrollToNow(TideCurveView tideCurveView, TideFloatView floatView, HorizontalScrollView trendView) {
        if (tideCurveView == null || floatView == null) {
            return;
        }

        try {
            int index = DataPointsConvertor.indexOfXContent(floatView.getExtraDataPoints(), ResUtil.getString2(R.string.now));
            float xForIndex = floatView.getXForIndex(index);

            trendView.smoothScrollTo((int) xForIndex, 0);
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(this, e);
        }

    }

    private void scrollToCurveEnd(TideCurveView mCurveView, HorizontalScrollView trendView) {
        if (trendView == null || mCurveView == null) {
            return;
        }
        // Scrolling to the curve's full width puts the view at its right end; HorizontalScrollView
        // clamps the offset to its scroll range.
        trendView.smoothScrollTo(mCurveView.getWidth(), 0);
    }

    void scrollToStart(HorizontalScrollView trendView) {
        if (trendView != null) {
            trendView.smoothScrollTo(0, 0);
        }
    }


    @Override
    public void onClick(View v) {
        // The click is dropped when Util.canClick returns false.
        if (!Util.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;

            case R.id.btn_share:
                shareTide();
                break;
        }
    }

    /**
     * Scans each port's range entries in order and keeps the pair of neighbours with the largest
     * level difference, across all ports. Levels are in hundredths and are divided by 100 for
     * metres. For example, 120, 340, 80 give differences 220 and 260, so the text says low 0.8m,
     * high 3.4m and range 2.6m.
     */
    private String buildShareText() {
        String text;
        if (tideDataList == null || tideDataList.size() == 0) {
            text = ResUtil.getString2(R.string.mojitalk) + cityName + "," + week + "," + ResUtil.getString2(R.string.no_tide_date);
        } else {
            int maxTide, minTide, max;
            maxTide = minTide = -1;
            max = 0;

            for (int i = 0; i < tideDataList.size(); i++) {
                TideData tideData = tideDataList.get(i);
                ArrayList<TideRangeData> tideRanges = tideData.tideRanges;

                // The loop stops one short of the end because each step compares an entry with the
                // next; a port with zero or one range entry adds nothing.
                for (int j = 0; j < tideRanges.size() - 1; j++) {
                    int level = tideRanges.get(j).getLevel();
                    int nextLevel = tideRanges.get(j + 1).getLevel();
                    int tempMax = Math.abs(level - nextLevel);

                    // The strict comparison keeps the first pair when two differences tie, and a
                    // difference of 0 never counts.
                    if (tempMax > max) {
                        if (level > nextLevel) {
                            maxTide = level;
                            minTide = nextLevel;
                        } else {
                            maxTide = nextLevel;
                            minTide = level;
                        }
                        max = tempMax;
                    }
                }
            }

            MojiLog.debug("LQDEBUG", "maxTide:" + maxTide + "minTide:" + minTide + "max:" + max);

            // Both values stay -1 when no pair differed, and the text then ends after the week.
            if (maxTide == -1 && minTide == -1) {
                text = ResUtil.getString2(R.string.mojitalk) + cityName + "," + week + ",";
            } else {
                text = ResUtil.getString2(R.string.mojitalk) + cityName + "," + week + "," +
                        ResUtil.getString2(R.string.share_low_tide) + (double) minTide / 100 + "m," +
                        ResUtil.getString2(R.string.share_high_tide) + (double) maxTide / 100 + "m," +
                        ResUtil.getString2(R.string.share_tide_range) + (double) max / 100 + "m。";
            }

        }
        return text;
    }

    /**
     * Fills the share fields for each platform from one text and opens SharePlatformDialog with
     * them. The image fields for QQ and blog point at the JPG that is written below, before the
     * dialog starts.
     */
    private void shareTide() {
        ShareData shareData = new ShareData();
        String text = buildShareText();
        if (Util.isEmpty(text)) {
            Toast.makeText(this, "正在解析数据，请稍后...", Toast.LENGTH_LONG).show();
        } else {
            final String qq_title = ResUtil.getString2(R.string.tide_share);
            shareData.setActionBarTitle(ResUtil.getString2(R.string.share_tide));
            shareData.setContent(text);

            shareData.setQq_title(qq_title);
            shareData.setQq_summary(text);
            shareData.setQq_imageUrl(Gl.Ct().getFilesDir().getPath() + "/picture_to_share_tide.jpg");
            shareData.setQq_targetUrl("http://www.tide-share.example");

            shareData.setWx_timeline_title(text);
            shareData.setWx_timeline_content(text);
            shareData.setWx_timeline_only_pic(1);

            shareData.setWx_title(qq_title);
            shareData.setWx_content(text);
            shareData.setWx_link_url("http://www.tide-share.example");
            shareData.setWx_only_pic(1);

            shareData.setBlog_content(text);
            shareData.setBlog_pic_url(Gl.Ct().getFilesDir().getPath() + "/picture_to_share_tide.jpg");

            shareData.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.TideDetail.ordinal());

            shareData.setMms_content(shareData.getBlog_content());

            // The activity's drawing cache is saved under the same file name the image fields use;
            // when it is null no file is written.
            Bitmap bm = getActivityDrawCache();
            if (bm != null) {
                SkinUtil.saveBitmapToPrivateDirForJPG(this, "picture_to_share_tide.jpg", bm);
            }
            Intent intent = new Intent(this, SharePlatformDialog.class);
            intent.putExtra(ShareData.class.getSimpleName(), shareData);
            startActivity(intent);
        }
    }

    /**
     * 按当前城市时区格式化为HH:mm
     *
     * @param timeStamp 时间戳,单位为秒
     */
    private String formatHourTime(long timeStamp) {
        String timeStr = "--:--";

        try {
            CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            formatter.setTimeZone(TimeZone.getTimeZone(cityInfo.mWeatherMainInfo.mTimezone));
            Date date = new Date(timeStamp * 1000);
            timeStr = formatter.format(date);

        } catch (Exception e) {
            MojiLog.debug(TAG, e.getMessage());
        }
        return timeStr;
    }

    /**
     * 按当前城市时区格式化为yyyy-MM-dd
     *
     * @param timeStamp 时间戳,单位为秒
     */
    private String formatDate(long timeStamp) {
        String timeStr = "";

        try {
            CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            formatter.setTimeZone(TimeZone.getTimeZone(cityInfo.mWeatherMainInfo.mTimezone));
            Date date = new Date(timeStamp * 1000);
            timeStr = formatter.format(date);

        } catch (Exception e) {
            MojiLog.debug(TAG, e.getMessage());
        }
        return timeStr;
    }


    /**
     * Keeps the text after the first space up to the last colon; for a value in the form date,
     * space, HH:mm:ss this leaves HH:mm. Null, empty or colon-free input throws inside substring
     * and returns the placeholder text instead.
     */
    private String parseMoonTime(String str) {
        String time = ResUtil.getString2(R.string.moon_time_null);
        try {
            time = str.substring(str.indexOf(" ") + 1, str.lastIndexOf(":"));
        } catch (Exception e) {
            MojiLog.debug("LQDEBUG", e.getMessage());
        }
        return time;
    }

    /**
     * Null or empty input returns null; otherwise every slash becomes a hyphen, so "a/b/c" becomes
     * "a-b-c".
     */
    private String normalizeDate(String str) {
        if (Util.isEmpty(str)) {
            return null;
        }
        return str.replace("/", "-");
    }
}
