/*
 * Settings screen for push notifications: each toggle mirrors a flag held in Gl, and a change
 * writes the flag, reads it back and sets the toggle to the stored value. The master switch starts
 * or stops the push service and shows or hides the per-type switches. The special weather switch
 * schedules or cancels two daily broadcast alarms through setAlarm, which works out whether the
 * morning and night times have already passed today and hands that to setMorningAlarm and
 * setNightAlarm. Tapping the morning or night row opens a 24-hour time picker dialog seeded from
 * the stored time. When signed in, initData requests the user's stations over the network.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.igexin.sdk.PushManager;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.network.AirnutAsynClient;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.LifeTypeMessageUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.AirNutIntentUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiRequestParams;

import java.util.Calendar;
import java.util.Date;

public class MessageNotificationSettingActivity extends BaseFragmentActivity implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Action of the broadcast intent that both the morning and the night alarm fire; only the
     * request code tells their PendingIntents apart.
     */
    private static String UNUSUAL_WEATHER_ACTION = "com.dradenix.mjweather.UNUSUAL_WEATHER_ALERT";
    /**
     * Holds the time picker dialog built by showTimePickerDialog; it is replaced each time a
     * picker opens.
     */
    Dialog dialog;
    private ToggleButton totalToggle, alertToggle, aqiToggle, specialWeatherToggle,
            airnutNotifyToggle, commentMessageToggle, nightModelToggle,friendsDynamicToggle,shortTimeToggle;
    private RelativeLayout morningTimeLayout,shortTimeLayout;
    private PushManager pushManager;
    private LinearLayout detailSwitchesLayout, weatherRemindLayout;
    ImageView airnutDivider;
    RelativeLayout airnutNotifyLayout;
    private RelativeLayout nightTimeLayout;
    TextView morningTimeView;
    TextView nightTimeView;

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_setting_message_notification);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.Setting_message_notification);

    }

    @Override
    protected void initView() {
        airnutDivider = (ImageView) findViewById(R.id.iv_airnut_divider);
        airnutNotifyLayout = (RelativeLayout) findViewById(R.id.rl_airnut_notify);
        detailSwitchesLayout = (LinearLayout) findViewById(R.id.ll_detail_swithes);
        totalToggle = (ToggleButton) findViewById(R.id.checkbox_total);
        alertToggle = (ToggleButton) findViewById(R.id.checkbox_alert);
        aqiToggle = (ToggleButton) findViewById(R.id.checkbox_aqi);
        specialWeatherToggle = (ToggleButton) findViewById(R.id.checkbox_special_weather);
        airnutNotifyToggle = (ToggleButton) findViewById(R.id.checkbox_airnut_notify);
        commentMessageToggle = (ToggleButton) findViewById(R.id.checkbox_comment_message);
        nightModelToggle = (ToggleButton) findViewById(R.id.checkbox_night_model);
        friendsDynamicToggle = (ToggleButton) findViewById(R.id.checkbox_friends_dynamic);
        shortTimeToggle = (ToggleButton)findViewById(R.id.checkbox_short_time);
        morningTimeLayout = (RelativeLayout) findViewById(R.id.morningTimeLayout);
        weatherRemindLayout = (LinearLayout) findViewById(R.id.ll_weather_remind);
        nightTimeLayout = (RelativeLayout) findViewById(R.id.nightTimeLayout);
        shortTimeLayout = (RelativeLayout)findViewById(R.id.rl_short_time);
        morningTimeView = (TextView) findViewById(R.id.morningTime);
        nightTimeView = (TextView) findViewById(R.id.nightTime);
        // The stored morning and night times are shown as they are; showTimePickerDialog and
        // setAlarm later split these same strings on ':'.
        morningTimeView.setText(Gl.getMorningTime());
        nightTimeView.setText(Gl.getNightTime());

        if (Gl.getAlertNotificationEnable()) {
            alertToggle.setChecked(true);
        } else {
            alertToggle.setChecked(false);
        }
        // The short-time row appears only when there is a location city and a short-time list;
        // otherwise its toggle is not set from Gl.
        if(WeatherData.hasLocationCity() && Gl.haveShortTimeList()){
            shortTimeLayout.setVisibility(View.VISIBLE);
            boolean enable = Gl.getShortTimeNotificationEnable();
            shortTimeToggle.setChecked(enable);
        }else{
            shortTimeLayout.setVisibility(View.GONE);
        }
        if (Gl.getAqiNotificationEnable()) {
            aqiToggle.setChecked(true);
        } else {
            aqiToggle.setChecked(false);
        }
        // The reminder time rows are visible only while special weather alerts are on.
        if (Gl.getWeatherWarnEnable()) {
            specialWeatherToggle.setChecked(true);
            weatherRemindLayout.setVisibility(View.VISIBLE);
        } else {
            specialWeatherToggle.setChecked(false);
            weatherRemindLayout.setVisibility(View.GONE);
        }

        if (Gl.getAirnutNotificationEnable()) {
            airnutNotifyToggle.setChecked(true);
        } else {
            airnutNotifyToggle.setChecked(false);
        }
        if(Gl.getCommentMessageEnable()){
            commentMessageToggle.setChecked(true);
        }else{
            commentMessageToggle.setChecked(false);
        }
        if(Gl.getNightModelEnable()){
            nightModelToggle.setChecked(true);
        }else{
            nightModelToggle.setChecked(false);
        }
        if(Gl.getFriendDynamicEnable()){
            friendsDynamicToggle.setChecked(true);
        }else{
            friendsDynamicToggle.setChecked(false);
        }
        // With push off the per-type switches are hidden, matching the master switch handling in
        // onCheckedChanged.
        if (Gl.getPushEnable()) {
            totalToggle.setChecked(true);
        } else {
            totalToggle.setChecked(false);
            detailSwitchesLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // If this runs after initView, the setChecked calls made there do not reach
        // onCheckedChanged, so opening the screen writes nothing back to Gl.
        totalToggle.setOnCheckedChangeListener(this);
        alertToggle.setOnCheckedChangeListener(this);
        aqiToggle.setOnCheckedChangeListener(this);
        specialWeatherToggle.setOnCheckedChangeListener(this);
        airnutNotifyToggle.setOnCheckedChangeListener(this);
        commentMessageToggle.setOnCheckedChangeListener(this);
        nightModelToggle.setOnCheckedChangeListener(this);
        friendsDynamicToggle.setOnCheckedChangeListener(this);
        shortTimeToggle.setOnCheckedChangeListener(this);
        morningTimeLayout.setOnClickListener(this);
        nightTimeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The stations request needs a signed-in session, so it is skipped otherwise.
        if (Gl.isSnsLogin()) {
            myStationsOnlyHttp();
        }

    }

    public void myStationsOnlyHttp() {
        MojiRequestParams params = new MojiRequestParams();
        // The user's own sns id is sent both as sns-id and as other-sns-id.
        params.put("sns-id", Gl.getSnsID());
        params.put("session-id", Gl.getSessionID());
        params.put("other-sns-id", Gl.getSnsID());
        showLoadDialog();
        MojiJsonHttpResponseHandler handler = new MessageNotificationJsonHandler(this,
                this);
        // Toasts are suppressed for this request's responses.
        handler.disableToast();
        AirnutAsynClient.requestMyStations(params, handler);

    }

    @Override
    public void onClick(View v) {
        // The morning row passes true and the night row false; the same flag picks which stored
        // time and title the picker uses.
        switch (v.getId()) {
            case R.id.morningTimeLayout:
                showTimePickerDialog(true);
                break;
            case R.id.nightTimeLayout:
                showTimePickerDialog(false);
                break;
        }

    }

    /**
     * Reuses the picker layout with the TimePicker hidden and both message lines shown; the right
     * button carries the morning/night flag, the time string and isNextDay into
     * MorningNightTimeConfirmListener.
     */
    final void showWarnDialog(final boolean MorningOrNight, String time, final boolean isNextDay) {
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = layoutinflater.inflate(
                R.layout.warn_weather_dialog, null);
        final AlertDialog mDialog = new AlertDialog.Builder(
                MessageNotificationSettingActivity.this).create();
        // Shown before setContentView and before the window attributes change, since AlertDialog
        // creates its window and installs its default content when first shown.
        mDialog.show();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // Fixed size of 265 by 194 dp, converted to pixels for the screen density.
        lp.width = Dp2Px(this, 265);
        lp.height = Dp2Px(this, 194);
        mDialog.getWindow().setAttributes(lp);

        mDialog.setContentView(view);
        TimePicker tp = (TimePicker) view.findViewById(R.id.time_piker);
        tp.setVisibility(View.GONE);
        TextView tv1 = (TextView) view.findViewById(R.id.tv_message);
        TextView tv2 = (TextView) view.findViewById(R.id.tv_message2);
        tv1.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);


        Button bottonLeft = (Button) view.findViewById(R.id.widget_recommend_dialog_dismiss);
        Button bottonRight = (Button) view.findViewById(R.id.widget_recommend_dialog_next);
        bottonLeft.setOnClickListener(new DismissDialogClickListener(this, mDialog));
        bottonRight.setOnClickListener(new MorningNightTimeConfirmListener(this, MorningOrNight, time, isNextDay, mDialog));

    }

    private void showTimePickerDialog(final boolean MorningOrnight) {
        String time;
        if (MorningOrnight) {
            time = Gl.getMorningTime();
        } else {
            time = Gl.getNightTime();
        }
        // Precondition: the stored time must be two numbers around ':', or parseInt or index [1]
        // throws; "07:30" seeds hour 7 and minute 30.
        String[] timeArry = time.split(":");
        LayoutInflater layoutinflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        View view = layoutinflater.inflate(
                R.layout.warn_weather_dialog, null);
        TimePicker tp = (TimePicker) view.findViewById(R.id.time_piker);
        tp.setIs24HourView(true);
        tp.setCurrentHour(Integer.parseInt(timeArry[0]));
        tp.setCurrentMinute(Integer.parseInt(timeArry[1]));
        int strID = MorningOrnight ? R.string.update_interval_morning : R.string.update_interval_night;
        dialog = new AlertDialog.Builder(
                MessageNotificationSettingActivity.this).create();
        dialog.show();
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Only the width is fixed here; the height stays as the window sizes it.
        lp.width = Dp2Px(this, 265);
        dialog.getWindow().setAttributes(lp);
        ((TextView) view.findViewById(R.id.text_title)).setText(strID);


        Button bottonLeft = (Button) view.findViewById(R.id.widget_recommend_dialog_dismiss);
        Button bottonRight = (Button) view.findViewById(R.id.widget_recommend_dialog_next);
        // Both buttons get the picker and the morning/night flag, so the picked time is read when
        // a button is pressed.
        bottonLeft.setOnClickListener(new AlarmTimePickClickListener(this, tp, MorningOrnight));
        bottonRight.setOnClickListener(new AlarmTimeSetListener(this, tp, MorningOrnight));
    }

    /**
     * Rounds to the nearest pixel: 265 dp at density 1.5 gives 397.5 + 0.5 = 398 px, and at
     * density 2.0 gives 530.5, truncated to 530.
     */
    public static int Dp2Px(Context context, float dp) {
        final float scale = context.getResources()
                .getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    //设置默认闹钟
    public static void setAlarm(Boolean isclose) {
        // A true argument schedules both alarms from the stored times; false cancels both. Callers
        // pass true when push or special weather alerts are switched on.
        if (isclose) {

            boolean morningNotPassed;
            boolean nightNotPassed;
            // Falls back to hour 11 and minute 12 when the morning time is empty or has no ':'. If
            // parsing throws after the hour was read, that hour stays and only the minute falls
            // back to 12.
            int timehour_morning = 11;
            int timemin_morning;
            try {
                if (Util.isNotEmpty(
                        Gl.getMorningTime())
                        && Gl.getMorningTime().contains(":")
                        && (Gl.getMorningTime().split(":") != null)) {
                    timehour_morning = Integer
                            .parseInt(Gl.getMorningTime()
                            .split(":")[0]);
                    timemin_morning = Integer
                            .parseInt(Gl.getMorningTime()
                            .split(":")[1]);
                } else {
                    timemin_morning = 12;
                    timehour_morning = 11;
                }
            } catch (Exception e) {
                e.printStackTrace();
                timemin_morning = 12;
            }
            // Compares hour, then minute, then second with the device clock: at 10:30 a morning
            // time of 07:00 gives false and 11:00 gives true; at the exact minute it counts as not
            // passed only during second 0.
            if (timehour_morning > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                morningNotPassed = true;
            } else if (timehour_morning == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                if (timemin_morning > Calendar.getInstance().get(Calendar.MINUTE)) {
                    morningNotPassed = true;
                } else if (timemin_morning == Calendar.getInstance().get(Calendar.MINUTE)) {
                    morningNotPassed = Calendar.getInstance().get(Calendar.SECOND) == 0;
                } else {
                    morningNotPassed = false;
                }
            } else {
                morningNotPassed = false;
            }

            // The night hour falls back to 11; on a parse failure partway through, values already
            // parsed are kept and the minute stays at the morning minute.
            int timehour_night = 11;
            // 晚间分钟解析不到时沿用早间的分钟值
            int timemin_night = timemin_morning;
            try {
                if (Util.isNotEmpty(
                        Gl.getNightTime())
                        && Gl.getNightTime().contains(":")
                        && (Gl.getNightTime().split(":") != null)) {
                    timehour_night = Integer
                            .parseInt(Gl.getNightTime()
                            .split(":")[0]);
                    timemin_night = Integer
                            .parseInt(Gl.getNightTime()
                            .split(":")[1]);
                } else {
                    timehour_night = 11;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Same passed-today test as for the morning time.
            if (timehour_night > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                nightNotPassed = true;
            } else if (timehour_night == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                if (timemin_night > Calendar.getInstance().get(Calendar.MINUTE)) {
                    nightNotPassed = true;
                } else if (timemin_night == Calendar.getInstance().get(Calendar.MINUTE)) {
                    nightNotPassed = Calendar.getInstance().get(Calendar.SECOND) == 0;
                } else {
                    nightNotPassed = false;
                }
            } else {
                nightNotPassed = false;
            }

            // The passed flag goes to Util.timeToDate with the time string; a null result leaves
            // that alarm untouched.
            Date date1 = (Util.timeToDate(Gl
                    .getMorningTime(), morningNotPassed));

            if (date1 != null) {
                setMorningAlarm(date1.getTime(), false);
            }
            date1 = (Util.timeToDate(Gl.getNightTime(),
                    nightNotPassed));

            if (date1 != null) {
                setNightAlarm(date1.getTime(), false);
            }
        } else {

            // When cancelling, both flags are fixed to true; the date only has to be non-null to
            // reach the cancel call, which does not use the time.
            boolean morningNotPassed = true;
            boolean nightNotPassed = true;
            Date date1 = (Util.timeToDate(Gl
                    .getMorningTime(), morningNotPassed));

            if (date1 != null) {
                setMorningAlarm(date1.getTime(), true);
            }
            date1 = (Util.timeToDate(Gl.getNightTime(),
                    nightNotPassed));

            if (date1 != null) {
                setNightAlarm(date1.getTime(), true);
            }
        }
    }
    /**
     * Request code 0 keeps this PendingIntent distinct from the night one (code 1) although both
     * wrap the same action, so cancelling one leaves the other in place. With isClose false any
     * earlier alarm is cancelled and a daily RTC repeat starts at time; RTC alarms do not wake a
     * sleeping device.
     */
    public static void setMorningAlarm(long time, Boolean isClose) {
        Intent intent = new Intent(UNUSUAL_WEATHER_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(Gl.Ct(), 0,
                intent, 0);
        AlarmManager am = (AlarmManager) Gl.Ct().getSystemService(
                ALARM_SERVICE);
        if (!isClose) {
            am.cancel(sender);
            am.setRepeating(AlarmManager.RTC, time,
                    AlarmManager.INTERVAL_DAY, sender);

        } else {
            am.cancel(sender);
        }
    }

    /**
     * Mirrors setMorningAlarm with request code 1, so the night alarm is scheduled and cancelled
     * on its own.
     */
    public static void setNightAlarm(long time, Boolean isClose) {
        Intent intent = new Intent(UNUSUAL_WEATHER_ACTION);
        PendingIntent sender = PendingIntent.getBroadcast(Gl.Ct(), 1,
                intent, 0);
        AlarmManager am = (AlarmManager) Gl.Ct().getSystemService(
                ALARM_SERVICE);
        if (!isClose) {
            am.cancel(sender);
            am.setRepeating(AlarmManager.RTC, time,
                    AlarmManager.INTERVAL_DAY, sender);
        } else {
            am.cancel(sender);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkbox_total:
                showLoadDialog();
                // Master switch: writes the flag, then drives the toggle from the stored value.
                Gl.setPushEnable(isChecked);
                isChecked = Gl.getPushEnable();
                // If the stored value differs from the tapped state, this setChecked fires
                // onCheckedChanged again with the stored value; if it matches, no second call
                // happens.
                totalToggle.setChecked(isChecked);
                pushManager = PushManager.getInstance();
                if (isChecked) {
                    // Turning push on restores the weather alarms only if special weather alerts
                    // are enabled; turning it off cancels them whatever that setting is.
                    if (Gl.getWeatherWarnEnable()) {
                        setAlarm(true);
                    }
                    pushManager.initialize(getApplicationContext());
                    // Passes 23 and 7 to the push SDK's silent time setting each time push is
                    // enabled.
                    pushManager.setSilentTime(getApplicationContext(), 23, 7);
                    detailSwitchesLayout.setVisibility(View.VISIBLE);
                } else {
                    setAlarm(false);
                    pushManager.stopService(getApplicationContext());
                    detailSwitchesLayout.setVisibility(View.GONE);
                }

                dismissLoadDialog();
                break;
            case R.id.checkbox_short_time:
                Gl.setShortTimeNotificationEnable(isChecked);
                isChecked = Gl.getShortTimeNotificationEnable();
                shortTimeToggle.setChecked(isChecked);
                break;
            case R.id.checkbox_alert:
                Gl.setAlertNotification(isChecked);
                isChecked = Gl.getAlertNotificationEnable();
                alertToggle.setChecked(isChecked);
                Gl.sendCliendIdHttp();
                break;
            case R.id.checkbox_aqi:
                Gl.setAqiNotification(isChecked);
                isChecked = Gl.getAqiNotificationEnable();
                aqiToggle.setChecked(isChecked);
                break;
            case R.id.checkbox_special_weather:
                Gl.setWeatherWarnEnable(isChecked);
                // Alarms are scheduled or cancelled from the tapped state; the toggle and the
                // reminder rows then follow the stored value.
                setAlarm(isChecked);
                isChecked = Gl.getWeatherWarnEnable();
                specialWeatherToggle.setChecked(isChecked);
                if (isChecked) {

                    weatherRemindLayout.setVisibility(View.VISIBLE);
                } else {
                    weatherRemindLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.checkbox_airnut_notify:
                // Records the new state in statistics before storing it, then builds
                // AirNutIntentUtil for the push-setting case.
                StatUtil.eventBothWithValue(STAT_TAG.set_airnut_notify, Util.toStatValue(isChecked));
                Gl.setAirnutNotificationEnable(isChecked);
                isChecked = Gl.getAirnutNotificationEnable();
                airnutNotifyToggle.setChecked(isChecked);

                new AirNutIntentUtil(this, AirNutIntentUtil.JumpType.FROM_PUSH_SETTING);
                break;
            case R.id.checkbox_comment_message:
                Gl.setCommentMessageEnable(isChecked);
                isChecked = Gl.getCommentMessageEnable();
                commentMessageToggle.setChecked(isChecked);
                // Night mode can be toggled only while comment messages are on.
                nightModelToggle.setEnabled(isChecked);
                break;
            case R.id.checkbox_night_model:
                Gl.setNightModelEnable(isChecked);
                isChecked = Gl.getNightModelEnable();
                nightModelToggle.setChecked(isChecked);
                break;
            case R.id.checkbox_friends_dynamic:
                boolean settingsValue = Gl.getFriendDynamicEnable();
                // Only a change from on to off resets the friend-trends count on the current
                // OwnerHomePageFragment instance, if one exists, and may clear the MESSAGE_NUM_MY
                // badge.
                if (settingsValue && !isChecked) {
                    if(OwnerHomePageFragment.instance != null){
                        OwnerHomePageFragment.instance.friendTrendsCount = 0;
                    }

                    // The badge is set to 0 only when the my-message count is at most 0, neither
                    // the mall nor the new-version count equals -65535, and no life message is
                    // pending.
                    if(Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MY)<=0 && Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NUM_MALL) != -65535 &&Gl.getMessageNumByType(MessageEvent.TYPE.MESSAGE_NEW_VERSION) != -65535 && !LifeTypeMessageUtil.hasAnyLifeMessage()){
                        BadgeUtil.updateBadge(MessageEvent.TYPE.MESSAGE_NUM_MY, 0);
                    }
                }
                // Compares with the value read before any change, so a setChecked call that
                // already matches storage writes nothing.
                if (isChecked != settingsValue) {
                    Gl.setFriendDynamicEnable(isChecked);
                    friendsDynamicToggle.setChecked(Gl.getFriendDynamicEnable());
                }
                break;

            default:
                break;
        }

    }

}
