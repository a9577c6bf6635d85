/*
 * Lists the two temperature units with their name and symbol string resources and tags. It formats
 * a Celsius temperature as display text for the unit Gl.getUnitTemp() currently returns,
 * converting to Fahrenheit when that unit is selected.
 */
package com.dradenix.mjweather.data.enumdata;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

/**
 * @Title: UNIT_TEMP.java
 * @Package com.dradenix.mjweather.data.enumdata
 * @Description: 温度单位类型
 */
public enum UNIT_TEMP {
    CENTIGRADE(R.string.units_temp_c, R.string.units_temp_c_symbol, "c"), //摄氏度
    FAHENHEIT(R.string.units_temp_f, R.string.units_temp_f_symbol, "f"); //华氏度

    private int mUnitSymbolId = 0;
    private int mNameId = 0;
    private String mHttpTag = "";

    UNIT_TEMP(int nameId, int symbolId, String tag) {
        mNameId = nameId;
        mUnitSymbolId = symbolId;
        mHttpTag = tag;
    }

    public String getSymbol() {
        // Anything Util.isEmpty treats as empty is returned as "", so the symbol can be appended
        // without a check.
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
     * Matches constant names such as "FAHENHEIT" exactly, not the tags; null gives false.
     */
    public static boolean containsName(String str) {
        boolean contains_name = false;
        for (UNIT_TEMP cur : UNIT_TEMP.values()) {
            if (cur.name().equals(str)) {
                contains_name = true;
                break;
            }
        }
        return contains_name;
    }

    /**
     * Ignores the language and always gives CENTIGRADE.
     */
    public static UNIT_TEMP getUnitTempByCurrentLanguage() {
        return CENTIGRADE;
    }

    public static String getSymbolByCurrentUnitTemp() {
        UNIT_TEMP unit_temp = Gl.getUnitTemp();
        return unit_temp.getSymbol();
    }

    /**
     * With no current unit, the value is truncated and returned with neither a space nor a symbol.
     * Otherwise a space always separates value and symbol, even when hasUnit is false and the
     * symbol is "".
     */
    public static String getValueStringByCurrentUnitTemp(double temperature, boolean hasUnit) {
        String value_string = "";
        UNIT_TEMP unit_temp = Gl.getUnitTemp();
        if (unit_temp == null) {
            value_string = (int) temperature + "";
        } else {
            String unit_symbol = "";
            if (hasUnit) {
                unit_symbol = unit_temp.getSymbol();
            } else {
                unit_symbol = "";
            }
            switch (unit_temp) {
                case CENTIGRADE:
                    // The cast truncates toward zero rather than rounding, so 23.9 shows as "23 "
                    // plus the symbol and -0.5 shows as "0".
                    value_string = (int) temperature + " " + unit_symbol;
                    break;
                case FAHENHEIT:
                    // The Celsius value is converted and then rounded. Example: 23.9 * 1.8 + 32 =
                    // 75.02, and that rounds to 75.
                    value_string = Math.round((temperature * 1.8f + 32)) + " " + unit_symbol;
                    break;
                default:
                    value_string = (int) temperature + " " + unit_symbol;
                    break;
            }
        }
        return value_string;
    }
}
