/*
 * Runs the first-run screen where the user adds a city. onCreate drops any saved fragment state,
 * sets up the window, adds a new AddCityFragment, built with true, into rl_content, and publishes
 * the activity through the static instance field until onDestroy clears it. The status bar and
 * keyboard handling follows one of three paths: MIUI V6, translucent-status devices, or neither.
 * The back key finishes the screen only on a second release within 1.5 seconds.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.SmartBarUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;

public class AddCityFirstRunActivity extends FragmentActivity {
    private long lastBackPressTime = 0;
    public static AddCityFirstRunActivity instance = null;
    AddCityFragment addCityFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment manager then has nothing to restore, so after recreation only the fragment
        // added below sits in rl_content, not a restored copy as well.
        if(savedInstanceState!=null){
            savedInstanceState.remove("android:support:fragments");
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // This must run before setContentView, or Android throws because the window features are
        // already fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_city_first_run);
        SmartBarUtils.hide(getWindow().getDecorView());
        addCityFragment = new AddCityFragment(true);
        instance = this;
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content, addCityFragment).commit();

        if (ImmersiveStatusBar.isMiuiV6()) {
            ImmersiveStatusBar.setMiuiStatusBarDarkMode(this,false);
            AndroidBug5497Workaround.assistActivity(this);
        }else if (Util.supportsTranslucentStatus()) {
            ImmersiveStatusBar.statusBarTransparent(this);
            // Some 4.4.4 devices resize badly, so they pan instead and skip the resize workaround.
            if (Build.VERSION.RELEASE.equals("4.4.4") && Util.hasAdjustResizeBug(this)) { //4.4.4 部分机型改用 adjustPan
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                AndroidBug5497Workaround.assistActivity(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back releases are always consumed, whether they finish or toast; other keys get the
        // superclass result.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a release at 10000 ms shows the toast and stores 10000; a release at 11200
            // ms is 1200 ms later and finishes; a release at 11600 ms after that would toast again
            // and reset the time.
            if (System.currentTimeMillis() - lastBackPressTime < 1500) {
                finish();
            } else {
                ToastUtil.showToastRes(getApplicationContext(), R.string.first_run_add_city_exit, 0);
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

}
