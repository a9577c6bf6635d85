/*
 * Drives the two cards that MainActivity opens for a weather push. Each test seeds a saved city
 * with server weather through WidgetTest. It starts MainActivity with a push intent whose
 * "intenttype" extra names the card, catches the card's intent among the activities it starts, and
 * launches the card from that intent. It then compares the card's views with the seeded
 * CityWeatherInfo. The taps at the end check that the settings icon starts
 * MessageNotificationSettingActivity and that the close or acknowledge button finishes the card.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.settings.EveryDayDialogActivity;
import com.dradenix.mjweather.activity.settings.MessageNotificationSettingActivity;
import com.dradenix.mjweather.activity.settings.UnusualDialogActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.widget.WidgetTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Calendar;

/**
 * The daily-weather card and the severe-weather card, which the main screen opens when a
 * weather push is tapped: each shows the current city's weather from the server and leads to the
 * notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest {

    /** Seeded cities (stubs/server/data/cities.json); the server warns of what each city's forecast brings. */
    private static final int[] CITIES = {2, 39, 40, 41, 886, 888, 889, 1011, 1012, 1019, 1020, 1100, 1110, 1120, 1130, 1140,
            1150, 1151, 1160, 1161, 1170, 1180, 1190, 1200, 1210, 1220, 1230, 1231, 1240, 1260, 1290, 1300, 1310, 1311, 1340,
            1350, 1360, 1370, 1380, 1390, 1400, 1410};

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
        // Pauses the Choreographer shadow and sets its frame delay to 16 ms, so frame work is
        // paced by the clock at about a device's frame rate instead of running at once.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** The card the main screen opened for the push it was started with (a push is the entry: no view of the app leads here). */
    private static Intent cardOpenedBy(Intent push, Class<? extends Activity> card) {
        // MainActivity only starts the card here. The card's intent is caught and returned, and
        // the caller launches the card from it.
        MainActivity main = launch(MainActivity.class, push);
        Intent[] opened = new Intent[1];
        TestSupport.waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so every poll drains the
            // queue. Intents for other screens are dropped, and if the card was started more than
            // once, the last one is kept.
            for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (card.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            // Polling ends once a matching intent is seen or the 5000 ms given to waitFor pass. On
            // timeout opened[0] stays null, and the assert below fails with the card's name.
            return opened[0] != null;
        }, 5000);
        assertNotNull(card.getSimpleName() + " opened", opened[0]);
        return opened[0];
    }

    /**
     * Builds the intent a tapped push delivers to MainActivity; in these tests "everyday_weather"
     * leads to the daily card and "unusual_weather" to the warning card.
     */
    private static Intent push(String type) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("intenttype", type);
    }

    @Test
    public void dailyPushShowsTheDaysWeatherCard() {
        // Starts from no saved cities, so the card can only be about the city saved next.
        WidgetTest.noCities();
        CityWeatherInfo city = WidgetTest.savedCityWithWeather(2, "北京");
        EveryDayDialogActivity card = launch(EveryDayDialogActivity.class,
                cardOpenedBy(push("everyday_weather"), EveryDayDialogActivity.class));
        assertEquals(city.mWeatherMainInfo.mWeatherPush, Ui.text(card, R.id.tv_everyday_describe));
        // until 14:59 the card tells today's weather, from 15:00 tomorrow's
        int title = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 14 ? R.string.todayweather : R.string.tomorrowweather;
        assertEquals(card.getString(title), Ui.text(card, R.id.tv_everyday_title));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_small_moji_icon)).getDrawable());

        // The settings icon starts the notification settings but leaves the card open, as the
        // assertFalse shows; only the acknowledge button finishes it.
        Ui.tap(card, R.id.iv_everyday_setting);
        Intent settings = nextStarted(card, 3000);
        assertEquals(MessageNotificationSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse(card.isFinishing());
        Ui.tap(card, R.id.btn_everyday_know);
        assertTrue(card.isFinishing());
    }

    @Test
    public void severeWeatherPushShowsTheWarningCardWhichSharesAsAPicture() throws Exception {
        CityWeatherInfo city = null;
        // Tries the seeded cities in order, re-seeding from no cities each time, and stops at the
        // first whose weather has a non-empty mWarnTitle. If none has one, city is the last one
        // tried and the assert below fails with its message.
        for (int id : CITIES) {
            WidgetTest.noCities();
            city = WidgetTest.savedCityWithWeather(id, String.valueOf(id));
            if (!city.mWeatherMainInfo.mWarnTitle.isEmpty()) {
                break;
            }
        }
        String title = city.mWeatherMainInfo.mWarnTitle;
        assertFalse("a city with a warning today", title.isEmpty());
        UnusualDialogActivity card = launch(UnusualDialogActivity.class,
                cardOpenedBy(push("unusual_weather"), UnusualDialogActivity.class));
        assertEquals(city.mWeatherMainInfo.mCityName, Ui.text(card, R.id.tv_unusual_city));
        assertEquals(title, Ui.text(card, R.id.tv_unusual_warn));
        assertEquals(city.mWeatherMainInfo.mWarnDesc, Ui.text(card, R.id.tv_unusual_describe));

        // Sharing goes through a chooser whose EXTRA_INTENT is an ACTION_SEND of a PNG, with the
        // warning title as its subject.
        Ui.tap(card, R.id.btn_unusual_share);
        Intent chooser = nextStarted(card, 3000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(title, share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("image/png", share.getType());
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture must be a content URI with the read grant flag set. Reading it back through
        // the card's ContentResolver must decode to a bitmap with a positive width, which shows
        // the image was really written.
        assertEquals("another app reads the picture through the app's provider", "content", picture.getScheme());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(BitmapFactory.decodeStream(card.getContentResolver().openInputStream(picture)).getWidth() > 0);

        Ui.tap(card, R.id.iv_unusual_setting);
        assertEquals(MessageNotificationSettingActivity.class.getName(), nextStarted(card, 3000).getComponent().getClassName());
        Ui.tap(card, R.id.iv_unusual_close);
        assertTrue(card.isFinishing());
    }
}
