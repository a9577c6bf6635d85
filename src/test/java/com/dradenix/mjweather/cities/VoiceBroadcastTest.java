package com.dradenix.mjweather.cities;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.main.MainScreen;
import com.dradenix.mjweather.voice.PlayerUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/** The weather page's voice button fetches the city's clips named by the weather server, joins them into one file and plays it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBroadcastTest {

    /** The broadcast is read only by day (no clips between midnight and 4 o'clock): the device's clock is set to around noon. */
    private static TimeZone noonZone() {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        int offset = (12 - utcHour + 24) % 24;
        return TimeZone.getTimeZone(String.format(java.util.Locale.ROOT, "GMT%+d", offset > 12 ? offset - 24 : offset));
    }

    @Test
    public void voiceButtonPlaysTheJoinedForecastAndStopsOnTheSecondTap() {
        TimeZone deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(noonZone());
        try {
            play();
        } finally {
            TimeZone.setDefault(deviceZone);
        }
    }

    private void play() {
        MainScreen.freshStart();
        MainScreen.saveCity(2, "北京");
        // the phone's storage is mounted, and its media player knows the joined files as minute-long sounds
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainActivity main = MainScreen.open();
        TestSupport.tap(MainScreen.scrollTo(main, R.id.btn_voice));
        assertTrue(TestSupport.waitFor(PlayerUtil::isPlaying, 15000));
        File joined = main.getFileStreamPath("Voice_forecast.mp3");
        // seven clips of the sequence, each without its 10-byte head and 128-byte tail
        assertTrue(String.valueOf(joined.length()), joined.length() > 6 * 15000);

        TestSupport.waitFor(() -> false, 1100);
        TestSupport.tap(main, R.id.btn_voice);
        assertTrue(TestSupport.waitFor(() -> !PlayerUtil.isPlaying(), 1000));
    }
}
