/*
 * Resolves weather-scene asset names to Android resource ids and reads strings, colors,
 * dimensions, drawables, density and raw bitmaps. A static table built once at class load maps
 * names to ids, and getDrawableId and getSceneResId look names up in it with different fallbacks.
 * The other readers go through the Resources reached via Gl.Ct(). The remaining short-named
 * methods only delegate to the *2 methods, getDensity or loadBitmap. Nothing is cached beyond the
 * name table.
 */
package com.dradenix.mjweather.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.feed.FeedAstro;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ResUtil {

    private static final String TAG = ResUtil.class.getSimpleName();

    private static ArrayList<FeedAstro> astroList = new ArrayList<FeedAstro>();

    private static SparseArray<String> sceneNames = new SparseArray<String>();
    /**
     * Shared by both name lookups; keys are the resource entry names, and drawable ids and xml
     * scene ids sit side by side, so a lookup does not tell which kind it returned. Written only
     * in the static block below and read without locking.
     */
    private static Map<String, Integer> resIdMap = new HashMap<String, Integer>();

    static {
        // Runs once at class initialization, before any lookup; a name missing here makes
        // getDrawableId return -1 and getSceneResId fall back to the fine-day scene, so a new
        // asset has to be registered here to be found by name.
        resIdMap.put("day_fog1", R.drawable.day_fog1);
        resIdMap.put("fine_day_cloud1", R.drawable.fine_day_cloud1);
        resIdMap.put("fine_day_cloud2", R.drawable.fine_day_cloud2);
        resIdMap.put("fine_day_light", R.drawable.fine_day_light);
        resIdMap.put("fine_night_seawater1", R.drawable.fine_night_seawater1);
        resIdMap.put("fine_night_seawater2", R.drawable.fine_night_seawater2);
        resIdMap.put("fine_night_star_l", R.drawable.fine_night_star_l);
        resIdMap.put("fine_night_star_m", R.drawable.fine_night_star_m);
        resIdMap.put("finedaydown_1", R.drawable.finedaydown_1);
        resIdMap.put("finedaydown_2", R.drawable.finedaydown_2);
        resIdMap.put("finedaydown_3", R.drawable.finedaydown_3);
        resIdMap.put("finedaydown_4", R.drawable.finedaydown_4);
        resIdMap.put("finedaydown_5", R.drawable.finedaydown_5);
        resIdMap.put("finedaydown_6", R.drawable.finedaydown_6);
        resIdMap.put("finedaydown_7", R.drawable.finedaydown_7);
        resIdMap.put("finedaydown_8", R.drawable.finedaydown_8);
        resIdMap.put("finedayup_1", R.drawable.finedayup_1);
        resIdMap.put("finedayup_2", R.drawable.finedayup_2);
        resIdMap.put("finedayup_3", R.drawable.finedayup_3);
        resIdMap.put("finedayup_4", R.drawable.finedayup_4);
        resIdMap.put("finedayup_5", R.drawable.finedayup_5);
        resIdMap.put("finedayup_6", R.drawable.finedayup_6);
        resIdMap.put("finedayup_7", R.drawable.finedayup_7);
        resIdMap.put("finedayup_8", R.drawable.finedayup_8);
        resIdMap.put("firefly", R.drawable.firefly);
        resIdMap.put("fog_day_cloud1", R.drawable.fog_day_cloud1);
        resIdMap.put("fog_day_cloud2", R.drawable.fog_day_cloud2);
        resIdMap.put("fog_day_fog1", R.drawable.fog_day_fog1);
        resIdMap.put("fog_day_fog2", R.drawable.fog_day_fog2);
        resIdMap.put("fog_day_fog3", R.drawable.fog_day_fog3);
        resIdMap.put("fog_day_house", R.drawable.fog_day_house);
        resIdMap.put("fog_night_cloud1", R.drawable.fog_night_cloud1);
        resIdMap.put("fog_night_cloud2", R.drawable.fog_night_cloud2);
        resIdMap.put("fog_night_fog1", R.drawable.fog_night_fog1);
        resIdMap.put("fog_night_fog2", R.drawable.fog_night_fog2);
        resIdMap.put("forecast_curve_point", R.drawable.forecast_curve_point);
        resIdMap.put("heavy_rain_light_1_up", R.drawable.heavy_rain_light_1_up);
        resIdMap.put("heavy_rain_light_2_up", R.drawable.heavy_rain_light_2_up);
        resIdMap.put("heavy_rain_night_cloud", R.drawable.heavy_rain_night_cloud);
        resIdMap.put("heavy_rain_night_star", R.drawable.heavy_rain_night_star);
        resIdMap.put("meteor", R.drawable.meteor);
        resIdMap.put("moderate_rain_cloud1", R.drawable.moderate_rain_cloud1);
        resIdMap.put("moderate_rain_cloud2", R.drawable.moderate_rain_cloud2);
        resIdMap.put("moderate_rain_gray_cloud", R.drawable.moderate_rain_gray_cloud);
        resIdMap.put("moderate_rain_vvertical_cloud", R.drawable.moderate_rain_vvertical_cloud);
        resIdMap.put("moon_1_2", R.drawable.moon_1_2);
        resIdMap.put("moon_3_4", R.drawable.moon_3_4);
        resIdMap.put("moon_5_6", R.drawable.moon_5_6);
        resIdMap.put("moon_7_8", R.drawable.moon_7_8);
        resIdMap.put("moon_9_10", R.drawable.moon_9_10);
        resIdMap.put("moon_11_12", R.drawable.moon_11_12);
        resIdMap.put("moon_13_14", R.drawable.moon_13_14);
        resIdMap.put("moon_15_16", R.drawable.moon_15_16);
        resIdMap.put("moon_17_18", R.drawable.moon_17_18);
        resIdMap.put("moon_19_20", R.drawable.moon_19_20);
        resIdMap.put("moon_21_22", R.drawable.moon_21_22);
        resIdMap.put("moon_23_24", R.drawable.moon_23_24);
        resIdMap.put("moon_25_26", R.drawable.moon_25_26);
        resIdMap.put("moon_27_28", R.drawable.moon_27_28);
        resIdMap.put("moon_29_30", R.drawable.moon_29_30);
        resIdMap.put("night_fog1", R.drawable.night_fog1);
        resIdMap.put("night_fog2", R.drawable.night_fog2);
        // Full-screen backgrounds; each of these nine has a counterpart below under the same name
        // with a "blur_" prefix.
        resIdMap.put("bg_fog_and_haze", R.drawable.bg_fog_and_haze);
        resIdMap.put("bg_fog_day", R.drawable.bg_fog_day);
        resIdMap.put("bg_heavy_rain_night", R.drawable.bg_heavy_rain_night);
        resIdMap.put("bg_moderate_rain_day", R.drawable.bg_moderate_rain_day);
        resIdMap.put("bg_na", R.drawable.bg_na);
        resIdMap.put("bg_snow_night", R.drawable.bg_snow_night);
        resIdMap.put("bg0_fine_day", R.drawable.bg0_fine_day);
        resIdMap.put("bg0_fine_night", R.drawable.bg0_fine_night);
        resIdMap.put("bg18_fog_night", R.drawable.bg18_fog_night);
        resIdMap.put("blur_bg_fog_and_haze", R.drawable.blur_bg_fog_and_haze);
        resIdMap.put("blur_bg_fog_day", R.drawable.blur_bg_fog_day);
        resIdMap.put("blur_bg_heavy_rain_night", R.drawable.blur_bg_heavy_rain_night);
        resIdMap.put("blur_bg_moderate_rain_day", R.drawable.blur_bg_moderate_rain_day);
        resIdMap.put("blur_bg_na", R.drawable.blur_bg_na);
        resIdMap.put("blur_bg_snow_night", R.drawable.blur_bg_snow_night);
        resIdMap.put("blur_bg0_fine_day", R.drawable.blur_bg0_fine_day);
        resIdMap.put("blur_bg0_fine_night", R.drawable.blur_bg0_fine_night);
        resIdMap.put("blur_bg18_fog_night", R.drawable.blur_bg18_fog_night);
        resIdMap.put("raindrop_l", R.drawable.raindrop_l);
        resIdMap.put("raindrop_m", R.drawable.raindrop_m);
        resIdMap.put("raindrop_s", R.drawable.raindrop_s);
        resIdMap.put("raindrop_xl", R.drawable.raindrop_xl);
        resIdMap.put("sand_l", R.drawable.sand_l);
        resIdMap.put("sand_m", R.drawable.sand_m);
        resIdMap.put("sand_xl", R.drawable.sand_xl);
        resIdMap.put("short_time_dot", R.drawable.short_time_dot);
        resIdMap.put("shower_rain_gray_cloud", R.drawable.shower_rain_gray_cloud);
        resIdMap.put("smoke_fog", R.drawable.smoke_fog);
        resIdMap.put("snow_light", R.drawable.snow_light);
        resIdMap.put("snowflake_l", R.drawable.snowflake_l);
        resIdMap.put("snowflake_m", R.drawable.snowflake_m);
        resIdMap.put("snowflake_xl", R.drawable.snowflake_xl);
        resIdMap.put("snowflake_xxl", R.drawable.snowflake_xxl);
        resIdMap.put("sunshine", R.drawable.sunshine);
        // Scene descriptions are xml resources, not drawables, and are meant to be read through
        // getSceneResId.
        resIdMap.put("weather_scene_fine_day", R.xml.weather_scene_fine_day);
        resIdMap.put("weather_scene_fine_night", R.xml.weather_scene_fine_night);
        resIdMap.put("weather_scene_fog_and_haze", R.xml.weather_scene_fog_and_haze);
        resIdMap.put("weather_scene_fog_day", R.xml.weather_scene_fog_day);
        resIdMap.put("weather_scene_fog_night", R.xml.weather_scene_fog_night);
        resIdMap.put("weather_scene_heavy_rain_night", R.xml.weather_scene_heavy_rain_night);
        resIdMap.put("weather_scene_moderate_rain_day", R.xml.weather_scene_moderate_rain_day);
        resIdMap.put("weather_scene_moderate_snow_night", R.xml.weather_scene_moderate_snow_night);
        resIdMap.put("weather_scene_na", R.xml.weather_scene_na);
        resIdMap.put("weather_scene_rain_and_snow_night", R.xml.weather_scene_rain_and_snow_night);
        resIdMap.put("weather_scene_shower_rain_night", R.xml.weather_scene_shower_rain_night);
        resIdMap.put("weather_scene_shower_snow_night", R.xml.weather_scene_shower_snow_night);
        resIdMap.put("weather_scene_slight_snow_night", R.xml.weather_scene_slight_snow_night);
        resIdMap.put("weather_scene_storm_snow_night", R.xml.weather_scene_storm_snow_night);
    }

    /**
     * Three outcomes: a null or empty name gives the bg_na drawable, an unknown name or a stored 0
     * gives -1, otherwise the mapped id; "meteor" returns R.drawable.meteor, "rain" returns -1.
     * Callers have to check for -1 before using the result.
     */
    public static int getDrawableId(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return R.drawable.bg_na;
        } else {
            Integer value = resIdMap.get(resName);
            // 0 is never a valid Android resource id, so a 0 entry is treated like a missing key.
            if (value == null || value.intValue() == 0) {
                return -1;
            } else {
                return value;
            }
        }
    }

    /**
     * Unlike getDrawableId, every miss (null, empty, unknown or 0) falls back to the fine-day
     * scene, so this never signals failure; "weather_scene_fog_day" returns its xml id, "xyz"
     * returns R.xml.weather_scene_fine_day.
     */
    public static int getSceneResId(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return R.xml.weather_scene_fine_day;
        } else {
            Integer value = resIdMap.get(resName);
            if (value == null || value.intValue() == 0) {
                return R.xml.weather_scene_fine_day;
            } else {
                return value;
            }
        }
    }

    /**
     * Same as the two-argument form with null options, so BitmapFactory defaults apply.
     */
    public static Bitmap loadBitmap(int resId){
        return loadBitmap(resId, null);
    }

    /**
     * 通过InputStream方式加载Bitmap，不会被压缩到应用设定的dpi大小
     *
     * @param resId
     *            资源Id
     * @param options
     *            Options
     */
    public static Bitmap loadBitmap(int resId, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        InputStream inputStream = null;
        // If the id cannot be opened, for example it names no resource, the error is logged and
        // null is returned without attempting a decode.
        try {
            inputStream = Gl.Ct().getResources().openRawResource(resId);
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
            return bitmap;
        }
        // decodeStream also yields null when the stream is not a decodable image, such as an xml
        // resource, so callers see null in both failure cases.
        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        return bitmap;
    }

    /**
     * Unlike loadBitmap, drawables loaded this way are scaled by the framework for the screen
     * density.
     */
    public static Drawable getDrawable2(int id) {
        return Gl.Ct().getResources().getDrawable(id);
    }

    public static String getString2(int id){
        return Gl.Ct().getResources().getString(id);
    }

    /**
     * Returns a packed ARGB int; the framework throws Resources.NotFoundException if the id is not
     * a color resource.
     */
    public static int getColor2(int id){
        return Gl.Ct().getResources().getColor(id);
    }

    /**
     * The value comes back already converted to pixels as a float; 16dp on a density-2.0 screen
     * gives 32.0.
     */
    public static float getDimension2(int id){
        return Gl.Ct().getResources().getDimension(id);
    }

    /**
     * Scale from dp to pixels, e.g. 2.0 on an xhdpi screen and 3.0 on xxhdpi.
     */
    public static float getDensity(){
        return Gl.Ct().getResources().getDisplayMetrics().density;
    }

    // The same lookups under the names most callers use.

    public static String getString(int id) {
        return getString2(id);
    }

    public static String getResString(int id) {
        return getString2(id);
    }

    public static Drawable getDrawable(int id) {
        return getDrawable2(id);
    }

    public static int getColor(int id) {
        return getColor2(id);
    }

    public static int getColorById(int id) {
        return getColor2(id);
    }

    public static float getDimension(int id) {
        return getDimension2(id);
    }

    /**
     * Decodes through the raw stream, so a bad id gives null instead of an exception.
     */
    public static Bitmap getBitmap(int id) {
        return loadBitmap(id);
    }

    /**
     * c returns the string for the id, exactly as getString2.
     */
    public static String c(int id) {
        return getString2(id);
    }

    /**
     * a returns the display density factor, exactly as getDensity.
     */
    public static float a() {
        return getDensity();
    }
}
