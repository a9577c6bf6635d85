/*
 * Fetches weather for a stored city, usually on a worker thread, and reports the outcome. An
 * update call records the city and deletes old background packs, starts a location fix when the
 * city is the location city, and then UpdateThread runs updateFromDomains. That path registers the
 * device, asks the server for the located city when needed, and fetches protobuf weather across
 * several hosts with a CDN fallback before merging the parsed data into the stored city. onLocated
 * fills amapLocationInfo while the worker polls it, so the two threads share that field,
 * locationAvailable and the canceled flag. onUpdateFinished logs the result, posts a
 * WeatherUpdateEvent and, on success, sends the city to a paired wearable.
 */
package com.dradenix.mjweather.util.weather;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import cn.shuzilm.core.Main;

import com.amap.api.location.AMapLocation;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.PushInfo.WeatherDomain;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AddCityEvent;
import com.dradenix.mjweather.data.event.WeatherUpdateEvent;
import com.dradenix.mjweather.data.weather.Advertisement.AdInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo.ShowType;
import com.dradenix.mjweather.data.weather.FestivalData;
import com.dradenix.mjweather.data.weather.SplashData;
import com.dradenix.mjweather.data.weather.VersionData;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.location.AmapLocationManager;
import com.dradenix.mjweather.location.MJLocationListener;
import com.dradenix.mjweather.network.AvsAsyncClient;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.network.MojiAsynClient;
import com.dradenix.mjweather.util.AdUtil;
import com.dradenix.mjweather.util.CheckApnUtil;
import com.dradenix.mjweather.util.DownLoadFile;
import com.dradenix.mjweather.util.DownLoadFileAndUnZip;
import com.dradenix.mjweather.util.DownLoadVoiceFile;
import com.dradenix.mjweather.util.FestivalPushUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.NotificationUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ShortForecastUtil;
import com.dradenix.mjweather.util.SplashShowUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.WearUtil;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.HttpUtil.RequestResult;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.UserLog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;
import com.dradenix.mjweather.voice.VoiceConstants;
import com.dradenix.mjweather.widget.MJWidgetManager;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather;
import com.dradenix.weather.bean.protobuf.MojiWeather.Weather.Detail.Avatar;
import com.tencent.tws.api.PassThroughManager;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * Acts as its own location listener, so fixes started by startLocation4 or restarted in onLocated
 * come back to onLocated on this instance.
 */
public class WeatherUpdater implements MJLocationListener {

	/**
	 * Counts server replies that carried the retry flag. requestWeather and requestWithRetry both
	 * raise it, and buildRequestParams sends it as rtCount so the server sees how many retries
	 * came before.
	 */
	private int retryCount = 0;
	/**
	 * Once retryCount reaches this value, a reply flagged for retry is given up: the stream is
	 * parsed as null, which yields code 1 with the network-exception message.
	 */
	private final static int RETRY_COUNT = 3;
	/**
	 * Set by updateWeatherInternal before a location fix is started, because onLocated reads and
	 * changes its mShowType when the fix arrives.
	 */
	public CityWeatherInfo cityInfo;
	/**
	 * JSON built from the last successful fix, with latitude, longitude, location and
	 * coordinate_system 2. It is written on the location callback and read on the worker thread,
	 * so it is reached through the synchronized accessors.
	 */
	public JSONObject amapLocationInfo;
	/**
	 * Counts consecutive failed fixes in onLocated. It decides when error 10 restarts location and
	 * when repeated errors give up; it is reset to 0 on success or after giving up.
	 */
	public int locationErrorCount = 0;
	/**
	 * Checked before parsing a response and when building error results, where it turns the result
	 * code into 6. updateOnce clears it at the start of every attempt.
	 */
	private boolean canceled;

	/**
	 * False once onLocated decides that locating cannot succeed. getLocationParams then stops
	 * waiting early, and errorResult and updateLocationWeather report code 9.
	 */
	private boolean locationAvailable = true;
	/**
	 * Set for automatic updates. It makes updateFromDomains stop after the first domain, sends
	 * uptype 2, allows the AQI notification and triggers a widget refresh after success.
	 */
	protected boolean autoRefresh;
	/**
	 * When true, getRequestTimeStamp sends 0 instead of the stored data timestamp.
	 */
	private boolean pullRequest;
	/**
	 * Used only to send data to the wearable in onUpdateFinished; when it is null that send is
	 * skipped.
	 */
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Fetches one city synchronously and returns the parsed data without merging it into stored
	 * data. cityIndex is passed as the city id with timestamp 0 and host 0. Status 423 and any
	 * status other than 200 go to the CDN. A 200 reply is parsed, and code 8 waits 5 seconds and
	 * calls this method again. An exception stores code 1 with a message, and that result is
	 * returned if the CDN also fails.
	 */
	public CityWeatherInfoResult requestWeather(int cityIndex) {
		CityWeatherInfoResult result = new CityWeatherInfoResult();

		try {
			RequestResult resultInfo = MojiAsynClient.getWeatherDetail(
					cityIndex,
					0,
					buildRequestParams(), false ,0);
			// A 423 reply is never parsed here, so the fresh default result (code 1) goes to the
			// CDN fallback.
			if (resultInfo.statusCode == 423){
				return loadWeatherFromCdn(cityIndex, result);
			}

			if (resultInfo.statusCode == 200) {
				result = parseResponse(resultInfo.inputStream);
				if(result.code == 8){ //已受理过一次需要重试的请求，这里需要做重试检查
					retryCount++;
					if(retryCount >= RETRY_COUNT){ // 重试次数达到3次，不再重试
						// parseResponse(null) gives code 1 with the network-exception message and
						// no info.
						return parseResponse(null);
					}else{ // 小于3次，继续同样的重试
						try {
							// Blocks the calling thread for 5 seconds per retry. With retryCount
							// starting at 0, at most two sleeps happen before the third flagged
							// reply ends the recursion.
							Thread.sleep(5000);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return requestWeather(cityIndex);
					}
				} else {
					return result;
				}
			}
		} catch (Exception e) {
			result.code = 1;
			setErrorResult(result, e);
		}

		// Reached after an exception or after a status that is neither 200 nor 423. The CDN result
		// replaces this one only when the CDN returns 200.
		return loadWeatherFromCdn(cityIndex, result);
	}

    /**
     * Starts from code 1 with the network-exception message, so a null stream returns a plain
     * failure. A canceled updater returns 6 without reading the stream.
     */
    private CityWeatherInfoResult parseResponse(InputStream stream) {
        CityWeatherInfoResult result = new CityWeatherInfoResult();
        result.code = 1;
        result.message = ResUtil.getString2(R.string.network_exception);

        if (stream != null) {
            if (!isCanceled()) {
                parseWeather(stream, result);
            } else {
                result.code = 6;
            }
        }
        return result;
    }

	/**
	 * Reads the retry flag from the first detail entry only; with no details the flag stays 0 and
	 * the weather is parsed. Parser failure gives code 7. It returns true whenever decoding did
	 * not throw, even when the code ends up 7, so callers should read result.code rather than the
	 * return value.
	 */
	private boolean parseWeather(InputStream stream, CityWeatherInfoResult result){
		try {
			Weather weather = Weather.parseFrom(stream);
			int retryFlag = 0;
			if(weather != null && weather.getDetailCount() > 0){
				retryFlag = weather.getDetail(0).getRetry();
			}

			if (retryFlag == 1) {
				result.code = 8;
			} else {
				CityWeatherInfo info = new CityWeatherInfo();
				boolean isLoadMojiData = WeatherDataParser.parseWeatherData(weather, null, info, false);
				if (isLoadMojiData) {
					result.code = 0;
					result.info = info;
				} else {
					result.code = 7;
				}
			}
			return true;
		} catch (Exception e) {
			MojiLog.errorWithException("WeatherUpdater", "Update weather ", e);
			result.code = 7;
		}
		return false;
	}

    /**
     * Builds the CDN path from the current language name, the city index and the avatar id; for
     * example CN, 5 and 3 give a path ending in CN/5_3.xml. A 200 reply returns a new parsed
     * result and drops the one passed in. Any other status or an exception returns the passed
     * result, or a new code-1 result when none was passed.
     */
    private CityWeatherInfoResult loadWeatherFromCdn(int cityIndex, CityWeatherInfoResult result) {
        try {
            RequestResult resultInfo = HttpUtil.requestUrl("http://cdn.weather.example/pb/"
                            + Gl.getCurrentLanguage(false).name() + '/' + cityIndex
                            + '_' + Gl.getUsingAvatarID() + ".xml", 0,
                    true);

            MojiLog.debug("WeatherUpdater", "走入第二个域名，请求天气数据");
            
            if (resultInfo.statusCode == 200) {
                return parseResponse(resultInfo.inputStream);
            }

        } catch (Exception e) {
            MojiLog.errorWithException("WeatherUpdater", "", e);
        }

		if (result == null) {
			result = new CityWeatherInfoResult();
			result.code = 1;
		}
		return result;
    }

    public static WeatherUpdater create() {
		return new WeatherUpdater();
	}

	/**
	 * The flag accessors are synchronized so that a cancel set on another thread is seen by the
	 * worker thread that checks it.
	 */
	public synchronized boolean isCanceled() {
		return canceled;
	}

	public synchronized void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/**
	 * Does not stop a request already in flight; it only affects the next isCanceled checks, and
	 * the next updateOnce resets the flag to false.
	 */
	public synchronized void cancel() {
		canceled = true;
	}

	public synchronized void setAmapLocationInfo(JSONObject json) {
		amapLocationInfo = json;
	}

	public synchronized JSONObject getAmapLocationInfo() {
		return amapLocationInfo;
	}

	/**
	 * A null result counts as failure, and only code 0 counts as success.
	 */
	public static boolean isSuccess(Result result) {
		return (result != null && result.code == 0);
	}

	/**
	 * Logs the autofore event and always runs as a non-automatic update.
	 */
	public boolean updateWeather(int cityIndex) {
		return updateWeatherInternal(true, cityIndex, false);
	}

	@Override
	public void onLocated(AMapLocation aMapLocation) {
		boolean locateResult = true;
		if (aMapLocation != null) {
			// Error 12 is treated as final: locationAvailable goes false, so getLocationParams
			// stops waiting on its next check.
			if (aMapLocation.getErrorCode() == 12) {
				locationAvailable = false;
				locateResult = false;
				MojiLog.info("WeatherUpdater", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
				UserLog.error("WeatherUpdater", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			} else if (aMapLocation.getErrorCode() == 10
					&& locationErrorCount++ < 3) {

				MojiLog.info("WeatherUpdater", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo()
						+ " Trying to restart location service");
				UserLog.error("WeatherUpdater", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo()
						+ " Trying to restart location service");
				// The post-increment in the condition allows restarts at counts 0, 1 and 2. On the
				// fourth error 10 the count is 3, the test fails and the count becomes 4, so the
				// else branch below sees 4 > 3, resets the count and sets locationAvailable false.
				new AmapLocationManager().startLocation(this);
				// Returning here leaves cityInfo's show type untouched until a later callback.
				return;

			} else if (aMapLocation.getErrorCode() == 0) {
				// A good fix clears earlier failures, including an unavailable state left by error
				// 12.
				locationAvailable = true;
				locationErrorCount = 0;
				try {
					JSONObject json = new JSONObject();
					json.put("latitude", aMapLocation.getLatitude());
					json.put("longitude", aMapLocation.getLongitude());
					json.put("location", aMapLocation.getAddress());
					// 代表用高德获取到的经纬度
					json.put("coordinate_system", 2);
					// Also copied to global fields as strings, alongside the JSON that
					// getLocationParams hands to the server.
					Gl.longitude = aMapLocation.getLongitude() + "";
					Gl.latitude = aMapLocation.getLatitude() + "";

					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					// hasRecentLocation parses this string back with the same pattern, so both
					// patterns must stay identical or the recent-location check always fails.
					Gl.refreshLocationtime = sdf.format(new Date());

					// Setting the info is what ends the polling loop in getLocationParams on the
					// worker thread.
					setAmapLocationInfo(json);
					MojiLog.info("WeatherUpdater", "location success");
					UserLog.info("WeatherUpdater", "location success");
					
					// 当定位成功的时候，记下定位时间
					Gl.setShortForecastLastLocationTime(System
							.currentTimeMillis());

					// Stored as "latitude@longitude".
					Gl.saveOpenGameParams(aMapLocation.getLatitude()
							+ "@" + aMapLocation.getLongitude());
					// City, district and street are joined with no separator, and empty parts are
					// skipped. The street alone is also kept as the road name, and as "" when it
					// is absent.
					StringBuilder builder = new StringBuilder();
					
					if (Util.isNotEmpty(aMapLocation.getCity())) {
						builder.append(aMapLocation.getCity());
					}
					if (Util.isNotEmpty(aMapLocation.getDistrict())) {
						builder.append(aMapLocation.getDistrict());
					}
					if (Util.isNotEmpty(aMapLocation.getStreet())) {
						builder.append(aMapLocation.getStreet());
						Gl.setShortForecastRoadName(aMapLocation.getStreet());
					} else{
						Gl.setShortForecastRoadName("");
					}
					
					// An all-empty address is stored as "" so that an older address does not
					// survive a new fix.
					if (Util.isNotEmpty(builder.toString())) {
						Gl.saveShortTimeAddress(builder.toString());
					} else{
						Gl.saveShortTimeAddress("");
					}
				} catch (Exception e) {
					MojiLog.errorObjectThrowable(this, e);
					// Counts as a failed fix for the show-type update below, while
					// locationAvailable stays true.
					locateResult = false;
				}
			} else {
				// Other codes keep location usable, so the worker keeps polling until its timeout.
				locationAvailable = true;
				locateResult = false;
				MojiLog.info("WeatherUpdater", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
				UserLog.error("WeatherUpdater", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());

				// The count is tested before it is raised, so for codes other than 10 the first
				// four failures pass and the fifth (count 4) resets it. Only error 10 reaching
				// this branch also marks location unavailable.
				if (locationErrorCount++ > 3) {
					MojiLog.info("WeatherUpdater",
							"location Error, retry time over max: 3 stop location service");
					UserLog.error("WeatherUpdater",
							"location Error, retry time over max: 3 stop location service");
					locationErrorCount = 0;
					if (aMapLocation.getErrorCode() == 10){
						locationAvailable = false;
					}
				}
			}

		} else {
			// A null fix changes no state, so the worker simply keeps polling.
			MojiLog.info("WeatherUpdater",
					"location Error, onLocationChanged but location: null");
			UserLog.error("WeatherUpdater",
					"location Error, onLocationChanged but location: null");
			return;
		}

		// 当定位结果已经无法继续定位时，更改定位城市状态，让用户知道定位功能已经不可用
		if (cityInfo.mShowType == CityWeatherInfo.ShowType.ST_LOCATIONING) {
			// A good fix moves the location city to need-update and announces it with AddCityEvent
			// at index 0. A failed fix marks it not set, asks the widget service to update and
			// removes the entry from the city list.
			if (locateResult) {
				cityInfo.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
				EventBus.getDefault().post(
						new AddCityEvent(0,
								cityInfo.m_cityID, cityInfo.mCityName));
			} else {
				cityInfo.mShowType = CityWeatherInfo.ShowType.ST_NOSET;
				MJWidgetManager.startUpdateService(Gl.Ct(),1);
				WeatherData.getAllCityWeathers().remove(cityInfo);
			}
		}
	}

	/**
	 * Resets locationAvailable so that an earlier unavailable state does not cut short the wait
	 * for a fix on this pull.
	 */
	public boolean updateWeatherByPull(int cityIndex, boolean autoRefresh, boolean isPull) {
		EventManager.getInstance().logEventWithParams(
				EVENT_TAG.WEATHER_UPDATE_NEW, "pull");
		this.pullRequest = isPull;
		this.locationAvailable = true;
		return updateWeatherInternal(false, cityIndex, autoRefresh);
	}

	/**
	 * Leaves pullRequest and locationAvailable as earlier calls on this instance set them.
	 */
	public boolean updateWeatherAutoBack(int cityIndex, boolean autoRefresh) {
		EventManager.getInstance().logEventWithParams(
				EVENT_TAG.WEATHER_UPDATE_NEW, "autoback");
		return updateWeatherInternal(false, cityIndex, autoRefresh);
	}

	/**
	 * Sets the pull and location flags, then delegates to updateWeather, which logs the autofore
	 * event and passes autoRefresh as false.
	 */
	public boolean updateWeatherWithFlag(int cityIndex, boolean autoRefresh, boolean isPullRequest) {
		this.pullRequest = isPullRequest;
		this.locationAvailable = true;
		return updateWeather(cityIndex);
	}

	/**
	 * Always returns true at once; the real outcome arrives later through onUpdateFinished on the
	 * worker thread.
	 */
	public boolean updateWeatherInternal(boolean logEvent, final int cityIndex,
			boolean autoRefresh) {
		if (logEvent)
			EventManager.getInstance().logEventWithParams(
					EVENT_TAG.WEATHER_UPDATE_NEW, "autofore");

		// Assigned before startLocation4 so that onLocated finds the city when the fix arrives.
		cityInfo = WeatherData.getCityInfo(cityIndex);
		//清理之前过期的背景图
		cleanExpiredBg();
		// Location for the location city runs alongside the worker, which waits for it in
		// getLocationParams.
		if (isLocationCity(cityIndex)) {
			startLocation4();
		}
		// Set before the thread starts so that updateFromDomains and the parse step see the right
		// mode.
		this.autoRefresh = autoRefresh;
		if(autoRefresh) {
			StatUtil.eventBoth(STAT_TAG.weather_auto_refresh);
		}
		new UpdateThread(cityIndex).start();
		return true;
	}

    public void startLocation4() {
        // Clearing the old fix first makes the worker wait for a fresh one instead of reusing a
        // stale position.
        setAmapLocationInfo(null);
        AmapLocationManager locationManager = new AmapLocationManager();
        locationManager.startLocation(this);
    }

    /**
     * 真正的更新天气方法，该方法可能很耗时，不要在主线程执行
     * 
     * @param cityIndex
     *            需要更新天气数据的城市索引位置
     * @return 返回更新天气结果信息
     */
    public Result fetchCityWeather(int cityIndex) {
        // Runs on the caller's thread and returns the result directly, without calling
        // onUpdateFinished.
        return updateFromDomains(cityIndex);
    }

    protected void markUpdated(int cityIndex) {
        // A non-zero timestamp is what later lets a failed update leave the city in ST_OK instead
        // of need-update.
        WeatherData.getCityInfo(cityIndex).mLastUpdateTimeStamp = System.currentTimeMillis();
        Gl.saveCitysInfo();
    }

    /**
     * AQI notifications go out only for automatic updates.
     */
    protected void sendAqiNotification(int cityIndex) {
        if(autoRefresh){
            NotificationUtil.sendAQINofication(cityIndex);
        }
    }

    /**
     * Maps failure codes to event values: 1 gives "13", 2 gives "11", 5 gives "14", 7 gives "12",
     * and any other code or a null result gives "15". A city left in ST_UPDATING then falls back
     * to ST_OK when it has earlier data, or to need-update when it does not. The update event is
     * posted in every case. Only code 0 sends the city to the wearable and marks data as changed.
     */
    protected void onUpdateFinished(Result result) {
        CityWeatherInfo info = WeatherData.getCityInfo(result.cityIndex);

        if (!isSuccess(result)) {
            if (result != null) {
                switch (result.code) {
                case 1:
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.WEATHER_UPDATE, "13");
                    break;
                case 2:
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.WEATHER_UPDATE, "11");
                    break;
                case 5:
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.WEATHER_UPDATE, "14");
                    break;
                case 7:
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.WEATHER_UPDATE, "12");
                    break;
                default:
                    EventManager.getInstance().logEventWithParams(
                            EVENT_TAG.WEATHER_UPDATE, "15");
                    break;
                }
            } else {
                EventManager.getInstance().logEventWithParams(
                        EVENT_TAG.WEATHER_UPDATE, "15");
            }

            // Without this step a failed update would leave the city showing as updating forever.
            if (info.mShowType == ShowType.ST_UPDATING){
                if(info.mLastUpdateTimeStamp <= 0){
                    info.mShowType = ShowType.ST_NEED_BE_UPDATE;
                }else{
                    info.mShowType = ShowType.ST_OK;
                }
            }

        } else {			
            EventManager.getInstance().logEventWithParams(
                    EVENT_TAG.WEATHER_UPDATE, "0");
            Gl.setOldCityIndex(result.cityIndex);
            
            MojiLog.debug("WeatherUpdater", "download city name");

            
        }
        
        // Posted for both success and failure, so listeners must check the result code.
        EventBus.getDefault().post(new WeatherUpdateEvent(result));
        
        
        if (result.code == 0) {
			// 发送单个城市的数据到手表
			CityWeatherInfo cityInfo = WeatherData.getCityInfo(result.cityIndex);
			List<CityWeatherInfo> list = new ArrayList<CityWeatherInfo>();
			list.add(cityInfo);
			// The wearable payload is the marker "single_city_data" followed by a JSON list
			// holding just this city.
			String json = "single_city_data"
					+ WearUtil.buildJson(list);
			MojiLog.info("WeatherUpdater", "data = " + json);
			if (context != null) {
				PassThroughManager.getInstance(context).sendData(json,
						"com.dradenix.wear.tencent",
						new SendDataResultListener(this));
			}
        	Gl.isDataChanged = true;
        	// Only automatic updates ask the widget service to refresh.
        	if (autoRefresh){
        		MJWidgetManager.startUpdateService(Gl.Ct(),3);
        	}        	
        }
    }

    /**
     * Skips the network when a registration code other than "0" is stored. Otherwise it calls the
     * register URL and reads rc.c from the reply. A value of 0 records "existing" as "false" when
     * status is 1 and "true" otherwise, then hands type and userId to handleRegisterResult. An
     * empty reply, a non-zero rc.c, a missing rc or an exception all give code 5.
     */
    protected Result registerDevice() {
		Result result = new Result();
        if (!Util.isEmpty(Gl.getRegCode())
                && !"0".equals(Gl.getRegCode())) {
			result.code = 0;
            Main.go(Gl.Ct(), Gl.getPartnerID(),
                    Util.getShuzilmExtra(Gl.Ct()));
		} else {
			try {
				String content = MjServerApiImpl.getInstance()
                        .fetchStringByKeyD(
                                UrlUtil.getRegisterUrl((String) null));
				
				if (Util.isEmpty(content)) {
					result.code = 5;
                    result.message = ResUtil.getString2(R.string.network_exception);
				} else {
					JSONObject json = new JSONObject(content);
					JSONObject rc = json.optJSONObject("rc");
					if (rc != null) {
						int code = rc.optInt("c");
						if (code == 0) {

                            if (1 == json.optInt("status")) {
                                Main.setData("existing", "false");
                            } else {
                                Main.setData("existing", "true");
                            }

                            Main.go(Gl.Ct(),
							        Gl.getPartnerID(),
							        Util.getShuzilmExtra(Gl.Ct()));

                            result = handleRegisterResult(json.optString("type"),
                                    json.optString("userId"));
						} else {
							result.code = 5;
							// The server's rc.p text becomes the message shown for the failure.
							result.message = rc.optString("p");
						}
					} else {
						// A missing rc gives code 5 with no message, because Result.message starts
						// null.
						result.code = 5;
					}
				}
			} catch (Exception e) {
                MojiLog.errorWithException("WeatherUpdater", "register failed", e);
                result.code = 5;
                result.message = ResUtil.getString2(R.string.network_exception);

			}
		}
		return result;
	}

    /**
     * Starts from code 5. An empty type or user id resets all city info and marks city 0 as
     * need-update unless it is already OK. Type "0" or "5" stores the partner id and saves the
     * user id as the registration code, giving code 0. Type "2" gives code 4 with the too-old
     * message. Type "8" keeps code 5 with the beta message. Any other type keeps the defaults.
     */
    protected Result handleRegisterResult(String type, String code) {
        Result result = new Result();
		result.code = 5;
		result.message = ResUtil.getString2(R.string.network_exception);

        if (Util.isEmpty(type) || Util.isEmpty(code)) {
			WeatherData.resetAllCityInfo();
            if (WeatherData.getCityInfo(0).mShowType != ShowType.ST_OK) {
                WeatherData.getCityInfo(0).mShowType = ShowType.ST_NEED_BE_UPDATE;
			}
		} else {
            boolean normal = "0".equals(type);
            boolean failed = "5".equals(type);
            boolean oldVersion = "2".equals(type);
            boolean notBetaUser = "8".equals(type);

            if (normal || failed) {
                Gl.saveOldPartnerID(Gl.getPartnerID());
                Gl.saveRegCode(code);
                result.code = 0;
            } else if (oldVersion) {
                result.code = 4;
                result.message = ResUtil.getString2(R.string.version_too_old);
                } else if (notBetaUser) {
                result.message = ResUtil.getString2(R.string.no_beta_register);
			}
		}
        return result;
	}

	/**
	 * For each domain it calls updateOnce and then scores that domain; the loop is cut short by
	 * auto refresh. For a normal city, success adds 1 and ends the loop, and failure subtracts 1.
	 * For example, scores 5 and 3 become 4 and 4 when the first attempt fails and the second
	 * succeeds. The location city is not scored and stops only on code 2. When no attempt succeeds
	 * and defaultDemain is set, one more attempt is made. Domains are re-sorted by score at the
	 * end.
	 */
	protected Result updateFromDomains(int cityIndex) {
        ArrayList<WeatherDomain> domains = WeatherData.getPushInfo().weatherDomains;
        String defaultDemain = WeatherData.getPushInfo().defaultDemain;
        Result ret = new Result();

        try {
            if (!domains.isEmpty()) {
                for (WeatherDomain weather : domains) {
					ret = updateOnce(cityIndex);

					if (!isLocationCity(cityIndex)) {
						if (ret != null && ret.code == 0) {
							weather.setScore(weather.score + 1);
							break;
						}
						weather.setScore(weather.score - 1);
					} else if (ret.code == 2) {
						return ret;
					}

                    // Automatic updates get a single attempt and return before sortDomains, so the
                    // score change from that pass is not sorted in.
                    if (autoRefresh) {
						// 自动请求直接退出
						return ret;
					}
				}

                MojiLog.debug("WeatherUpdater", "" + defaultDemain);
				// The extra attempt is counted with the weather_cdn_failed_default stat.
				if (!Util.isEmpty(defaultDemain)) {
					if (ret == null || ret.code != 0) {
                        StatUtil.eventUmeng("weather_cdn_failed_default");
						ret = updateOnce(cityIndex);
					}
				}
			} else {
				// With no domains configured, a single attempt is made and the loop is skipped.
				ret = updateOnce(cityIndex);
			}
        } catch (Exception e) {
            MojiLog.errorWithException("WeatherUpdater", "", e);
        }
        WeatherData.getPushInfo().sortDomains();
        return ret;
	}

	protected Result updateOnce(int cityIndex) {
		// Clears a cancel left from an earlier run so that this attempt can parse its response.
		this.setCanceled(false);
        Result ret = new Result();

		try {
            // The registration result is overwritten by the weather result below, so a failed
            // registration does not stop the weather fetch.
            ret = registerDevice();
			if (ret == null || ret.code != 0) {
				ret.code = 5;
			}

            // The location city first resolves its server city id; a normal city uses its stored
            // id directly.
            if (isLocationCity(cityIndex)) {
                MojiLog.debug("WeatherUpdater", "location weather update");
                ret = updateLocationWeather(cityIndex);
            } else {
                MojiLog.debug("WeatherUpdater", "normal city weather update");
                ret = loadCityWeather(WeatherData.getCityInfo(cityIndex).m_cityID, cityIndex);
            }

        } catch (Exception e) {
            MojiLog.errorWithException("WeatherUpdater", "do update error", e);
        }

		return ret;
	}

	public boolean isLocationCity(int cityIndex) {
		// The id -99 marks the location city among the stored cities.
		return WeatherData.getCityInfo(cityIndex).m_cityID == -99;
	}

	private long getRequestTimeStamp(CityWeatherInfo info) {
		// Pull requests send 0 instead of the stored data timestamp.
		return (pullRequest ? 0 : info.mWeatherMainInfo.mTimeStamp);
	}

	/**
	 * Sends the retry count, uptype 2 for automatic updates and 1 otherwise, the network name and
	 * the package name. If a put fails, the error is logged and the keys added so far are still
	 * returned.
	 */
	private JSONObject buildRequestParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("rtCount", retryCount);
			params.put("uptype", autoRefresh ? 2 : 1);
            params.put("net", CheckApnUtil.getNetworkName(Gl.Ct()));
            params.put("pkg", Gl.Ct().getPackageName());
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(this, e);
		}
		return params;
	}

	/**
	 * 加载天气数据
	 * 
	 * @param cityId
	 *            服务器端城市ID
	 * @param cityIndex
	 *            移动端城市ID
	 * @return 返回加载结构
	 */
	private Result loadCityWeather(int cityId, int cityIndex) {
		// requestWithRetry returns null only after a 404 on every host, and in that case the CDN
		// is tried. An exception sets code 1 with a message that the CDN result replaces only on
		// success.
		Result ret = new Result();
		ret.cityIndex = cityIndex;
		CityWeatherInfo info = WeatherData.getCityInfo(cityIndex);

		try {
            Result loaded = requestWithRetry(cityId, cityIndex, info, hasRecentLocation(cityIndex));
            if (loaded != null) {
                return loaded;
            }
		} catch (Exception e) {
			ret.cityIndex = cityIndex;
			ret.code = 1;
            setErrorResult(ret, e);
		}

		return loadCdnWeather(cityIndex, cityId, ret);
	}

    /**
     * True only for the location city when a short-forecast list is stored and the last fix is
     * within 5 minutes. For example, a fix 3 minutes old gives 180000 ms, which is under 300000,
     * so the result is true. A parse failure of the stored time gives false.
     */
    private boolean hasRecentLocation(int cityIndex) {
        boolean needChange = false;

        try {
            if (isLocationCity(cityIndex) && Gl.haveShortTimeList()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                Date lastTimeDate = sdf.parse(Gl.refreshLocationtime);

                if (Math.abs(System.currentTimeMillis() - lastTimeDate
                        .getTime()) < 1000 * 60 * 5) {
                    needChange = true;
                } else {
                    needChange = false;
				}
			}
		} catch (Exception e) {
            MojiLog.debug("WeatherUpdater", e);
            needChange = false;
		}
        return needChange;
	}
	
	/**
	 * Tries hosts 0 to hostCount-1 in order. An exception on the last host is rethrown; otherwise
	 * an exception, a null reply or a non-200 reply moves to the next host. A 200 reply is parsed,
	 * together with an avatar stream when the avatar ad type is 2. Code 8 retries the same host,
	 * and other failures retry once without the recent-location flag before moving on. After every
	 * host fails, status 423 gives the date-wrong result, 404 gives null, and anything else gives
	 * the default code-1 result.
	 */
	private Result requestWithRetry(int cityId, int cityIndex,
			CityWeatherInfo info, boolean hasRecentLocation) throws Exception {
		Result ret = new Result();
		ret.cityIndex = cityIndex;
		RequestResult resultInfo = null;
		
		// Stats are uploaded once per call, before any host is tried.
		AdUtil.getInstance().uploadPVUVStats(cityId);

		int i = 0;
		while (i < MojiAsynClient.hostCount) {
			try {
                resultInfo = MojiAsynClient.getWeatherDetail(
                        cityId,
                        getRequestTimeStamp(info),
                        buildRequestParams(), hasRecentLocation, i);
            } catch (Exception e) {
                // Only the last host's exception escapes, and loadCityWeather turns it into code 1
                // before trying the CDN.
                if (i + 1 == MojiAsynClient.hostCount) {
					throw e;
				}
                MojiLog.debug("WeatherUpdater", e);
                i++;
                continue;
            }

			if (resultInfo == null || resultInfo.statusCode != 200) {
				i++;
				continue;
			}

			// When the avatar request fails, the weather is still parsed without an avatar instead
			// of failing.
			if (Gl.getUsingAvatarADType() == 2) {
				RequestResult aresutltInfo = null;
				try {
					aresutltInfo = AvsAsyncClient.requestAvatar(cityId);
				} catch (Exception e) {
                    MojiLog.errorWithException("WeatherUpdater", "", e);
                }

				if (aresutltInfo == null || aresutltInfo.statusCode != 200) {
					ret = loadWeatherStream(cityIndex, resultInfo.inputStream);
                } else {
					ret = loadWeatherWithAvatar(cityIndex, resultInfo.inputStream,
							aresutltInfo.inputStream);
				}
            } else {
				ret = loadWeatherStream(cityIndex, resultInfo.inputStream);
			}
			// 结果码：0 - 成功，6 - 已被取消，7 - 加载返回数据成功，解析未成功，8 - 等待一次重试
			if (ret.code == 8) { //已受理过一次需要重试的请求，这里需要做重试检查
				
				// This counter is shared with requestWeather and is not reset in this loop, so
				// earlier retries count toward the limit of 3.
				retryCount++;
				if(retryCount >= RETRY_COUNT){ // 重试次数达到3次，不再重试
					ret = loadWeatherStream(cityIndex, null);
				} else { // 小于3次，继续同样的重试
					try {
						Thread.sleep(5000);
					} catch (Exception e) {
                        MojiLog.debug("WeatherUpdater", e);
                    }
					// Continues without raising i, so the retry goes to the same host.
					continue;
                }
            } else if (ret.code != 0) {
                // The first failure with the recent-location flag set retries the same host with
                // the flag cleared, before any host change.
                if (hasRecentLocation) {
                    hasRecentLocation = false;
                    continue;
                } else if (i < MojiAsynClient.hostCount - 1) {
					// 否则尝试下一个域名
					i++;
					continue;
				}
			}
			// Reached on success, after the retry limit, or on a failure at the last host; that
			// failing result is returned instead of falling to the CDN.
			return ret;
		}
		// resultInfo here is the reply from the last host tried, so only that host's status picks
		// the branch.
		if (resultInfo !=null && resultInfo.statusCode == 423){
			ret = dateWrongResult(cityIndex);
		} else if (resultInfo != null && resultInfo.statusCode == 404) {
			String strUsingAdAvatarTime = Gl.getUsingAdAvatarTime();
			if (!Util.isEmpty(strUsingAdAvatarTime)) {
				// Only an ad-avatar time of three "/"-separated parts whose third part is "2"
				// triggers the reset to the built-in avatar.
				String[] sAvatarType = strUsingAdAvatarTime.split("/");
				if (sAvatarType.length == 3 && "2".equals(sAvatarType[2])) {
					// 404请求异常，恢复预置数据
					AvatarImageUtil.resetToOfficialAvatar();
				}
			}
			// Null tells loadCityWeather to try the CDN.
			return null;
		}

		return ret;
	}

	/**
	 * True when any of the four location forms is present; mcc and mnc count even without
	 * coordinates.
	 */
	private boolean hasLocation(JSONObject json) {
		return hasGpsLocation(json) || hasCdmaLocation(json)
				|| hasMccMnc(json) || hasSystem4Location(json);
	}

	/**
	 * Needs coordinate_system 2, which onLocated writes, and at least one non-zero coordinate.
	 * Keys are read in order, so any missing key leaves the system at 0 and gives false.
	 */
	private boolean hasGpsLocation(JSONObject json) {
		double latitude = 0;
		double longitude = 0;
		int coordinateSystem = 0;

		try {
			latitude = json.getDouble("latitude");
			longitude = json.getDouble("longitude");
			coordinateSystem = json.getInt("coordinate_system");
		} catch (Exception e) {
            MojiLog.debug("WeatherUpdater", e.getMessage());
        }
		if (coordinateSystem == 2) {
			return latitude != 0 || longitude != 0;
		}

		return false;
	}

	/**
	 * Same check over the cdma_ keys, with coordinate_system 5.
	 */
	private boolean hasCdmaLocation(JSONObject json) {
		double latitude = 0;
		double longitude = 0;
		int coordinateSystem = 0;

		try {
			latitude = json.getDouble("cdma_latitude");
			longitude = json.getDouble("cdma_longitude");
			coordinateSystem = json.getInt("coordinate_system");
		} catch (Exception e) {
            MojiLog.debug("WeatherUpdater", e.getMessage());
        }

		if (coordinateSystem == 5) {
			return latitude != 0 || longitude != 0;
		}

		return false;
	}

	/**
	 * Uses the plain latitude and longitude keys with coordinate_system 4 and passes unless both
	 * values are exactly 1. A missing key gives false, as in the checks above.
	 */
	private boolean hasSystem4Location(JSONObject json) {
		double latitude = 0;
		double longitude = 0;
		int coordinateSystem = 0;

		try {
			latitude = json.getDouble("latitude");
			longitude = json.getDouble("longitude");
			coordinateSystem = json.getInt("coordinate_system");
		} catch (Exception e) {
            MojiLog.debug("WeatherUpdater", e.getMessage());
        }

		if (coordinateSystem == 4) {
			return latitude != 1 || longitude != 1;
		}

		return false;
	}

	/**
	 * optString gives "" for a missing key, so either a non-empty mcc or a non-empty mnc is
	 * enough.
	 */
	private boolean hasMccMnc(JSONObject json) {
		return (!Util.isEmpty(json.optString("mcc"))
				|| !Util.isEmpty(json.optString("mnc")));
	}

	/**
	 * Resolves the located city and then loads it. The request JSON comes from getLocationParams,
	 * which may block for about 21 seconds, plus the stored public IP. When the reply has rc.c 2,
	 * the result depends on whether location data exists and whether location is available. Any
	 * other non-zero rc.c gives errorResult. A city_id in the reply replaces the stored one, and
	 * whenever the final id is non-zero its weather is loaded and replaces any error result built
	 * above.
	 */
	private Result updateLocationWeather(int cityIndex) {
		InputStream stream = null;
		Result ret = new Result();
        JSONObject reqJson = null;
		// Starts from the city id stored from the last update, so a failed lookup still loads the
		// previous city.
		int localCityID = WeatherData.getCityInfo(cityIndex).mWeatherMainInfo.mCityId;

		try {
            reqJson = getLocationParams();
            if (reqJson == null) {
                // An empty object is still sent, so the server can fall back to the IP added
                // below.
                reqJson = new JSONObject();
            }

            MojiLog.info("WeatherUpdater",
                    "server location params:" + reqJson.toString());
            UserLog.info("WeatherUpdater",
                    "server location params:" + reqJson.toString());

			StatUtil.eventBoth(STAT_TAG.weather_locate_succeed);

            // The returned IP is the value stored before this call.
            String nip = fetchNetIp();
            reqJson.put("ip", nip);
            
			RequestResult resultInfo = MojiAsynClient.queryLocation(reqJson);
			if (resultInfo != null && resultInfo.statusCode == 200) {
				stream = resultInfo.inputStream;
            } else {
                // Only provisional: parsing still goes on, and a known city id later replaces this
                // result.
                ret = errorResult(resultInfo == null ? "null" : String.valueOf(resultInfo.statusCode), cityIndex);
			}

			String content = readStreamToString(resultInfo == null ? stream
                    : resultInfo.inputStream);
			MojiLog.debug("WeatherUpdater", "content=" + content);

			JSONObject json = new JSONObject(content);
			JSONObject rc = json.optJSONObject("rc");
			if (rc != null) {
				int code = rc.optInt("c");
                if (code != 0) {
                    // With no location data, code 9 is set only when location is unavailable;
                    // otherwise the earlier result stays. With location data, the server's rc.p
                    // text becomes a code 11 result.
                    if (code == 2) {
                        if (!hasLocationData()) {
                            if (!locationAvailable) {
                                ret = noPermissionResult(
                                        ResUtil.getString2(R.string.no_location_permission_notice),
                                        cityIndex);
                            }
                        } else {
                            ret = serviceErrorResult(rc.optString("p"), cityIndex);
                        }
                    } else {
                        ret = errorResult(rc.optString("p"), cityIndex);
                    }
				}
			}

			JSONObject result = json.optJSONObject("result");
			if (result != null) {
				// optInt gives 0 when city_id is missing, which skips the load below and leaves
				// the error result in place.
				localCityID = result.optInt("city_id");
				Gl.saveLocateCityName(result.optString("city_name"));
				MojiLog.info("WeatherUpdater", "get new server location cityID:"
						+ localCityID);
				UserLog.info("WeatherUpdater", "get new server location cityID:"
						+ localCityID);
			}
		} catch (Exception e) {
            // Any failure in the lookup or reply parsing becomes code 2, which updateFromDomains
            // treats as final for the location city.
            ret.cityIndex = cityIndex;
            ret.code = 2;
            setErrorResult(ret, e);
		}

		if (localCityID != 0) {
            // The short-forecast token is reported only when the request carried more than the one
            // key that was always added, the ip.
            if (reqJson != null && reqJson.length() > 1) {
                ShortForecastUtil.reportShortToken(reqJson, localCityID);
			}
            ret = loadCityWeather(localCityID, cityIndex);
		}
		return ret;
	}

    /**
     * Starts a refresh thread and returns the stored IP at once, without waiting for that thread.
     */
    private String fetchNetIp() {
        new NetIpSaveThread(this).start();
        return Gl.getNetIP();
    }

    /**
     * Chooses the message by exception type: read timeout, connect timeout, unknown host, or a
     * generic text followed by the exception's class name. A cancel overrides the code to 6;
     * otherwise the caller's code stays.
     */
    private void setErrorResult(Result ret, Exception e) {
        ret.message = e instanceof SocketTimeoutException ? ResUtil.getString2(R.string.socket_time_out)
                : (e instanceof ConnectTimeoutException ? ResUtil.getString2(R.string.connection_time_out)
                        : e instanceof UnknownHostException ? ResUtil.getString2(R.string.unknown_host_error)
                                : ResUtil.getString2(R.string.unknown_exception_is) + e.getClass().getSimpleName());

        if (isCanceled()) {
            ret.code = 6;
        }
        MojiLog.debug("WeatherUpdater", "code=" + ret.code + ",msg=" + ret.message);
        MojiLog.debug("WeatherUpdater", e);
    }

    /**
     * Same CDN path as loadWeatherFromCdn, but with the server city id, and the reply is parsed
     * into the stored city, with the avatar when the ad type is 2. A 404 resets the ad avatar
     * under the same rule as requestWithRetry. Any non-200 status or an exception returns ret, or
     * a new code-1 result when ret is null.
     */
    private Result loadCdnWeather(int cityIndex, int localCityID, Result ret) {
        try {
            RequestResult resultInfo = HttpUtil.requestUrl("http://cdn.weather.example/pb/"
                            + Gl.getCurrentLanguage(false).name() + '/' + localCityID
                            + '_' + Gl.getUsingAvatarID() + ".xml",
                    0, true);

            MojiLog.debug("WeatherUpdater", "走入第二个域名，请求天气数据");
            
            if (resultInfo.statusCode == 200) {
                if (Gl.getUsingAvatarADType() == 2) {
                    RequestResult avatarResultInfo = null;
                    try {
                        avatarResultInfo = AvsAsyncClient.requestAvatar(localCityID);
                    } catch (Exception e) {
                        MojiLog.errorWithException("WeatherUpdater", "", e);
                    }

                    if (avatarResultInfo == null || avatarResultInfo.statusCode != 200) {
                        return loadWeatherStream(cityIndex, resultInfo.inputStream);
                    } else {
                        return loadWeatherWithAvatar(cityIndex, resultInfo.inputStream, avatarResultInfo.inputStream);
                    }
                }

                return loadWeatherStream(cityIndex, resultInfo.inputStream);
            } else if (resultInfo.statusCode == 404) {
                String strUsingAdAvatarTime = Gl.getUsingAdAvatarTime();
                if (!Util.isEmpty(strUsingAdAvatarTime)) {
                    String sAvatarType[] = strUsingAdAvatarTime.split("/");
                    if (sAvatarType.length == 3 && "2".equals(sAvatarType[2])) {
						// 404请求异常，恢复预置数据
                        AvatarImageUtil.resetToOfficialAvatar();
                    }
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException("WeatherUpdater", "", e);
        }

        if (ret == null) {
            ret = new Result();
            ret.cityIndex = cityIndex;
            ret.code = 1;
        }
        return ret;
    }

	/**
	 * Decodes UTF-8 line by line and ends each line with "\r\n", so a one-line body {"a":1} comes
	 * back as {"a":1} followed by CRLF. A leading byte-order mark is removed before JSON parsing.
	 * The stream is always closed, and an IOException returns whatever was read before it.
	 */
	public String readStreamToString(InputStream is) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, Charset.forName("UTF-8")));
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\r\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String newString = sb.toString();
		if (!Util.isEmpty(newString) && newString.startsWith("\uFEFF")) {
			return newString.substring(1);
		}
		return newString;
	}

	/**
	 * When no fix is stored, it polls once a second. It leaves on a fix, on an interrupt, when
	 * locationAvailable goes false, or after 21 sleeps, since cycleTime must pass 20. It then
	 * returns the fix, or cell-tower JSON from the location manager when there is still no fix.
	 */
	private JSONObject getLocationParams() {
        if (!hasLocationData()) {
			// 如果定位失败或无定位数据，进入此条件，
			int cycleTime = 0;
			while (true) {
				if (hasLocationData()) {
					break;
				}
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					break;
				}
				cycleTime++;

				if (cycleTime > 20) {
					break;
				} else {
					if (!locationAvailable) {
						break;
					}
				}
			}

            return hasLocationData() ? getAmapLocationInfo()
                    : AmapLocationManager.getCellInfoJson(Gl.Ct());
		} else {
            return getAmapLocationInfo();
		}
	}

    /**
     * Reads the shared fix through the synchronized getter and validates it with the same rules as
     * hasLocation.
     */
    private boolean hasLocationData() {
        JSONObject json = getAmapLocationInfo();
        return json != null && hasLocation(json);
    }

	/**
	 * Code 2 by default, 9 when location is unavailable, and 6 when canceled, which wins over
	 * both. The "" prefix turns a null info into the text "null".
	 */
	private Result errorResult(String info, int select) {
		Result result = new Result();
		result.cityIndex = select;
		result.code = 2;
		if (!locationAvailable){
			result.code = 9;
		}
		result.message = "" + info;

		if (isCanceled()) {
			result.code = 6;
		}
		return result;
	}
	
	/**
	 * Code 9 unless canceled, in which case code 6.
	 */
	private Result noPermissionResult(String info, int select) {
		Result result = new Result();
		result.cityIndex = select;
		result.code = 9;
		result.message = "" + info;

		if (isCanceled()) {
			result.code = 6;
		}
		return result;
	}

    /**
     * Code 11 unless canceled, in which case code 6.
     */
    private Result serviceErrorResult(String info, int select) {
		Result result = new Result();
		result.cityIndex = select;
		result.code = 11;
		result.message = "" + info;

		if (isCanceled()) {
			result.code = 6;
		}
		return result;
	}

	/**
	 * A 423 from the last host is reported as code 1 with the date-wrong message, or as 6 when
	 * canceled.
	 */
	private Result dateWrongResult(int select) {
		Result result = new Result();
		result.cityIndex = select;
		result.code = 1;
		result.message = Gl.Ct().getString(R.string.msg_weather_data_date_wrong);

		if (isCanceled()) {
			result.code = 6;
		}
		return result;
	}

	/**
	 * Same as the avatar variant with no avatar stream.
	 */
	private Result loadWeatherStream(int select, InputStream stream) {
		return loadWeatherWithAvatar(select, stream, null);
	}

    /**
     * Starts from code 1 with the network-exception message; a null stream keeps it, and a cancel
     * gives 6. Otherwise parseWeatherWithAvatar sets the code.
     */
    private Result loadWeatherWithAvatar(int select, InputStream stream, InputStream avatarStream) {
        Result ret = new Result();
        ret.cityIndex = select;

        ret.code = 1;
        ret.message = ResUtil.getString2(R.string.network_exception);

        if (stream != null) {
            if (!isCanceled()) {
                parseWeatherWithAvatar(select, stream, avatarStream, ret);

                MojiLog.debug(
                        "aaa",
                        "isLocation(cityIndex) = " + isLocationCity(select)
                                + ";Gl.getPushCityID()="
                                + Gl.getPushCityID()
                                + ";WeatherData.getCurrentCityID()="
                                + WeatherData.getCurrentCityID());
                // 定位城市id发生变化的时候，上报服务器
                if (isLocationCity(select) && Gl.getPushCityID() != WeatherData.getCurrentCityID()) {
                    // Runs whether or not the parse succeeded, each time the location city's id
                    // differs from the pushed city id.
                    Gl.sendCliendIdHttp();
                }

            } else {
                ret.code = 6;
            }
        }
        return ret;
	}

	/**
	 * The parsed festival data replaces the in-memory copy and is written to weatherFestival.ser
	 * in the files directory. Failures are only logged, so they never change the weather result.
	 */
	private void saveFestival(Weather weather) {
		MojiLog.debug("qqq", "data fes = " + weather.getFestivalList());
		try {
			FestivalData festivalData = WeatherDataParser
					.parseFestivalData(weather);
			if (festivalData != null) {
				WeatherData.festivalData = festivalData;
				FileUtil.saveObject(festivalData,
						Gl.Ct().getFilesDir() + "/weatherFestival.ser");
			}
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}
	}

	/**
	 * The parsed splash data always replaces the in-memory copy. Splash ids, file downloads and
	 * the weatherSplash.ser file are updated only when useThisAd is non-zero.
	 */
	private void saveSplash(Weather weather) {

		MojiLog.debug("qqq", "data splash = " + weather.getSplashList());
		try {
			SplashData splashData = WeatherDataParser.parseSplashData(weather);
			if (splashData != null) {
				WeatherData.splashData = splashData;
				if (weather.getUseThisAd()!=0) {
					SplashShowUtil.updateSplashIds(splashData.splashs);
					SplashShowUtil.downloadSplashFiles(splashData.splashs);
					FileUtil.saveObject(splashData,
							Gl.Ct().getFilesDir() + "/weatherSplash.ser");
				}
			}
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}

	}

	/**
	 * Parsed version data replaces the in-memory copy and is written to weatherVersion.ser;
	 * failures are only logged.
	 */
	private void saveVersion(Weather weather) {

		try {
			VersionData versionData = WeatherDataParser
					.parseVersionData(weather);
			if (versionData != null) {
				WeatherData.versionData = versionData;
				FileUtil.saveObject(versionData,
						Gl.Ct().getFilesDir() + "/weatherVersion.ser");
			}
		} catch (Exception e) {
			MojiLog.warnObjectThrowable(this, e);
		}

	}

	/**
	 * Parses into a fresh object and then merges it into the stored city, so stored data changes
	 * only on success. Festival, splash and version data are saved before the weather parse and
	 * stay saved even if it fails. An avatar that fails to decode is skipped. Success runs
	 * notifications, share data, ad downloads, markUpdated, saving and the short-forecast step.
	 * Parser failure marks the city need-update with code 7; an exception also gives code 7 but
	 * leaves the show type.
	 */
	private boolean parseWeatherWithAvatar(int select, InputStream stream,
			InputStream astream, Result result) {
		CityWeatherInfo oldInfo = WeatherData.getCityInfo(select);
		try {
			Weather weather = Weather.parseFrom(stream);
			Avatar avatar = null;
			if (astream != null) {

				try {
					avatar = Avatar.parseFrom(astream);
				} catch (Exception e) {
					MojiLog.errorWithException("WeatherUpdater",
							"Update avatar ", e);
				}
			}
			int retryFlag = 0;
			if (weather != null && weather.getDetailCount() > 0) {
				retryFlag = weather.getDetail(0).getRetry();
			}

			if (retryFlag == 1) {
				result.code = 8;
			} else {

				CityWeatherInfo info = new CityWeatherInfo();
				info.useThisAd = weather.getUseThisAd();
				saveFestival(weather);
				saveSplash(weather);
				saveVersion(weather);
				boolean isLoadMojiData = WeatherDataParser.parseWeatherData(
						weather, avatar, info);
				if (isLoadMojiData) {
					result.code = 0;
					// The later steps read oldInfo, the stored entry, because the new data lands
					// there only after this merge.
					WeatherData.mergeWeatherInfo(oldInfo, info);
					sendAqiNotification(select);
					FestivalPushUtil.pushIfPastNine();
					Util.saveShareData(oldInfo);

					downloadVoiceAdFirst(info);
					downloadVoiceAdSecond(info);
					// Background ad packs are fetched only when NewAdUtil says ads should not be
					// shown.
					if (!NewAdUtil.shouldShowAd()) {
						downloadWeatherBgAds(oldInfo);
					}
					downloadWeatherBgAd(oldInfo);
					downloadCouponAd(oldInfo);
					downloadSpriteAd(oldInfo);
				
					// The update timestamp is saved before the weather data itself.
					markUpdated(select);
					WeatherData.saveWeatherData(oldInfo);
					// A short forecast is fetched only for the location city when the data reports
					// one and the language is CN; otherwise the stored short list for the location
					// city is cleared.
					if (oldInfo.mWeatherMainInfo != null
							&& oldInfo.m_cityID == -99
							&& oldInfo.mWeatherMainInfo.mHasShort == 1
							&& Gl.getCurrentLanguage(false) == LANGUAGE.CN) {
						fetchShortForecast(oldInfo.mWeatherMainInfo.mCityId);
					} else if (oldInfo.mWeatherMainInfo != null
                            && oldInfo.m_cityID == -99
							&& (oldInfo.mWeatherMainInfo.mHasShort != 1 || Gl
									.getCurrentLanguage(false) != LANGUAGE.CN)) {
                        Gl.saveShortTimeList(null); // 防止城市id在国内和国外切换
					}

				} else {
					oldInfo.mShowType = ShowType.ST_NEED_BE_UPDATE;
					result.code = 7;
				}
			}
			return true;
		} catch (Exception e) {
			MojiLog.errorWithException("WeatherUpdater", "Update weather ", e);
			result.code = 7;

			return false;
		}
	}

    /**
     * Starts a worker only for a positive id other than -99; otherwise it clears the stored short
     * list.
     */
    private void fetchShortForecast(int cityid) {
        if (cityid != -99 && cityid > 0) {
            new ShortForecastUpdateThread(this, cityid).start();
        } else {
            Gl.saveShortTimeList(null);
        }
	}

	/**
	 * An endTime of -1 never expires. Otherwise endTime is formatted and parsed back with a
	 * minute-level pattern and compared with now, so a pack counts as expired once now is after
	 * that minute. For example, an end of 10:30:45 becomes 10:30, so the pack is expired at
	 * 10:30:10. Errors give false.
	 */
	private boolean isWeatherExpired(long endTime) {
        boolean isOutTime = false;
        try {
            Date date = new Date(endTime);
            TimeZone local = TimeZone.getTimeZone(WeatherData.getCityInfo(
                    Gl.getCurrentCityIndex()).mWeatherMainInfo.mTimezone);
            MojiDateUtil.getDateFormat(local,
                    "yyyy/MM/dd HH:mm");

            Calendar currentTime = Calendar.getInstance();
            currentTime.setTime(MojiDateUtil.parseDate(
                    MojiDateUtil.formatDate(date, "yyyy/MM/dd HH:mm"), "yyyy/MM/dd HH:mm"));
            Calendar currentnow = Calendar.getInstance();

            if (endTime == -1 || !currentnow.after(currentTime)) {
                isOutTime = false;
            } else {
                isOutTime = true;
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
        return isOutTime;
    }

	/**
	 * Both ends are exclusive and -1 at either end means not in range. With start 100 and end 200,
	 * now 150 gives true and now 200 gives false.
	 */
	private boolean isInTimeRange(long startTime, long endTime) {
        boolean isInTime = false;
        try {
            long currentTime = System.currentTimeMillis();
            if (startTime == -1 || endTime == -1 || startTime >= currentTime
                    || currentTime >= endTime) {
                isInTime = false;
            } else {
                isInTime = true;
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
        return isInTime;
    }

    /**
     * No stored md5 means no local pack, so the answer is true. Otherwise it is true when the
     * server URL no longer contains the stored md5.
     */
    private boolean isBgMd5Changed(String urlFromServer) {
        String weatherBgDefaultEtag = Gl.getWeatherBgDefaultMd5();
        if (Util.isEmpty(weatherBgDefaultEtag)) {
            // 说明本地无文件，重新下载

            return true;
        } else if (Util.isEmpty(weatherBgDefaultEtag)
                || (!Util.isEmpty(weatherBgDefaultEtag) && !urlFromServer.contains(weatherBgDefaultEtag))) {
            // 说明md5不为空，但是本地md5与服务器的md5不一样了
            return true;
        }
        return false;
    }

    /**
     * Handles every entry of the weather_bg_ad_0 list in order, and each one may change
     * Constants.WEATHER_AD_BG.
     */
    private void downloadWeatherBgAds(CityWeatherInfo mOldInfo) {
        List<AdInfo> lists = mOldInfo.mAdvertisement
                .getWeatherBgAdInfo("weather_bg_ad_0");
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                AdInfo adInfo = lists.get(i);
                handleWeatherBgAd(adInfo, mOldInfo);
            }
        }
    }

    /**
     * A missing item or url, or a non-zero forceUpdate, clears whichever folder WEATHER_AD_BG
     * names at that moment. Otherwise the last 32 characters of the url key a folder named
     * WeatherBg plus that key. For a zip named rain_v2.zip, realName is "rain_v2" and adKey is
     * "rain". The city is linked to that key while the ad is in range, the end time is saved
     * unless the ad has expired, and a missing pack is downloaded and unzipped.
     */
    private void handleWeatherBgAd(AdInfo adInfo, CityWeatherInfo mOldInfo) {
        if (null == adInfo || adInfo.item == null || Util.isEmpty(adInfo.item.url)
                || adInfo.forceUpdate != 0) {
            MojiLog.debug("chao", "1forceUpdate:删除");
            FileUtil.clearFolder(Constants.WEATHER_AD_BG);
            return;
        }
        String zipName = new File(adInfo.item.url).getName();
        String realName = zipName.substring(0, zipName.indexOf(".zip"));
        String adKey = realName.split("_")[0];
        Constants.WEATHER_AD_BG = Gl.Ct().getFilesDir()
                + "/WeatherBg" + adInfo.item.url.substring(adInfo.item.url.length() - 32,
                    adInfo.item.url.length()) + "/";

        // 判断推广时间

        if (isInTimeRange(adInfo.startTime, adInfo.endTime)) {
            // 将城市ID及该城市所需要的滤镜放入SP
            Gl.saveWeatherBgAdRelation("" + mOldInfo.m_cityID,
                    adInfo.item.url.substring(adInfo.item.url.length() - 32,
                            adInfo.item.url.length()));
        }
        // Saved end times are what cleanExpiredBg later uses to delete this folder.
        if (!isWeatherExpired(adInfo.endTime))
            Gl.setEndTime(
                    adInfo.item.url.substring(adInfo.item.url.length() - 32,
                            adInfo.item.url.length()), adInfo.endTime);
        // 该广告包在当前某个滤镜目录是否已经存在
        boolean isExit = new File(Constants.WEATHER_AD_BG + realName).exists();
        // WiFi下直接下载；4G/3G下仅在description为"0"时下载
        if (!isExit && (Util.isWifi(Gl.Ct())
                || (Util.getNetworkType(Gl.Ct()).equals("4G")
                || Util.getNetworkType(Gl.Ct()).equals("3G"))
                && adInfo.item.description != null
                && adInfo.item.description.equals("0")) && !Util.isDownloadForbidden()
                && !isWeatherExpired(adInfo.endTime)) {

            // The callback receives adKey, the part of the zip name before the first underscore.
            new DownLoadFileAndUnZip(adInfo.item.url, Constants.WEATHER_AD_BG,
                    new WeatherBgDownloadCallback(this, adKey)).start();
            MojiLog.debug("WeatherUpdater", "Start DownLoad weatherbg AD File");
            MojiLog.debug("chao", "1url:" + adInfo.item.url);
        }

    }
    
    
    
    /**
     * Deletes each background folder whose saved end time is more than 30 days past, and removes
     * its entry through the iterator so the loop can keep going without a
     * ConcurrentModificationException. The 30L keeps the product long: 2,592,000,000 ms would
     * overflow an int.
     */
    private void cleanExpiredBg(){
			Map<String,Long>map=Gl.getEndTime();
			Iterator<String> iter = map.keySet().iterator();
			 
			while (iter.hasNext()) {
					String tempKey = iter.next();
					Long tempTime = map.get(tempKey);
					if(tempTime != null && (System.currentTimeMillis() - tempTime ) >1000*60*60*24*30L){      
						FileUtil.clearFolder(Gl.Ct()
		                        .getFilesDir() + "/WeatherBg" + tempKey + "/");
						iter.remove();
					}
			 }
    }

    /**
     * Handles the single weather_bg_0 pack. Missing data or forceUpdate clears the folder, and no
     * mounted external storage skips the rest. An expired pack or a changed md5 clears the folder
     * first, so the existence check below then fails and a fresh download is started on Wi-Fi
     * only.
     */
    private void downloadWeatherBgAd(CityWeatherInfo mOldInfo) {
        AdInfo vAdInfo = mOldInfo.mAdvertisement
                .getAdInfo("weather_bg_0");
        if (null == vAdInfo || vAdInfo.item == null
                || Util.isEmpty(vAdInfo.item.url) || vAdInfo.forceUpdate != 0) {

            MojiLog.debug("chao", "2forceUpdate:删除");
            FileUtil.clearFolder(Constants.sWeatherBgOrg);
            return;

        }
        String externalSDCard = Environment.getExternalStorageState();
        if (!externalSDCard.equals(Environment.MEDIA_MOUNTED)) {
            MojiLog.debug("chao", "2externalSDCard");
            return;
        }
        String zipName = new File(vAdInfo.item.url).getName();
        String realName = zipName.substring(0, zipName.indexOf(".zip"));
        final File filter = new File(Constants.sWeatherBgOrg + realName);
        // 判断图片包是否有过期，或md5有变化，更新本地图片包
        if (isWeatherExpired(vAdInfo.endTime)
                || isBgMd5Changed(vAdInfo.item.url)) {
            FileUtil.clearFolder(Constants.sWeatherBgOrg);
            MojiLog.debug("chao", "2afterTIme:删除");
        }

        // 该zip是否下载，有没有过期
        boolean isExit = !filter.exists();
        
        // Reached when the unzipped folder is absent; it still needs Wi-Fi, downloads allowed and
        // an unexpired pack.
        if (isExit && Util.isWifi(Gl.Ct()) && !Util.isDownloadForbidden()
                && !isWeatherExpired(vAdInfo.endTime)) {

            new DownLoadFileAndUnZip(vAdInfo.item.url,
                    Constants.sWeatherBgOrg, new WeatherBgDefaultCallback(this)).start();

            MojiLog.debug("WeatherUpdater", "Start DownLoad weatherbg AD File");
            MojiLog.debug("chao", "2url:" + vAdInfo.item.url);
        }
    }

    /**
     * Uses the coupon icon url, saved under its last path segment plus ".png". Missing data or
     * forceUpdate clears the folder, and expiry clears it without downloading. Otherwise a missing
     * file is downloaded on any network when downloads are allowed.
     */
    private void downloadCouponAd(CityWeatherInfo mOldInfo) {
        AdInfo vAdInfo = mOldInfo.mAdvertisement
                .getAdInfo("coupon_0");
        if (null == vAdInfo || vAdInfo.item == null
                || Util.isEmpty(vAdInfo.item.icon) || vAdInfo.forceUpdate != 0) {
            FileUtil.clearFolder(Constants.WEATHER_AD_COUPON);
            return;
        }
        MojiLog.debug("chao", "advertiseMent:" + vAdInfo.item.icon);
        MojiLog.debug("chao", "advertiseMent:" + vAdInfo.item.url);
        String filterName = new File(vAdInfo.item.icon).getName() + ".png";

        final File filter = new File(Constants.WEATHER_AD_COUPON + filterName);
        // 图片包已经过期，删除后续再更新
        if (isWeatherExpired(vAdInfo.endTime)) {
            FileUtil.clearFolder(Constants.WEATHER_AD_COUPON);
        }
        else if (!filter.exists())
            if (!Util.isDownloadForbidden()) {

                new DownLoadFile(vAdInfo.item.icon, Constants.WEATHER_AD_COUPON,
                        ".png", new CouponDownloadCallback(this)).start();
            }

    }

    /**
     * Like the coupon, but an icon and a background image are each checked and downloaded on their
     * own, so one can exist while the other is still missing; expiry clears the folder for both.
     */
    private void downloadSpriteAd(CityWeatherInfo mOldInfo) {

        AdInfo vAdInfo = mOldInfo.mAdvertisement
                .getAdInfo("sprite_0");
        if (null == vAdInfo || vAdInfo.item == null || vAdInfo.item.image == null
                || Util.isEmpty(vAdInfo.item.icon) || vAdInfo.forceUpdate != 0) {
            FileUtil.clearFolder(Constants.WEATHER_AD_SPRITE);
            return;
        }

        MojiLog.debug("chao", "downloadSpriteAd:" + vAdInfo.item.icon);
        MojiLog.debug("chao", "downloadSpriteAd:" + vAdInfo.item.url);
        MojiLog.debug("chao", "downloadSpriteAd:" + vAdInfo.item.image.image);

        String iconFilterName = new File(vAdInfo.item.icon).getName() + ".png";
        String bgFilterName = new File(vAdInfo.item.image.image).getName()
                + ".png";

        final File iconFilter = new File(Constants.WEATHER_AD_SPRITE + iconFilterName);
        final File bgFilter = new File(Constants.WEATHER_AD_SPRITE + bgFilterName);
        // 图片包已经过期，删除后续再更新
        if (isWeatherExpired(vAdInfo.endTime)) {
            FileUtil.clearFolder(Constants.WEATHER_AD_SPRITE);
        } else {
            if (!iconFilter.exists()) {
                if (!Util.isDownloadForbidden()) {
                    new DownLoadFile(vAdInfo.item.icon,
                            Constants.WEATHER_AD_SPRITE, ".png",
                            new SpriteIconDownloadCallback(this, iconFilterName)).start();
                }
            }
            if (!bgFilter.exists()) {
                if (!Util.isDownloadForbidden()) {
                    new DownLoadFile(vAdInfo.item.image.image,
                            Constants.WEATHER_AD_SPRITE, ".png",
                            new SpriteBgDownloadCallback(this, bgFilterName)).start();
                }
            }
        }

    }

    /**
     * Downloads voice_1 into the ad voice directory unless a file with the same name is there. No
     * expiry or forceUpdate check applies.
     */
    private void downloadVoiceAdFirst(CityWeatherInfo mOldInfo) {
        AdInfo vAdInfo = mOldInfo.mAdvertisement
                .getAdInfo("voice_1");
        if (vAdInfo != null && vAdInfo.item != null
                && !Util.isEmpty(vAdInfo.item.url)) {
            String fileName = new File(vAdInfo.item.url).getName();
            boolean isExit = new File(VoiceConstants.adDir + fileName).exists();
            if (!isExit) {
                new DownLoadVoiceFile(vAdInfo.item.url,
                        VoiceConstants.adDir).start();

                MojiLog.debug("WeatherUpdater", "Start DownLoad Voice AD File");
            }
        }
    }

    /**
     * Same rule for voice_0, which goes into the festival voice directory.
     */
    private void downloadVoiceAdSecond(CityWeatherInfo mOldInfo) {
        AdInfo vAdInfo = mOldInfo.mAdvertisement
                .getAdInfo("voice_0");
        if (vAdInfo != null && vAdInfo.item != null
                && !Util.isEmpty(vAdInfo.item.url)) {
            File voiceFile = new File(vAdInfo.item.url);
            String fileName = voiceFile.getName();
            boolean isExit = new File(VoiceConstants.festivalDir + fileName)
                    .exists();
            if (!isExit) {
                new DownLoadVoiceFile(vAdInfo.item.url,
                        VoiceConstants.festivalDir).start();
			}
		}
	}

	/**
	 * Carries the parsed city data for requestWeather callers, since that path does not merge into
	 * stored cities.
	 */
	public static class CityWeatherInfoResult extends Result {
		public CityWeatherInfo info;
	}

	/**
	 * code starts at 1, so a result that is never filled in counts as failure. The codes set in
	 * this class are 0 success, 1 network or fallback failure, 2 location query error, 4 too-old
	 * version, 5 registration failure, 6 canceled, 7 parse failure, 8 retry pending, 9 location
	 * unavailable and 11 location service error.
	 */
	public static class Result {
        public int cityIndex;
        public int code = 1;
        public Object message;
    }

    /**
     * Runs one update off the calling thread and always ends with onUpdateFinished.
     */
    private class UpdateThread extends Thread {
        private final int cityIndex;

        public UpdateThread(int cityIndex) {
            this.cityIndex = cityIndex;
        }

        @Override
        public void run() {
            // Gives this worker thread a Looper, so code run here that creates a Handler on the
            // current thread does not throw.
            Looper.prepare();
            Result result = updateFromDomains(cityIndex);
            // The substitute has cityIndex 0, because Result leaves it at its default.
            if (result == null) {
                result = new Result();
                result.code = 1;
                result.message = ResUtil.getString2(R.string.network_exception);
            }

            onUpdateFinished(result);
        }
    }
}
