/*
 * Settings screen for automatic weather updates: a toggle plus rows for the update interval and
 * the daily start and end times, all read from Gl. initView restores the toggle and the label
 * texts from Gl, and initEvent wires the row clicks and the toggle back to this activity. Each row
 * opens a CustomDialog whose OK button is handled by a separate listener class given this
 * activity. Interval values pass through trimTrailingZeros so whole hours display without a
 * decimal.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.service.WeatherUpdateService;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.CustomDialog;

public class AutoUpdateSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private ToggleButton autoUpdateSwitch;
	private RelativeLayout startTimeLayout, endTimeLayout,intervalLayout;
            /**
             * Package-private label views, filled by refreshTexts from values held in Gl.
             */
            TextView startTimeText,endTimeText,intervalText;
	/**
	 * Holds the last dialog built by showIntervalDialog or showTimePicker; each call replaces it.
	 */
	Dialog dialog;

	// Lets the dialog listeners reach the private formatter
	static String access$5000(AutoUpdateSettingActivity activity, String s) {
		return activity.trimTrailingZeros(s);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.auto_update);

	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.auto_update_setting);
	}

	@Override
	protected void initView() {

		intervalText = (TextView)findViewById(R.id.interval);
  startTimeText = (TextView)findViewById(R.id.startTime);
  endTimeText = (TextView)findViewById(R.id.endTime);
  intervalLayout = (RelativeLayout) findViewById(R.id.intervalLayout);
		startTimeLayout = (RelativeLayout) findViewById(R.id.startTimeLayout);
		endTimeLayout = (RelativeLayout) findViewById(R.id.endTimeLayout);
		autoUpdateSwitch = (ToggleButton) findViewById(R.id.autoShareSwitch);
		
		// Restores the saved state; the toggle's listener is attached only in initEvent, so when
		// that runs after initView this call does not reach onCheckedChanged.
		autoUpdateSwitch.setChecked(Gl.getAutoUpdate());
		
		refreshTexts();
		
	}
	
	/**
	 * Rebuilds all three labels from Gl and appends the hour unit to the interval, so a stored 2.0
	 * shows as "2" followed by the hour string.
	 */
	private void refreshTexts(){
		intervalText.setText(trimTrailingZeros(String.valueOf(Gl
			.getUpdateInterval()))
			+ getString(R.string.hour));
	 startTimeText.setText(getString(R.string.update_start_time)+Gl.getUpdateStartTime());
	 endTimeText.setText(getString(R.string.update_end_time)+Gl.getUpdateEndTime());
	}

	@Override
	protected void initEvent() {
		intervalLayout.setOnClickListener(this);
	 startTimeLayout.setOnClickListener(this);
	 endTimeLayout.setOnClickListener(this);
		autoUpdateSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initData() {

	}
	/**
	 * Pre-fills the edit box with the trimmed current interval; the OK listener receives that
	 * EditText to read the typed value, and cancel goes to AutoUpdateCancelListener.
	 */
	final void showIntervalDialog() {
  	View layout = LayoutInflater.from(this).inflate(R.layout.auto_update_interval, null);
  	final EditText editIintervalText = (EditText) layout.findViewById(R.id.edittext_update_inteval);
  	String interval = trimTrailingZeros(String.valueOf(Gl.getUpdateInterval()));
  	editIintervalText.setText(interval);
  	editIintervalText.requestFocus();
  	// 使用一个自定义的Layout布局
  		dialog = new CustomDialog.Builder(this)
  		.setTitle(R.string.update_interval_title)
      .setContentView(layout)
      .setPositiveButton(R.string.ok,
      		new AutoUpdateIntervalListener(this, editIintervalText))
      .setNegativeButton(R.string.cancel, new AutoUpdateCancelListener(this)).create();
  	// Asks for the soft keyboard to show with the dialog, since the edit box already has focus.
  	dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  	dialog.setCanceledOnTouchOutside(true);
  	dialog.show();
  }
	 /**
	  * Opens a 24-hour picker preset to the stored start or end time; isStartTime selects the
	  * stored value, the title, and what UpdateTimePickerListener is told it is editing.
	  */
	 private void showTimePicker(boolean isStartTime) {
	
  		String time = "";
  		if(isStartTime){
  			time = Gl.getUpdateStartTime();
  		}else{
  			time = Gl.getUpdateEndTime();
  		}
  		
  		// Expects the stored time as hour:minute, e.g. "07:30" gives hour 7 and minute 30; a value
  		// without a colon throws ArrayIndexOutOfBoundsException, and non-digits make parseInt
  		// throw NumberFormatException.
  		String hour = time.split(":")[0];
  		String minute = time.split(":")[1];
	        LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View textEntryView = factory.inflate(R.layout.custom_time_picker_dialog, null);
	        TimePicker tpicker=(TimePicker)textEntryView.findViewById(R.id.timePicker);
	        tpicker.setIs24HourView(true);
	        tpicker.setCurrentHour(Integer.parseInt(hour));
	        tpicker.setCurrentMinute(Integer.parseInt(minute));
	        
	        int title = isStartTime ? R.string.update_interval_start:R.string.update_interval_end;
	        	// No negative button is set, so leaving without saving means cancelling the
	        	// dialog.
	        	dialog = new CustomDialog.Builder(this)
	        	.setContentView(textEntryView)
	        	.setTitle(title)
	        	.setPositiveButton(R.string.ok,new UpdateTimePickerListener(this,tpicker,isStartTime))
	        	.setCancelable(true)
	        	.create();
	        dialog.show();
       }

	/**
	 * Shortens only length-3 strings ending in 0 and length-4 strings ending in ".0": "2.0"
	 * becomes "2" and "12.0" becomes "12", while "1.5" and "0.25" come back unchanged.
	 */
	private String trimTrailingZeros(String originalString) {
		String resultString = originalString;
		if (originalString.length() == 3
				&& originalString.substring(2, 3).equals("0"))
			resultString = originalString.substring(0, 1);
		else if (originalString.length() == 4
				&& originalString.substring(2, 3).equals(".")
				&& originalString.substring(3, 4).equals("0"))
			resultString = originalString.substring(0, 2);
		return resultString;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Returns without opening anything when Util.canClick() says no.
		if (!Util.canClick()) {
			return;
		}

		switch (v.getId()) {
		case R.id.intervalLayout:
			showIntervalDialog();
			break;
		case R.id.startTimeLayout:
			showTimePicker(true);
			break;
		case R.id.endTimeLayout:
			showTimePicker(false);
			break;

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turning on saves the flag and calls WeatherUpdateService.scheduleUpdate(); turning off
		// only saves the flag, with no service call here.
		if (isChecked) {
			Gl.setAutoUpdate(true);
			WeatherUpdateService.scheduleUpdate();
		} else {
			Gl.setAutoUpdate(false);
		}
	}

	
}
