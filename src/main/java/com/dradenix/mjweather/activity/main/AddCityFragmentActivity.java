/*
 * Shows the city-adding screen opened outside first run, built on the init hooks of
 * BaseFragmentActivity. initView registers the activity on the default EventBus and onDestroy
 * unregisters it; in between, a ChangeEvent carrying FINISH_ACTIVITY closes the screen. Both the
 * title-bar back button and the hardware back key are refused with a toast while WeatherData
 * reports no city set, so the user cannot leave without one.
 */
package com.dradenix.mjweather.activity.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;

import de.greenrobot.event.EventBus;

public class AddCityFragmentActivity extends BaseFragmentActivity {
    @Override
    protected void initWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The statistics event is logged each time the window is set up, before the layout is
        // inflated.
        StatUtil.eventUmeng("weather_citylist");
        setContentView(R.layout.activity_add_city_fragment);
    }
    @Override
    protected void initActionBar() {
        initTitleBar();
    }

    @Override
    @SuppressLint("NewApi")
    protected void initView() {
        EventBus.getDefault().register(this);
        // MIUI V6 always gets the resize workaround; on other translucent-status devices, 4.4.4
        // builds with the resize bug switch to adjustPan instead.
        if (Util.supportsTranslucentStatus() || Gl.isMIUIV6()) {
            if (!Gl.isMIUIV6() && Build.VERSION.RELEASE.equals("4.4.4") && Util.hasAdjustResizeBug(this)) { //4.4.4 部分机型改用 adjustPan
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                AndroidBug5497Workaround.assistActivity(this);
            }
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    /**
     * EventBus finds this handler by its public onEventMainThread name and calls it on the main
     * thread, so finish() is safe to call here.
     */
    public void onEventMainThread(ChangeEvent event) {
        if (ChangeEvent.EventMessage.FINISH_ACTIVITY.equals(event.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without unregistering, the bus would keep the destroyed activity and still deliver
        // FINISH_ACTIVITY to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onBackBtnClick() {
        // The keyboard is hidden before the city check, so it closes even when the toast blocks
        // leaving.
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        if (!WeatherData.isSetCity()) {
            ToastUtil.showToastRes(this, R.string.toast_add_one_city, Toast.LENGTH_SHORT);
        } else {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
        // Only the back key's down event is swallowed when no city is set; its up event and all
        // other keys go to the superclass, which also handles back normally once a city exists.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    if (!WeatherData.isSetCity()) {
                        ToastUtil.showToastRes(this, R.string.toast_add_one_city, Toast.LENGTH_SHORT);
                        result = true;
                    }
                    break;
            }
        }
        if (!result) {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    /**
     * These lifecycle overrides only pass through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
