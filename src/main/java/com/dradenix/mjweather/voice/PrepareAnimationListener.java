/*
 * Ties voice file preparation to VoiceAnimationEvent posts on EventBus and then starts playback.
 * onPrepareStart, which a cancelled download also triggers, posts the event with false.
 * onPrepareFinish posts it with true on success, builds the forecast and background audio,
 * prepares PlayerUtil.player and starts it. On any failure it posts false and shows an error
 * toast.
 */
package com.dradenix.mjweather.voice;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.VoiceAnimationEvent;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

final class PrepareAnimationListener implements VoiceContentMgr.OnPrepareFileListener {
    final Context context;

    PrepareAnimationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepareStart() {
        EventBus.getDefault().post(new VoiceAnimationEvent(false));
    }

    @Override
    public void onPrepareFinish(boolean success) {
        MojiLog.debug("tl", "onPrepareFinish: " + success);
        if (success) {
            EventBus.getDefault().post(new VoiceAnimationEvent(true));
            // Both combine steps and prepareFiles run even if an earlier one fails; playback
            // starts only when both result codes are 0 and prepareFiles returned true.
            VoiceContentMgr.CombineResult resultForecast = VoiceContentMgr.getInstance(Gl.Ct()).combineForecastVoice(false);
            VoiceContentMgr.CombineResult resultBg = VoiceContentMgr.getInstance(Gl.Ct()).combineBgVoice();

            boolean prepared = PlayerUtil.player.prepareFiles();
            if (resultForecast.resultCode == 0 && resultBg.resultCode == 0 && prepared) {
                PlayerUtil.player.startPlayback();
                PlayerUtil.setPlaying(true);
            } else {
                EventBus.getDefault().post(new VoiceAnimationEvent(false));
                MojiLog.error(PlayerUtil.TAG, "voice_play_error 2");
                Toast.makeText(context, context.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            EventBus.getDefault().post(new VoiceAnimationEvent(false));
            Toast.makeText(context, context.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
        }
    }
}
