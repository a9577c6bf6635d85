/*
 * Builds a spoken weather announcement as an ordered list of mp3 clip names, then joins those
 * clips into app-private output files. prepare() reads the current city's voice settings and fills
 * voiceContent and backgroundFiles from its comma-separated sequence and background strings. It
 * then starts a VoiceDownloadTask on the shared thread pool with the chosen domain and the default
 * voice directory. Later, combineForecastVoice() and combineBgVoice() read those lists, copy each
 * clip into the trial directory if it is not already there, and append the raw bytes into
 * Voice_forecast.mp3 or Voice_bg.mp3. Time clips depend on the current clock and the voice
 * language, and the singleton keeps both lists between calls, so prepare has to run before either
 * combine method.
 */
package com.dradenix.mjweather.voice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoicePathManger;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MediaUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class VoiceContentMgr {
    static final String TAG = VoiceContentMgr.class.getSimpleName();
    /**
     * Set only once, by the getInstance call that creates the singleton, and later used for
     * openFileOutput and getFileStreamPath.
     */
    final Context context;

    private VoiceContentMgr(Context context) {
        this.context = context;
    }

    private static VoiceContentMgr instance;

    public void setOnPrepareFinishListener(OnPrepareFileListener listener) {
        this.prepareFinishListener = listener;
    }

    /**
     * Created lazily on the first call. Later calls ignore their context argument and return the
     * instance that holds the first caller's context.
     */
    public static VoiceContentMgr getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceContentMgr(context);
        }
        return instance;
    }

    /**
     * Clip file names in play order, filled by parseSequence and consumed by combineForecastVoice.
     */
    final ArrayList<String> voiceContent = new ArrayList<String>();
    /**
     * Only the background entries that end in ".mp3". Other tokens, including the empty one
     * produced by splitting an empty string, are dropped.
     */
    final ArrayList<String> backgroundFiles = new ArrayList<String>();

    OnPrepareFileListener prepareFinishListener;

    /**
     * Replaces any listener set earlier. Any exception, such as missing city info, a bad domain
     * index or an out-of-range list position, is logged and reported as onPrepareFinish(false). On
     * success this method does not call the listener itself.
     */
    public void prepare(final Context context, boolean hour, OnPrepareFileListener listener) {
        prepareFinishListener = listener;
        try {
            // Clearing first stops a repeated prepare from appending clips to the previous run's
            // lists.
            voiceContent.clear();
            backgroundFiles.clear();
            final String toVoiceDir = VoicePathManger.getInstance().getUsingVoiceDir();
            final String fromVoiceDir = VoicePathManger.getInstance().getDefaultDir();
            FileUtil.newFolder(toVoiceDir);
            final CityWeatherInfo cityinfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            MojiLog.debug(TAG, "mVoice = " + cityinfo.mVoice.toString());

            String[] customVoiceSeq = cityinfo.mVoice.sequence.split(",");
            String[] customVoiceBg = cityinfo.mVoice.background.split(",");
            parseSequence(hour, customVoiceSeq);
            for (String string : customVoiceBg) {
                if (string.endsWith(".mp3")) {
                    backgroundFiles.add(string);
                }
            }
            // The domain string is expected to be one leading character followed by a decimal
            // index. For example, "x3" gives substring "3", so mDomainList.get(3) is used. A
            // non-numeric tail throws NumberFormatException and the catch block reports failure.
            int index = Integer.parseInt(cityinfo.mVoice.domain.substring(1));
            final String temp = cityinfo.mDomainList.get(index);
            VoiceDownloadTask voiceDownloadTask = new VoiceDownloadTask(this, context, temp, fromVoiceDir);
            voiceDownloadTask.executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "prepare voice file Exception", e);
            if (prepareFinishListener != null) {
                prepareFinishListener.onPrepareFinish(false);
            }
        }

    }

    /**
     * Looks in the in-use voice directory first and falls back to the default one. Names are
     * appended directly to the directory strings, so each directory must end with a separator.
     */
    boolean hasVoiceFile(String voicePath) {
        VoicePathManger manger = VoicePathManger.getInstance();
        File temp = new File(manger.getUsingVoiceDir() + voicePath);
        if (temp.exists()) {
            return true;
        } else {
            temp = new File(manger.getDefaultDir() + voicePath);
            return temp.exists();
        }
    }

    /**
     * Rewrites the array in place and appends to voiceContent. "{bless}" at the start of an entry
     * becomes a greeting base name without an extension, so "{bless}.mp3" at 07:00 becomes
     * "good_morning.mp3". An entry wrapped in '#' is a ';'-separated group that is used only when
     * hour is true. For example, "#{time};tip.mp3#" adds the time clips and then tip.mp3, and the
     * whole group is dropped when hour is false.
     */
    private void parseSequence(boolean hour, String[] customVoiceSeq) {
        for (int i = 0; i < customVoiceSeq.length; i++) {
            if (customVoiceSeq[i].startsWith("{bless}")) {
                customVoiceSeq[i] = customVoiceSeq[i].replace("{bless}", getBlessing());
            }
            if (customVoiceSeq[i].startsWith("#") && customVoiceSeq[i].endsWith("#")) {
                if (hour) {
                    String[] tempTime = customVoiceSeq[i].substring(1, customVoiceSeq[i].length() - 1).split(";");
                    for (String aTempTime : tempTime) {
                        if (aTempTime.equals("{time}")) {
                            ArrayList<String> timeVoices;
                            VoiceDataManager voiceDataManager = new VoiceDataManager();
                            // The language setting matters only when the in-use voice id is 1.
                            // Every other id falls back to the zh time clips.
                            if (voiceDataManager.getUsingVoiceId() == 1) {
                                switch (Gl.getVoiceLanguage(false)) {
                                    case CN:
                                    default:
                                        timeVoices = buildZhTimeVoices();
                                        break;
                                    case HK:
                                        timeVoices = buildHkTimeVoices();
                                        break;
                                    case TW:
                                        timeVoices = buildTwTimeVoices();
                                        break;
                                }
                            } else {
                                timeVoices = buildZhTimeVoices();
                            }
                            voiceContent.addAll(timeVoices);
                        } else if (aTempTime.endsWith(".mp3")) {
                            voiceContent.add(aTempTime);
                        }
                    }
                }
            } else if (customVoiceSeq[i].endsWith(".mp3")) {
                voiceContent.add(customVoiceSeq[i]);
            }

        }
    }

    /**
     * The list starts with the period clip, then the hour, then the minutes. Hours 2, 5 and 9 use
     * their own combined clips in place of a number clip plus an hour word. For example, 9:05
     * gives the period clip, "hour9_tw_1.mp3", "0_tw_1.mp3", "5_tw_1.mp3" and "minute_tw_1.mp3".
     * 3:00 gives the period clip, "3_tw_1.mp3" and "hour00_tw_1.mp3".
     */
    private ArrayList<String> buildTwTimeVoices() {
        ArrayList<String> timeVoices = new ArrayList<String>();
        timeVoices.add(getPeriodVoice());
        Calendar calendar = Calendar.getInstance();
        int hour = getHour12(calendar);
        int minute = getMinute(calendar);

        if (minute == 0) {
            if (hour == 2) {
                timeVoices.add("hour200_tw_1.mp3");
            } else if (hour == 5) {
                timeVoices.add("hour500_tw_1.mp3");
            } else if (hour == 9) {
                timeVoices.add("hour900_tw_1.mp3");
            } else {
                timeVoices.add(hour + "_tw_1.mp3");
                timeVoices.add("hour00_tw_1.mp3");
            }
        } else {
            if (hour == 2) {
                timeVoices.add("hour2_tw_1.mp3");
            } else if (hour == 5) {
                timeVoices.add("hour5_tw_1.mp3");
            } else if (hour == 9) {
                timeVoices.add("hour9_tw_1.mp3");
            } else {
                timeVoices.add(hour + "_tw_1.mp3");
                timeVoices.add("hour_tw_1.mp3");
            }
            // Minutes 1 to 9 get a leading zero clip, so 7 is spoken as zero then seven. The
            // minute-zero case never reaches this branch.
            if (minute < 10) {
                timeVoices.add("0_tw_1.mp3");
            }
            timeVoices.add(minute + "_tw_1.mp3");
            timeVoices.add("minute_tw_1.mp3");
        }
        return timeVoices;
    }

    /**
     * Same order as the TW builder but with no special hours. For example, 4:00 gives the period
     * clip, "4_hk_1.mp3" and "hour00_hk_1.mp3".
     */
    private ArrayList<String> buildHkTimeVoices() {
        ArrayList<String> timeVoices = new ArrayList<String>();
        timeVoices.add(getPeriodVoice());
        Calendar calendar = Calendar.getInstance();
        int hour = getHour12(calendar);
        int minute = getMinute(calendar);
        timeVoices.add(hour + "_hk_1.mp3");
        if (minute == 0) {
            timeVoices.add("hour00_hk_1.mp3");
        } else {
            timeVoices.add("hour_hk_1.mp3");
            if (minute < 10) {
                timeVoices.add("0_hk_1.mp3");
            }
            timeVoices.add(minute + "_hk_1.mp3");
            timeVoices.add("minute_hk_1.mp3");
        }
        return timeVoices;
    }

    /**
     * Only hour 2 has its own number clip, and the hour-word clip still follows it. For example,
     * 2:30 gives the period clip, "hour2_zh_1.mp3", "hour_zh_1.mp3", "30_zh_1.mp3" and
     * "minute_zh_1.mp3".
     */
    private ArrayList<String> buildZhTimeVoices() {
        ArrayList<String> timeVoices = new ArrayList<String>();
        timeVoices.add(getPeriodVoice());
        Calendar calendar = Calendar.getInstance();
        int hour = getHour12(calendar);
        int minute = getMinute(calendar);
        if (hour == 2) {
            timeVoices.add("hour2_zh_1.mp3");
        } else {
            timeVoices.add(hour + "_zh_1.mp3");
        }
        if (minute == 0) {
            timeVoices.add("hour00_zh_1.mp3");
        } else {
            timeVoices.add("hour_zh_1.mp3");
            if (minute < 10) {
                timeVoices.add("0_zh_1.mp3");
            }
            timeVoices.add(minute + "_zh_1.mp3");
            timeVoices.add("minute_zh_1.mp3");
        }
        return timeVoices;
    }

    /**
     * Uses the 24-hour local hour. The bands are 1–4 morning, 5–8 morning2, 9–11 forenoon, 12–13
     * noon, 14–17 afternoon, 18–19 evening and 20–23 evening2. Only hour 0 falls through to night.
     * The returned name already includes the ".mp3" suffix.
     */
    private String getPeriodVoice() {
        Date date = new Date();
        int hour = date.getHours();
        if (hour >= 1 && hour < 5) {
            return "morning" + getLanguageSuffix();
        }
        if (hour >= 5 && hour < 9) {
            return "morning2" + getLanguageSuffix();
        }
        if (hour >= 9 && hour < 12) {
            return "forenoon" + getLanguageSuffix();
        }
        if (hour >= 12 && hour < 14) {
            return "noon" + getLanguageSuffix();
        }
        if (hour >= 14 && hour < 18) {
            return "afternoon" + getLanguageSuffix();
        }
        if (hour >= 18 && hour < 20) {
            return "evening" + getLanguageSuffix();
        }
        if (hour >= 20 && hour < 24) {
            return "evening2" + getLanguageSuffix();
        }
        return "night" + getLanguageSuffix();
    }

    /**
     * Follows the same voice-id and language rule as parseSequence, so the period clip always
     * matches the language of the time clips.
     */
    private String getLanguageSuffix() {
        VoiceDataManager voiceDataManager = new VoiceDataManager();
        String suffix;
        if (voiceDataManager.getUsingVoiceId() == 1) {
            switch (Gl.getVoiceLanguage(false)) {
                case CN:
                default:
                    suffix = "_zh_1.mp3";
                    break;
                case HK:
                    suffix = "_hk_1.mp3";
                    break;
                case TW:
                    suffix = "_tw_1.mp3";
                    break;
            }
        } else {
            suffix = "_zh_1.mp3";
        }
        return suffix;

    }

    /**
     * Concatenates the background clips into the private file Voice_bg.mp3. The call is skipped,
     * still returning code 0, when the first city's show type is unset, when the voice status is
     * outside 1–5, or when the status is 5 and the current city is in night. For example, status 5
     * at night skips, while status 3 proceeds.
     */
    public CombineResult combineBgVoice() {
        String path = VoicePathManger.getInstance().getUsingTrialDir();
        CombineResult result = new CombineResult();
        FileOutputStream fos = null;
        ArrayList<InputStream> contentArray = null;
        try {
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            contentArray = new ArrayList<InputStream>();
            int hour = Util.getVoiceStatus();
            boolean isDay = UiUtil.isDay(cityWeatherInfo);
            if (WeatherData.getCityInfo(0).mShowType == CityWeatherInfo.ShowType.ST_NOSET
                    || hour < 1 || hour > 5 || (hour == 5 && !isDay)) {
                result.resultCode = 0;
                return result;
            } else {
                FileUtil.newFolder(path);
                InputStream inputStream;
                VoicePathManger manger = VoicePathManger.getInstance();
                for (String backgroundFile : backgroundFiles) {
                    File bgTemp = new File(path + backgroundFile);
                    // A clip is copied only when its trial-directory file did not exist and was
                    // created just now. Files that already exist are reused as they are.
                    if (!bgTemp.exists() && bgTemp.createNewFile()) {//创建目标文件
                        MojiLog.warn(TAG, "File create failed");
                        File bgSource = new File(manger.getUsingVoiceDir() + backgroundFile);
                        if (!bgSource.exists()) {
                            bgSource = new File(manger.getDefaultDir() + backgroundFile);
                        }
                        // An empty read leaves the new trial file empty, so that clip adds no
                        // bytes to the output.
                        byte[] bytes = MediaUtil.readMp3File(bgSource);
                        if (bytes.length != 0) {
                            FileOutputStream bgTempOutputStream = new FileOutputStream(bgTemp);
                            bgTempOutputStream.write(bytes);
                            bgTempOutputStream.flush();
                            bgTempOutputStream.close();
                        }

                    }
                    inputStream = new FileInputStream(path + backgroundFile);
                    contentArray.add(inputStream);

                }
                // The old output is removed before writing. On any failure the catch blocks delete
                // it again, so no partial Voice_bg.mp3 is kept.
                deleteBgFile();
                fos = context.openFileOutput("Voice_bg.mp3", Context.MODE_PRIVATE);
                for (InputStream stream : contentArray) {
                    byte[] buf = new byte[1024];
                    int size = 0;
                    // Writing size bytes on a short read and the whole buffer on a full read is
                    // the same as write(buf, 0, size). The clips are joined byte for byte, with no
                    // handling of mp3 headers.
                    while ((size = stream.read(buf)) != -1) {
                        if (size < buf.length) {
                            fos.write(buf, 0, size);
                        } else {
                            fos.write(buf);
                        }
                    }
                    fos.flush();
                    stream.close();
                }
            }
            result.resultCode = 0;
            return result;
        } catch (FileNotFoundException e) {
            deleteBgFile();
            result.resultCode = 1;
            MojiLog.errorWithException(TAG, "combine voice bg FileNotFoundException", e);
            return result;
        } catch (IOException e) {
            result.resultCode = 2;
            MojiLog.errorWithException(TAG, "combine voice bg IOException", e);
            deleteBgFile();
            return result;
        } catch (Exception e) {
            result.resultCode = 3;
            MojiLog.errorWithException(TAG, "combine voice bg Exception", e);
            deleteBgFile();
            return result;
        } finally {
            // The returned result is the same object, so a failure when closing the output changes
            // its code to 2 even after a successful return.
            contentArray.clear();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    result.resultCode = 2;
                    MojiLog.errorWithException(TAG, "close bg fileOutputStream input error", e);
                }
            }
        }
    }

    /**
     * Works like combineBgVoice over voiceContent, adds any festival and ad clips, and writes
     * Voice_forecast.mp3. Here a skipped call returns 4, not 0. Codes 1, 2 and 3 mean missing
     * file, I/O error and any other error.
     */
    public CombineResult combineForecastVoice(boolean saveFile) {
        String path = VoicePathManger.getInstance().getUsingTrialDir();
        CombineResult result = new CombineResult();
        FileOutputStream fos = null;
        ArrayList<InputStream> contentArray = null;
        try {
            CityWeatherInfo cityWeatherInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            contentArray = new ArrayList<InputStream>();
            int hour = Util.getVoiceStatus();
            boolean isDay = UiUtil.isDay(cityWeatherInfo);

            if (WeatherData.getCityInfo(0).mShowType == CityWeatherInfo.ShowType.ST_NOSET
                    || hour < 1 || hour > 5 || (hour == 5 && !isDay)) {
                result.resultCode = 4;
                return result;
            } else {
                FileUtil.newFolder(path);
                InputStream inputStream;
                VoicePathManger manger = VoicePathManger.getInstance();
                for (String voice : voiceContent) {
                    MojiLog.debug(TAG, "addVoiceFile: " + voice);
                    File voiceTemp = new File(path + voice);
                    if (!voiceTemp.exists() && voiceTemp.createNewFile()) {//创建目标文件
                        File voiceSource = new File(manger.getUsingVoiceDir() + voice);
                        if (!voiceSource.exists()) {
                            voiceSource = new File(manger.getDefaultDir() + voice);
                        }
                        Log.d("jdoe", "combineVoiceContent: " + voiceSource.getAbsolutePath());
                        byte[] bytes = MediaUtil.readMp3File(voiceSource);
                        if (bytes.length != 0) {
                            FileOutputStream voiceTempOutputStream = new FileOutputStream(voiceTemp);
                            voiceTempOutputStream.write(bytes);
                            voiceTempOutputStream.flush();
                            voiceTempOutputStream.close();
                        }

                    }
                    inputStream = new FileInputStream(path + voice);
                    contentArray.add(inputStream);

                }
                MojiLog.debug(TAG, "mVoiceContent.size() = " + voiceContent.size());
                MojiLog.debug(TAG, "contentArray.size() = " + contentArray.size());
                // Ad streams are added after all the clip streams are open and before the old
                // output is deleted, so they are written in the same pass.
                addAdVoices(contentArray, cityWeatherInfo);
                deleteForecastFile();
                fos = context.openFileOutput("Voice_forecast.mp3", Context.MODE_PRIVATE);
                for (InputStream stream : contentArray) {
                    byte[] buf = new byte[1024];
                    int size = 0;
                    while ((size = stream.read(buf)) != -1) {
                        if (size < buf.length) {
                            fos.write(buf, 0, size);
                        } else {
                            fos.write(buf);
                        }
                    }
                    fos.flush();
                    stream.close();
                }
            }
            result.resultCode = 0;
            return result;
        } catch (FileNotFoundException e) {
            result.resultCode = 1;
            MojiLog.errorWithException(TAG, "voice data FileNotFoundException", e);
            return result;
        } catch (IOException e) {
            result.resultCode = 2;
            MojiLog.errorWithException(TAG, "voice data IOException", e);
            return result;
        } catch (Exception e) {
            result.resultCode = 3;
            MojiLog.errorWithException(TAG, "voice data error", e);
            return result;
        } finally {
            if (contentArray != null) {
                contentArray.clear();
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    result.resultCode = 2;
                    MojiLog.errorWithException(TAG, "close weather fileOutputStream input error", e);
                }
            }

        }
    }

    /**
     * The festival clip, ad key "voice_0", goes at index 1, right after the first clip, or at
     * index 0 when the list is empty. The ad clip, "voice_1", is appended at the end. Exceptions
     * are logged and swallowed, so the forecast is still built without these clips.
     */
    private void addAdVoices(ArrayList<InputStream> contentArray, CityWeatherInfo cityinfo) throws Exception {
        try {
            Advertisement.AdInfo festivalInfo = cityinfo.mAdvertisement.getAdInfo("voice_0");
            if (festivalInfo != null && festivalInfo.item != null && !Util.isEmpty(festivalInfo.item.url)) {
                InputStream festivalVoice = openVoiceFile(VoiceConstants.festivalDir, festivalInfo.item.url);
                if (festivalVoice != null) {
                    if (contentArray.size() != 0) {
                        contentArray.add(1, festivalVoice);
                    } else {
                        contentArray.add(0, festivalVoice);
                    }
                }
            }
            Advertisement.AdInfo adInfo = cityinfo.mAdvertisement.getAdInfo("voice_1");
            if (adInfo != null && adInfo.item != null && !Util.isEmpty(adInfo.item.url)) {
                InputStream adVoice = openVoiceFile(VoiceConstants.adDir, adInfo.item.url);
                if (adVoice != null) {
                    contentArray.add(adVoice);
                }
            }
        } catch (Exception e) {
            MojiLog.warnObjectThrowable(this, e);
        }
    }

    /**
     * Only the last name segment of path is used. For example, "ads/spring.mp3" opens dir +
     * "spring.mp3". Returns null when path is empty or the file is missing.
     */
    public InputStream openVoiceFile(String dir, String path) throws Exception {
        InputStream inputStream = null;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(dir
                    + new File(path).getName());
            if (file.exists()) {
                inputStream = new FileInputStream(file);
            }
        }
        return inputStream;
    }

    /**
     * The bands are 5–8 good_morning, 9–11 good_morning2 and 12–19 good_afternoon. Hours 0–4 and
     * 20–23 give good_evening. The name has no extension, so the sequence entry must supply it.
     */
    private String getBlessing() {
        String blessMp3;
        Date date = new Date();
        int hours = date.getHours();
        if (hours >= 5 && hours < 9) {
            blessMp3 = "good_morning";
        } else if (hours >= 9 && hours < 12) {
            blessMp3 = "good_morning2";
        } else if (hours >= 12 && hours < 20) {
            blessMp3 = "good_afternoon";
        } else {
            blessMp3 = "good_evening";
        }
        return blessMp3;
    }

    /**
     * Calendar.HOUR is 0–11, and noon is mapped from 0 to 12. Midnight stays 0, so 00:40 gives 0,
     * 12:40 gives 12 and 15:10 gives 3.
     */
    private int getHour12(Calendar calendar) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int hour12 = calendar.get(Calendar.HOUR);
        MojiLog.debug(TAG, "hour = " + hour);
        MojiLog.debug(TAG, "hour12 = " + hour12);
        if (hour == 12 && hour12 == 0) {
            hour12 = 12;
        }
        return hour12;
    }

    private int getMinute(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }

    /**
     * Removes the private forecast output. A failed delete is only logged.
     */
    public void deleteForecastFile() {
        File temp = context.getFileStreamPath("Voice_forecast.mp3");
        if (temp.exists()) {
            if (!temp.delete()) {
                MojiLog.warn(TAG, "File delete failed");
            }
        }
    }

    public void deleteBgFile() {
        File temp = context.getFileStreamPath("Voice_bg.mp3");
        if (temp.exists()) {
            if (!temp.delete()) {
                MojiLog.warn(TAG, "File delete failed");
            }
        }
    }

    /**
     * The default of 3 means generic error, so any path that never sets a code reports failure.
     */
    public static class CombineResult {

        public int resultCode = 3;
    }

    /**
     * prepare calls onPrepareFinish(false) when setup throws.
     */
    public interface OnPrepareFileListener {

        public void onPrepareFinish(boolean success);

        public void onPrepareStart();

    }


}
