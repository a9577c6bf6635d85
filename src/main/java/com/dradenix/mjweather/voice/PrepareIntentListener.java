/*
 * Finishes voice preparation for a caller that learns of failure by broadcast rather than by
 * animation events. On success, with a player present, it builds the forecast audio with the true
 * flag and the background audio, prepares the player and starts it. On any failure it sends the
 * stop_play_voice broadcast and shows an error toast. onPrepareStart is empty, so a cancelled
 * download has no effect here.
 */
package com.dradenix.mjweather.voice;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

final class PrepareIntentListener implements VoiceContentMgr.OnPrepareFileListener {
    final Context context;

    PrepareIntentListener(Context context) {
        this.context = context;
    }

    @Override
    public void onPrepareStart() {
    }

    @Override
    public void onPrepareFinish(boolean success) {
        MojiLog.debug("tl", "onPrepareFinish: " + success);
        // A missing PlayerUtil.player takes the same path as a failed preparation.
        if (success && PlayerUtil.player != null) {
            // Unlike the other prepare listeners, this one passes true to combineForecastVoice.
            VoiceContentMgr.CombineResult resultForecast = VoiceContentMgr
                    .getInstance(Gl.Ct()).combineForecastVoice(true);

            VoiceContentMgr.CombineResult resultBg = VoiceContentMgr
                    .getInstance(Gl.Ct()).combineBgVoice();

            boolean prepared = PlayerUtil.player.prepareFiles();
            if (resultForecast.resultCode == 0 && resultBg.resultCode == 0 && prepared) {
                PlayerUtil.player.startPlayback();
                PlayerUtil.setPlaying(true);
            } else {
                Intent intent = new Intent();
                intent.setAction("com.dradenix.mjweather.stop_play_voice");
                context.sendBroadcast(intent);

                MojiLog.error(PlayerUtil.TAG, "voice_play_error 3");
                Toast.makeText(context, context.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent = new Intent();
            intent.setAction("com.dradenix.mjweather.stop_play_voice");
            context.sendBroadcast(intent);
            Toast.makeText(context, context.getResources().getString(R.string.voice_play_error), Toast.LENGTH_SHORT).show();
        }
    }
}
