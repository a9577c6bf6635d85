/*
 * Unit settings screen: a switch chooses between the language's default units and user-picked
 * temperature, wind speed and pressure units, each picked in a RadioGroup. initArgs copies the
 * current values from Gl into fields, and the switch and group listeners, separate classes given
 * this activity, work on those fields. Nothing is written to Gl until the title button is pressed.
 * The radio buttons sit in arrays whose index equals the matching enum ordinal.
 */
package com.dradenix.mjweather.activity.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;
import com.dradenix.mjweather.data.event.CloseEvent;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

import de.greenrobot.event.EventBus;

public class ChangeUnitActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private Button titleButton;
	private ToggleButton unitSwitch;
	private RadioGroup tempGroup, windGroup, pressureGroup;
	/**
	 * The array lengths come from the enum sizes in initArgs, and button i must correspond to
	 * ordinal i of its enum.
	 */
	private RadioButton[] tempButtons, windButtons, pressureButtons;
	LinearLayout contentLayout;
	/**
	 * Package-private working copies of the settings, edited before the title button saves them.
	 */
	boolean useLanguageDefaults;
	UNIT_TEMP tempUnit;
	UNIT_SPEED speedUnit;
	UNIT_PRESSURE pressureUnit;
	private LANGUAGE language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initActionBar() {
		View customView = LayoutInflater.from(ChangeUnitActivity.this).inflate(
				R.layout.change_setting_title, null);
		titleButton = (Button) customView
				.findViewById(R.id.change_setting_title_btn);
		titleButton.setOnClickListener(this);
		initTitleBar();
		setCustomView(customView);
		mTitleName.setText(R.string.setting_units_setup);
	}

	@Override
	protected void initArgs() {
		tempButtons = new RadioButton[UNIT_TEMP.values().length];
		windButtons = new RadioButton[UNIT_SPEED.values().length];
		pressureButtons = new RadioButton[UNIT_PRESSURE.values().length];
		language = Gl.getCurrentLanguage(false);
		useLanguageDefaults = Gl.isUseLanguageDefaultUnits();
		tempUnit = Gl.getUnitTemp();
		speedUnit = Gl.getUnitSpeed();
		pressureUnit = Gl.getUnitPressure();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_unit);
	}

	@Override
	protected void initView() {
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		unitSwitch = (ToggleButton) findViewById(R.id.unit_switch_off);
		unitSwitch.setChecked(Gl.isUseLanguageDefaultUnits());
		tempGroup = (RadioGroup) findViewById(R.id.unit_rg_temp);
		windGroup = (RadioGroup) findViewById(R.id.unit_rg_wind);
		pressureGroup = (RadioGroup) findViewById(R.id.unit_rg_pressure);
		// Fixed indices fill 2 temperature, 6 wind and 4 pressure buttons, so each enum needs at
		// least that many values or these assignments throw.
		tempButtons[0] = (RadioButton) findViewById(R.id.unit_rg_temp_centigrade);
		tempButtons[1] = (RadioButton) findViewById(R.id.unit_rg_temp_f);
		windButtons[0] = (RadioButton) findViewById(R.id.unit_rg_wind_beau);
		windButtons[1] = (RadioButton) findViewById(R.id.unit_rg_wind_km);
		windButtons[2] = (RadioButton) findViewById(R.id.unit_rg_wind_mile);
		windButtons[3] = (RadioButton) findViewById(R.id.unit_rg_wind_meter);
		windButtons[4] = (RadioButton) findViewById(R.id.unit_rg_wind_kt);
		windButtons[5] = (RadioButton) findViewById(R.id.unit_rg_wind_hk);
		pressureButtons[0] = (RadioButton) findViewById(R.id.unit_rg_pressure_hPa);
		pressureButtons[1] = (RadioButton) findViewById(R.id.unit_rg_pressure_mmHg);
		pressureButtons[2] = (RadioButton) findViewById(R.id.unit_rg_pressure_inHg);
		pressureButtons[3] = (RadioButton) findViewById(R.id.unit_rg_pressure_mbar);
		// The sixth wind button is made visible only for LANGUAGE.HK; for other languages it keeps
		// the visibility set in the layout.
		if (language == LANGUAGE.HK) {
			windButtons[5].setVisibility(View.VISIBLE);
		}

		// With language defaults on, the unit pickers are hidden and not preselected; otherwise
		// they are shown and checked from Gl.
		if (useLanguageDefaults) {
			unitSwitch.setChecked(true);
			contentLayout.setVisibility(View.GONE);
		} else {
			unitSwitch.setChecked(false);
			contentLayout.setVisibility(View.VISIBLE);
			refreshUnitSelection();
		}
	}

	@Override
	protected void initEvent() {
		unitSwitch.setOnCheckedChangeListener(new UnitCheckedChangeListener(
				this));
		tempGroup
				.setOnCheckedChangeListener(new TempUnitCheckedListener(this));
		windGroup
				.setOnCheckedChangeListener(new WindUnitCheckedListener(this));
		pressureGroup
				.setOnCheckedChangeListener(new PressureUnitCheckedListener(
						this));
	}

	@Override
	protected void initData() {

	}

	/**
	 * Saves the switch state first, then reads it back from Gl to decide whether the three picked
	 * units are saved too. Both paths log, show a toast, flag city info for refresh and post a
	 * CloseEvent before finishing.
	 */
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.change_setting_title_btn :
				Gl.setUseLanguageDefaultUnits(useLanguageDefaults);
				if (!Gl.isUseLanguageDefaultUnits()) {
					saveUnits();
				}
				EventManager.getInstance().logEventWithParams(
						EVENT_TAG.SET_UNIT_DEFAULT,
						Util.booleanToString(Gl
								.isUseLanguageDefaultUnits()));
				Toast.makeText(this,
						R.string.my_setting_units_changing,
						Toast.LENGTH_SHORT).show();
				WeatherData.needCityInfoUpdate();
				EventBus.getDefault().post(new CloseEvent());
				finish();
				break;
		}
	}

	/**
	 * Reloads the three units from Gl, overwriting the working fields. For each group it then
	 * clears the check and checks the button at that unit's ordinal, e.g. the second temperature
	 * value checks tempButtons[1].
	 */
	final void refreshUnitSelection() {
		tempUnit = Gl.getUnitTemp();
		speedUnit = Gl.getUnitSpeed();
		pressureUnit = Gl.getUnitPressure();
		tempGroup.clearCheck();
		tempButtons[tempUnit.ordinal()].setChecked(true);
		windGroup.clearCheck();
		windButtons[speedUnit.ordinal()].setChecked(true);
		pressureGroup.clearCheck();
		pressureButtons[pressureUnit.ordinal()].setChecked(true);
	}

	/**
	 * Writes the working fields as user units; onClick calls it only when language defaults are
	 * off.
	 */
	private void saveUnits() {
		Gl.setUserUnitTemp(tempUnit);
		Gl.setUserUnitSpeed(speedUnit);
		Gl.setUserUnitPressure(pressureUnit);
	}
}
