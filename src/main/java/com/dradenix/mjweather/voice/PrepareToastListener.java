/*
 * Finishes voice preparation for a caller that only needs an error toast on failure. On success it
 * builds the forecast audio with the false flag and the background audio, prepares
 * PlayerUtil.player and starts playback, marking it as playing. Any failed step logs an error and
 * shows the toast. onPrepareStart is empty, so a cancelled download gives no feedback.
 */
package com.dradenix.mjweather.voice;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

final class PrepareToastListener implements VoiceContentMgr.OnPrepareFileListener {
    final Context context;

    PrepareToastListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepareStart() {
    }

    @Override
    public void onPrepareFinish(boolean success) {
        if (success) {
            VoiceContentMgr.CombineResult resultForecast = VoiceContentMgr.getInstance(Gl.Ct()).combineForecastVoice(false);
            VoiceContentMgr.CombineResult resultBg = VoiceContentMgr.getInstance(Gl.Ct()).combineBgVoice();

            boolean prepared = PlayerUtil.player.prepareFiles();
            // Both result codes must be 0 and prepareFiles must succeed before playback starts.
            if (resultForecast.resultCode == 0 && resultBg.resultCode == 0 && prepared) {
                PlayerUtil.player.startPlayback();
                PlayerUtil.setPlaying(true);
            } else {
                MojiLog.error(PlayerUtil.TAG, "voice_play_error 1");
                Toast.makeText(context, context.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            MojiLog.error(PlayerUtil.TAG, "voice_play_error 1");
            Toast.makeText(context, context.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
        }
    }
}
