/*
 * Hosts the city-selection screen. initActionBar sets the title text. initWindow sets the layout,
 * places a NutAddCityFragment into rl_content and decides how the window reacts to the soft
 * keyboard. The fragment gets the boolean intent extra "change_address", which is false when the
 * extra is absent. The other lifecycle hooks are empty, so all setup runs through these two
 * methods.
 */
package com.dradenix.mjweather.activity.airnut;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.AndroidBug5497Workaround;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

public class InputCityActivity extends BaseFragmentActivity implements View.OnClickListener {
	
	NutAddCityFragment addCityFragment;

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initData() {

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(ResUtil.getString2(R.string.detail_address_select_city));
    }
    
    /**
     * 在需要的机型上通过 AndroidBug5497Workaround 处理软键盘挡住输入框的问题
     */
    @SuppressLint("NewApi")
	@Override
    protected void initWindow() {
        // Resize mode lets the layout shrink above the keyboard, and ALWAYS_HIDDEN keeps the
        // keyboard closed when the screen opens; both are set before setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_nut_add_city_fragment);
        boolean isConcern = getIntent().getBooleanExtra("change_address", false);
        addCityFragment = new NutAddCityFragment(isConcern);
        getSupportFragmentManager().beginTransaction().add(R.id.rl_content, addCityFragment).commit();
    	
		if (Util.needsResizeWorkaround() || Gl.isMIUIV6()) {
			// setSoftInputMode replaces the whole mode, so this branch's ADJUST_PAN drops both
			// earlier flags; the other branch keeps them and adds the layout workaround.
			if(!Gl.isMIUIV6() && Build.VERSION.RELEASE.equals("4.4.4") && Util.needsAdjustPan(this)) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
			} else {
				AndroidBug5497Workaround.assistActivity(this);//setContentView之后调用
			}
		}
    	
    }
}
