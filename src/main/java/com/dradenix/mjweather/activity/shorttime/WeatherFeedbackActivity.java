/*
 * Lets the user pick the weather they actually see from a grid of icons and sends it as a
 * correction, together with a location and the forecast being contradicted. Setup looks up views,
 * reads intent extras, fills the grid with a day or night icon set and may preselect an icon
 * passed by the caller. Publishing shows a wait dialog and schedules a 30-second timeout on a
 * shared static handler. It then either starts a fresh location fix, answered in onLocated, or
 * reuses a stored location before submitFeedback builds the JSON body and sends it. Handler
 * messages return as ShortForecastEvent posts through EventBus to onEventMainThread, and
 * onDismiss, the listener given to the wait dialog, turns feedbackResult into a toast and closes
 * the screen on success.
 */
package com.dradenix.mjweather.activity.shorttime;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.event.ShortForecastEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.ShortEvent;
import com.dradenix.mjweather.data.weather.ShortForecast;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.data.weather.WeatherTrendInfo;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ShortForecastUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.shorttime.WeatherIconGridView;
import com.dradenix.mjweather.view.shorttime.WeatherIconGridViewItemClickListener;
import com.dradenix.mjweather.view.shorttime.WeatherIconView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class WeatherFeedbackActivity extends BaseFragmentActivity implements
        DialogInterface.OnDismissListener, View.OnClickListener, MJLocationListener,
        WeatherIconGridViewItemClickListener {
    /**
     * One handler shared by every instance. Message 1 is the feedback timeout and message 2
     * announces a new road name. ForecastEventHandler turns each into an EventBus post, so only
     * activities registered with EventBus react.
     */
    private static Handler handler = new ForecastEventHandler();
    private WeatherIconGridView iconGridView;
    private RelativeLayout publishLayout;
    private RelativeLayout contentLayout;
    private ImageButton shareButton;
    private TextView addressSimpleView;
    private TextView addressDetailView;
    private RelativeLayout eventLayout;
    private TextView eventText;
    /**
     * Replaced by a new FeedbackResponseHandler on every submission.
     */
    private MojiJsonHttpResponseHandler feedbackResponseHandler;

    /**
     * Read from the CALLER extra and compared with CALLER_SHORT_FORECAST. That comparison chooses
     * the analytics tags, whether a stale location is refreshed, and which forecast data goes into
     * the request.
     */
    private int callerType = 0;
    /**
     * Adapter position of the checked icon, or -1 when no icon is checked; publishFeedback refuses
     * to send while it is -1.
     */
    private int selectedIndex = -1;
    /**
     * Outcome code read by onDismiss: 2 means success, 1 failure, 4 network error, and any other
     * value gives the unknown-error toast. In this class only the timeout event sets it, and it
     * sets 1.
     */
    int feedbackResult = 0;

    /**
     * False while a fresh location fix is pending. It becomes true once a location has been used
     * or the wait has timed out.
     */
    private boolean locationReceived = false;

    public static final String CALLER = "caller";
    public static final int CALLER_SHORT_FORECAST = 11;
    public static final String CONTINUE_FEEDBACK = "continue_feedback";
    public static final String WEATHER_ICON = "weather_icon";
    public static final String SHORT_EVENT = "short_event";

    /**
     * Icon code to preselect. The default 2000 lies outside the 0 to 499 range that
     * restoreSelectedIcon accepts, so nothing is preselected unless a caller passes a code.
     */
    private int weatherIconCode = 2000;
    private ShortEvent shortEvent;

    /**
     * Coordinates of the submitted feedback as latitude@longitude, the same format publishFeedback
     * parses; onDismiss saves it as the last feedback location only on success.
     */
    private String feedbackLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_weather_feedback);
    }

    @Override
    protected void initActionBar() {
        // The title bar content comes from the short-time forecast menu layout; the share button
        // inside it stays disabled and invisible on this screen.
        View actionBar = LayoutInflater.from(this).inflate(R.layout.shorttime_forecast_menu, mTitleBar, false);
        shareButton = (ImageButton) actionBar.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        shareButton.setEnabled(false);
        shareButton.setVisibility(View.INVISIBLE);
        addressSimpleView = (TextView) actionBar
                .findViewById(R.id.tv_short_time_address_simple);
        addressSimpleView.setSelected(true);
        addressDetailView = (TextView) actionBar
                .findViewById(R.id.tv_short_time_address_detail);
        addressDetailView.setVisibility(View.GONE);
        initTitleBar();
        mTitleBar.setBackgroundResource(R.drawable.clear);
        setCustomView(actionBar);
        // Starts from the stored road name; a later location fix refreshes the title through
        // handler message 2 and event 8.
        String placeName = Gl.getShortForecastRoadName();
        setAddressText(placeName);
        shareButton.setBackgroundResource(R.drawable.short_time_invite_bg);
        shareButton.setEnabled(false);
        shareButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the road name with a location pin when short-time data and a located city both exist,
     * and otherwise falls back to the current city's name. An empty road name, or a city without a
     * name, leaves the previous text untouched.
     */
    private void setAddressText(String placeName) {
        if (Gl.haveShortTimeList() && WeatherData.hasLocationCity()) {
            if (Util.isNotEmpty(placeName)) {
                // The first leading space, at position 0, is covered by the pin image span set
                // below, and the second space separates the pin from the name.
                SpannableString locationText = new SpannableString(
                        "  " + placeName + "    ");
                Drawable drawable = ResUtil
                        .getDrawable2(R.drawable.city_item_location);
                // A Drawable starts with empty bounds, so without setBounds the ImageSpan would
                // draw nothing.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable,
                        ImageSpan.ALIGN_BASELINE);
                locationText.setSpan(span, 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                addressSimpleView.setText(locationText);
            }
        } else {
            CityWeatherInfo city = WeatherData.getCityInfo(Gl
                    .getCurrentCityIndex());
            if (city != null && city.mWeatherMainInfo != null
                    && Util.isNotEmpty(city.mWeatherMainInfo.mCityName)) {
                addressSimpleView
                        .setText(city.mWeatherMainInfo.mCityName);
            }
        }
    }

	@Override
	protected void initArgs() {
		// This registration is balanced by unregister in onDestroy. Without it, the timeout and
		// road-name events from the static handler would not reach this instance.
		EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(CALLER)) {
        		callerType = intent.getIntExtra(CALLER, 0);
            }
            // The icon to restore is honoured only when CONTINUE_FEEDBACK is true; otherwise
            // weatherIconCode keeps its default and nothing is preselected.
            if (intent.hasExtra(CONTINUE_FEEDBACK)
                    && intent.getBooleanExtra(CONTINUE_FEEDBACK, false)
                    && intent.hasExtra(WEATHER_ICON)) {
                weatherIconCode = intent.getIntExtra(WEATHER_ICON, 2000);
            }
            if (intent.hasExtra(SHORT_EVENT)) {
                Serializable extra = intent.getSerializableExtra(SHORT_EVENT);
                // A payload that is not a ShortEvent is ignored instead of cast, which leaves
                // shortEvent null and the event banner hidden.
                if (extra instanceof ShortEvent) {
                    shortEvent = (ShortEvent) extra;
                }
            }
        }
        // Every caller other than the short-time forecast screen is logged as opening the weather
        // report detail.
        if (CALLER_SHORT_FORECAST != callerType) {
            EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_REPORT_DETAIL_SHOW);
        }
	}

	/**
	 * Uses iconGridView, eventText and eventLayout, so initView must already have looked them up.
	 */
	@Override
	protected void initData() {
        // The same isDayTime test later picks the day or night source icon in submitFeedback. The
        // two sets differ only in their first and last icons.
        if (ShortForecastUtil.isDayTime()) {
            addDaytimeIcons();
        } else {
            addNighttimeIcons();
        }
        // Runs after the icons are added and bound, so the adapter it searches is already filled.
        restoreSelectedIcon();
        // The banner appears only for an active event that has a URL. onDismiss checks this
        // visibility again before opening the event dialog.
        if (shortEvent != null && ShortForecastUtil.isEventActive(shortEvent)
                && Util.isNotEmpty(shortEvent.url)) {
            eventText.setText(shortEvent.content);
            eventLayout.setVisibility(View.VISIBLE);
        } else {
            eventLayout.setVisibility(View.GONE);
        }
	}

    /**
     * Turns handler messages into EventBus posts. Message 1, sent 30 seconds after publishing
     * unless it is removed, becomes event type 6. Message 2 becomes event type 8. Other codes are
     * dropped.
     */
    private static class ForecastEventHandler extends Handler {

        public ForecastEventHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                EventBus.getDefault().post(new ShortForecastEvent(6));
                break;
            case 2:
                EventBus.getDefault().post(new ShortForecastEvent(8));
                break;
            default:
                break;
            }
        }
    }

	@Override
	protected void initEvent() {
        // Only the publish button is wired here; icon taps reach onClick(int, View) because this
        // activity is passed to every addIcon call.
        publishLayout.setOnClickListener(this);
	}

	@Override
	protected void initView() {
        Util.setBkgToBlurWeather(this);
        iconGridView = (WeatherIconGridView) findViewById(R.id.wig_more_view);
        publishLayout = (RelativeLayout) findViewById(R.id.btn_weather_feedback_publish);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_weather_feedback_content);
        eventLayout = (RelativeLayout) findViewById(R.id.short_time_feedback_event);
        eventText = (TextView) findViewById(R.id.short_time_feedback_event_txt);
        try {
            // When the status bar is drawn over the window, the content is pushed below both the
            // status bar and the title bar by a top padding of their summed height.
            if (Gl.isMIUIV6() || Util.isImmersiveStatusBarSupported()) {
                int statusBarHeight = Gl.getStatusBarHeightTransparent();
                // A stored height of 0 means nothing is cached yet, so the height is measured and
                // saved in Gl for reuse.
                if (statusBarHeight == 0) {
                    statusBarHeight = ImmersiveStatusBar.getStatusBarHeight(this);
                    Gl.saveStatusBarHeightTransparent(statusBarHeight);
                }
                // Example: a 24 px status bar plus a 48 px title bar gives a top padding of 72;
                // intValue() drops any fraction of the dimension.
                contentLayout.setPadding(0, Float.valueOf(statusBarHeight + ResUtil.getDimension2(R.dimen.title_bar_height)).intValue(), 0, 0);
            }
        } catch (Exception e) {
            // A failure here only skips the padding; the screen still opens.
            MojiLog.warnThrowable("WeatherFeedbackActivity", e);
        }
	}

    @Override
    protected void onDestroy() {
		// Pairs with register in initArgs. The static handler may still post, but this instance no
		// longer receives the events.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the publish button is handled; taps on other views are ignored.
        switch (v.getId()) {
            case R.id.btn_weather_feedback_publish:
                publishFeedback();
                break;
        }
    }

    /**
     * Grid tap. A checked icon is unchecked and the selection cleared. An available unchecked icon
     * becomes the only selection and the previously selected model is unchecked. In both cases the
     * view's animation and the model's checked flag are updated before the adapter is notified.
     */
    @Override
    public void onClick(int index, View v) {
        if (v instanceof WeatherIconView && iconGridView != null) {
            ArrayAdapter<WeatherIconGridView.WeatherIconModel> adapter = (ArrayAdapter<WeatherIconGridView.WeatherIconModel>) iconGridView
                    .getAdapter();
            final WeatherIconView iconView = (WeatherIconView) v;
            if (iconView.isChecked()) {
                iconView.setCheckedAnimated(false);
                selectedIndex = -1;
                WeatherIconGridView.WeatherIconModel weather = adapter.getItem(index);
                weather.checked = false;
                adapter.notifyDataSetChanged();
                if (publishLayout != null) {
                    // The publish button returns to its unselected background.
                    publishLayout.setBackgroundResource(R.drawable.bg_aqi);
                }
            } else {
                if (iconView.isAvailable()) {
                    iconView.setCheckedAnimated(true);
                    // Example: with nothing selected, tapping position 3 just records 3. With 0
                    // selected, tapping 3 unchecks model 0 and moves selectedIndex to 3.
                    if (selectedIndex == -1) {
                        selectedIndex = index;
                    }
                    if (selectedIndex != index) {
                        WeatherIconGridView.WeatherIconModel model = adapter.getItem(selectedIndex);
                        model.checked = false;
                        selectedIndex = index;
                    }
                    WeatherIconGridView.WeatherIconModel model = adapter.getItem(index);
                    model.checked = true;
                    adapter.notifyDataSetChanged();
                    if (callerType == CALLER_SHORT_FORECAST) {
                        // The logged parameter is the selected model's index field, not its
                        // adapter position.
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.SHORT_SHOWER_FEEDBACK_CLICK_NEW, "" + adapter.getItem(selectedIndex).index);
                    } else {
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_REPORT_DETAIL_ICON_CLICK, "" + adapter.getItem(selectedIndex).index);
                    }
                    if (publishLayout != null) {
                        publishLayout
                                .setBackgroundResource(R.drawable.short_time_feedback_publish_selector);
                    }
                }
            }
        }
    }

    /**
     * Listener handed to the wait dialog in publishFeedback; it reports the outcome stored in
     * feedbackResult.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (feedbackResult) {
            case 2:
                ToastUtil.showToastRes(getApplicationContext(), R.string.short_time_feedback_success, Toast.LENGTH_SHORT);

                // Saved only when coordinates were recorded. The Gl.latitude and Gl.longitude
                // fallback in publishFeedback records none.
                if (Util.isNotEmpty(feedbackLocation)) {
                    Gl.setShortForecastLastFeedbackLocation(feedbackLocation);
                }
                
                if (callerType == CALLER_SHORT_FORECAST) {
                    EventManager.getInstance().logEvent(EVENT_TAG.SHORT_SHOWER_FEEDBACK_SUCCESS_NEW);
                } else {
                    EventManager.getInstance().logEvent(EVENT_TAG.WEATHER_REPORT_SUCCESS);
                }

                // The event dialog opens only if initData showed the banner and the event is still
                // active at this moment.
                if (eventLayout.getVisibility() == View.VISIBLE
                        && shortEvent != null
                        && ShortForecastUtil.isEventActive(shortEvent)) {
                    final Intent intent = new Intent(
                            WeatherFeedbackActivity.this,
                            ShortTimeEventDialogActivity.class);
                    intent.putExtra("eventExtra", shortEvent);
                    startActivity(intent);
                }
                // Closes through onBackPressed so the bottom slide animation is used.
                WeatherFeedbackActivity.this.onBackPressed();
                break;
            case 1:
                ToastUtil.showToastRes(getApplicationContext(), R.string.short_time_feedback_failed, Toast.LENGTH_SHORT);
                break;
            case 4:
                ToastUtil.showToastRes(getApplicationContext(), R.string.short_time_net_error, Toast.LENGTH_SHORT);
                break;
            default:
                // 出现异常则显示提示
                ToastUtil.showToastRes(getApplicationContext(), R.string.short_time_invite_unknown_error, Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish() comes first, then overridePendingTransition replaces the default transition for
        // this closing.
        finish();
        overridePendingTransition(R.anim.dialog_bottom_in,
                R.anim.dialog_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
       // A result with request code 311 and RESULT_OK also closes this screen.
       if (311 == requestCode
               && RESULT_OK == resultCode) {
           onBackPressed();
       }
    }

    /**
     * Callback for the fix started in publishFeedback. A fix with error code 0 fills loc with
     * coordinates and address and stores the time, coordinates and address pieces in Gl.
     * Submission happens whatever the outcome; on a null or failed fix loc carries no coordinates.
     */
    @Override
    public void onLocated(AMapLocation amapLocation) {
        boolean locReceived = false;
        try {
            JSONObject loc = new JSONObject();
            if (amapLocation == null) {
                MojiLog.warn("WeatherFeedbackActivity",
                        "location Error, onLocationChanged but location: null");
            } else {
                if (amapLocation.getErrorCode() == 0) {
                    loc.put("latitude", amapLocation.getLatitude());
                    loc.put("longitude", amapLocation.getLongitude());
                    loc.put("location", amapLocation.getAddress());
                    loc.put("coordinate_system", 2);
                    // Recording this time lets publishFeedback skip a new fix for the next 30
                    // minutes.
                    Gl.setShortForecastLastLocationTime(System.currentTimeMillis());
                    feedbackLocation = amapLocation.getLatitude() + "@" + amapLocation.getLongitude();
                    StringBuilder sBuffer = new StringBuilder();
                    // The saved address is city, district and street joined without separators;
                    // any empty part is skipped.
                    if (Util.isNotEmpty(amapLocation.getCity())) {
                        sBuffer.append(amapLocation.getCity());
                    }
                    if (Util.isNotEmpty(amapLocation.getDistrict())) {
                        sBuffer.append(amapLocation.getDistrict());
                    }
                    if (Util.isNotEmpty(amapLocation.getStreet())) {
                        sBuffer.append(amapLocation.getStreet());
                        // A street also becomes the road name in the title, refreshed through
                        // handler message 2 and event 8.
                        Gl.setShortForecastRoadName(amapLocation.getStreet());
                        handler.sendEmptyMessage(2);
                    } else {
                        // Without a street, the stored road name is cleared, so an older street
                        // name is not kept for this fix.
                        Gl.setShortForecastRoadName("");
                    }
                    if (Util.isNotEmpty(sBuffer.toString())) {
                        Gl.saveShortTimeAddress(sBuffer.toString());
                    } else {
                        Gl.saveShortTimeAddress("");
                    }
                    locReceived = true;
                    if (Gl.haveShortTimeList()) {
                        // The location is also reported with the current city's ID, but only when
                        // short-time data exists.
                        ShortForecastUtil.reportShortToken(loc, WeatherData.getCityInfo(Gl.getCurrentCityIndex()).getCityID());
                    }
                } else {
                    MojiLog.warn(
                            "WeatherFeedbackActivity",
                            "location Error, ErrCode:"
                                    + amapLocation.getErrorCode() + ", errInfo:"
                                    + amapLocation.getErrorInfo());
                }
            }
            // Set before submitFeedback, so it reflects this fix even if the submission throws and
            // the exception is only logged.
            locationReceived = locReceived;
            submitFeedback(loc);
        } catch (Exception e) {
            MojiLog.warnThrowable("WeatherFeedbackActivity", e);
        }
    }

    /**
     * Makes the first icon whose index equals weatherIconCode the selection. A code below 0 or
     * from 500 up, or a missing adapter, leaves the grid untouched.
     */
    private void restoreSelectedIcon() {
        if (weatherIconCode >= 500 || weatherIconCode < 0 || iconGridView == null
                || iconGridView.getAdapter() == null) {
            return;
        }

        @SuppressWarnings("unchecked")
        ArrayAdapter<WeatherIconGridView.WeatherIconModel> adapter = (ArrayAdapter<WeatherIconGridView.WeatherIconModel>) iconGridView
                .getAdapter();
        int count = adapter.getCount();
        WeatherIconGridView.WeatherIconModel w = null;
        // Stops at the first matching model. A model selected earlier is unchecked, so only one
        // model stays checked.
        for (int i = 0; i < count; i++) {
            WeatherIconGridView.WeatherIconModel weatherInfo = adapter.getItem(i);
            if (weatherInfo.index == weatherIconCode) {
                w = weatherInfo;
                if (selectedIndex != i) {
                    if (selectedIndex != -1) {
                        WeatherIconGridView.WeatherIconModel model = adapter
                                .getItem(selectedIndex);
                        model.checked = false;
                    }
                    selectedIndex = i;
                }
                break;
            }
        }
        // With no match, the previous selection and the button background stay as they were.
        if (w != null) {
            w.checked = true;
            adapter.notifyDataSetChanged();
            if (publishLayout != null) {
                publishLayout.setBackgroundResource(R.drawable.short_time_feedback_publish_selector);
            }
        }
    }

    /**
     * Sends nothing when no icon is selected or when ShortForecastUtil.shouldUploadFeedback()
     * refuses. Otherwise it starts the timeout and the wait dialog, then gets a location, either
     * fresh or from storage, before submitting.
     */
    private void publishFeedback() {
        if (callerType == CALLER_SHORT_FORECAST) {
            EventManager.getInstance().logEvent(
                    EVENT_TAG.SHORT_SHOWER_FEEDBACK_OK_CLICK);
        } else {
            EventManager.getInstance().logEvent(
                    EVENT_TAG.WEATHER_REPORT_OK_CLICK);
        }
        if (selectedIndex == -1) {
            ToastUtil.showToastRes(
                    getApplicationContext(),
                    R.string.weather_feedback_not_select, Toast.LENGTH_SHORT);
        } else {
            // This check comes before the timeout and the dialog, so a refused upload leaves no
            // pending timeout and no dialog.
            if (!ShortForecastUtil.shouldUploadFeedback()) {
                Toast.makeText(getApplicationContext(), R.string.short_time_refeedback_not_alowed, Toast.LENGTH_LONG).show();
                return;
            }

            // 30 * 1000 ms is 30 s. If cancelFeedbackWait has not removed the message by then, it
            // becomes event 6 and the attempt is recorded as failed.
            handler.sendEmptyMessageDelayed(
                    1, 30 * 1000);

            showLoadDialogWithMsg(R.string.weather_feedback_wait, false, WeatherFeedbackActivity.this);

            // A new fix is requested only for the short-time forecast caller and only when the
            // last fix is more than 30 * 60 * 1000 ms, or 30 minutes, old. Math.abs makes a stored
            // time that far in the future count as stale too.
            if (Math.abs(System.currentTimeMillis() - Gl.getShortForecastLastLocationTime()) > 30*60*1000
                    && CALLER_SHORT_FORECAST == callerType) {
                locationReceived = false;
                // onLocated submits once the fix arrives.
                final AmapLocationManager locationManager = new AmapLocationManager();
                locationManager.startLocation(this);
            } else {
                String lastLoc = Gl.getShortForecastLastLocation();
                double latitude = -1;
                double longitude = -1;
                if (Util.isNotEmpty(lastLoc)) {
                    String[] lat_lng = lastLoc.split("@");
                    if (lat_lng.length == 2) {
                        latitude = Double.valueOf(lat_lng[0]);
                        longitude = Double.valueOf(lat_lng[1]);
                    }
                }
                try {
                    JSONObject loc = new JSONObject();
                    // If either coordinate is still -1, Gl.latitude and Gl.longitude are used
                    // instead, sent without an address and without setting feedbackLocation.
                    if (latitude != -1 && longitude != -1) {
                        loc.put("latitude", latitude);
                        loc.put("longitude", longitude);
                        loc.put("coordinate_system", 2);
                        loc.put("location", Gl.getShortTimeAddres());
                        feedbackLocation = latitude + "@" + longitude;
                    } else {
                        loc.put("latitude", Gl.latitude);
                        loc.put("longitude", Gl.longitude);
                        loc.put("coordinate_system", 2);
                    }
                    submitFeedback(loc);
                } catch (Exception e) {
                    MojiLog.warnThrowable("WeatherFeedbackActivity", e);
                }
                // This path needs no new fix, so the location counts as received at once.
                locationReceived = true;
            }
        }
    }

    /**
     * Adds the city, the forecast being corrected and the chosen icon to loc, then sends it with
     * MojiAsynClient.correctWeather. Nothing is sent without a selection, and exceptions from
     * building the JSON propagate to the caller.
     */
    private void submitFeedback(JSONObject loc) throws Exception {
        MojiLog.info("WeatherFeedbackActivity", "start processFeedback");

        if (selectedIndex != -1) {

            // specific data
            if (callerType != CALLER_SHORT_FORECAST) {
                // For callers other than the short-time forecast, the current city's daily
                // forecast is the source; a city whose show type is ST_NOSET adds nothing.
                CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
                if (cityWeatherInfo.mShowType == CityWeatherInfo.ShowType.ST_NOSET) {
                } else {
                    loc.put("city_id", cityWeatherInfo.mWeatherMainInfo.mCityId);
                    List<WeatherTrendInfo> weatherInfos =
                            cityWeatherInfo.mWeatherTrendInfoList;
                    if (null != weatherInfos) {
                        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                                "yyyy/MM/dd", java.util.Locale.getDefault());
                        sdf.setTimeZone(TimeZone.getTimeZone(cityWeatherInfo.mWeatherMainInfo.mTimezone));
                        // Today's entry is found by formatting the current time as yyyy/MM/dd in
                        // the city's own time zone; when no entry matches, the first entry is
                        // used.
                        int todayIndex = 0;
                        for (int i = 0; i < weatherInfos.size(); i++) {
                            WeatherTrendInfo trendInfo = weatherInfos.get(i);
                            String date = sdf.format(new Date());
                            if (date.equals(trendInfo.mDate)) {
                                todayIndex = i;
                                break;
                            }
                        }

                        loc.put("source_icon", weatherInfos.get(todayIndex).mHightWeatherID);
                        loc.put("source_desc", cityWeatherInfo.mWeatherMainInfo.mWeatherDescription);
                        loc.put("weather_update_time", cityWeatherInfo.mWeatherMainInfo.mUpdateTimeMillis);
                        // On this path the coordinates and address are removed, so the request
                        // names the place by city_id alone.
                        loc.remove("latitude");
                        loc.remove("longitude");
                        loc.remove("coordinate_system");
                        loc.remove("location");
                    }
                }
            } else {
                // Short-time callers correct the radar forecast; without radar icon data only the
                // chosen icon is added.
                ShortForecast forecast = Gl.getShortTimeList();
                if (null != forecast && null != forecast.radarData
                        && null != forecast.radarData.iconConvention) {
                    int cityId = Gl.getShortForecastCityID();
                    int id = -1;
                    // A stored city ID of -1, -99 or 0 is replaced by Util.getDefaultCityId().
                    if (cityId == -1 || cityId == -99 || cityId == 0) {
                        id = Util.getDefaultCityId();
                    } else {
                        id = cityId;
                    }
                    loc.put("city_id", id);
                    // The day or night icon and description come from the same isDayTime test that
                    // chose the icon set in initData.
                    if (ShortForecastUtil.isDayTime()) {
                        loc.put("source_icon",
                                forecast.radarData.iconConvention.iconDay);
                        loc.put("source_desc",
                                forecast.radarData.iconConvention.conditionDay);
                    } else {
                        loc.put("source_icon",
                                forecast.radarData.iconConvention.iconNight);
                        loc.put("source_desc",
                                forecast.radarData.iconConvention.conditionNight);
                    }

                    loc.put("weather_update_time", forecast.radarData.timestamp);
                }
            }

            WeatherIconGridView.WeatherIconModel mode = (WeatherIconGridView.WeatherIconModel) iconGridView
                    .getAdapter().getItem(selectedIndex);
            // A fresh FeedbackResponseHandler holding this activity is built for every request.
            if (mode != null) {
                loc.put("correct_icon", mode.index);
                loc.put("correct_desc", mode.label);
                feedbackResponseHandler = new FeedbackResponseHandler(this, this);
                MojiAsynClient.correctWeather(this, loc,
                        feedbackResponseHandler);
            }
        }
    }

    /**
     * Removes any pending timeout message, so event 6 is no longer posted for this attempt, and
     * closes the wait dialog.
     */
    final void cancelFeedbackWait() {
        handler.removeMessages(1);
        dismissLoadDialog();
    }

    /**
     * Receives the events posted by ForecastEventHandler; EventBus delivers methods with this name
     * on the main thread.
     */
    public void onEventMainThread(ShortForecastEvent event) {
        switch (event.getType()) {
        case 6:
            // Timeout: records failure as 1 and closes the wait dialog.
            feedbackResult = 1;
            dismissLoadDialog();
            if (!locationReceived) {
                locationReceived = true;
            }
            break;
        case 8:
            // The road name changed after a location fix, so the title text is refreshed.
            setAddressText(Gl.getShortForecastRoadName());
            break;
        }
    }

    /**
     * Adds the day icon set in display order and then binds the adapter, passing this activity to
     * every icon.
     */
    private void addDaytimeIcons() {
        iconGridView.addIcon(R.string.weather_str_0, R.drawable.w0, 0, this);
        iconGridView.addIcon(R.string.weather_str_2, R.drawable.w2, 2, this);
        iconGridView.addIcon(R.string.weather_str_45, R.drawable.w45, 45, this);
        iconGridView.addIcon(R.string.weather_str_rain, R.drawable.w8, 8, this);
        iconGridView.addIcon(R.string.weather_str_snow, R.drawable.w15, 15, this);
        iconGridView.addIcon(R.string.weather_str_1, R.drawable.w1, 1, this);
        iconGridView.bindAdapter();
    }

    /**
     * Night set: the same middle four icons as the day set, with different first and last entries.
     */
    private void addNighttimeIcons() {
        iconGridView.addIcon(R.string.weather_str_30, R.drawable.w30, 30, this);
        iconGridView.addIcon(R.string.weather_str_2, R.drawable.w2, 2, this);
        iconGridView.addIcon(R.string.weather_str_45, R.drawable.w45, 45, this);
        iconGridView.addIcon(R.string.weather_str_rain, R.drawable.w8, 8, this);
        iconGridView.addIcon(R.string.weather_str_snow, R.drawable.w15, 15, this);
        iconGridView.addIcon(R.string.weather_str_31, R.drawable.w31, 31, this);
        iconGridView.bindAdapter();
    }
}
