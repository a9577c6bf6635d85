/*
 * Walks a user's path by touch: from the main screen through the me tab and settings to the
 * language list, where Hong Kong Chinese is picked. The test then checks that the main screen
 * restarts in that language. Each hop goes through opened, which takes the next started intent and
 * launches it, and through pause, which waits out the 500 ms click guard between taps. The stored
 * city, saved under its simplified name, must then show in traditional form along with traditional
 * tab texts.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.findSeen;
import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.scrollTo;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.tap;
import static com.dradenix.mjweather.TestSupport.tapText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.ChangeLanguageActivity;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.widget.WidgetTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/** Picking the app's language by touch; the screens then show their texts and the city's name in it. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLanguageTest {

    @Before
    public void setUp() {
        // Clears the state a previous test left, so the saved cities and language start fresh.
        Ui.forgetPreviousApp();
        // the weather page animates without end: frames come as a phone's do, not all at once
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** The activity the given one started next, opened as Android would open it. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // Waits up to 5 s for a start, and fails with the screen's name if none came or a
        // different class came.
        Intent next = nextStarted(from, 5000);
        assertNotNull(cls.getSimpleName() + " opened", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Past the app's double-tap guard (Util.canClick, 500 ms). */
    private static void pause() {
        // The condition never holds, so this always blocks for the full 600 ms, which is 100 ms
        // past the guard.
        waitFor(() -> false, 600);
    }

    @Test
    public void hongKongChinesePickedByTouchShowsTheMainScreenInTraditionalChinese() {
        // A single stored city, id 41, with its weather, so the main screen can show the city's
        // name right away.
        WidgetTest.noCities();
        WidgetTest.savedCityWithWeather(41, "重庆");
        MainActivity main = launch(MainActivity.class);
        assertTrue(waitFor(() -> showsText(main, "重庆") && showsText(main, "天气"), 10000));

        tap(main, R.id.radio3);
        // the first visit's guide over the tab: a user taps it away
        assertTrue(waitFor(() -> findSeen(main, R.id.iv_user_guide_know) != null, 5000));
        tap(main, R.id.iv_user_guide_know);
        View setting = scrollTo(main, R.id.ll_owner_home_pager_setting);
        assertNotNull(setting);
        // Takes off any start already queued, without waiting, so that the next opened call sees
        // the settings screen's intent.
        nextStarted(main, 0);
        pause();
        tap(setting);
        WeatherSettingActivity settings = opened(main, WeatherSettingActivity.class);
        pause();
        View languageRow = scrollTo(settings, R.id.rl_change_language);
        assertNotNull(languageRow);
        assertTrue(showsText(settings, "语言设置"));
        tap(languageRow);
        ChangeLanguageActivity language = opened(settings, ChangeLanguageActivity.class);

        assertTrue(waitFor(() -> showsText(language, "繁體中文(香港)"), 5000));
        // Picking a row alone does not switch the language; the title button below saves it.
        tapText(language, "繁體中文(香港)");
        pause();
        tap(language, R.id.change_setting_title_btn);
        assertTrue(language.isFinishing());
        assertEquals(LANGUAGE.HK, Gl.getCurrentLanguage(false));

        // the main screen closes and opens again
        MainActivity again = opened(main, MainActivity.class);
        // A language change restarts the main screen: the old one finishes and a new one is
        // started from it.
        assertTrue(main.isFinishing());
        assertTrue(waitFor(() -> showsText(again, "重慶") && showsText(again, "天氣") && showsText(again, "時景"), 10000));
        // No simplified form may remain, so every text checked, the city name included, has
        // changed.
        assertFalse(showsText(again, "重庆"));
    }
}
