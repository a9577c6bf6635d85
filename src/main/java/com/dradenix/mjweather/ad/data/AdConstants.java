/*
 * Static ad settings: one folder under the app's files directory, computed from Gl.Ct() at class
 * load, serves as both the background and the cache dir, beside the ad server host, port, base URL
 * and stat path.
 */
package com.dradenix.mjweather.ad.data;

import com.dradenix.mjweather.Gl;

public class AdConstants {
	
	public static String newWeatherBgDir = Gl.Ct().getFilesDir()+"/NewWeatherBg/";
	public static String bgDir = newWeatherBgDir;
	public static String cacheDir = newWeatherBgDir;
	
	public static int port = 8080;
	public static String host = "adlaunch.weatherapp.example";
	public static String baseUrl = "http://ad.api.weatherapp.example/";
	public static String statPath = "ad/log/stat";
}
