/*
 * Coordinates one shared VoicePlayer for spoken weather reports from three entry points: a widget
 * tap, a dialog that drives an animation through EventBus events, and a caller-supplied finish
 * listener. Each entry point creates the static player on first use or swaps in its own finished
 * listener. It then either stops playback or checks the current city's weather info, and hands off
 * to VoiceContentMgr.prepare with a listener class that matches the entry point. The static
 * playing flag is shared state that the entry points and stop methods keep in step with playback;
 * releasePlayer drops the player so the next call builds a new one.
 */
package com.dradenix.mjweather.voice;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.VoiceAnimationEvent;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

public class PlayerUtil {
    /**
     * Shared by all entry points; it is built on first use with that call's listener, and later
     * calls only replace its finished listener.
     */
    static VoicePlayer player;
    static final String TAG = PlayerUtil.class.getSimpleName();
    /**
     * Kept apart from player.isPlaying(); the widget and dialog paths toggle on this flag, while
     * playVoiceWithListener asks the player itself.
     */
    private static boolean playing;
    /**
     * Set outside this class; cancelAlarmNotify cancels whatever id it holds at the moment of the
     * call.
     */
    public static int alarmNotifyId;

    public static void cancelAlarmNotify(Context context) {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(alarmNotifyId);
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static void setPlaying(boolean isPlaying) {
        playing = isPlaying;
    }

    public static void stopVoice() {
        // Clears the flag only when the player reports active playback, so a flag left true while
        // the player is idle stays true.
        if (player != null && player.isPlaying()) {
            player.stopPlayback();
            setPlaying(false);
        }
    }

    public static void stopVoiceByMain(Context context) {
        stopVoice();
        cancelAlarmNotify(context);
    }

    public static void releasePlayer() {
        // Needs an existing player, since releasePlayers is called on it directly; afterwards the
        // next play call constructs a fresh VoicePlayer.
        player.releasePlayers();
        player = null;
    }

    public static void playVoiceOnWidget(Context context) {
        if (player == null) {
            player = new VoicePlayer(context, new PlayingResetListener());
        }
        else {
            // A reused player gets a PlayingStopListener, whereas a newly built one starts with
            // PlayingResetListener.
            player.setmFinishedListener(new PlayingStopListener());
        }
        // Acts as a toggle: a tap while the flag is set stops playback, otherwise it tries to
        // start.
        if (playing) {
            if (player != null) {
                player.stopPlayback();
                setPlaying(false);
            }
        }
        else {
            CityWeatherInfo cwi = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            int weaId = Util.getWeatherId();
            boolean day = UiUtil.isDay(cwi);
            // Checks city slot 0 rather than the current index for the not-set state.
            if (WeatherData.getCityInfo(0).mShowType == CityWeatherInfo.ShowType.ST_NOSET)
            {
                Toast.makeText(context, R.string.dialog_widget_nocity, Toast.LENGTH_SHORT).show();
            }
            else if (cwi.mLastUpdateTimeStamp < 1 || cwi.mShowType == CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE
                    || weaId < 1 || weaId > 5 || (weaId == 5 && day == false))
            {
                // Reached when the current city has no update timestamp, is marked as needing an
                // update, or has a weather id outside 1..5; id 5 passes only in daytime, so id 5
                // at night shows this toast while id 3 at night goes on.
                Toast.makeText(context, R.string.dialog_widget_update, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // The SD card check returns before the empty-voice check because every voice path
                // in VoiceConstants lives on external storage.
                if (!Util.isSdCardAvailable()) {
                    Toast.makeText(context, R.string.voice_message_load_sd_error, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (cwi.mVoice.isNull()) {
                    Toast.makeText(context, R.string.voice_is_empty, Toast.LENGTH_SHORT).show();
                }
                else {
                    VoiceContentMgr vcm = VoiceContentMgr.getInstance(Gl.Ct());
                    vcm.prepare(context, false, new PrepareToastListener(context));
                }
            }
        }
    }

    public static void playVoiceWithDialog(Context context, final CDialogManager dialogMgr,
            final VoicePlayer.OnVoiceFinishedListener listener) {
        // Any exception during setup or prepare is logged and swallowed, so the caller sees no
        // error and no animation-stop event is posted.
        try {
            if (player == null) {
                player = new VoicePlayer(context, listener);
            }
            else {
                player.setmFinishedListener(listener);
            }
            // Stopping here also posts VoiceAnimationEvent(false) and cancels the alarm
            // notification, which the widget path does not do.
            if (playing) {
                player.stopPlayback();
                setPlaying(false);
                EventBus.getDefault().post(new VoiceAnimationEvent(false));
                PlayerUtil.cancelAlarmNotify(context);
            }
            else {
                MojiLog.debug("tl", "prepareVoiceFile");
                CityWeatherInfo cwi = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
                if (cwi.mVoice.isNull()) {
                    Toast.makeText(context, R.string.voice_is_empty, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new VoiceAnimationEvent(false));

                }
                else {
                    VoiceContentMgr vcm = VoiceContentMgr.getInstance(Gl.Ct());
                    vcm.prepare(context, false, new PrepareAnimationListener(context));
                }
            }
        } catch (Exception e) {
            MojiLog.error(TAG, "play voice error", e);
        }
    }

    public static void playVoiceWithListener(Context context,
            final VoicePlayer.OnVoiceFinishedListener listener) {
        if (player == null) {
            player = new VoicePlayer(context, listener);
        }
        else {
            player.setmFinishedListener(listener);
        }
        // Does nothing while the player is playing; this path never stops playback and passes true
        // to prepare, unlike the other two.
        if (!player.isPlaying()) {
            CityWeatherInfo cwi = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            if (cwi.mVoice.isNull()) {
                Toast.makeText(context, R.string.voice_is_empty, Toast.LENGTH_SHORT).show();
            }
            else {
                VoiceContentMgr vcm = VoiceContentMgr.getInstance(Gl.Ct());
                vcm.prepare(context, true, new PrepareIntentListener(context));
            }
        }
    }

}
