/*
 * Lists the pressure units, each with name and symbol string resources and a tag for HTTP
 * requests. The static helpers read the chosen unit from Gl and format a value given in hPa for
 * display, converting it when the unit is mercury-based.
 */
package com.dradenix.mjweather.data.enumdata;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

/**
 * 气压单位
 */

public enum UNIT_PRESSURE {
	HECTOPASCAL(R.string.units_pressure_hpa, R.string.units_pressure_hpa_symbol, "hPa"), //
	MILLIMETERS_OF_MERCURY(R.string.units_pressure_mmHg, R.string.units_pressure_mmHg_symbol, "mm.Hg"), //
	INCHES_OF_MERCURY(R.string.units_pressure_inHg, R.string.units_pressure_inHg_symbol, "in.Hg"), //
	MILLIBAR(R.string.units_pressure_mbar, R.string.units_pressure_mbar_symbol, "mbar");

	private int mNameId;
	private int mUnitSymbolId;
	private String mHttpTag;

	private UNIT_PRESSURE(int nameId, int unitSymbolId, String httpTag) {
		mNameId = nameId;
		mUnitSymbolId = unitSymbolId;
		mHttpTag = httpTag;
	}

	/**
	 * An empty or missing resource string gives "" and not null.
	 */
	public String getSymbol() {
		String unitSymbol = ResUtil.getString2(mUnitSymbolId);
		return Util.isEmpty(unitSymbol) ? "" : unitSymbol;
	}
	
	/**
	 * @return 单位名称
	 */
	public String getName() {
		String name = ResUtil.getString2(mNameId);
		return Util.isEmpty(name) ? "" : name;
	}
	
	public String getHttpTag() {
		return mHttpTag;
	}

	public static boolean containsName(String tag) {
		for (UNIT_PRESSURE requestId : UNIT_PRESSURE.values())
			if (requestId.name().equals(tag))
				return true;

		return false;
	}

	/**
	 * Only HK maps to inches of mercury; CN, TW and any other language get hectopascals.
	 */
	public static UNIT_PRESSURE getUnitPressureByCurrentLanguage() {
		UNIT_PRESSURE unitPressure;
		LANGUAGE language = Gl.getCurrentLanguage(false);
		
		switch (language) {
		case CN:
			unitPressure = UNIT_PRESSURE.HECTOPASCAL;
			break;

		case HK:
			unitPressure = UNIT_PRESSURE.INCHES_OF_MERCURY;
			break;

		case TW:
			unitPressure = UNIT_PRESSURE.HECTOPASCAL;
			break;

		default:
			unitPressure = UNIT_PRESSURE.HECTOPASCAL;
			break;
		}

		return unitPressure;
	}

	public static String getSymbolByCurrentUnitPressure() {
		UNIT_PRESSURE unitPressure = Gl.getUnitPressure();
		return unitPressure.getSymbol();
	}
	
	/**
	 * 将气压值(hpa)转换为字符串
	 * @param value 气压值，需要气象返回值配合个单位中的代码转换
	 * @param withSymbol 是否需要单位符号
	 * @return 将指定的气压值格式为字符串
	 */
	public static String getValueStringByCurrentUnitPressure(double value, boolean withSymbol) {
		UNIT_PRESSURE unitPressure = Gl.getUnitPressure();
		// With no unit chosen, the raw double is returned with no symbol, so 1013 becomes
		// "1013.0".
		if (unitPressure == null)
			return value + "";
			
		// The space is appended even when withSymbol is false, so the result then ends in a
		// trailing space, as in "1013 ".
		String unitSymbol = "";
		if (withSymbol) {
			unitSymbol = unitPressure.getSymbol();
		}

		String strValue;
		switch (unitPressure) {
		case HECTOPASCAL:
			// The cast truncates rather than rounds, so 1013.7 shows as "1013 hPa"; MILLIBAR below
			// does the same, since one millibar equals one hectopascal.
			strValue = (int) value + " " + unitSymbol;
			break;
			
		case MILLIMETERS_OF_MERCURY:
			// Divides by hPa per mmHg and rounds: 1013 / 1.333 ≈ 759.94, shown as 760.
			strValue = (int) Math.round(value / 1.333f) + " " + unitSymbol;
			break;

		case INCHES_OF_MERCURY:
			// 1 inHg is about 33.864 hPa, and the result is rounded to two decimal places, so
			// 1013 hPa shows as 29.91.
			strValue = Math.round(value / 33.864f * 100) / 100.0 + " " + unitSymbol;
			break;

		case MILLIBAR:
			strValue = (int) value + " " + unitSymbol;
			break;
			
		default:
			strValue = (int) value + " " + unitSymbol;
			break;
		}

		return strValue;
	}
}
