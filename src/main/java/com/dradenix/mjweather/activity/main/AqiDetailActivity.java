/*
 * Shows one city's air quality screen: the index with its level badge and tinted background,
 * pollutant readings, a horizontally scrolling hourly trend curve, per-station rows and a rank.
 * Data comes either from a PMInfo.PMTotalInfo passed in the intent, rendered by loadPmInfo, or
 * from a server request built by requestAqi, with parseAqiResponse turning a JSON response into
 * the same views. The intent extra "index" picks which data set is shown, and 0 also adds station
 * rows. While alive the activity is registered with AqiActivity.sRankPublisher and the EventBus,
 * so rank results and curve scroll events reach it until onDestroy.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.event.CurveScrollEvent;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.PMInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.draw.CurveDrawer;
import com.dradenix.mjweather.util.draw.DataPointsConvertor;
import com.dradenix.mjweather.view.AqiCurveView;
import com.dradenix.mjweather.view.Hour24FloatView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AqiDetailActivity extends BaseFragmentActivity implements View.OnClickListener, AqiActivity.RankCallback {
	/**
	 * Width in dp given to each trend point; setTrendData uses the same 51 dp as a literal.
	 */
	public static final int AQI_STEP_DP = 51;
	private TextView caqiIndexView;
	private TextView caqiLevelView;
	private TextView sourceView;
	private TextView publishTimeView;
	private TextView noticeView;
	private TextView pm10View;
	private TextView pm25View;
	private TextView no2View;
	private TextView so2View;
	private TextView o3View;
	private TextView coView;
	private TextView unitView;
	private PMInfo.PMTotalInfo pmInfo;
	/**
	 * totalCount and rank stay -1 when the intent omits them, which keeps the rank row hidden in
	 * initView; index defaults to 0.
	 */
	private int totalCount, rank, index;
	/**
	 * Only when true may the intent's "cityname" extra replace the current city's name in the
	 * title.
	 */
	private boolean isItemClick = false;
	AqiCurveView aqiCurveView;
	Hour24FloatView floatView;
	HorizontalScrollView trendScrollView;
	public TextView mRank;
	public TextView mRankTotal;
	public LinearLayout mRankLayout;
	private LinearLayout observationLayout;
	private ImageView levelBackgroundView;
	private LinearLayout trendCurveLayout;
	private LinearLayout pollutantLayout;
	/**
	 * Set in initActionBar and reused by shareAqi for titles and messages, so the action bar must
	 * be set up before sharing.
	 */
	private String cityName;

	@Override
	protected void initArgs() {
		super.initArgs();
		// The -1 defaults act as "not supplied" markers checked in initView.
		totalCount = getIntent().getIntExtra("total", -1);
		rank = getIntent().getIntExtra("rank", -1);
		index = getIntent().getIntExtra("index", 0);
		// A non-null pmInfo makes initData render locally instead of calling the server.
		pmInfo = (PMInfo.PMTotalInfo) getIntent().getSerializableExtra("pmInfo");
		isItemClick = getIntent().getBooleanExtra("isItemClick", false);
	}
	
	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_aqi_detail);
	}
	
	@Override
	protected void initEvent() {
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void initData() {
		// Joining the publisher lets onResult update the rank row; it is undone in onDestroy.
		AqiActivity.sRankPublisher.add(this);
		// Needs pmInfo and index from initArgs and the views found in initView, since both
		// branches write straight into those views.
		if (pmInfo != null) {
			loadPmInfo();
		} else {
			loadAqiData();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so no rank result or bus event is delivered to a finished
		// activity.
		AqiActivity.sRankPublisher.remove(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	protected void initView() {
		initTitleBar();
		Util.setBkgToBlurWeather(this);
		levelBackgroundView = (ImageView) findViewById(R.id.aqi_index_level_bkg);
		caqiIndexView = (TextView) findViewById(R.id.tv_caqi_index);
		caqiLevelView = (TextView) findViewById(R.id.tv_caqi_level);
		sourceView = (TextView) findViewById(R.id.tv_caqi_source);
		publishTimeView = (TextView) findViewById(R.id.tv_cpublish_time);
		noticeView = (TextView) findViewById(R.id.tv_caqi_notice);
		unitView = (TextView) findViewById(R.id.aqi_detail_unit);
		pm10View = (TextView) findViewById(R.id.tv_caqi_pm10);
		pm25View = (TextView) findViewById(R.id.tv_caqi_pm25);
		no2View = (TextView) findViewById(R.id.tv_caqi_no2);
		so2View = (TextView) findViewById(R.id.tv_caqi_so2);
		o3View = (TextView) findViewById(R.id.tv_caqi_o3);
		coView = (TextView) findViewById(R.id.tv_caqi_co);
		aqiCurveView = (AqiCurveView) findViewById(R.id.aqi_curve_view);
		floatView = (Hour24FloatView) findViewById(R.id.aqi_float_view);
		trendCurveLayout = (LinearLayout) findViewById(R.id.aqi_trend_curve_layout);
		mRank = (TextView) findViewById(R.id.aqi_detail_observation_rank);
		mRankTotal = (TextView) findViewById(R.id.aqi_detail_observation_rank_total);
		observationLayout = (LinearLayout) findViewById(R.id.aqi_observation_layout);
		mRankLayout = (LinearLayout) findViewById(R.id.aqi_detail_observation_rank_layout);
		pollutantLayout = (LinearLayout) findViewById(R.id.aqi_polutant_layout);
		// The rank row appears only when both extras were supplied; otherwise it waits for
		// onResult.
		if (rank != -1 && totalCount != -1) {
			mRankLayout.setVisibility(View.VISIBLE);
			mRank.setText("" + rank);
			mRankTotal.setText("/" + totalCount);
		}
		trendScrollView = (HorizontalScrollView) findViewById(R.id.scrollview_trend_cn);
		// Listens on the view tree's scroll changes rather than on the scroll view itself.
		trendScrollView.getViewTreeObserver().addOnScrollChangedListener(new AqiTrendScrollListener(this));
	}
	
	/**
	 * EventBus delivers this on the main thread because of the onEventMainThread name.
	 */
	public void onEventMainThread(CurveScrollEvent event) {
		// Reacts only to AQI curve events whose position is -1, posting message 101 to the handler
		// 200 ms later.
		if(event.mType == CurveDrawer.TYPE.AQI && event.mPosition == -1 && handler != null){
			handler.sendMessageDelayed(handler.obtainMessage(101), 200);
		}
	}
	
	/**
	 * Maps an index to a black overlay whose alpha grows with the band: 0 to 50 transparent, then
	 * 0x1a, 0x33, 0x4d, 0x66 and 0x80 for above 300. For example 120 falls in 101 to 150 and gives
	 * 0x33000000, about 20% black. A negative index matches no band and stays transparent.
	 */
	private int getAqiColor(int index){
		int currentColor = 0x00000000;
		if (index >= 0 && index <= 50) {
			currentColor = 0x00000000;
		} else if (index > 50 && index <= 100) {
			currentColor = 0x1a000000;
		} else if (index > 100 && index <= 150) {
			currentColor = 0x33000000;
		} else if (index > 150 && index <= 200) {
			currentColor = 0x4d000000;
		} else if (index > 200 && index <= 300) {
			currentColor = 0x66000000;
		} else if (index > 300) {// 大于300
			currentColor = 0x80000000;
		}
		return currentColor;
	}

	private void loadAqiData() {
		// A city ID of -99 marks the located city, which needs a location fix before its AQI can
		// be requested.
		if(WeatherData.getCityInfo(Gl.getCurrentCityIndex()).m_cityID == -99){//如果是当前城市
			//获取定位信息
			new AmapLocationManager().startLocation(locationListener);
		}else {
			//请求AQI信息
			requestAqi(0d, 0d);
		}
	}
	
	/**
	 * Both helpers are built with this activity when the instance is created, so they exist before
	 * any lifecycle method runs.
	 */
	private final MJLocationListener locationListener = new AqiDetailLocationListener(this);
	private final Handler handler = new AqiDetailHandler(this);
	
	final void requestAqi(double latitude, double longitude) {
		JSONObject jo = new JSONObject();
		CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
		try {
			// cityId is always sent; coordinates are added only for the located city.
			jo.put("cityId", cityInfo.mWeatherMainInfo.mCityId);
			if (cityInfo.m_cityID == -99){
				jo.put("latitude", latitude);
				jo.put("longitude", longitude);
			}
		} catch (JSONException e) {
			// A JSON error here is only logged and the request still goes out with whatever fields
			// were added.
			e.printStackTrace();
		}
		MojiAsynClient.getAqiDetail(this, jo, new AqiDetailDataHandler(this, this));
	}
	
	/**
	 * 解析城市AQI返回数据
	 */
	@SuppressWarnings("deprecation")
	void parseAqiResponse(JSONObject respones) {
		try {

			// A missing "result" array throws JSONException, which the outer catch logs, so
			// nothing is shown.
			JSONArray result = respones.getJSONArray("result");
			for (int i = 0; i < result.length(); i++) {
				JSONObject aqiInfo = (JSONObject) result.get(i);
				String source = aqiInfo.optString("source");
				// optInt gives 0 when "index" is absent, so such an entry matches an activity
				// opened with index 0.
				int mojiIndex = aqiInfo.optInt("index");
				// Only the entry matching this activity's data set is rendered; the others are
				// skipped.
				if (index == mojiIndex) {
					
					// Station rows exist only for data set 0.
					if(index == 0){
						JSONArray pointAqiList = aqiInfo.getJSONArray("point_aqi_list");
						for (int j = 0; j < pointAqiList.length(); j++) {
							JSONObject aqi = pointAqiList.getJSONObject(j);
							LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_aqi_observation_item, null);
							TextView pointNameView = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_name);
							TextView pointIndexView = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_index);
							TextView pointDescobed = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_desc);
							TextView pointPollutant = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_pollutant);
							ImageView divider = (ImageView) itemLayout.findViewById(R.id.aqi_detail_observation_divider);
							// The station section stays hidden until the first row is added, so an
							// empty list leaves it hidden.
							if(observationLayout.getVisibility() != View.VISIBLE){
								observationLayout.setVisibility(View.VISIBLE);
							}
							observationLayout.addView(itemLayout);
							pointNameView.setText(aqi.optString("point_name"));
							pointIndexView.setText(aqi.optString("moji_aqi"));
							pointDescobed.setText(aqi.optString("level"));
							// Known pollutant codes are shown with Unicode subscripts, for example
							// "no2" becomes NO₂; other codes are shown as received and an empty
							// code becomes "--".
							String polutant = aqi.optString("primary_pollutants");
							if(Util.isEmpty(polutant)){
								polutant = "--";
							}else if("no2".equalsIgnoreCase(polutant)){
								polutant = "NO\u2082";
							}else if("o3".equalsIgnoreCase(polutant)){
								polutant = "O\u2083";
							}else if("so2".equalsIgnoreCase(polutant)){
								polutant = "SO\u2082";
							}
							pointPollutant.setText(polutant);
							// colour_level picks the badge drawable; a missing value reads as 0
							// and gets the fallback drawable.
							pointDescobed.setBackgroundDrawable(getAqiBackground(aqi.optInt("colour_level")));
							// The last row hides its divider so the list does not end with a line.
							if(j == pointAqiList.length() - 1){
								divider.setVisibility(View.GONE);
							}
						}
					}
					
					
					// 设置24小时折线
					List<PMInfo.AqiTrend24Hour> trends = new ArrayList<PMInfo.AqiTrend24Hour>();
					// Each trend point needs "moji_aqi" and "public_time"; if either is missing,
					// JSONException ends parsing of the whole response.
					JSONArray trendArray = aqiInfo.getJSONArray("aqi_trend_hour");
					for (int k = 0; k < trendArray.length(); k++) {
						final PMInfo.AqiTrend24Hour trend = new PMInfo.AqiTrend24Hour();
						JSONObject trendObject = trendArray.getJSONObject(k);
						int trendIndex = trendObject.getInt("moji_aqi");
						// public_time is epoch milliseconds, turned into an hour of day in the
						// device time zone; 14:30 local gives a label of 14 plus the short_hour
						// string.
						long publishTime = trendObject.getLong("public_time");
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(publishTime);
						int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
						trend.aqi = trendIndex;
						trend.hour = currentHour + getString(R.string.short_hour);
						trend.date = MojiDateUtil.getDateString(publishTime);
						
						trends.add(trend);
					}
					// The curve is set before the city block, so the trend still appears if
					// "city_aqi" is missing and that later lookup throws.
					setTrendData(trends);
					JSONObject city_aqi = aqiInfo.getJSONObject("city_aqi");
					JSONObject aqi = city_aqi.getJSONObject("aqi");
					unitView.setText(aqi.optString("unitsStr"));
					String pm10Str = aqi.optString("pm10");
					String pm25Str = aqi.optString("pm25");
					String no2Str = aqi.optString("no2");
					String so2Str = aqi.optString("so2");
					String o3Str = aqi.optString("o3");
					String coStr = aqi.optString("co");
					// The pollutant block is hidden only when all six values are empty or "0";
					// otherwise each such value shows as "--".
					if(isEmptyValue(pm10Str) && isEmptyValue(pm25Str) && isEmptyValue(no2Str) && isEmptyValue(so2Str) && isEmptyValue(o3Str) && isEmptyValue(coStr)){
						pollutantLayout.setVisibility(View.GONE);
					}else {
						pm10View.setText(formatValue(pm10Str));
						pm25View.setText(formatValue(pm25Str));
						no2View.setText(formatValue(no2Str));
						so2View.setText(formatValue(so2Str));
						o3View.setText(formatValue(o3Str));
						coView.setText(formatValue(coStr));
					}
					
					Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/CE38.otf");
					caqiIndexView.setTypeface(tf);
					caqiIndexView.setText("" + city_aqi.optString("moji_aqi"));
					// The same moji_aqi string shown as text is parsed again to pick the
					// background tint band.
					levelBackgroundView.setImageDrawable(new ColorDrawable(getAqiColor(Integer.parseInt(city_aqi.optString("moji_aqi")))));
					caqiLevelView.setText("" + city_aqi.optString("level"));
					caqiLevelView.setBackgroundDrawable(getAqiBackground(city_aqi.optInt("colour_level")));
					sourceView.setText(source);
					// public_time is formatted to "yyyy-MM-dd HH:mm" because formatPublishTime
					// takes that string, and the publish suffix is appended to its result.
					String publishDate = MojiDateUtil.formatDate(new Date(city_aqi.optLong("public_time")), "yyyy-MM-dd HH:mm");
					publishTimeView.setText(MojiDateUtil.formatPublishTime(publishDate) + ResUtil.getString(R.string.publish));
					noticeView.setText(city_aqi.optString("tips"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Treats "0" and "" as no reading and returns "--"; any other value is returned unchanged.
	 */
	private String formatValue(String value){
		if (value.equals("0") || value.equals("")) {
			value = "--";
		}
		return value;
	}
	
	/**
	 * True for null, "" or "0", the same readings formatValue turns into "--", and is used to
	 * decide whether the whole pollutant block is hidden.
	 */
	private boolean isEmptyValue(String value){
		if(value == null || "".equals(value) || "0".equals(value)){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 提供给activity页面刷新RANK的回调接口
	 * 
	 * @param ret
	 *            rank值
	 */
	@Override
	public void onResult(int[] ret) {
		if (ret != null) {
			mRankLayout.setVisibility(View.VISIBLE);
			mRank.setText("" + ret[1]);
			mRankTotal.setText("/" + ret[0]);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back to the screen redraws the curve from its start and scrolls it again.
		if (aqiCurveView != null) {
			aqiCurveView.resetCurve();
			aqiCurveView.startScroll();
		}
	}

	
	/**
	 * 设置折线图的数据
	 */
	private void setTrendData(List<PMInfo.AqiTrend24Hour> trends) {
		// With no points the whole trend section is hidden.
		if (aqiCurveView == null || trends == null || trends.size() == 0) {
			trendCurveLayout.setVisibility(View.GONE);
			return;
		}
		aqiCurveView.setDataToView(trends);
		ViewGroup.LayoutParams params = aqiCurveView.getLayoutParams();
		// The curve is 51 dp wide per point, so 24 hourly points give 1224 dp inside the
		// horizontal scroll view.
		params.width = UiUtil.dpToPx(51.0F) * trends.size();
		aqiCurveView.setLayoutParams(params);
		floatView.setType(CurveDrawer.TYPE.AQI);
		// The float view gets the same points as the curve, converted for the AQI type, so the two
		// stay in step.
		floatView.setExtarDataPoints(DataPointsConvertor.toAqiPoints(trends));
		aqiCurveView.startScroll();
	}
	
	@Override
	protected void initActionBar() {
		View view = LayoutInflater.from(this).inflate(R.layout.pm_index_menu, mTitleBar, false );
		((ImageButton)view.findViewById(R.id.btn_share)).setOnClickListener(this);
		initTitleBar();
		mTitleBar.setBackgroundResource(R.drawable.clear);
		setCustomView(view);
		// The passed city name wins only for an item click with a non-empty name; otherwise the
		// current city's name is used.
		if(isItemClick && getIntent() != null && !Util.isEmpty(getIntent().getStringExtra("cityname"))){
			cityName = getIntent().getStringExtra("cityname");
		} else {
			cityName = WeatherData.getCityInfo(Gl.getCurrentCityIndex()).mWeatherMainInfo.mCityName;
		} 
		mTitleName.setText(cityName);
	}
	
	@Override
	protected void onBackBtnClick() {
		finish();
	}
	
	private Drawable getAqiBackground(int colorLevel){
		// colour_level 1 to 6 maps to trend0 to trend5; any other value, including 0 or 7, gets
		// trend6.
		Drawable trend = colorLevel == 1 ? ResUtil.getDrawable(R.drawable.aqi_background_trend0)
				: colorLevel == 2 ? ResUtil.getDrawable(R.drawable.aqi_background_trend1)
				: colorLevel == 3 ? ResUtil.getDrawable(R.drawable.aqi_background_trend2)
				: colorLevel == 4 ? ResUtil.getDrawable(R.drawable.aqi_background_trend3)
				: colorLevel == 5 ? ResUtil.getDrawable(R.drawable.aqi_background_trend4)
				: colorLevel == 6 ? ResUtil.getDrawable(R.drawable.aqi_background_trend5)
				: ResUtil.getDrawable(R.drawable.aqi_background_trend6);
		return trend;
		
	}
	
	
	/**
	 * Renders the passed PMInfo.PMTotalInfo with the same views as parseAqiResponse: index 0 takes
	 * the Chinese data, its trend and station rows, and any other index takes the US data and
	 * trend.
	 */
	private void loadPmInfo(){
		try {
			List<PMInfo.AqiTrend24Hour> trendList;
			PMInfo.PMItem pmItem;
			if(index == 0){
				List<PMInfo.AqiObservationItem> list = pmInfo.ChineseAqiData.observationItems;
				for (int j = 0; j < list.size(); j++) {
					PMInfo.AqiObservationItem aqi = list.get(j);
					LinearLayout itemLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_aqi_observation_item, null);
					TextView pointNameView = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_name);
					TextView pointIndexView = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_index);
					TextView pointDescobed = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_desc);
					TextView pointPollutant = (TextView) itemLayout.findViewById(R.id.aqi_detail_observation_pollutant);
					ImageView divider = (ImageView) itemLayout.findViewById(R.id.aqi_detail_observation_divider);
					if(observationLayout.getVisibility() != View.VISIBLE){
						observationLayout.setVisibility(View.VISIBLE);
					}
					observationLayout.addView(itemLayout);
					pointNameView.setText(aqi.name);
					pointIndexView.setText(aqi.aqi + "");
					pointDescobed.setText(aqi.desc);
					String polutant = aqi.primaryPolutant;
					if(Util.isEmpty(polutant)){
						polutant = "--";
					}else if("no2".equalsIgnoreCase(polutant)){
						polutant = "NO\u2082";
					}else if("o3".equalsIgnoreCase(polutant)){
						polutant = "O\u2083";
					}else if("so2".equalsIgnoreCase(polutant)){
						polutant = "SO\u2082";
					}
					pointPollutant.setText(polutant);
					pointDescobed.setBackgroundDrawable(getAqiBackground(aqi.colorLevel));
					if(j == list.size() - 1){
						divider.setVisibility(View.GONE);
					}
				}
				// The trend list and data item are chosen after the rows so both branches share
				// the rendering below.
				trendList = pmInfo.aqiTrendOfChina;
				pmItem = pmInfo.ChineseAqiData;
			} else {
				trendList = pmInfo.aqiTrendOfUS;
				pmItem = pmInfo.USAqiData;
			}
			setTrendData(trendList);
			unitView.setText(pmItem.mAqiUnit);
			// Numeric fields become strings so the same empty and "--" rules as the network path
			// apply.
			String pm10Str = pmItem.mPM10 + "";
			String pm25Str = pmItem.mPM2p5 + "";
			String no2Str = pmItem.mNo2 + "";
			String so2Str = pmItem.mSo2 + "";
			String o3Str = pmItem.mO3 + "";
			String coStr = pmItem.mCo + "";
			if(isEmptyValue(pm10Str) && isEmptyValue(pm25Str) && isEmptyValue(no2Str) && isEmptyValue(so2Str) && isEmptyValue(o3Str) && isEmptyValue(coStr)){
				pollutantLayout.setVisibility(View.GONE);
			}else {
				pm10View.setText(formatValue(pm10Str));
				pm25View.setText(formatValue(pm25Str));
				no2View.setText(formatValue(no2Str));
				so2View.setText(formatValue(so2Str));
				o3View.setText(formatValue(o3Str));
				coView.setText(formatValue(coStr));
			}
			
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/CE38.otf");
			caqiIndexView.setTypeface(tf);
			caqiIndexView.setText(pmItem.mQualityIndex + "");
			// The local path has the index as a number, so it goes straight to getAqiColor without
			// parsing.
			levelBackgroundView.setImageDrawable(new ColorDrawable(getAqiColor(pmItem.mQualityIndex)));
			caqiLevelView.setText(pmItem.mAqiGrade + "");
			caqiLevelView.setBackgroundDrawable(getAqiBackground(pmItem.mColourLevel));
			sourceView.setText(pmItem.mSource);
			publishTimeView.setText(MojiDateUtil.formatPublishTime(pmItem.mPublishTime) + ResUtil.getString(R.string.publish));
			noticeView.setText(pmItem.mPmDescrition);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are handled only when Util.canClick() allows them.
		if(Util.canClick()){
			switch (v.getId()) {
			case R.id.btn_share:
				shareAqi();
				break;

			default:
				break;
			}
		}
	}
	
	
	private void shareAqi(){
		// Sharing works only when the data came in through the intent; after a network load pmInfo
		// is null and the button does nothing.
		if (pmInfo == null) {
			return;
		}
		ShareData data = new ShareData();
		// The shared text is built from the Chinese data even when another index is on screen.
		String aqiMessage = ShareMicroBlogUtil.buildPmShareText(pmInfo.ChineseAqiData);
		String url = "http://share.weather.example/pm25/index.php?cityid=" + WeatherData.getCurrentCityInfo().getCityID();
		// Stores the share text from the same data on PMInfo before the ShareData is filled in.
		PMInfo.setAqiShareTxet(pmInfo.ChineseAqiData);
		data.setActionBarTitle(ResUtil.getString(R.string.share_aqi));
		data.setContent(aqiMessage);
		data.setQq_title(cityName + ResUtil.getString(R.string.notification_air_index));
		data.setQq_summary(aqiMessage);
		data.setQq_targetUrl(url);
		data.setWx_timeline_title(cityName + "，" + aqiMessage);
		data.setWx_timeline_content(aqiMessage);
		data.setWx_title(cityName + ResUtil.getString(R.string.notification_air_index));
		data.setWx_content(aqiMessage);
		data.setWx_link_url(url);
		// The blog text joins the broadcast label, city name, index label, index value and the
		// built message.
		data.setBlog_content(ResUtil.getString(R.string.aqi_broadcast) + " " + cityName + "，" + ResUtil.getString(R.string.notification_air_index_share) + pmInfo.ChineseAqiData.mQualityIndex + "。" + aqiMessage);
		// The picture path points at the file written just below into the app's private files
		// directory.
		data.setBlog_pic_url(Gl.Ct().getFilesDir().getPath() + "/picture_to_share_aqi.jpg");
		data.blog_sina_link = url;
		data.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.AqiDetail.ordinal());
		// The message text reuses the blog content assembled above.
		data.setMms_content(data.getBlog_content());
		// The screen snapshot is saved before the dialog starts so the picture file exists when
		// the share dialog opens.
		SkinUtil.saveBitmapToPrivateDirForJPG(this, "picture_to_share_aqi.jpg", getActivityDrawCache());
		Intent intent = new Intent(this, SharePlatformDialog.class);
		// The extra key is the ShareData class's simple name.
		intent.putExtra(ShareData.class.getSimpleName(), data);
		startActivity(intent);
	}
}
