/*
 * Lists the wind speed units the app can show, each tied to a name string resource, a symbol
 * string resource and a short tag, and turns a wind speed into display text for whichever unit
 * Gl.getUnitSpeed() currently returns. getValueStringByCurrentUnitSpeed does the conversion. It
 * takes metres per second and either maps the value to a Beaufort level, converts it to another
 * unit rounded to one decimal, or sorts it into a descriptive text for DESCRIP_HK.
 * getWindDescription sits in front of it and, for the Beaufort unit, uses a caller-supplied
 * description instead. getUnitSpeedByCurrentLanguage picks a default unit from the current
 * language.
 */
package com.dradenix.mjweather.data.enumdata;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

/**
 * @Title: UNIT_SPEED.java
 * @Package com.dradenix.mjweather.data.enumdata
 * @Description: 风速单位类型
 */
public enum UNIT_SPEED {

    /**
     * Each constant passes its name string id, its symbol string id and its tag, in the order the
     * constructor expects.
     */
    BEAUFORT_SCALE(R.string.units_speed_beau, R.string.units_speed_beau_symbol, "beau"),
    KILOMETERS_PER_HOUR(R.string.units_speed_km, R.string.units_speed_km_symbol, "kmh"),
    MILES_PER_HOUR(R.string.units_speed_mile, R.string.units_speed_mile_symbol, "mph"),
    METERS_PER_SECOND(R.string.units_speed_meter, R.string.units_speed_meter_symbol, "ms"),
    KNOT(R.string.units_speed_kt, R.string.units_speed_kt_symbol, "knot"),
    DESCRIP_HK(R.string.units_speed_hk, R.string.units_speed_hk_symbol, "hk"),

    ;
    /**
     * Resource ids are kept rather than text, so getSymbol and getName look the strings up again
     * on every call.
     */
    private int mUnitSymbolId = 0;
    /**
     * Short tag such as "kmh"; in this code it is only read back through getHttpTag.
     */
    private String mHttpTag = "";
    private int mNameId = 0;

    UNIT_SPEED(int nameId, int symbolId, String tag) {
        mNameId = nameId;
        mUnitSymbolId = symbolId;
        mHttpTag = tag;
    }

    /**
     * Whatever Util.isEmpty treats as empty is returned as "", so callers can append the symbol
     * without a check.
     */
    public String getSymbol() {
        String unit_symbol = ResUtil.getString2(mUnitSymbolId);
        if (Util.isEmpty(unit_symbol)) {
            unit_symbol = "";
        }
        return unit_symbol;
    }

    public String getName() {
        String name = ResUtil.getString2(mNameId);
        if (Util.isEmpty(name)) {
            name = "";
        }
        return name;
    }

    public String getHttpTag() {
        return mHttpTag;
    }

    /**
     * Compares with the constant names such as "KNOT", not the tags, and is case-sensitive; a null
     * argument gives false because name().equals(null) is false.
     */
    public static boolean containsName(String str) {
        boolean contains_name = false;
        for (UNIT_SPEED cur : UNIT_SPEED.values()) {
            if (cur.name().equals(str)) {
                contains_name = true;
                break;
            }
        }
        return contains_name;
    }

    /**
     * CN maps to Beaufort, HK to the descriptive HK unit and TW to metres per second, and every
     * other language falls back to Beaufort.
     */
    public static UNIT_SPEED getUnitSpeedByCurrentLanguage() {
        UNIT_SPEED unit = BEAUFORT_SCALE;
        LANGUAGE lang = Gl.getCurrentLanguage(false);
        switch (lang) {
            case CN:
                unit = BEAUFORT_SCALE;
                break;
            case HK:
                unit = DESCRIP_HK;
                break;
            case TW:
                unit = METERS_PER_SECOND;
                break;
            default:
                unit = BEAUFORT_SCALE;
                break;
        }
        return unit;
    }

    //根据当前默认设置的单位，来得到风速的描述
    public static String getWindDescription(String description, double windspeed) {
        // If no unit is set, the comparison below fails and the conversion call returns the raw
        // speed without a symbol.
        UNIT_SPEED unit = Gl.getUnitSpeed();
        String wind_speed = "";
        // For Beaufort the level text comes from the caller's description, not from windspeed; an
        // empty description yields "" with no symbol added.
        if (unit == BEAUFORT_SCALE) {
            wind_speed = description;
            if (Util.isEmpty(wind_speed)) {
                wind_speed = "";
            } else
                wind_speed += BEAUFORT_SCALE.getSymbol();
        } else {
            wind_speed = getValueStringByCurrentUnitSpeed(windspeed, true);
        }
        return wind_speed;
    }

    public static String getSymbolByCurrentUnitSpeed() {
        UNIT_SPEED unit_speed = Gl.getUnitSpeed();
        return unit_speed.getSymbol();
    }

    /**
     * speed must be in metres per second, and hasUnit decides whether the unit's symbol is
     * appended. With no current unit the plain double is returned, so 3.0 gives "3.0".
     */
    public static String getValueStringByCurrentUnitSpeed(double speed, boolean hasUnit) {
        String value_string = "";
        UNIT_SPEED unit_speed = Gl.getUnitSpeed();
        if (unit_speed == null) {
            value_string = speed + "";
        } else {
            String unit_symbol = "";
            if (hasUnit) {
                unit_symbol = unit_speed.getSymbol();
            } else {
                unit_symbol = "";
            }
            /*
             * 根据风速(m/s)得到蒲福风级等值
             */
            switch (unit_speed) {
                case BEAUFORT_SCALE:
                    int beaufort_scale = 0;
                    // Each branch covers a half-open range [low, high). For example, 6.0 m/s falls
                    // in [5.5, 8.0) and gives "4" plus the symbol, and every speed of 56.1 or more
                    // maps to 17.
                    if (speed < 0.3f) {
                        beaufort_scale = 0;
                    } else if (speed >= 0.3f && speed < 1.6f) {
                        beaufort_scale = 1;
                    } else if (speed >= 1.6f && speed < 3.4f) {
                        beaufort_scale = 2;
                    } else if (speed >= 3.4f && speed < 5.5) {
                        beaufort_scale = 3;
                    } else if (speed >= 5.5 && speed < 8.0) {
                        beaufort_scale = 4;
                    } else if (speed >= 8.0 && speed < 10.8f) {
                        beaufort_scale = 5;
                    } else if (speed >= 10.8f && speed < 13.9f) {
                        beaufort_scale = 6;
                    } else if (speed >= 13.9f && speed < 17.2f) {
                        beaufort_scale = 7;
                    } else if (speed >= 17.2f && speed < 20.8f) {
                        beaufort_scale = 8;
                    } else if (speed >= 20.8f && speed < 24.5) {
                        beaufort_scale = 9;
                    } else if (speed >= 24.5 && speed < 28.5) {
                        beaufort_scale = 10;
                    } else if (speed >= 28.5 && speed < 32.7f) {
                        beaufort_scale = 11;
                    } else if (speed >= 32.7f && speed < 37.0) {
                        beaufort_scale = 12;
                    } else if (speed >= 37.0 && speed < 41.5) {
                        beaufort_scale = 13;
                    } else if (speed >= 41.5 && speed < 46.2f) {
                        beaufort_scale = 14;
                    } else if (speed >= 46.2f && speed < 51.0) {
                        beaufort_scale = 15;
                    } else if (speed >= 51.0 && speed < 56.1f) {
                        beaufort_scale = 16;
                    } else if (speed >= 56.1f) {
                        beaufort_scale = 17;
                    }
                    value_string = beaufort_scale + unit_symbol;
                    break;
                case KILOMETERS_PER_HOUR:
                    speed = speed * 3.6f;
                    // Math.round on speed * 10 gives whole tenths as a long, and dividing by 10f
                    // leaves one decimal. For example, 5 m/s becomes 18.0 km/h and prints "18.0".
                    value_string = Math.round(speed * 10) / 10f + unit_symbol;
                    break;
                case MILES_PER_HOUR:
                    // A mile is 1609.344 m, so m/s times 3600 / 1609.344 gives miles per hour; 10
                    // m/s is 22.369..., which prints "22.4".
                    speed = speed * 3600f / 1609.344f;
                    value_string = Math.round(speed * 10) / 10f + unit_symbol;
                    break;
                case KNOT:
                    // A nautical mile is 1852 m, so 10 m/s is 19.438... knots and prints "19.4".
                    speed = 3600f * speed / 1852f;
                    value_string = Math.round(speed * 10) / 10f + unit_symbol;
                    break;
                case METERS_PER_SECOND:
                    // The value is already in m/s and is only rounded to one decimal, so 3.14
                    // prints "3.1".
                    value_string = Math.round(speed * 10) / 10f + unit_symbol;
                    break;
                case DESCRIP_HK:
                    speed = 3.6f * speed;
                    //四舍五入
                    long speed_desc = Math.round(speed);
                    // The units_hk_description array must hold at least eight entries, because
                    // indexes 0 to 7 are read below.
                    String[] hk_description = Gl.Ct().getResources().getStringArray(R.array.units_hk_description);
                    String hk_wind_description = "";
                    if (speed_desc < 2) {
                        hk_wind_description = hk_description[0];
                    } else if (speed_desc >= 2 && speed_desc < 13) {
                        hk_wind_description = hk_description[1];
                    } else if (speed_desc >= 13 && speed_desc < 31) {
                        hk_wind_description = hk_description[2];
                    } else if (speed_desc >= 31 && speed_desc < 41) {
                        hk_wind_description = hk_description[3];
                    } else if (speed_desc >= 41 && speed_desc < 63) {
                        hk_wind_description = hk_description[4];
                    } else if (speed_desc >= 63 && speed_desc < 88) {
                        hk_wind_description = hk_description[5];
                    } else if (speed_desc >= 88 && speed_desc < 118) {
                        hk_wind_description = hk_description[6];
                    } else if (speed_desc >= 118) {
                        hk_wind_description = hk_description[7];
                    }
                    // The symbol is appended to the description text the same way it is appended
                    // to numbers.
                    value_string = hk_wind_description + unit_symbol;
                    break;
                default:
                    value_string = speed + unit_symbol;
                    break;
            }
        }
        return value_string;
    }
}
