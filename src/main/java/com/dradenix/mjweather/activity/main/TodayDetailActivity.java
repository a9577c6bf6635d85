/*
 * Shows a full-screen view of the current city's present weather and one line of advertising text
 * below it. initData reads the current city's CityWeatherInfo and renders the temperature as up to
 * three digit images, a minus sign and a unit image, then fills the remaining text fields. For the
 * ad, when NewAdUtil.shouldShowAd() is true it builds a common ad request; otherwise loadAdData
 * hides the ad, shows a cached one, or starts a third-party load whose result comes back as an
 * AdDataGotEvent. The activity is registered with EventBus from initWindow to onDestroy, and a
 * touch release or back press closes it with a fade.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.event.AdItemGotEvent;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 详细天气界面
 * 
 */
public class TodayDetailActivity extends BaseFragmentActivity {
    //adview
    RelativeLayout adContainer;
    /**
     * Every ad path below shows or hides adTextView and adContainer together, so the two views
     * should stay in step.
     */
    TextView adTextView;//广告
    //温度
    private ImageView tempMinusView;
    /**
     * The hundreds, tens and ones digit images, filled by position counted from the right end of
     * the formatted temperature string.
     */
    private ImageView tempHundredView;
    private ImageView tempDecadeView;
    private ImageView tempOneView;
    private ImageView tempUnitView;
    //其他天气信息
    private TextView weatherDescView;
    private TextView realFeelDescView;
    private TextView realFeelView;
    private TextView humidityView;
    private TextView windView;
    private TextView uvView;
    private TextView pressureView;
    //icon映射
    private Map<String, Integer> iconResByTag;
    // 主界面数据实体
    private CityWeatherInfo cityInfo = null;
    // 广告类别
    static final AD_TYPE adType = AD_TYPE.AD_CURRENT_DETAIL_CENTER;
    /**
     * Set to true just before AdEventUtil.loadAd and cleared by the first matching AdDataGotEvent.
     * An AdDataGotEvent that arrives without a request from this activity is ignored, and a
     * response is handled only once.
     */
    private boolean adLoadPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map is created and filled before super.onCreate runs, so it is ready for any
        // lifecycle hook the base class triggers from there.
        iconResByTag = new HashMap<String, Integer>();
        initTempIcons();
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载温度图片
     */
    private void initTempIcons() {
        // The keys are "t" plus one digit character, the same form updateWeatherViews builds with
        // "t" + tempChar. Every character from '0' to '9' therefore finds an entry, and img is
        // never null there.
        iconResByTag.put("t0", R.drawable.t0);
        iconResByTag.put("t1", R.drawable.t1);
        iconResByTag.put("t2", R.drawable.t2);
        iconResByTag.put("t3", R.drawable.t3);
        iconResByTag.put("t4", R.drawable.t4);
        iconResByTag.put("t5", R.drawable.t5);
        iconResByTag.put("t6", R.drawable.t6);
        iconResByTag.put("t7", R.drawable.t7);
        iconResByTag.put("t8", R.drawable.t8);
        iconResByTag.put("t9", R.drawable.t9);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the fade animations replace the default closing transition.
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触屏抬起时关闭界面
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Any touch release closes the screen. super.onTouchEvent still runs afterwards and
            // its result is returned.
            finish();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling with finish, so the back key also gets the fade
        // transition.
        finish();
    }

    @Override
    protected void initWindow() {
        // Registration lets the two onEventMainThread methods receive AdItemGotEvent and
        // AdDataGotEvent. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        // The translucent black background is set on the decor view before the layout is inflated,
        // so it shows behind the content.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.black_85p));
        setContentView(R.layout.activity_today_detail);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // The ad methods null-check these two views before touching them, while the weather views
        // are used directly.
        adContainer = (RelativeLayout) findViewById(R.id.rl_taobao_ad);
        adTextView = (TextView) findViewById(R.id.tv_ad);
        tempMinusView = (ImageView) findViewById(R.id.temp_minus);
        tempHundredView = (ImageView) findViewById(R.id.temp_hundred);
        tempDecadeView = (ImageView) findViewById(R.id.temp_decade);
        tempOneView = (ImageView) findViewById(R.id.temp_one);
        tempUnitView = (ImageView) findViewById(R.id.temp_unit);
        
        weatherDescView = (TextView) findViewById(R.id.weather_now_desc);
        realFeelDescView = (TextView) findViewById(R.id.weather_now_realfeel_desc);
        realFeelView = (TextView) findViewById(R.id.weather_now_realfeel);
        humidityView = (TextView) findViewById(R.id.weather_now_humidity);
        windView = (TextView) findViewById(R.id.weather_now_wind);
        uvView = (TextView) findViewById(R.id.weather_now_uv);
        pressureView = (TextView) findViewById(R.id.weather_now_pressure);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The city info is read once here. updateWeatherViews uses cityInfo.mWeatherMainInfo
        // directly, with no null check.
        cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        updateWeatherViews();
        // This picks one of the two ad paths. When shouldShowAd() is false, loadAdData also runs
        // again on each AdItemGotEvent.
        if (NewAdUtil.shouldShowAd()) { //更新广告
            requestBottomAd();
        } else {
            loadAdData();
        }
    }

    private void updateWeatherViews() {
        //温度
        tempOneView.setVisibility(View.GONE);
        // All temperature images are hidden first, so only the slots set below become visible.
        tempDecadeView.setVisibility(View.GONE);
        tempHundredView.setVisibility(View.GONE);
        tempMinusView.setVisibility(View.GONE);
        tempUnitView.setVisibility(View.GONE);
        // Only the exact value -100 takes the else branch, which shows minus images instead of
        // digits.
        if (cityInfo.mWeatherMainInfo.mCurrentTemperature != -100) {
            final String temp = UNIT_TEMP.getValueStringByCurrentUnitTemp(cityInfo.mWeatherMainInfo.mCurrentTemperature, false);
            Integer img = null;
            char tempChar = 0;
            int drawableRes;

            // Walks the string right to left, and the distance from the end picks the slot. For
            // "-12", '2' fills the ones slot, '1' the tens slot, and '-' turns on the minus image.
            // For "105", the slots get 1, 0 and 5. Digits further left than the third position
            // from the end are not shown.
            for (int i = temp.length() - 1; i >= 0; i--) {

                tempChar = temp.charAt(i);
                if (tempChar >= '0' && tempChar <= '9') {
                    if (i == (temp.length() - 1)) {
                        tempOneView.setVisibility(View.VISIBLE);
                        img = iconResByTag.get("t" + tempChar);
                        drawableRes = img.intValue();
                        tempOneView.setImageResource(drawableRes);
                    } else if (i == (temp.length() - 2)) {
                        tempDecadeView.setVisibility(View.VISIBLE);
                        img = iconResByTag.get("t" + tempChar);
                        drawableRes = img.intValue();
                        tempDecadeView.setImageResource(drawableRes);
                    } else if (i == (temp.length() - 3)) {
                        tempHundredView.setVisibility(View.VISIBLE);
                        img = iconResByTag.get("t" + tempChar);
                        drawableRes = img.intValue();
                        tempHundredView.setImageResource(drawableRes);
                    }
                }

                // A '-' anywhere in the string shows the minus image, whatever its position.
                if (tempChar == '-') {
                    tempMinusView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Two images stand in here: the minus view, and the ones view with R.drawable.minus in
            // it.
            tempMinusView.setVisibility(View.VISIBLE);
            tempOneView.setVisibility(View.VISIBLE);
            tempOneView.setImageResource(R.drawable.minus);
        }
        // Runs after both branches, so the unit image is visible in every case.
        tempUnitView.setVisibility(View.VISIBLE);
        tempUnitView.setImageResource(R.drawable.centigrade);
        
        //天气
        weatherDescView.setText(cityInfo.mWeatherMainInfo.mWeatherDescription);
        
        //提示描述
        if (!"".equals(cityInfo.mWeatherMainInfo.mTips.trim())) {
            // split takes a regex, so "\\|\\|" matches the literal "||". The second part is shown,
            // so "a||b" shows "b". With no "||" the index access throws, the exception is caught
            // and printed, and the view keeps its earlier text.
            try {
                String[] strTips = cityInfo.mWeatherMainInfo.mTips.split("\\|\\|");
                realFeelDescView.setText(strTips[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            realFeelDescView.setVisibility(View.GONE);
        }
        
        //体感温度
        int realFeel = 0;
        // A null or empty value falls back to 0 before unit conversion.
        if (!TextUtils.isEmpty(cityInfo.mWeatherMainInfo.mRealFeel)) {
            realFeel = Integer.parseInt(cityInfo.mWeatherMainInfo.mRealFeel);
        }
        realFeelView.setText(UNIT_TEMP.getValueStringByCurrentUnitTemp(realFeel, true));
        
        //湿度
        humidityView.setText((int) cityInfo.mWeatherMainInfo.mHumidity + getString(R.string.percent_sign));
        
        //风向
        windView.setText(cityInfo.mWeatherMainInfo.mWindDirection + " "
                + UNIT_SPEED.getWindDescription(cityInfo.mWeatherMainInfo.mWindLevel, cityInfo.mWeatherMainInfo.mWindSpeeds));
        
        //紫外线
        uvView.setText(valueOrDash(cityInfo.mWeatherMainInfo.mUV));
        
        //气压
        int pressure = 0;
        // As with real feel, a null or empty pressure string is shown as 0 in the current pressure
        // unit.
        if (!TextUtils.isEmpty(cityInfo.mWeatherMainInfo.mAirPressure)) {
            pressure = Integer.parseInt(cityInfo.mWeatherMainInfo.mAirPressure);
        }
        pressureView.setText(UNIT_PRESSURE.getValueStringByCurrentUnitPressure(pressure, true));
    }

    private String valueOrDash(String value) {
        // Only the empty string becomes "--". A null value passes through unchanged.
        return "".equals(value) ? "--" : value;
    }

    /**
     * 广告数据请求完成
     * @param event
     */
    public void onEventMainThread(AdItemGotEvent event) { 
        // Reacts only on the path initData took for loadAdData, so a newly arrived ad item
        // triggers a fresh decision for this position.
        if (!NewAdUtil.shouldShowAd()) {
            loadAdData();
        }
    }

    private void loadAdData() {
        MojiLog.debug("loadAdData", "loadAdData");
        //广告关闭
        if (AdEventUtil.isAdClosed(adType)) {
            if (adTextView != null) {
                adTextView.setVisibility(View.GONE);
            }
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            //如果没有三部广告数据，显示缓存广告
            if (!AdItem.isValid(AdEventUtil.getAdItem(adType))) {
                // Without a valid ad item for this position, the cached ad from the city data is
                // shown. With a valid item, the third-party load starts instead.
                showCachedAd();
            } else {
                //请求三部广告数据
                adLoadPending = true;
                // The flag is set before the call, so a response for this load is accepted by
                // onEventMainThread(AdDataGotEvent).
                AdEventUtil.loadAd(this, adType);
            }
        }
    }

    private void showCachedAd() {
        if (adContainer != null && adTextView != null) {
            // The city info is read again here instead of using the cityInfo field.
            CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            if (cityInfo != null && cityInfo.mAdvertisement != null) {
                // Only the entry stored under "detail_0" is used. A missing entry, item or
                // description hides both ad views.
                Advertisement.AdInfo adInfo = cityInfo.mAdvertisement.getAdInfo("detail_0");
                if (adInfo != null && adInfo.item != null && !Util.isEmpty(adInfo.item.description)) {
                    adTextView.setText(adInfo.item.description);
                    if (adInfo.item.image != null) {
                        // When the item has an image, the show event also goes to the MIAOZHEN
                        // receiver with the image's callback and uses real-time code 17. Without
                        // an image, only real-time code 15 is sent.
                        EventManager.getInstance().logEventWithParamsAndObject(
                                EVENT_TAG.TODAY_DETAIL_AD_SHOW,
                                adInfo.item.id + "",
                                new EventParams().setParams(
                                        EVENT_RECEIVER.MIAOZHEN,
                                        adInfo.item.image.callback).setRTParams(
                                        17, adInfo.item.id,
                                        RT_EVENT_TYPE.SHOW, 1));
                    } else {
                        EventManager
                                .getInstance()
                                .logEventWithParamsAndObject(
                                        EVENT_TAG.TODAY_DETAIL_AD_SHOW,
                                        adInfo.item.id + "",
                                        new EventParams().setRTParams(
                                                15, adInfo.item.id,
                                                RT_EVENT_TYPE.SHOW, 1));
                    }
                    // In the cached path the click listener goes on the text view. The third-party
                    // path binds its listener to the container instead.
                    adTextView.setOnClickListener(new TodayAdClickListener(this,adInfo));
                    adContainer.setVisibility(View.VISIBLE);
                    adTextView.setVisibility(View.VISIBLE);
                } else {
                    adContainer.setVisibility(View.GONE);
                    adTextView.setVisibility(View.GONE);
                }
            } else {
                adContainer.setVisibility(View.GONE);
                adTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 三方广告数据请求完成
     * @param event
     */
    public void onEventMainThread(AdDataGotEvent event) {
        // All four conditions must hold. Matching adType drops events for other ad positions, and
        // isAdClosed is checked again because the position may have been closed while the load was
        // in flight.
        if (adLoadPending && event != null && event.getAdType() == adType
                && !AdEventUtil.isAdClosed(adType)) {
            // The flag is cleared before the data is processed, so a repeated event for the same
            // load is ignored.
            adLoadPending = false; //收到响应，取消阻塞标志位
            AdData adData = AdEventUtil.getAdData(adType);
            if (adData != null) {
                // 根据广告类型注册数据
                if (adData.mPartner == AD_PARTNER.BAIDU) {
                    if (adData.baiduAd != null) {
                        AdEventUtil.statAdShow(adType, adData.mPartner); //统计广告请求成功
                        //记录广告展示
                        adData.baiduAd.recordImpression(adContainer);
                    }
                } else if (adData.mPartner == AD_PARTNER.TENCENT) {
                    if (adData.tencentAd != null) {
                        AdEventUtil.statAdShow(adType, adData.mPartner);//统计广告请求成功
                        //记录广告展示
                        adData.tencentAd.onExposured(adContainer);
                    }
                } else if (adData.mPartner == AD_PARTNER.MADHOUSE) {
                    if (adData.madHouseData != null && adData.madHouseData.returncode == 200) { //智投统计
                        AdEventUtil.statAdShow(adType, adData.mPartner); //统计广告请求成功
                        // 异步执行3方汇报
                        new AsyncLoadAdReportTask(this, 3, adData, adType, null).execute();
                    }
                }
                // mContent takes priority over mTitle, and either is shown after the promotion
                // string and a space. If both are empty, the ad views keep whatever state they
                // had.
                if (Util.isNotEmpty(adData.mContent)) {//显示文字
                    adTextView.setText(ResUtil.getString(R.string.promotion) + " " + adData.mContent);
                    adTextView.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.VISIBLE);
                    AdEventUtil.bindClickListener(this, adContainer, adData, adType, adData.mPartner);
                } else if (Util.isNotEmpty(adData.mTitle)) {//显示广告标题
                    adTextView.setText(ResUtil.getString(R.string.promotion) + " " + adData.mTitle);
                    adTextView.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.VISIBLE);
                    AdEventUtil.bindClickListener(this, adContainer, adData, adType, adData.mPartner);
                }
            } 
        }
    }
    
    /**
     * 请求通用广告
     */
    private void requestBottomAd() {
        // The request object is only constructed here. The TodayAdRequestCallback it receives
        // holds this activity.
        new AdCommonRequest(AdCommonInterface.AdPosition.POS_LIVE_DETAILS_BOTTOM, new TodayAdRequestCallback(this));
    }
    
    /**
     * 显示通用广告
     */
    void showCommonAd(AdCommon commonAd) {
        // A null commonAd or an empty description hides both views. Otherwise the text is set, the
        // show is recorded, a click listener is attached, and both views are made visible.
        if (adContainer != null && adTextView != null) {
          //不为空显示，为空隐藏
            if (commonAd != null && !TextUtils.isEmpty(commonAd.description)) {
                if (adTextView != null) {
                    adTextView.setText(commonAd.description);
                }
                // The show is recorded as soon as the description is set, before the click
                // listener is attached and the views are made visible.
                AdRecord.getInstance().recordShow(commonAd);//展示广告
                if (adTextView != null) {
                    adTextView.setOnClickListener(new TodayAdCommonClickListener(this, commonAd));
                }
                if (adContainer != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
                if (adTextView != null) {
                    adTextView.setVisibility(View.VISIBLE);
                }
            } else {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                if (adTextView != null) {
                    adTextView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 请求三方广告
     * @param thirdAdData
     */
    void loadThirdAd(ThirdAdData thirdAdData) {
        // A null thirdAdData or a closed position does nothing and leaves the ad views as they
        // are. Otherwise the data loads asynchronously into a TodayThirdAdCallback bound to this
        // activity.
        if (thirdAdData != null && !AdEventUtil.isAdClosed(adType)) {
            thirdAdData.asyncLoadAdDataForView(false, new TodayThirdAdCallback(this));
        }
    }
}
