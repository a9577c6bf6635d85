/*
 * Plays a synthesized forecast from files in the app's private storage, optionally preceded by an
 * ad clip and mixed with background music, and then fades out. prepareFiles must run first to
 * build the players. startPlayback either prepares the ad player, whose completion calls
 * preparePlayers, or calls preparePlayers directly, and each prepared player starts itself in
 * onPrepared. When the content ends while background music plays, volumeAdjustTask and stopTask
 * fade the music out and stop. stop releases the players, deletes the voice files, restores the
 * saved volume and notifies the finished listener.
 */
package com.dradenix.mjweather.voice;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileInputStream;

public class VoicePlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    static final String TAG = VoicePlayer.class.getSimpleName();

    private final Context context;

    private AudioManager audioManager;

    /**
     * Set by stop and cleared by preparePlayers; while it is set, onCompletion stops instead of
     * fading and adjustLowerVolume does not repost itself.
     */
    private boolean stopped;

    /**
     * The volume stop restores, captured either by stop(true) or in onCompletion just before the
     * fade begins.
     */
    private int savedVolume;

    /**
     * Starts true and turns false when the background file is missing or on one device model;
     * nothing in this class sets it back to true.
     */
    private boolean bgEnabled = true;

    private MediaPlayer bgPlayer;

    private MediaPlayer contentPlayer;

    private MediaPlayer frontAdPlayer;

    private final Handler handler = new Handler();

    private final Runnable volumeAdjustTask = new VolumeAdjustTask(this);

    private final Runnable stopTask = new StopPlayerTask(this);

    private final TelephonyManager telephonyManager;

    private PhoneCallListener phoneCallListener;

    /**
     * Remembers that a call caused the pause, so that only those pauses are resumed when the call
     * ends.
     */
    private boolean pausedByCall;

    private OnVoiceFinishedListener finishedListener;

    /**
     * True when prepareFiles found an ad file, which makes startPlayback play the ad first; stop
     * clears it.
     */
    private boolean playingFrontAd;

    public VoicePlayer(Context context, OnVoiceFinishedListener listener) {
        this.context = context;
        this.finishedListener = listener;
        this.telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

    }

    public void setmFinishedListener(OnVoiceFinishedListener l) {
        this.finishedListener = l;
    }

    public boolean prepareFiles() {
        try {
            // Without the forecast file no player is created and false is returned.
            if (!context.getFileStreamPath("Voice_forecast.mp3").exists()) {
                return false;
            }
            contentPlayer = createPlayer("Voice_forecast.mp3");

            final File frontFile = context.getFileStreamPath("Front_ad.mp3");
            if (frontFile != null && frontFile.exists()) {
                MojiLog.debug(TAG, "frontFile.exists()");
                frontAdPlayer = createPlayer("Front_ad.mp3");
                playingFrontAd = true;
            } else {
                playingFrontAd = false;
            }

            if (bgEnabled) {
                // Build.MODEL is compared exactly, so only that model string skips the background
                // music.
                if (context.getFileStreamPath("Voice_bg.mp3").exists() && !Build.MODEL
                        .equals("MI 5")) {
                    bgPlayer = createPlayer("Voice_bg.mp3");
                } else {
                    bgEnabled = false;
                }
            }

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            return true;
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "init mediaPlayer error", e);
            releasePlayers();
        }
        return false;
    }

    public void startPlayback() {
        // The ad player is prepared alone; the content and background players wait until its
        // onCompletion calls preparePlayers.
        if (playingFrontAd) {
            if (frontAdPlayer != null) {
                MojiLog.debug(TAG, "Start mFrontAdPlayer");
                frontAdPlayer.prepareAsync();
            }
        } else {
            preparePlayers();
        }
    }

    public void preparePlayers() {
        if (bgEnabled && bgPlayer != null) {
            bgPlayer.prepareAsync();
        }
        if (contentPlayer != null) {
            contentPlayer.prepareAsync();
        }
        // The call listener is registered only once the content and background players are
        // prepared, that is after any ad.
        if (phoneCallListener == null) {
            phoneCallListener = new PhoneCallListener();
        }
        telephonyManager.listen(phoneCallListener, PhoneStateListener.LISTEN_CALL_STATE);

        stopped = false;
    }

    public void stopPlayback() {
        stop(true);
    }

    /**
     * With saveVolume true the current volume is captured, so restoring it leaves the volume
     * unchanged; with false, the value saved in onCompletion before the fade is restored.
     */
    public void stop(boolean saveVolume) {
        if (saveVolume) {
            this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Pending fade and stop callbacks are removed first so they cannot run after the players
        // are released.
        this.handler.removeCallbacks(this.volumeAdjustTask);
        this.handler.removeCallbacks(this.stopTask);

        stopped = true;
        if (this.phoneCallListener != null) {
            this.telephonyManager.listen(this.phoneCallListener, PhoneStateListener.LISTEN_NONE);
            this.phoneCallListener = null;
        }
        if (this.contentPlayer != null && this.contentPlayer.isPlaying()) {
            this.contentPlayer.stop();
        }
        if (this.bgPlayer != null && this.bgPlayer.isPlaying()) {
            this.bgPlayer.stop();
        }

        if (this.frontAdPlayer != null && this.frontAdPlayer.isPlaying()) {
            this.frontAdPlayer.stop();
        }
        playingFrontAd = false;

        // Releasing also deletes the voice files, so the next prepareFiles needs a new forecast
        // file.
        releasePlayers();

        if (this.audioManager != null) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
        }

        notifyFinished();
    }

    public void releasePlayers() {
        if (this.contentPlayer != null) {
            this.contentPlayer.release();
            this.contentPlayer = null;
        }
        if (this.bgPlayer != null) {
            this.bgPlayer.release();
            this.bgPlayer = null;
        }
        if (this.frontAdPlayer != null) {
            this.frontAdPlayer.release();
            this.frontAdPlayer = null;
        }

        deleteVoiceFiles(); // 删除本地缓存合成语音文件
    }

    /**
     * Background music is not counted, so this is false during the fade after the content
     * finishes.
     */
    public boolean isPlaying() {
        return (this.contentPlayer != null && this.contentPlayer.isPlaying())
                || (this.frontAdPlayer != null && this.frontAdPlayer.isPlaying());
    }

    public void setBgDataSource(String filePath) throws Exception {
        if (bgPlayer != null) {
            this.bgPlayer.setDataSource(filePath);
        }
    }

    public void setContentDataSource(String filePath) throws Exception {
        if (contentPlayer != null) {
            this.contentPlayer.setDataSource(filePath);
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // Every player from createPlayer starts as soon as its asynchronous prepare completes.
        mp.start();
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        MojiLog.debug(TAG, "onCompletion");
        if (mp == this.contentPlayer) {
            // The volume before the fade is saved so that the later stop(false) can restore it.
            this.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (bgPlayer != null && bgPlayer.isPlaying() && !stopped) {
                // The fade begins after 2 s and stopTask stops playback at 4 s unless the volume
                // reaches zero first; the broadcast carries change set to true.
                this.handler.postDelayed(this.volumeAdjustTask, 2000L);
                this.handler.postDelayed(this.stopTask, 4000L);
                Intent intent = new Intent();
                intent.setAction("com.dradenix.mjweather.broadcast.changestate");
                intent.putExtra("change", true);
                context.sendBroadcast(intent);
            } else {
                MojiLog.debug(TAG, "onCompletion stop true");
                stopPlayback(); // 停掉播放器
            }
        } else if (mp == this.frontAdPlayer) {
            // When the ad clip ends, the content and background players are prepared and start.
            preparePlayers();
        }
    }

    /**
     * 降低音量。
     */
    final void adjustLowerVolume() {
        // Reads the current music volume. At zero it stops without re-saving the volume and
        // broadcasts stop_play_voice; otherwise the volume drops one step and this runs again in
        // 120 ms while not stopped.
        int maxVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        MojiLog.debug(TAG, "volume = " + maxVolume);
        if (maxVolume == 0) {
            MojiLog.debug(TAG, "adjustLowerVolume stop false");
            stop(false); // 不修改音量/停止播放
            Intent intent = new Intent();
            intent.setAction("com.dradenix.mjweather.stop_play_voice");
            context.sendBroadcast(intent);
        } else {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER, 0);
            if (!stopped) {
                handler.removeCallbacks(volumeAdjustTask);
                handler.postDelayed(volumeAdjustTask, 120L);
            }
        }
    }

    private MediaPlayer createPlayer(String name)
            throws Exception {
        // The opened file's descriptor becomes the data source, and the stream is closed once
        // setDataSource returns.
        FileInputStream contentStream = context.openFileInput(name);
        MediaPlayer player = new MediaPlayer();

        if (contentStream != null) {
            if (contentStream.getFD() != null) {
                player.setDataSource(contentStream.getFD());
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // This object serves as both the prepared and the completion listener, which
                // drives start-on-prepare and the ad-to-content chain.
                player.setOnPreparedListener(this);
                player.setOnCompletionListener(this);
            }
            contentStream.close();
        }

        return player;
    }

    public void notifyFinished() {
        if (this.finishedListener != null) {
            MojiLog.debug(TAG, "mFinishedListener != null");
            this.finishedListener.onFinished();
        }
    }

    /**
     * Deletes the forecast, background and ad files when present; failed deletes of the first two
     * are logged.
     */
    private void deleteVoiceFiles() {
        // 首先删除合成的内容语音文件
        final File voiceFile = context.getFileStreamPath("Voice_forecast.mp3");
        if (voiceFile != null && voiceFile.exists()) {
            boolean deleteSuccess = voiceFile.delete();
            if (!deleteSuccess) {
                MojiLog.warn(TAG, "File delete failed");
            }
        }
        // 删除合成的背景音乐文件
        final File voiceBgFile = context.getFileStreamPath("Voice_bg.mp3");
        if (voiceBgFile != null && voiceBgFile.exists()) {
            boolean deleteSuccess = voiceBgFile.delete();
            if (!deleteSuccess) {
                MojiLog.warn(TAG, "File delete failed");
            }
        }
        // 删除广告文件
        final File adVoiceFile = context.getFileStreamPath("Front_ad.mp3");
        if (adVoiceFile != null && adVoiceFile.exists()) {
            adVoiceFile.delete();
        }
    }

    class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Ringing and off-hook both pause playback and set pausedByCall; idle resumes only if
            // a call caused the pause.
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //来电或者通话
                    pausedByCall = true;
                    pausePlayers();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                    //来电或者通话
                    pausedByCall = true;
                    pausePlayers();
                    break;
                case TelephonyManager.CALL_STATE_IDLE: //通话结束
                    if (pausedByCall) {
                        resumePlayers();
                        pausedByCall = false;
                    }
                    break;
            }
        }
    }

    /**
     * Only the content and background players are paused; the ad player is not touched.
     */
    private void pausePlayers() {
        if (this.contentPlayer != null && this.contentPlayer.isPlaying()) {
            this.contentPlayer.pause();
        }
        if (this.bgPlayer != null && this.bgPlayer.isPlaying()) {
            this.bgPlayer.pause();
        }
    }

    private void resumePlayers() {
        // Both players are started if they exist, whether or not each was playing before the call.
        if (this.contentPlayer != null) {
            this.contentPlayer.start();
        }
        if (this.bgPlayer != null) {
            this.bgPlayer.start();
        }
    }

    /**
     * 语音播放结束时的回调。
     */
    public interface OnVoiceFinishedListener {
        void onFinished();
    }
}
