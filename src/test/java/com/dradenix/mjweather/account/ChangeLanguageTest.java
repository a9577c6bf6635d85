package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.ChangeLanguageActivity;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** S2: picking the app's language; saving switches the app's resources to it. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

    @Test
    public void pickedLanguageIsSavedAndAppliedToTheAppResources() {
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        ChangeLanguageActivity activity = Ui.open(settings, R.id.rl_change_language, ChangeLanguageActivity.class);
        assertTrue(showsText(activity, activity.getString(R.string.language_tw)));
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals(LANGUAGE.DEFAULT.ordinal(), list.getCheckedItemPosition());

        int tw = LANGUAGE.TW.ordinal();
        list.performItemClick(list.getChildAt(tw), tw, tw);
        Ui.tap(activity, R.id.change_setting_title_btn);
        assertTrue(activity.isFinishing());
        assertEquals(LANGUAGE.TW, Gl.getCurrentLanguage(false));
        assertEquals(LANGUAGE.TW.getLocale(),
                RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
    }
}
