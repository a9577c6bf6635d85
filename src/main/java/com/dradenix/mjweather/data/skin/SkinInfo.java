package com.dradenix.mjweather.data.skin;

import com.dradenix.mjweather.Gl;

import java.util.ArrayList;
import java.util.List;

/**
 * One widget skin setting (a SingleScreenSetting of a skin's setting.xml) for one resolution and
 * widget size. SkinLoader fills it; it is cached as Gson JSON in SkinInfoSqliteManager and the
 * widget updaters draw from it.
 */
public class SkinInfo {

    public enum SkinType {
        ST_4x1, ST_4x2, ST_5x1, ST_5x2, ST_UNKNOWN
    }

    /**
     * Screen types in the order of Gl.getScreenTypeIntValue(); the widget size tables of
     * ImageAppWidgetUpdater are indexed by the same ordinal. The two landscape entries have no
     * widget sizes (0 in those tables) and match no "short*long" screen string.
     */
    public enum ScreenResolution {
        SR_240_320, SR_320_480, SR_480_800, SR_480_854, SR_1024_600, SR_240_400, SR_1280_800,
        SR_640_960, SR_540_960, SR_800_1280, SR_720_1280, SR_720_1184, SR_600_1024, SR_END
    }

    public enum TextContentType {
        CT_CUSTOM, CT_TIME
    }

    public enum BitmapContentType {
        CT_CUSTOM, CT_BACKGROUND, CT_BACKGROUND_MASK,
        CT_TIME_HOUR_TENS, CT_TIME_HOUR_UNITS, CT_TIME_MINUTE_TENS, CT_TIME_MINUTE_UNITS,
        CT_TIME_COLON, CT_TIME_COLON_AUTO, CT_TIME_AMPM,
        CT_WEATHER_ICON_CURRENT, CT_WEATHER_ICON_FORECAST_00_12, CT_WEATHER_ICON_FORECAST_12_24,
        CT_WEATHER_ICON_FORECAST_DAY_1, CT_WEATHER_ICON_FORECAST_DAY_2, CT_WEATHER_ICON_FORECAST_DAY_3,
        CT_WEATHER_ICON_FORECAST_DAY_4, CT_WEATHER_ICON_FORECAST_DAY_5,
        CT_WEATHER_ICON_FORECAST_NIGHT_1, CT_WEATHER_ICON_FORECAST_NIGHT_2, CT_WEATHER_ICON_FORECAST_NIGHT_3,
        CT_WEATHER_ICON_FORECAST_NIGHT_4, CT_WEATHER_ICON_FORECAST_NIGHT_5,
        CT_WEATHER_ICON1_CURRENT, CT_WEATHER_ICON1_FORECAST_00_12, CT_WEATHER_ICON1_FORECAST_12_24,
        CT_WEATHER_ICON1_FORECAST_DAY_1, CT_WEATHER_ICON1_FORECAST_DAY_2, CT_WEATHER_ICON1_FORECAST_DAY_3,
        CT_WEATHER_ICON1_FORECAST_DAY_4, CT_WEATHER_ICON1_FORECAST_DAY_5,
        CT_WEATHER_ICON1_FORECAST_NIGHT_1, CT_WEATHER_ICON1_FORECAST_NIGHT_2, CT_WEATHER_ICON1_FORECAST_NIGHT_3,
        CT_WEATHER_ICON1_FORECAST_NIGHT_4, CT_WEATHER_ICON1_FORECAST_NIGHT_5,
        CT_WEATHER_ICON2_CURRENT, CT_WEATHER_ICON2_FORECAST_00_12, CT_WEATHER_ICON2_FORECAST_12_24,
        CT_WEATHER_ICON2_FORECAST_DAY_1, CT_WEATHER_ICON2_FORECAST_DAY_2, CT_WEATHER_ICON2_FORECAST_DAY_3,
        CT_WEATHER_ICON2_FORECAST_DAY_4, CT_WEATHER_ICON2_FORECAST_DAY_5,
        CT_WEATHER_ICON2_FORECAST_NIGHT_1, CT_WEATHER_ICON2_FORECAST_NIGHT_2, CT_WEATHER_ICON2_FORECAST_NIGHT_3,
        CT_WEATHER_ICON2_FORECAST_NIGHT_4, CT_WEATHER_ICON2_FORECAST_NIGHT_5,
        CT_WEATHER_ICON_CURRENT_TYPE2, CT_WEATHER_ICON_CURRENT_TYPE3,
        CT_WEATHER_ICON_FORECAST_00_12_TYPE2, CT_WEATHER_ICON_FORECAST_00_12_TYPE3
    }

    public String skinName = "";
    public String author = "";
    public float skinEnginVer = 5.0f;
    public int defaultMaskAlpha = 0;
    public int defaultMaskColor = 0;
    /** "W*H", the same spelling as Gl.getScreenTypeString(). */
    public String resolution = "";
    public boolean useOrgNumberIcon = false;
    public boolean useOrgBackground = false;
    public boolean useOrgWeatherIcon = false;
    public boolean useColorMask = false;
    public SkinType skinType = SkinType.ST_UNKNOWN;
    public int canvasWidth = 0;
    public int canvasHeight = 0;
    public List<SkinDrawTextInfo> needDrawTextList = new ArrayList<SkinDrawTextInfo>();
    public List<SkinDrawIconInfo> needDrawIconList = new ArrayList<SkinDrawIconInfo>();
    /** How many times the user texts were drawn; 0 means the placeholders are still to be filled. */
    public int isUserTextBeAnalysisCount = 0;

    /** The first icon item of the given type, or null when the skin has none. */
    public SkinDrawIconInfo GetTargetIconInfo(BitmapContentType type) {
        if (needDrawIconList == null) {
            return null;
        }
        for (SkinDrawIconInfo info : needDrawIconList) {
            if (info != null && info.contentType == type) {
                return info;
            }
        }
        return null;
    }

    /** The current screen type; SR_END when it is outside the known ones. */
    public static ScreenResolution getScreeType() {
        int index = Gl.getScreenTypeIntValue();
        if (index < 0 || index >= ScreenResolution.SR_END.ordinal()) {
            return ScreenResolution.SR_END;
        }
        return ScreenResolution.values()[index];
    }
}
