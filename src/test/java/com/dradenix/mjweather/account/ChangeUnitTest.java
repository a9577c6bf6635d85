/*
 * Turns off the language-default units, picks Fahrenheit and two other units, and saves, then
 * reopens the screen to see the choice restored. The radio buttons are set directly. The check
 * before saving shows that this changes nothing stored: only the title button writes to Gl.
 */
package com.dradenix.mjweather.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.ChangeUnitActivity;
import com.dradenix.mjweather.data.enumdata.UNIT_PRESSURE;
import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;
import com.dradenix.mjweather.data.enumdata.UNIT_TEMP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing units instead of the language's defaults; nothing is kept until saved. */
@RunWith(RobolectricTestRunner.class)
public class ChangeUnitTest {

    @Test
    public void chosenUnitsAreKeptOnSaveAndShownNextTime() {
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        ChangeUnitActivity activity = Ui.open(settings, R.id.rl_setup_units, ChangeUnitActivity.class);
        assertTrue(Gl.isUseLanguageDefaultUnits());
        // While default units are in use, the unit choices stay hidden. Turning the switch off
        // shows them.
        assertFalse(activity.findViewById(R.id.contentLayout).isShown());

        Ui.tap(activity, R.id.unit_switch_off);
        assertTrue(activity.findViewById(R.id.contentLayout).isShown());
        ((RadioButton) activity.findViewById(R.id.unit_rg_temp_f)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.unit_rg_wind_meter)).setChecked(true);
        ((RadioButton) activity.findViewById(R.id.unit_rg_pressure_mmHg)).setChecked(true);
        // The value is still Celsius, because a checked radio is not stored until save.
        assertEquals(UNIT_TEMP.CENTIGRADE, Gl.getUnitTemp());

        Ui.tap(activity, R.id.change_setting_title_btn);
        assertTrue(activity.isFinishing());
        assertFalse(Gl.isUseLanguageDefaultUnits());
        assertEquals(UNIT_TEMP.FAHENHEIT, Gl.getUnitTemp());
        // The test expects the meter and mmHg radios to map to enum positions 3 and 1.
        assertEquals(UNIT_SPEED.values()[3], Gl.getUnitSpeed());
        assertEquals(UNIT_PRESSURE.values()[1], Gl.getUnitPressure());

        // A fresh screen must read the saved units back, with the choices visible and the saved
        // radios checked.
        ChangeUnitActivity again = Ui.open(settings, R.id.rl_setup_units, ChangeUnitActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.contentLayout).getVisibility());
        assertTrue(((RadioButton) again.findViewById(R.id.unit_rg_temp_f)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.unit_rg_wind_meter)).isChecked());
    }
}
