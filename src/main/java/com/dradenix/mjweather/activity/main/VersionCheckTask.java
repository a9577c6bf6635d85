/*
 * Checks off the UI thread for a newer app version and marks the settings screen when one exists.
 * doInBackground delegates to checkVersion, which fetches the server's XML and parses its
 * attributes. onPostExecute passes the resulting map to onVersionChecked, which updates
 * versionText.
 */
package com.dradenix.mjweather.activity.main;

import android.graphics.Color;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;

import java.util.Map;

class VersionCheckTask extends MojiAsyncTask{

	protected Map<String, String> checkVersion(Void... params) {
		Map<String, String> resultList = null;
		// Without a network, the result stays null and nothing is fetched or recorded.
		if (Util.isNetworkAvailable(activity)) {
			try {
				String xmlString = MjServerApiImpl.getInstance()
						.fetchStringC();
				// The check time is saved only after the fetch returns, so a failed fetch leaves
				// the last date unchanged while a failed parse still updates it.
				Gl.saveLastCheckVersionDate(System.currentTimeMillis());
				resultList = XmlParser.getInstance().parseAttributes(
						xmlString);
			} catch (Exception ex) {
				ex.printStackTrace();
				MojiLog.debug("WeatherSettingActivity", "检查版本出错:"
						+ ex.getMessage());
			}
		} 
		return resultList;
	}

	protected void onVersionChecked(Map<String, String> resultList) {
		super.onPostExecute(resultList);
		if (resultList != null) {
			String info = resultList.get("info");
			if (info != null) {
				// Any info value other than "" or "0" counts as a new version.
				if (!info.equals("") && !info.equals("0")) { 
					Gl.setNewVersion(true);
					activity.versionText.setTextColor(Color
							.rgb(255, 107, 107));
					activity.versionText.setText(R.string.has_new_version);
				}
			}
		}
	}
	
	final WeatherSettingActivity activity;
	VersionCheckTask(WeatherSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return this.checkVersion((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		this.onVersionChecked((Map<String, String>) result);
	}
}
