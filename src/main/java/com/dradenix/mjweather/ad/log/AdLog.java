/*
 * Holds ad logging settings: a debug flag, an external-storage log folder and a level.
 */
package com.dradenix.mjweather.ad.log;

import android.os.Environment;

public class AdLog {
	public static final Boolean DEBUG = true;
	public static final String LOG_PATH = Environment.getExternalStorageDirectory().getPath() + "/mojitencent/adlog/";

	private static char logLevel = 'e';

}
