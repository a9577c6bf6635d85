/*
 * Collects usage events as JSON strings in a queue and starts LogFileCheckTask to process them.
 * Most onEvent overloads build an object with "event" and an optional "property1". They add a
 * "common" block carrying a "ts" timestamp from BaseAsynClient.buildCommonJson, serialize it and
 * append it to pendingEvents. A flush argument then decides whether write starts at once. The
 * key/value overloads fill one shared eventJson, which is reused across calls but serialized
 * immediately, so later calls do not alter records already queued.
 */
package com.dradenix.mjweather.util.log;

import android.os.Environment;

import com.dradenix.mjweather.network.BaseAsynClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.task.AsyncUploadFilesTask;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MojiLogUtil {
	static String TAG = MojiLogUtil.class.getSimpleName();
	private static MojiLogUtil instance;

	public static final String TEMP_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/weatherdata/temp/";
	public static final String USER_LOG_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/weatherdata/temp/userlog/";

	/**
	 * Created lazily under the class lock, so concurrent first calls share one instance.
	 */
	public static synchronized MojiLogUtil getInstance() {
		if (instance == null)
			instance = new MojiLogUtil();
		return instance;
	}

	private JSONObject eventJson = new JSONObject();
	/**
	 * A Vector, so adds from several threads are each synchronized.
	 */
	Vector<String> pendingEvents = new Vector<String>();

	/**
	 * userlog 打点函数
	 */
	public void onEvent(String logRecord) {
		try {
			// The raw string is queued without a "common" block, and every call starts an
			// asynchronous write.
			pendingEvents.add(logRecord);
			flushAsync();
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}
	}

	public void onEvent(JSONObject logRecord, boolean isFlush) {

		try {
			JSONObject common = BaseAsynClient.buildCommonJson();
			common.put("ts", System.currentTimeMillis());
			// Adds "common" to the caller's own object, which changes it.
			logRecord.put("common", common);
			pendingEvents.add(logRecord.toString());
			if (isFlush) {
				flushAsync();
			}
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}
	}

	public void onEvent(String logRecord, boolean isFlush) {

		try {
			JSONObject common = BaseAsynClient.buildCommonJson();

			common.put("ts", System.currentTimeMillis());

			// The string must be valid JSON; otherwise the JSONException is caught and logged, and
			// nothing is queued.
			JSONObject json = new JSONObject(logRecord);
			json.put("common", common);
			pendingEvents.add(json.toString());
			if (isFlush) {
				flushAsync();
			}
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}
	}

	public void onEvent(String key, String value) {
		onEvent(key, value, 0);
	}

	/**
	 * @param logs
	 *            事件的json字段，放入"event"中
	 * @param logs1
	 *            附加属性的json字段，放入"property1"中，可为null
	 */
	public void onEvent(JSONObject logs, JSONObject logs1) {
		onEvent(logs, logs1, false);
	}

	public void onEvent(JSONObject logs, JSONObject logs1, boolean isFlush) {
		JSONObject newjson = new JSONObject();
		try {
			newjson.put("event", logs);

			if (logs1 != null) {
				newjson.put("property1", logs1);
			}

			onEvent(newjson, isFlush);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void onEvent(String key, String value, long du) {
		onEvent(key, value, du, false);
	}

	public void onEvent(String key, String value, long du, boolean isCommit) {
		try {
			putEventFields(key, value, du);
			// The shared eventJson goes under "event", with no "property1".
			onEvent(eventJson, null, isCommit);
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(instance, e);
		}
	}

	public void onEvent(String key, String value, long du, String time) {
		JSONObject jsonTime = new JSONObject();
		try {
			// Fills eventJson like putEventFields, adds {"from": time} as property1 and always
			// flushes; after a JSON error the record is still queued with whatever fields were
			// set.
			eventJson.put("key", key);
			eventJson.put("value", Util.formatString(value));
			if (0 != du)
				eventJson.put("du", du);
			else
				eventJson.remove("du");
			jsonTime.put("from", time);
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(instance, e);
		}
		onEvent(eventJson, jsonTime, true);
	}

	public void onEvent(String key, String value, JSONObject proJson) {
		try {
			putEventFields(key, value, 0);
			onEvent(eventJson, proJson);
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(instance, e);
		}
	}

	public void putEventFields(final String key1, final String value1, long duration1)
			throws org.json.JSONException {

		eventJson.put("key", key1);
		eventJson.put("value", Util.formatString(value1));
		// A zero duration removes "du", so a value from an earlier call on the shared object does
		// not carry over: onEvent("a","x",500) then onEvent("b","y") queues the second record
		// without du.
		if (0 != duration1)
			eventJson.put("du", duration1);
		else
			eventJson.remove("du");
	}

	public void onEvent_PUSH(String appid, String sessionId, String com, String pagerType,  String url) {
		// Builds fresh objects rather than using the shared eventJson and always flushes; the
		// second form always sets "du", even when it is zero.
		JSONObject jsonEvent=new JSONObject();
		JSONObject jsonPropety1=new JSONObject();
		try {
			jsonEvent.put("key", appid);
			jsonEvent.put("value", sessionId);
			jsonPropety1.put("com", com);
			jsonPropety1.put("pagertype", pagerType);
			jsonPropety1.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onEvent(jsonEvent, jsonPropety1, true);
	}
	public void onEvent_PUSH(String appid, String sessionId, long duration, String com, String pagerType, String url) {
		JSONObject jsonEvent=new JSONObject();
		JSONObject jsonPropety1=new JSONObject();
		try {
			jsonEvent.put("key", appid);
			jsonEvent.put("value", sessionId);
			jsonEvent.put("du", duration);
			jsonPropety1.put("com", com);
			jsonPropety1.put("pagertype", pagerType);
			jsonPropety1.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		onEvent(jsonEvent, jsonPropety1, true);
	}

	public void flush() {
		// flush passes true and flushAsync passes false; each call starts a new LogFileCheckTask
		// with this instance.
		write(true);
	}

	public void uploadPendingFiles() {
		// Each call starts a new AsyncUploadFilesTask; uploadPendingFiles passes false and
		// uploadAllFiles passes true.
		new AsyncUploadFilesTask(false).execute();
	}

	public void uploadAllFiles() {
		new AsyncUploadFilesTask(true).execute();
	}

	public void flushAsync() {
		write(false);
	}

	public synchronized void write(boolean isSyn) {
		new LogFileCheckTask(this, isSyn).execute();

	}

}
