/*
 * Picks Hong Kong as the voice language from the list, saves with the title button, and reopens
 * the screen to see the same row checked. The check relies on the list showing the languages in
 * VOICE_LANGUAGE order.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.ChangeVoiceLanguageActivity;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The language the weather is spoken in; the choice is kept on save and checked next time. */
@RunWith(RobolectricTestRunner.class)
public class ChangeVoiceLanguageTest {

    @Test
    public void pickedVoiceLanguageIsKept() {
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        ChangeVoiceLanguageActivity activity = Ui.open(settings, R.id.rl_change_voice_language, ChangeVoiceLanguageActivity.class);
        assertTrue(showsText(activity, activity.getString(R.string.voice_language_desc_hk)));
        ListView list = activity.findViewById(android.R.id.list);
        // The enum's ordinal serves as both the list position and the row id.
        int hk = VOICE_LANGUAGE.HK.ordinal();
        // getChildAt(hk) is that row only while the list starts at its first item.
        list.performItemClick(list.getChildAt(hk), hk, hk);
        Ui.tap(activity, R.id.change_setting_title_btn);
        assertTrue(activity.isFinishing());
        assertEquals(VOICE_LANGUAGE.HK, Gl.getVoiceLanguage(false));

        ChangeVoiceLanguageActivity again = Ui.open(settings, R.id.rl_change_voice_language, ChangeVoiceLanguageActivity.class);
        // The reopened list's checked row must be at the saved language's position.
        assertEquals(hk, ((ListView) again.findViewById(android.R.id.list)).getCheckedItemPosition());
    }
}
