/*
 * Defines the absolute paths of the voice report's audio clips and resource folders, all rooted at
 * the external storage directory. Paths are built by plain string concatenation when the class is
 * first loaded, so they reflect the storage path at that moment and are never recomputed.
 * Top-level folders hang off the storage root, the VoiceRes category folders hang off resourceDir,
 * the default voice folders hang off voiceDir, and each clip name is joined to one of those
 * category folders.
 */
package com.dradenix.mjweather.voice;

import android.os.Environment;

/**
 * Holds only static final strings; nothing here checks that the folders or files exist.
 */
public class VoiceConstants {
    // 本地相应路径
    public static final String resourceDir = Environment.getExternalStorageDirectory().getPath()
            + "/mojitencent/resource/";
    /**
     * Each top-level root repeats the storage call instead of reusing resourceDir, but they share
     * the same prefix; voiceDir is resourceDir plus "voice/".
     */
    public static final String voiceDir = Environment.getExternalStorageDirectory().getPath()
            + "/mojitencent/resource/voice/";
    public static final String handleDir = Environment.getExternalStorageDirectory().getPath()
            + "/mojitencent/resource/voice/handle/";
    /**
     * A single flag file inside voiceDir rather than a folder, so it has no trailing slash.
     */
    public static final String hasDownloadFlagFile = Environment.getExternalStorageDirectory().getPath()
            + "/mojitencent/resource/voice/has_download.moji1";
    public static final String festivalDir = Environment.getExternalStorageDirectory().getPath()
            + "/mojitencent/resource/festival/";
    public static final String adDir = Environment.getExternalStorageDirectory().getPath()
            + "/mojitencent/resource/ad/";

    /**
     * Category folders end in a slash so a clip name can be appended directly; numberVoiceDir, for
     * example, is resourceDir + "VoiceRes/number/".
     */
    public static final String generalVoiceDir = resourceDir + "VoiceRes/mojitencent/";
    public static final String numberVoiceDir = resourceDir + "VoiceRes/number/";
    public static final String weatherVoiceDir = resourceDir + "VoiceRes/weather/";
    public static final String windVoiceDir = resourceDir + "VoiceRes/wind/";
    public static final String backgroundVoiceDir = resourceDir + "VoiceRes/background/";
    public static final String helloVoiceDir = resourceDir + "VoiceRes/hello/";
    public static final String timeVoiceDir = resourceDir + "VoiceRes/time/";
    public static final String temperatureVoiceDir = resourceDir + "VoiceRes/temperature/";
    public static final String trafficVoiceDir = resourceDir + "VoiceRes/traffic/";
    public static final String weekVoiceDir = resourceDir + "VoiceRes/week/";
    public static final String adVoiceDir = resourceDir + "VoiceRes/ad/";

    // 默认资源路径
    public static final String defaultMaleDir = voiceDir + "default/male/";
    /**
     * Default voices sit under voiceDir, outside the VoiceRes tree used by the category folders
     * above.
     */
    public static final String defaultFemaleDir = voiceDir + "default/female/";

    // 特殊前缀
    public static final String numPrefix = numberVoiceDir + "num_";
    /**
     * Prefixes end in an underscore with no extension, so callers must complete them; numPrefix
     * resolves to resourceDir + "VoiceRes/number/num_".
     */
    public static final String weatherPrefix = weatherVoiceDir + "weather_";
    public static final String windPrefix = windVoiceDir + "wind_";
    /**
     * Like the prefixes, this start clip has no .mp3 extension, whereas voiceBgEndFile below
     * includes one.
     */
    public static final String voiceBgStartFile = backgroundVoiceDir + "voice_bg_start";
    public static final String weekPrefix = weekVoiceDir + "week_";
    /**
     * This ad prefix sits in adVoiceDir under VoiceRes, not in the top-level adDir.
     */
    public static final String adSponsorPrefix = adVoiceDir + "ad_adidas_";

    /**
     * Complete clip paths follow, each a category folder plus a fixed .mp3 name.
     */
    public static final String todayIsFile = timeVoiceDir + "today_is.mp3";
    public static final String monthFile = timeVoiceDir + "month.mp3";
    public static final String dayFile = timeVoiceDir + "day.mp3";
    public static final String hourFile = timeVoiceDir + "hour.mp3";
    public static final String minuteFile = timeVoiceDir + "minute.mp3";
    public static final String nowIsFile = timeVoiceDir + "now_is.mp3";
    public static final String weekendFile = timeVoiceDir + "weekend.mp3";
    public static final String holidayFile = timeVoiceDir + "holiday.mp3";
    public static final String beforeDawnFile = timeVoiceDir + "before_dawn.mp3";
    /**
     * Greeting clips come from helloVoiceDir, even though similar names such as morningFile below
     * come from timeVoiceDir.
     */
    public static final String goodMorningFile = helloVoiceDir + "good_morning.mp3";
    public static final String goodForenoonFile = helloVoiceDir + "good_forenoon.mp3";
    public static final String goodAfternoonFile = helloVoiceDir + "good_afternoon.mp3";
    public static final String goodEveningFile = helloVoiceDir + "good_evening.mp3";
    public static final String hiFile = helloVoiceDir + "hi.mp3";
    public static final String startAppFile = generalVoiceDir + "start_moji.mp3";
    /**
     * Connective words shared across sentences all live in generalVoiceDir.
     */
    public static final String toFile = generalVoiceDir + "to.mp3";
    public static final String noDataFile = generalVoiceDir + "no_data.mp3";
    public static final String blankFile = generalVoiceDir + "blank.mp3";
    public static final String blank1File = generalVoiceDir + "blank1.mp3";
    public static final String degreeFile = temperatureVoiceDir + "degree.mp3";
    public static final String levelFile = windVoiceDir + "level.mp3";
    public static final String andFile = generalVoiceDir + "and.mp3";
    public static final String lessThanFile = generalVoiceDir + "lessthan.mp3";
    public static final String greaterThanFile = generalVoiceDir + "greaterthan.mp3";
    public static final String todayFile = generalVoiceDir + "today.mp3";
    public static final String tomorrowFile = generalVoiceDir + "tomorrow.mp3";
    public static final String zhuanFile = generalVoiceDir + "zhuan.mp3";
    public static final String voiceBgEndFile = backgroundVoiceDir + "voice_bg_end.mp3";
    public static final String day2nightFile = timeVoiceDir + "day2night.mp3";
    public static final String night2dayFile = timeVoiceDir + "night2day.mp3";
    public static final String twoFile = timeVoiceDir + "two.mp3";
    public static final String wholeFile = timeVoiceDir + "whole.mp3";
    public static final String morningFile = timeVoiceDir + "morning.mp3";
    public static final String forenoonFile = timeVoiceDir + "forenoon.mp3";
    public static final String afternoonFile = timeVoiceDir + "afternoon.mp3";
    public static final String nightFile = timeVoiceDir + "night.mp3";
    public static final String nightfallFile = timeVoiceDir + "nightfall.mp3";
    public static final String adGlnyFile = adVoiceDir + "ad_glny.mp3";
    /**
     * Temperature-related clips are the only entries read from temperatureVoiceDir.
     */
    public static final String temperatureFile = temperatureVoiceDir + "temperature.mp3";
    public static final String lowestTempFile = temperatureVoiceDir + "lowest_temp.mp3";
    public static final String subzeroFile = temperatureVoiceDir + "subzero.mp3";
    /**
     * Traffic clips are the only entries read from trafficVoiceDir.
     */
    public static final String limitNumberFile = trafficVoiceDir + "limit_number.mp3";
    public static final String limitNoFile = trafficVoiceDir + "limit_no.mp3";
    /**
     * Festival greetings use helloVoiceDir, while holidayFile above uses timeVoiceDir.
     */
    public static final String newYearFile = helloVoiceDir + "new_year.mp3";
    public static final String christmasFile = helloVoiceDir + "christmas.mp3";
}
