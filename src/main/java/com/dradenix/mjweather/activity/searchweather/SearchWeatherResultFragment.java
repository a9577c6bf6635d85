/*
 * Shows the search result for one city as a list of cards: weather, hot spots, live-view pictures
 * and a keyword search card, built in that order by loadData. onCreateView only builds the empty
 * cards. logViewName then starts a weather-loading thread, a picture request and a hot-spot
 * request. FragmentHandler reacts on its looper to four message codes, and parseHotSpots fills the
 * hot-spot tags; both redraw single rows through updatePartialView or the adapter. The weather
 * row's sub-views are cached in fields, so updates always write into the most recently inflated
 * row. Forecast columns are pooled in ForcastViewContainer and reused between redraws.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.CitySearchResultData;
import com.dradenix.mjweather.data.SearchKeyword;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.event.AddCityEvent;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ForcastViewContainer;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.network.SearchAsyncClient;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ResourceUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityWeatherInfoView;
import com.dradenix.mjweather.view.DaysForcastView;
import com.dradenix.mjweather.view.tagview.Tag;
import com.dradenix.mjweather.view.tagview.TagListView;
import com.dradenix.mjweather.view.tagview.TagView;
import com.dradenix.mjweather.widget.RecycledNotImageView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTagClickedListener so that taps on hot-spot tags inside the adapter's rows come
 * back here and go on to the host activity.
 */
public class SearchWeatherResultFragment extends BaseFragment implements TagListView.OnTagClickedListener {
    private static final String TAG = SearchWeatherResultFragment.class.getSimpleName();
    /**
     * Set only by setSearchCity and used as the keyword when the weather load fails and the search
     * activity is opened.
     */
    public String cityName;
    /**
     * The city being shown; its id drives every request, findCityIndex and the detail event, so
     * setSearchCity must run before logViewName.
     */
    public CitySearchResultData currentCity;
    public String sourceTag;

    private Context context;
    private ListView weatherListView;
    private RelativeLayout progressLayout;

    private SearchWeatherResultAdapter adapter;

    /**
     * Holds the up to four forecast days after today, refilled in place by fillTrendInfos; the
     * same list instance is handed to the forecast view.
     */
    List<WeatherTrendInfo> trendInfos = new ArrayList<WeatherTrendInfo>();
    /**
     * Index of today's entry in the city's trend list, written by findTodayIndex; it stays 0 if no
     * entry matches.
     */
    private int todayIndex;
    /**
     * Pool of reusable forecast click and wind views, created lazily by updateForecast and used as
     * the lock while the views are rebuilt.
     */
    ForcastViewContainer forcastContainer;
    private RelativeLayout currentWeatherLayout;
    private CityWeatherInfoView weatherInfoView;
    private ImageView weatherIcon;
    /**
     * Set by the handler just before row 0 is redrawn, so that a recycled weather row is
     * refreshed; updateWeather clears it.
     */
    private boolean refreshPending;
    private LinearLayout temperatureLayout;
    private RecycledNotImageView onesIcon;
    private RecycledNotImageView hundredsIcon;
    private RecycledNotImageView tensIcon;
    private RecycledNotImageView minusIcon;
    private RecycledNotImageView unitIcon;
    private RelativeLayout cityButtonLayout;
    private TextView cityNameView;
    private RecycledNotImageView addOrCheckIcon;
    private TextView checkDetailView;
    private LinearLayout addCityLayout;
    private TextView weatherDescView;
    private TextView windView;
    private RelativeLayout aqiLayout;
    private TextView temperatureRangeView;
    private TextView aqiView;

    private LinearLayout windLayout;

    private DaysForcastView daysForecastView;
    private LinearLayout forecastClickLayout;

    /**
     * While this is null, updateWeather does nothing and the success message skips the row
     * refresh.
     */
    public CityWeatherInfo currentCityWeather = null;
    private OnHotSpotClickedListener hotSpotListener;
    private HotSpotCard hotSpotCard;
    private LiveViewCard liveViewCard;
    /**
     * Snapshot of the saved cities taken in loadData; findCityIndex searches it to decide between
     * adding and showing a city.
     */
    List<CityWeatherInfo> cityWeatherInfos = null;
    /**
     * Backs the adapter by reference; the order from loadData fixes the positions that
     * updatePartialView relies on (0 weather, 1 hot spots, 2 live view, 3 search).
     */
    ArrayList<FeedCardBase> cards = new ArrayList<FeedCardBase>();
    ArrayList<OnePicture> pictures = new ArrayList<OnePicture>();

    /**
     * Created with the default constructor, so it is bound to the looper of the thread that
     * constructs the fragment; onDestroy removes its pending messages.
     */
    Handler handler = new FragmentHandler(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MojiLog.i("TempTest", "搜索结果页面 startTime onDestroyView = " + System.currentTimeMillis());
    }

    /**
     * A null city throws here, before any field is assigned.
     */
    public void setSearchCity(CitySearchResultData city, String source) {
        cityName = city.name;
        sourceTag = source;
        currentCity = city;
    }

    /**
     * Passes the tag's city to the host listener cast in onAttach, then logs the tag's keyword;
     * both values are attached in parseHotSpots.
     */
    @Override
    public void onTagClicked(TagView v, Tag tag) {
        hotSpotListener.onHotSpotClicked(tag.getCityData());
        reportSearchAreaClick(tag.getKeyword());
    }

    /**
     * The keyword id goes in as the string event parameter and the shared city id as the JSON
     * payload; a JSON failure only prints the trace and logs nothing.
     */
    private void reportSearchAreaClick(SearchKeyword keyword) {
        try {
            JSONObject json = new JSONObject();
            json.put("city_id", SnsMgr.getCityId());

            EventManager.getInstance().logEventWithParamsAndJson(EVENT_TAG.WEATHER_SEARCH_AREA_CLICK, keyword.id + "",
                                                                 json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload as reportSearchAreaClick, with the caller choosing the event and the numeric id
     * sent as text.
     */
    void reportEvent(EVENT_TAG event, int id) {
        try {
            JSONObject json = new JSONObject();
            json.put("city_id", SnsMgr.getCityId());
            EventManager.getInstance().logEventWithParamsAndJson(event, id + "", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from the failure message; the city name travels in the "keyword" extra.
     */
    private void openBaiduSearch(String cityName) {
        Intent intent = new Intent(getActivity(), SearchBaiduResultActivity.class);
        intent.putExtra("keyword", cityName);
        startActivity(intent);
    }

    /**
     * Fails fast at attach time with a clearer message than a later cast would give, since
     * onTagClicked calls the listener without a check.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            hotSpotListener = (OnHotSpotClickedListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnHotSpotClickedListener");
        }
    }

    /**
     * Clears the shared picture-name list and drops queued messages, so that no handler case
     * touches views after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearSnsPictures();
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * Stores the activity as context, since inflation and the adapter use it, and clears ids that
     * a previous search may have left in the shared list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        clearSnsPictures();
    }

    /**
     * Only builds the empty card list; the network and thread work begins in logViewName.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_search_result_fragment, container, false);
        initViews(view);
        loadData();
        return view;
    }

    /**
     * The list stays invisible behind the progress layout until the weather success message
     * arrives. The adapter takes the host cast to SearchWeatherActivity, so any other host throws
     * here.
     */
    private void initViews(View view) {
        progressLayout = (RelativeLayout)view.findViewById(R.id.progress);
        weatherListView = (ListView)view.findViewById(R.id.weather_content_lv);
        weatherListView.setVisibility(View.INVISIBLE);
        adapter = new SearchWeatherResultAdapter((SearchWeatherActivity)context, cards, this, this);
        weatherListView.setAdapter(adapter);

    }

    /**
     * The order of the four calls sets each card's list position.
     */
    private void loadData() {
        cityWeatherInfos = WeatherData.getAllCityWeathers();

        addWeatherCard();
        initHotSpotCard();
        initLiveViewCard();
        addBaiduCard();

    }

    public void addWeatherCard() {
        FeedCardBase card = new FeedCardBase();
        card.card_type = SearchType.WEATHER.flag;

        cards.add(card);
    }

    /**
     * Loads the city's weather off the main thread through CityWeatherLoadTask, which is given
     * this fragment.
     */
    public void getCurrentCityInfo(final CitySearchResultData currentCity) {
        new Thread(new CityWeatherLoadTask(this, currentCity)).start();
    }

    /**
     * Does nothing before onCreateView has run, because progressLayout is still null then.
     * Otherwise it shows the spinner, hides the list and starts all three requests at once; they
     * may finish in any order.
     */
    public void logViewName() {
        if (progressLayout != null) {
            progressLayout.setVisibility(View.VISIBLE);
            weatherListView.setVisibility(View.INVISIBLE);
            getCurrentCityInfo(currentCity);
            getLiveviewPics(currentCity);
            getHotSpots(currentCity);

        }
    }

    /**
     * A fresh row is inflated, its sub-views are stored in the fields and it is filled at once. A
     * recycled row is refilled only when refreshPending is set, so ordinary scrolling does not
     * redraw it. The position argument is not read.
     */
    public View createWeatherView(int position, View convertView) {
        View view = null;
        if (convertView == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_search_result_weather, null);
            initWeatherViews(view);
            updateWeather(currentCityWeather);

        } else {
            view = convertView;
            if (refreshPending) {
                updateWeather(currentCityWeather);
            }

        }
        return view;
    }

    /**
     * weatherInfoView is created only once and survives later inflations; initWindViews must run
     * before the temperature and city lookups, as they all belong to this row.
     */
    private void initWeatherViews(View view) {
        currentWeatherLayout = (RelativeLayout)view.findViewById(R.id.rl_current);
        if (weatherInfoView == null) {
            weatherInfoView = new CityWeatherInfoView();
        }
        initWindViews(view);

        forecastClickLayout = (LinearLayout)view.findViewById(R.id.weather_forecast_clickable);
        daysForecastView = (DaysForcastView)view.findViewById(R.id.weather_forecast_view);
        daysForecastView.setIsDrawSimpleView(true);
        windLayout = (LinearLayout)view.findViewById(R.id.ll_wind);
        initTemperatureViews(view);
        initCityViews(view);

    }

    private void initTemperatureViews(View view) {
        weatherDescView = (TextView)view.findViewById(R.id.weather_desc);
        temperatureLayout = (LinearLayout)view.findViewById(R.id.temp_layout);
        minusIcon = (RecycledNotImageView)view.findViewById(R.id.temp_minus);
        hundredsIcon = (RecycledNotImageView)view.findViewById(R.id.temp_hundred);
        tensIcon = (RecycledNotImageView)view.findViewById(R.id.temp_decade);
        onesIcon = (RecycledNotImageView)view.findViewById(R.id.temp_one);
        unitIcon = (RecycledNotImageView)view.findViewById(R.id.temperature_unit);

    }

    private void initCityViews(View view) {
        cityButtonLayout = (RelativeLayout)view.findViewById(R.id.ll_city_btn);
        addCityLayout = (LinearLayout)view.findViewById(R.id.ll_add_city);
        cityNameView = (TextView)view.findViewById(R.id.search_city_name);
        addOrCheckIcon = (RecycledNotImageView)view.findViewById(R.id.iv_add_or_check_city);
        checkDetailView = (TextView)view.findViewById(R.id.search_check_detail);
        // The click listener receives the fragment, so it can reach findCityIndex, addCity and
        // saveCityAndShowDetail.
        addCityLayout.setOnClickListener(new AddOrShowCityClickListener(this));
    }

    /**
     * Each call inflates the extra block and adds it to this row's wind container. The wind, range
     * and AQI views come from that inflated block, while the weather icon comes from the row
     * itself.
     */
    private void initWindViews(View view) {
        View weatherExtraInfoLayout = LayoutInflater.from(context).inflate(R.layout.layout_search_result_weather_under_temperature,
                                                                           null);
        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.rl_weather_now_wind);
        layout.addView(weatherExtraInfoLayout);
        weatherIcon = (RecycledNotImageView)view.findViewById(R.id.weather_today_icon);
        windView = (TextView)weatherExtraInfoLayout.findViewById(R.id.weather_now_wind);
        temperatureRangeView = (TextView)weatherExtraInfoLayout.findViewById(R.id.main_temperature_range);
        aqiLayout = (RelativeLayout)weatherExtraInfoLayout.findViewById(R.id.weather_today_aqi);
        aqiView = (TextView)weatherExtraInfoLayout.findViewById(R.id.tv_today_aqi);
    }

    /**
     * Stores the chosen index through Gl before posting the detail event with the current city's
     * id and name.
     */
    void saveCityAndShowDetail(int index) {
        Gl.saveCurrentCityIndex(index);
        ShowSearchCityDetailEvent event = new ShowSearchCityDetailEvent(index, currentCity.id, currentCity.name);
        EventBus.getDefault().post(event);
    }

    /**
     * Linear search by city id over the saved list; for example, saved ids [101, 205] and a
     * current id of 205 give 1, and an unknown id gives -1. Requires loadData to have filled
     * cityWeatherInfos.
     */
    final int findCityIndex() {
        for (int i = 0; i < cityWeatherInfos.size(); i++) {
            if (cityWeatherInfos.get(i).getCityID() == currentCity.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The placeholder is registered before its fields are set; the same object is changed
     * afterwards, so the stored entry gets the id and name. It is marked ST_NEED_BE_UPDATE with an
     * empty description and a zero timestamp, then saved, broadcast and announced, with index used
     * only in the log and the event.
     */
    void addCity(final int index, final int cityId, final String cityName) {
        MojiLog.d(this, "poi = " + index + ";cityName = " + cityName);
        CityWeatherInfo wInfo = new CityWeatherInfo();
        WeatherData.addCityWeather(wInfo);
        wInfo.m_cityID = cityId;
        wInfo.mCityName = cityName;
        wInfo.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        wInfo.mWeatherMainInfo.mWeatherDescription = "";
        wInfo.mLastUpdateTimeStamp = 0;

        Gl.saveCitysInfo();

        Util.sendAddCityReceiver(getActivity());

        EventBus.getDefault().post(new AddCityEvent(index, cityId, cityName));
    }

    /**
     * The null check reads the field, not the argument. A failure in the current-weather part is
     * caught, so the forecast still updates.
     */
    private void updateWeather(CityWeatherInfo currentWeatherInfo) {
        if (currentCityWeather != null) {
            refreshPending = false;
            try {
                updateCurrentWeather(currentWeatherInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateForecast(currentWeatherInfo);
        }
    }

    /**
     * The description is written only when non-empty, so a recycled row keeps its earlier text
     * otherwise; the layout becomes visible only if every step before it succeeds.
     */
    private void updateCurrentWeather(CityWeatherInfo currentWeatherInfo) {
        updateCityName(currentWeatherInfo);
        updateTemperatureIcons(currentWeatherInfo);
        updateTemperatureRange(currentWeatherInfo);
        if (Util.isNotEmpty(currentWeatherInfo.mWeatherMainInfo.mWeatherDescription)) {
            weatherDescView.setText(currentWeatherInfo.mWeatherMainInfo.mWeatherDescription);
        }
        // Direction text followed by the speed unit's description of the level and speed.
        String windInfo = currentWeatherInfo.mWeatherMainInfo.mWindDirection +
            UNIT_SPEED.getWindDescription(currentWeatherInfo.mWeatherMainInfo.mWindLevel,
                                          currentWeatherInfo.mWeatherMainInfo.mWindSpeeds);
        windView.setText(windInfo);
        updateAqi(currentWeatherInfo);
        updateWeatherIcon(currentWeatherInfo);
        currentWeatherLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sunrise and sunset are read as epoch milliseconds and compared with the current instant.
     * Because getTimeInMillis is absolute, the timezone does not change the result. For example,
     * sunrise 1000, sunset 5000 and now 3000 give the day icon; a value exactly equal to either
     * bound gives the night icon.
     */
    private void updateWeatherIcon(CityWeatherInfo currentWeatherInfo) {
        Date sunriseTime = new Date(currentWeatherInfo.mWeatherMainInfo.mSunRise);
        Date sunSetTime = new Date(currentWeatherInfo.mWeatherMainInfo.mSunSet);
        Calendar currentTime = Calendar.getInstance(TimeZone.getTimeZone(currentWeatherInfo.mWeatherMainInfo.mTimezone));

        if (currentTime.getTimeInMillis() > sunriseTime.getTime() &&
            currentTime.getTimeInMillis() < sunSetTime.getTime()) {
            weatherIcon.setImageResource(UiUtil.getWeatherIcon(currentWeatherInfo.mWeatherMainInfo.mWeatherId, true));
        } else {
            weatherIcon.setImageResource(UiUtil.getWeatherIcon(currentWeatherInfo.mWeatherMainInfo.mWeatherId, false));
        }

    }

    /**
     * Shows the block only for an index above zero with a non-empty description. With index 0 it
     * is hidden. With a positive index and an empty description, visibility is left as it was.
     */
    private void updateAqi(CityWeatherInfo currentWeathInfo) {
        int aqiLevel = currentWeathInfo.mPMInfo.mQualityIndex;
        if (aqiLevel > 0) {
            String level = currentWeathInfo.mPMInfo.mQualityDescribe;
            if (level != null && level.length() != 0) {
                aqiLayout.setVisibility(View.VISIBLE);
                // For example, a description ending in 污染 with index 120 is shown as the remaining
                // prefix followed by " 120"; one exact phrase is replaced by shorter text and
                // anything else is shown as given.
                if (level.contains("污染")) {
                    aqiView.setText(level.replace("污染", "") + " " + aqiLevel);
                } else {
                    if (level.equals("非常不良")) {
                        aqiView.setText("很差" + " " + aqiLevel);
                    } else {
                        aqiView.setText(level + " " + aqiLevel);

                    }
                }
                // The grade string must parse as an integer; a NumberFormatException here ends
                // updateCurrentWeather and is caught in updateWeather.
                aqiView.setBackgroundDrawable(getAqiBackground(Integer.parseInt(currentWeathInfo.mPMInfo.mAqiGrade)));
            }
        } else {
            aqiLayout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * The label and arrow depend on whether the city is already saved: a saved city offers its
     * detail, and an unsaved one offers to add it.
     */
    private void updateCityName(CityWeatherInfo currentWeatherInfo) {
        cityButtonLayout.setVisibility(View.VISIBLE);
        cityNameView.setText(currentWeatherInfo.mWeatherMainInfo.mCityName);
        if (findCityIndex() >= 0) {
            checkDetailView.setText(R.string.check_detail);
            addOrCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_arrow_right_detail));
        } else {
            checkDetailView.setText(R.string.add_city);
            addOrCheckIcon.setImageDrawable(getResources().getDrawable(R.drawable.search_add_city));
        }
    }

    /**
     * -100 marks an unknown current temperature. The value string is walked from right to left,
     * and digits fill the ones, tens and hundreds slots by their distance from the end. For "-12",
     * '2' goes to ones, '1' to tens and '-' turns on the minus icon; for "5" only ones is shown.
     * All slots are hidden first, so a shorter value does not leave stale digits.
     */
    private void updateTemperatureIcons(CityWeatherInfo currentWeatherInfo) {
        // -100 marks an unknown current temperature
        if (currentWeatherInfo.mWeatherMainInfo.mCurrentTemperature != -100) {
            String temperature = UNIT_TEMP.getValueStringByCurrentUnitTemp(
                currentWeatherInfo.mWeatherMainInfo.mCurrentTemperature, false);
            temperatureLayout.setContentDescription(temperature + ResUtil.getString(R.string.talkback_tempretrue));
            onesIcon.setVisibility(View.GONE);
            tensIcon.setVisibility(View.GONE);
            hundredsIcon.setVisibility(View.GONE);
            minusIcon.setVisibility(View.GONE);
            for (int i = temperature.length() - 1; i >= 0; i--) {
                char temp = temperature.charAt(i);
                if (temp >= '0' && temp <= '9') {
                    if (i == temperature.length() - 1) {
                        onesIcon.setVisibility(View.VISIBLE);
                        // Each digit is looked up as key "t" plus the digit; unboxing the result
                        // throws if the key is missing.
                        int resourceID = ResourceUtil.getInstance().tIconIds.get("t" + temp);
                        onesIcon.setImageResource(resourceID);
                    } else if (i == temperature.length() - 2) {
                        tensIcon.setVisibility(View.VISIBLE);
                        int resourceID = ResourceUtil.getInstance().tIconIds.get("t" + temp);
                        tensIcon.setImageResource(resourceID);
                    } else if (i == temperature.length() - 3) {
                        hundredsIcon.setVisibility(View.VISIBLE);
                        int resourceID = ResourceUtil.getInstance().tIconIds.get("t" + temp);
                        hundredsIcon.setImageResource(resourceID);
                    }
                }
                if (temp == '-') {
                    minusIcon.setVisibility(View.VISIBLE);
                }
            }
        } else {
            minusIcon.setVisibility(View.VISIBLE);
            onesIcon.setVisibility(View.VISIBLE);
            onesIcon.setImageResource(R.drawable.minus);
        }
        // The unit icon is set to the centigrade drawable in both branches.
        unitIcon.setVisibility(View.VISIBLE);
        unitIcon.setImageResource(R.drawable.centigrade);
    }

    /**
     * -274 and 100 are the unknown markers for low and high, and either shows as "--". High comes
     * first, so high 25 and low 18 become "25/18" followed by the string resource looked up by id.
     */
    private void updateTemperatureRange(CityWeatherInfo currentWeatherInfo) {
        // -274 and 100 mark unknown low and high temperatures
        String min = currentWeatherInfo.mWeatherMainInfo.mLowTemperature != -274
            ? UNIT_TEMP.getValueStringByCurrentUnitTemp(currentWeatherInfo.mWeatherMainInfo.mLowTemperature, false)
            : "--";
        String max = currentWeatherInfo.mWeatherMainInfo.mHighTemperature != 100
            ? UNIT_TEMP.getValueStringByCurrentUnitTemp(currentWeatherInfo.mWeatherMainInfo.mHighTemperature, false)
            : "--";
        String temperatureRange = max.trim() + "/" + min.trim() + Util.getStringById("2131494242");
        temperatureRangeView.setVisibility(View.VISIBLE);
        temperatureRangeView.setText(temperatureRange);

        MojiLog.d("temsss", "temperatureRange  = " + temperatureRange);
    }

    /**
     * Grades 1 to 6 pick their own drawable; any other value, including 0 or a negative, falls to
     * the default.
     */
    private Drawable getAqiBackground(int qualityIndex) {
        int resourceId;

        switch (qualityIndex) {
            case 1:
                resourceId = R.drawable.aqi_main_best_xml;
                break;
            case 2:
                resourceId = R.drawable.aqi_main_good_xml;
                break;
            case 3:
                resourceId = R.drawable.aqi_main_mild_xml;
                break;
            case 4:
                resourceId = R.drawable.aqi_main_moderate_xml;
                break;
            case 5:
                resourceId = R.drawable.aqi_main_severe_xml;
                break;
            case 6:
                resourceId = R.drawable.aqi_main_bad_xml;
                break;

            default:
                resourceId = R.drawable.aqi_main_other_xml;
                break;
        }
        return getResources().getDrawable(resourceId);
    }

    /**
     * Returns without drawing when there is no pool or no trend data. Holding the pool's lock
     * while it detaches, reuses and re-adds views keeps another thread from changing the pool
     * lists during the rebuild.
     */
    private void updateForecastView() {
        long startTime = System.currentTimeMillis();
        if (forcastContainer == null || trendInfos == null || trendInfos.size() == 0) {
            return;
        }

        synchronized (forcastContainer) {
            forecastClickLayout.removeAllViewsInLayout();
            windLayout.removeAllViews();

            int size = trendInfos.size();
            // Each day takes a quarter of the screen. With a 1080 px screen, four days and 1 dp =
            // 3 px, width is 1077, so singleWidth rounds 269.25 to 269, and the floored wind width
            // is also 269.
            int width = calcForecastWidth(size);
            int singleWidth = Math.round(width / (float)size);

            int singleWidthFloor = width / size;
            LinearLayout.LayoutParams clickLayoutParams = new LinearLayout.LayoutParams(singleWidth,
                                                                                        LinearLayout.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams windLayoutParams = new ViewGroup.LayoutParams(singleWidthFloor,
                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT);
            // The new params reach only newly created views; pooled views keep the params they
            // were created with.
            addWindViews(size, clickLayoutParams, windLayoutParams);
            bindForecastData();
            setForecastWidth(width);
        }
        MojiLog.d(TAG, "updateForcastView time : " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Needs currentCityWeather to be non-null for the timezone; offset 0 is passed as given.
     */
    private void bindForecastData() {
        daysForecastView.setDataSimple(trendInfos, currentCityWeather.mWeatherMainInfo.mTimezone, 0);
    }

    /**
     * Gives the curve, the click strip and the wind strip the same total width so that their
     * columns line up, then asks the parent to lay out again.
     */
    private void setForecastWidth(int width) {
        ViewGroup.LayoutParams forecastLayoutParams = daysForecastView.getLayoutParams();
        forecastLayoutParams.width = width;
        daysForecastView.setLayoutParams(forecastLayoutParams);
        daysForecastView.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams clickLayoutParams = forecastClickLayout.getLayoutParams();
        clickLayoutParams.width = width;
        forecastClickLayout.setLayoutParams(clickLayoutParams);

        ViewGroup.LayoutParams windLayoutParams = windLayout.getLayoutParams();
        windLayoutParams.width = width;
        windLayout.setLayoutParams(windLayoutParams);
        windLayout.getParent().requestLayout();
    }

    /**
     * One click view and one wind view per day, index j in both pools. A failure while setting the
     * texts is logged and the view is still added, with whatever text it had.
     */
    private void addWindViews(int size, LinearLayout.LayoutParams clickLayoutParams,
                              ViewGroup.LayoutParams windLayoutParams) {
        for (int j = 0; j < size; j++) {
            getClickView(clickLayoutParams, j);
            ForcastViewContainer.ForcastView forecastView = createForecastView(windLayoutParams, j);

            try {
                forecastView.windName.setText(trendInfos.get(j).mHighTempWindDirection);
                forecastView.windLevel.setText(UNIT_SPEED.getWindDescription(
                    trendInfos.get(j).mHighTempWindLevel, trendInfos.get(j).mWindSpeedDays));
            } catch (Exception e) {
                MojiLog.e(TAG, "", e);
            }
            windLayout.addView(forecastView.layout);
        }

    }

    /**
     * A pooled view is detached from its old parent first, because a view with a parent cannot be
     * added to another group. A new item is inflated against windLayout only to resolve its
     * params; it is not attached, and it joins the pool for later reuse.
     */
    private ForcastViewContainer.ForcastView createForecastView(ViewGroup.LayoutParams windLayoutParams, int j) {
        ForcastViewContainer.ForcastView forecastView;
        if (j < forcastContainer.forcastViewList.size()) {
            MojiLog.d(TAG, "add Forcast " + j);
            forecastView = forcastContainer.forcastViewList.get(j);
            if (forecastView.layout.getParent() != null) {
                ((ViewGroup)forecastView.layout.getParent()).removeView(forecastView.layout);
            }
        } else {
            MojiLog.d(TAG, "init & add Forcast " + j);
            View windItem = LayoutInflater.from(context).inflate(R.layout.layout_wind_item, windLayout, false);
            TextView windName = (TextView)windItem.findViewById(R.id.tv_wind_name);
            TextView windLevel = (TextView)windItem.findViewById(R.id.tv_wind_level);
            windItem.setLayoutParams(windLayoutParams);
            forecastView = forcastContainer.new ForcastView();
            forecastView.layout = windItem;
            forecastView.windLevel = windLevel;
            forecastView.windName = windName;
            forcastContainer.forcastViewList.add(forecastView);
        }
        return forecastView;
    }

    /**
     * Reuses the pooled click view at j, detached from its old parent, or creates a clickable,
     * non-focusable view with the curve-click background; either way it is appended to the click
     * strip.
     */
    private View getClickView(LinearLayout.LayoutParams clickLayoutParams, int j) {
        View view;
        if (j < forcastContainer.clickViewList.size()) {
            view = forcastContainer.clickViewList.get(j);
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
        } else {
            view = new View(context);
            view.setBackgroundResource(R.drawable.curve_click);
            view.setClickable(true);
            view.setFocusable(false);
            view.setVisibility(View.VISIBLE);
            view.setLayoutParams(clickLayoutParams);
            forcastContainer.clickViewList.add(view);
        }
        forecastClickLayout.addView(view);
        return view;
    }

    /**
     * Set just before the forecast thread starts, so further requests start no second thread while
     * it is true.
     */
    boolean forecastLoading;

    /**
     * The first call, with an empty pool, hands the view building to a background task; later
     * calls rebuild in place. Any exception, including a short trend list, is printed and the
     * forecast stays as it was.
     */
    private void updateForecast(CityWeatherInfo currentWeatherInfo) {
        try {
            fillTrendInfos(currentWeatherInfo);
            if (forcastContainer == null) {
                forcastContainer = new ForcastViewContainer();
            }
            if (forcastContainer.forcastViewList.size() == 0) {
                requestForecastLoad();
            } else {
                updateForecastView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the four entries after today: with todayIndex 2 these are indices 3 to 6. A list
     * shorter than todayIndex + 5 throws IndexOutOfBoundsException, which updateForecast catches
     * after the list has been partly refilled.
     */
    private void fillTrendInfos(CityWeatherInfo currentWeatherInfo) {
        trendInfos.clear();
        for (int i = todayIndex + 1; i < todayIndex + 5; i++) {
            trendInfos.add(currentWeatherInfo.mWeatherTrendInfoList.get(i));
        }
    }

    /**
     * Formats today's date in the city's timezone and compares it with each entry's mDate text.
     * The last match wins, and with no match or a null list todayIndex keeps its old value. It
     * returns the city's list itself.
     */
    final List<WeatherTrendInfo> findTodayIndex(CityWeatherInfo currentWeatherInfo) {
        List<WeatherTrendInfo> trendInfos = currentWeatherInfo.mWeatherTrendInfoList;
        if (trendInfos != null) {
            for (int i = 0; i < trendInfos.size(); i++) {
                WeatherTrendInfo trend = trendInfos.get(i);
                SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                format.setTimeZone(TimeZone.getTimeZone(currentWeatherInfo.mWeatherMainInfo.mTimezone));

                String s = format.format(new Date());
                if (s.equals(trend.mDate)) {
                    todayIndex = i;
                }
            }
        }

        return trendInfos;
    }

    /**
     * Starts ShowPagesTask only when no load is flagged and a pool and trend list exist.
     */
    private void requestForecastLoad() {
        if (!forecastLoading && forcastContainer != null && trendInfos != null) {
            forecastLoading = true;
            new Thread(new ShowPagesTask(this)).start();
        }
    }

    /**
     * The screen width is scaled by size/4 in float and truncated, then 1 dp is subtracted; size 0
     * gives -1 dp.
     */
    int calcForecastWidth(int size) {
        int width = (int)((float)(UiUtil.getScreenWidth() * (size)) / 4) - UiUtil.dpToPx(1.0f);
        return width;
    }

    /**
     * Appends one click view and one wind view to the pools without adding either to a parent. The
     * wind item uses a different layout from createForecastView, and the click view gets no
     * clickable flag.
     */
    void addForecastView(LinearLayout.LayoutParams clickLayoutParams, ViewGroup.LayoutParams windLayoutParams) {
        ForcastViewContainer.ForcastView forecastView = forcastContainer.new ForcastView();
        View clickView = new View(getActivity());
        clickView.setBackgroundResource(R.drawable.curve_click);
        clickView.setLayoutParams(clickLayoutParams);
        forcastContainer.clickViewList.add(clickView);

        View windItem = getActivity().getLayoutInflater().inflate(R.layout.layout_search_result_forcast_wind, windLayout, false);
        TextView windName = (TextView)windItem.findViewById(R.id.tv_wind_name);
        TextView windLevel = (TextView)windItem.findViewById(R.id.tv_wind_level);
        windItem.setLayoutParams(windLayoutParams);
        forecastView.layout = windItem;
        forecastView.windLevel = windLevel;
        forecastView.windName = windName;
        forcastContainer.forcastViewList.add(forecastView);
    }

    /**
     * Starts with an empty tag list and empty title; parseHotSpots fills both when the response
     * arrives, and the adapter shows the same object.
     */
    private void initHotSpotCard() {
        hotSpotCard = new HotSpotCard();
        ArrayList<Tag> tags = new ArrayList<Tag>();
        hotSpotCard.title = "";
        hotSpotCard.subtitle = "热门景点";
        hotSpotCard.tags = tags;
        hotSpotCard.card_type = SearchType.HOT_SPOT.flag;
        cards.add(hotSpotCard);
    }

    /**
     * The id is sent as a string here, while the picture request sends it as a number; a JSON
     * failure is only logged and the request is still sent.
     */
    public void getHotSpots(CitySearchResultData currentCity) {
        JSONObject json = new JSONObject();
        try {
            json.put("city_id", currentCity.id + "");
        } catch (JSONException e) {
            MojiLog.e(this, e);
        }
        SearchAsyncClient.getScenicCities(json, new WeatherJsonResponseHandler(this, getActivity()));
    }

    /**
     * Keeps at most ten entries. Each one is parsed with Gson, its name is replaced by the raw
     * "localName" field, and it becomes a checked tag whose keyword id and city id are the city's
     * id. With no "city_list" the tags are cleared. A JSONException partway through leaves the
     * tags partly rebuilt and skips the adapter refresh.
     */
    void parseHotSpots(JSONObject json) {
        try {
            Gson gson = new Gson();
            if (json.has("city_list") && json.get("city_list") != null) {
                JSONArray jsonArray = json.getJSONArray("city_list");

                hotSpotCard.tags.clear();
                hotSpotCard.title = cityName;
                int length;
                if (jsonArray.length() <= 10) {
                    length = jsonArray.length();
                } else {
                    length = 10;
                }
                for (int i = 0; i < length; i++) {
                    CitySearchResultData cityData = gson.fromJson(jsonArray.getString(i), CitySearchResultData.class);
                    cityData.name = jsonArray.getJSONObject(i).getString("localName");
                    Tag tag = new Tag();
                    tag.setId(i);
                    tag.setChecked(true);
                    tag.setTitle(cityData.localName);
                    tag.setCityData(cityData);
                    tag.setParentName(hotSpotCard.subtitle);

                    SearchKeyword keyword = new SearchKeyword();
                    keyword.city_id = cityData.id;
                    keyword.id = cityData.id;
                    keyword.key_word_name = cityData.localName;
                    tag.setKeyword(keyword);

                    hotSpotCard.tags.add(tag);

                }
            } else {
                hotSpotCard.tags.clear();
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the side timeline with label 0 for this city; any exception is logged and no
     * request is made.
     */
    public void getLiveviewPics(CitySearchResultData currentCity) {
        try {
            MojiLog.i("TempTesttttt1", "" + System.currentTimeMillis());
            JSONObject json = new JSONObject();
            json.put("city_id", currentCity.id);
            json.put("label_id", 0);
            if (Build.VERSION.SDK_INT >= 14) {
            }

            MojiLog.i("TempTesttttt2", "" + System.currentTimeMillis());
            LiveViewAsynClient.getSideTimeline(getActivity(), json, new FlowPictureResponseHandler(this, getActivity()));
            MojiLog.i("TempTesttttt3", "" + System.currentTimeMillis());

        } catch (Exception e) {
            MojiLog.d(this, "", e);
        }
    }

    /**
     * Replaces the shared name list with the ids of at most the first six pictures; for example,
     * nine pictures store six ids. If the shared list is null, nothing is stored.
     */
    void saveSnsPictures(List<OnePicture> pictures) {
        if (pictures != null && pictures.size() > 6) {
            pictures = pictures.subList(0, 6);
        }
        if (SnsMgr.getInstance().atNames != null) {
            SnsMgr.getInstance().atNames.clear();
        }
        ArrayList<String> pics = SnsMgr.getInstance().atNames;
        if (pictures != null && pictures.size() != 0 && pics != null) {
            for (OnePicture pic : pictures) {
                pics.add(pic.id);
            }
        }
    }

    /**
     * Shared with the rest of the app through the SnsMgr instance, so clearing here affects any
     * other reader of atNames.
     */
    public void clearSnsPictures() {
        if (SnsMgr.getInstance().atNames != null) {
            SnsMgr.getInstance().atNames.clear();
        }
    }

    private void addBaiduCard() {
        FeedCardBase card = new FeedCardBase();
        card.card_type = SearchType.BAIDU_RESULT.flag;
        cards.add(card);
    }

    /**
     * The live-view card starts with an empty tag list.
     */
    private void initLiveViewCard() {
        liveViewCard = new LiveViewCard();
        liveViewCard.subtitle = " 此时此刻";
        liveViewCard.card_type = SearchType.LIVE_VIEW.flag;
        liveViewCard.tags = new ArrayList<>();
        cards.add(liveViewCard);

    }

    /**
     * Converts an adapter position to a visible child index; with position 2 and first visible
     * position 1, child 1 is redrawn. Off-screen rows are skipped, and the adapter builds them
     * when they scroll in. Only positions 0, 2 and 3 are handled.
     */
    public void updatePartialView(int itemPosition) {
        int firstListItemPosition = weatherListView.getFirstVisiblePosition();

        int itemIndex = itemPosition - firstListItemPosition;
        View view = weatherListView.getChildAt(itemIndex);
        if (view == null) {
            return;
        }
        if (itemPosition == 0) {
            createWeatherView(itemPosition, view);
        } else if (itemPosition == 2) {
            adapter.getLiveViewItem(itemPosition, view);
        } else if (itemPosition == 3) {
            adapter.getNewsItem(itemPosition, view);
        }
    }

    /**
     * The host activity must implement this; onAttach enforces it.
     */
    interface OnHotSpotClickedListener {
        public void onHotSpotClicked(CitySearchResultData city);
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep it alive; messages that arrive
     * after it has been collected are ignored, and any exception in a case is logged.
     */
    private static class FragmentHandler extends Handler {
        private final WeakReference<SearchWeatherResultFragment> fragmentRef;

        public FragmentHandler(SearchWeatherResultFragment fragment) {
            fragmentRef = new WeakReference<SearchWeatherResultFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                SearchWeatherResultFragment fragment = fragmentRef.get();

                if (fragment != null) {
                    switch (msg.what) {
                        // Replaces the spinner with the list, scrolls to the top and, if weather
                        // exists and the fragment is attached, forces a redraw of the weather row
                        // through refreshPending.
                        case MESSAGE_WHAT_SUCCESS_WEATHER:
                            fragment.progressLayout.setVisibility(View.GONE);
                            fragment.weatherListView.setVisibility(View.VISIBLE);
                            fragment.weatherListView.setSelection(0);
                            if (fragment.currentCityWeather != null && fragment.getActivity() != null) {
                                fragment.refreshPending = true;
                                fragment.updatePartialView(0);
                            }
                            break;

                        case MESSAGE_WHAT_FORCAST_COMPLETE:
                            fragment.updateForecastView();
                            break;
                        case MESSAGE_WHAT_SUCCESS_PICS:
                            if (fragment.getActivity() != null) {
                                fragment.updatePartialView(2);
                            }
                            break;

                        // Hides the spinner and falls back to the keyword search activity for the
                        // city name; the list stays invisible.
                        case MESSAGE_WHAT_FAILED_CITY_WEATHER:
                            fragment.progressLayout.setVisibility(View.GONE);
                            fragment.openBaiduSearch(fragment.cityName);
                            break;
                    }

                }
            } catch (Exception e) {
                MojiLog.e(TAG, "", e);
            }

        }

    }
    /**
     * Message codes the handler switches on; each value is distinct.
     */
    static final int MESSAGE_WHAT_SUCCESS_WEATHER = 0;
    static final int MESSAGE_WHAT_FAILED_CITY_WEATHER = 1;

    static final int MESSAGE_WHAT_FORCAST_COMPLETE = 113;
    static final int MESSAGE_WHAT_SUCCESS_PICS = 115;

}
