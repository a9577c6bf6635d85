/*
 * Starts an activity described by an entry in the package.json asset, filling its Intent extras
 * from parameters the caller supplies. Both jump methods call initPackageName with the requested
 * key, which stores the matching entry in packageInfo. They then take the target class from that
 * entry's "ids" field and check the keys listed in "must". Each parameter is converted to the type
 * its entry names. Any parse or lookup exception abandons the jump without starting anything.
 */
package com.dradenix.mjweather.util.openpage;

import android.content.Intent;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.InputStream;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName 要打开的页面说明，以及要传递的参数说明：包括进入各页面的传参数以及各个页面接受参数<br>
 *            OpenNewPage:页面跳转<br>
 */
public class OpenNewPage {
	/**
	 * Set only when package.json has the requested key; otherwise it is null.
	 */
	private JSONObject packageInfo;

	/**
	 * 解析json文件中的名字对应<br>
	 * OpenNewPage:解析包名<br>
	 * 
	 * @param json
	 *            package.json 中的键
	 */
	public void initPackageName(String json) {
		// Cleared first so that a missing key or a read failure leaves null rather than the entry
		// from an earlier call.
		packageInfo = null;
		AssetManager assetMgr = Gl.Ct().getAssets();
		InputStream isr;
		try {
			isr = assetMgr.open("package.json");
			// The buffer is sized by available() and filled by a single read, so the parsed text
			// is whatever that one call returns.
			byte[] buffer = new byte[isr.available()];
			isr.read(buffer);
			String jsonStr = new String(buffer, "utf-8");
			isr.close();

			JSONObject jsonAll = new JSONObject(jsonStr);
			if (jsonAll.has(json)) {
				packageInfo = jsonAll.getJSONObject(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * jumpToNewPage:跳转到其他页面<br>
	 * 
	 * @param result
	 *            包含 ids 和 propertys 的 json 字符串
	 */
	public void jumpToNewPage(String result) {
		Intent intent = new Intent();
		try {
			JSONObject jsonAll = new JSONObject(result);
			if (!jsonAll.has("ids")) {
				return;
			}
			String ids = jsonAll.getString("ids");
			if (TextUtils.isEmpty(ids)) {
				return;
			}
			// The key given in "ids" selects the package.json entry; that entry's own "ids" field,
			// read below, is the activity class name.
			initPackageName(ids);
			if (packageInfo == null) {
				return;
			}
			intent.setClassName(Gl.Ct(), packageInfo.getString("ids"));
			// An entry with a "must" list cannot open without a "propertys" object.
			if (packageInfo.has("must") && !jsonAll.has("propertys")) {
				Toast.makeText(Gl.Ct(), R.string.open_page_fail, Toast.LENGTH_SHORT).show();
				return;
			}
			if (jsonAll.has("propertys")) {
				JSONObject jsonProperty = jsonAll.getJSONObject("propertys");
				if (packageInfo.has("must")) {
					JSONArray jsonArray = packageInfo.getJSONArray("must");
					boolean isHave = false;
					// One missing required key fails the whole jump, e.g. must ["a","b"] with
					// propertys {"a":1} shows the failure toast.
					for (int i = 0; i < jsonArray.length(); i++) {
						if (!jsonProperty.has(jsonArray.getString(i))) {
							isHave = true;
						}
					}
					if (isHave) {
						Toast.makeText(Gl.Ct(), R.string.open_page_fail, Toast.LENGTH_SHORT).show();
						return;
					}
				}
				Iterator<?> sIt = jsonProperty.keys();
				while (sIt.hasNext()) {
					String sKey = (String) sIt.next();
					JSONObject jsonInfo = null;
					String sName = null;
					// Properties with no matching entry are skipped. An entry's "name" is the
					// extra key and its "type" picks the getter, so {"city":"5"} with entry
					// {"name":"cityId","type":"int"} puts int 5 under cityId. Other type values
					// add nothing.
					if (packageInfo.has(sKey)) {
						jsonInfo = packageInfo.getJSONObject(sKey);
						sName = jsonInfo.getString("name");
					}
					if (jsonInfo != null && jsonInfo.has("type")) {
						if (jsonInfo.getString("type").equals("boolean")) {
							intent.putExtra(sName, jsonProperty.getBoolean(sKey));
						} else if (jsonInfo.getString("type").equals("string")) {
							intent.putExtra(sName, jsonProperty.getString(sKey));
						} else if (jsonInfo.getString("type").equals("int")) {
							intent.putExtra(sName, jsonProperty.getInt(sKey));
						} else if (jsonInfo.getString("type").equals("long")) {
							intent.putExtra(sName, jsonProperty.getLong(sKey));
						}
					}
				}
			}
		} catch (Exception e) {
			return;
		}
		// NEW_TASK lets startActivity run from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Gl.Ct().startActivity(intent);
	}

	/**
	 * 页面跳转(同APP)<br>
	 * OpenNewPage:jumpToNewPageFromOut<br>
	 * 
	 * @param sourceURL
	 *            以 & 分隔的 key=value 参数串
	 */
	public void jumpToNewPageFromOut(String sourceURL) {
		// This is only a substring test. If no ids=value pair is found, packageInfo keeps whatever
		// the last call left, and a null there makes has() throw, ending the jump.
		if (!sourceURL.contains("ids")) {
			return;
		}
		Intent intent = new Intent();
		String[] params = sourceURL.split("&");
		Boolean isHave = false;
		try {
			for (int i = 0; i < params.length; i++) {
				String[] vals = params[i].split("=");
				if (vals.length >= 2) {
					if (vals[0].equals("ids")) {
						if (TextUtils.isEmpty(vals[1])) {
							continue;
						}
						initPackageName(vals[1]);
					}
				}
			}
			// Required keys are checked as substrings of the whole source string, so a key counts
			// as present if its text appears anywhere in it.
			if (packageInfo.has("must")) {
				JSONArray jsonArray = packageInfo.getJSONArray("must");
				for (int i = 0; i < jsonArray.length(); i++) {
					if (!sourceURL.contains(jsonArray.getString(i))) {
						isHave = true;
					}
				}
				if (isHave) {
					Toast.makeText(Gl.Ct(), R.string.open_page_fail, Toast.LENGTH_SHORT).show();
					return;
				}

			}
			// The ids pair sets the class; any other key absent from the entry aborts the jump.
			for (int i = 0; i < params.length; i++) {
				String[] vals = params[i].split("=");
				if (vals.length >= 2) {
					if (packageInfo.has("ids") && vals[0].equals("ids") && !TextUtils.isEmpty(vals[1])) {
						intent.setClassName(Gl.Ct(), packageInfo.getString("ids"));
						continue;
					}
					if (!packageInfo.has(vals[0])) {
						return;
					}
					JSONObject jsonInfo = packageInfo.getJSONObject(vals[0]);
					String sName = jsonInfo.getString("name");
					// Boolean values must be exactly true or false; any other text adds no extra.
					if (jsonInfo.getString("type").equals("boolean")) {
						if (vals[1].equals("true")) {
							MojiLog.debug("kai", "true");
							intent.putExtra(sName, true);
						} else if (vals[1].equals("false")) {
							MojiLog.debug("kai", "false");
							intent.putExtra(sName, false);
						}
					} else {
						// Digit-only values become Integer or Long according to the entry's type;
						// a value too large for the type throws and ends the jump.
						if(isAllDigits(vals[1])){
							 if (jsonInfo.getString("type").equals("int")) {
								 intent.putExtra(sName, Integer.valueOf(vals[1]));
							 } else if (jsonInfo.getString("type").equals("long")) {
								 intent.putExtra(sName, Long.valueOf(vals[1]));
							 }
						} else {
							// A value opening with a quote is passed as the String between its
							// first two quotes, so "12" written with its quotes passes the text
							// 12.
							if(vals[1].startsWith("\"") && isAllDigits(vals[1].split("\"")[0])){
								intent.putExtra(sName, vals[1].split("\"")[1]);
							}else{
								intent.putExtra(sName, vals[1]);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Gl.Ct().startActivity(intent);
	}

	/**
	 * 判断字符串是否为数字<br>
	 */
	private boolean isAllDigits(String str) {
		// Returns true for an empty string, since the loop never runs.
		char[] ch = str.toCharArray();
        for (int k = 0; k < ch.length; k++) {
            if (!Character.isDigit(ch[k])) {
            	return false;
            }
        }
        return true;
	}
}
