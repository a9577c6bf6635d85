package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.voice.PlayerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/** W14: the voice button fetches the city's clips named by the weather server, joins them into one file and plays it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBroadcastTest {

    /** The broadcast is read only by day (no clips between midnight and 4 o'clock): the device's clock is set to around noon. */
    private static TimeZone noonZone() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (12 - utcHour + 24) % 24;
        return TimeZone.getTimeZone(String.format(java.util.Locale.ROOT, "GMT%+d", offset > 12 ? offset - 24 : offset));
    }

    @Test
    public void playsTheJoinedForecastAndStopsOnTheSecondTap() {
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(noonZone());
        try {
            play();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    private void play() {
        CityFixture.noCities();
        CityFixture.cityWithWeather(2, "北京");
        // the device's media player knows the joined files as one-second sounds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // what WeatherFragment's voice button calls
        PlayerUtil.playVoiceWithDialog(activity, null, () -> { });
        assertTrue(TestSupport.waitFor(PlayerUtil::isPlaying, 15000));
        File joined = activity.getFileStreamPath("Voice_forecast.mp3");
        // seven clips of the sequence, each without its 10-byte head and 128-byte tail
        assertTrue(String.valueOf(joined.length()), joined.length() > 6 * 15000);

        PlayerUtil.playVoiceWithDialog(activity, null, () -> { });
        assertFalse(PlayerUtil.isPlaying());
    }
}
