/*
 * Starts single-shot location requests through the AMap client and reads the current cell tower
 * data into JSON. Each startLocation call builds its own client and hands it, with the caller's
 * listener, to OnceLocationListener. That listener tears the client down on the first result and
 * forwards it. getCellInfoJson picks the CDMA or GSM reader from the network type, and each reader
 * returns an empty JSON object instead of throwing when data is missing or a lookup fails.
 */
package com.dradenix.mjweather.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 高德定位
 */
public class AmapLocationManager {

	/**
	 * 开始定位
	 *
	 * @param listener 定位监听器
	 */
	public void startLocation(final MJLocationListener listener) {
		// A fresh client is made on every call; OnceLocationListener below is what stops and
		// destroys it.
		final AMapLocationClient locationClient = new AMapLocationClient(Gl.Ct());
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mLocationOption.setNeedAddress(true);

		// 设置只定位一次
		mLocationOption.setOnceLocation(true);
		mLocationOption.setWifiActiveScan(false);
		// Mock locations are accepted only when Gl reports develop mode.
		mLocationOption.setMockEnable(Gl.isDevelopMode());
		// 设置网络请求超时时间为5秒
		mLocationOption.setHttpTimeOut(5000);
		// The listener and options are set before startLocation so that the request runs with
		// them, including the once-only setting.
		locationClient.setLocationListener(new OnceLocationListener(this, locationClient, listener));
		locationClient.setLocationOption(mLocationOption);
		locationClient.startLocation();
	}


	/**
	 * 获取基站数据
	 *
	 * @param context context
	 * @return json
	 */
	public static synchronized JSONObject getCellInfoJson(Context context) {
		// Returned as it is, empty, for an unknown network type or when the telephony lookup
		// throws.
		JSONObject locationJson = new JSONObject();
		try {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int Type = telManager.getNetworkType();
			switch (Type) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
					break;
				// CDMA 制式网络
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
					locationJson = getCdmaLocationJson(telManager);
					break;
				// Every network type not listed above takes the GSM path, which yields an empty
				// object when the cell is not a GsmCellLocation.
				default:
					locationJson = getGsmLocationJson(telManager);
			}

		} catch (Exception e) {
			MojiLog.debugException("AmapLocationManager", e);
		}
		return locationJson;
	}

	/**
	 * 获取cdma的基站信息，包括经纬度信息
	 *
	 * @param tel 电话管理器
	 * @return json data
	 */
	private static JSONObject getCdmaLocationJson(TelephonyManager tel) {
		JSONObject cdmaStation = new JSONObject();
		if (tel != null) {
			try {
				CellLocation cell = tel.getCellLocation();
				if (cell != null && cell instanceof CdmaCellLocation) {
					CdmaCellLocation cdmaCell = (CdmaCellLocation) cell;
					// Cast to double before dividing so that integer division does not truncate to
					// zero. A raw 1296000 maps to 90 degrees, which is 14400 units per degree, so
					// a raw 576000 gives 576000 / 1296000 * 90 = 40.0.
					double latitude = (double) cdmaCell.getBaseStationLatitude() / 1296000 * 90;
					// Same scale of 14400 units per degree: a raw 1677600 gives 1677600 / 2592000
					// * 180 = 116.5.
					double longitude = (double) cdmaCell.getBaseStationLongitude() / 2592000 * 180;
					cdmaStation.put("cdma_latitude", latitude);
					cdmaStation.put("cdma_longitude", longitude);
					MojiLog.debug("AmapLocationManager", "从cdma拿经纬度");
				}
			} catch (Exception e) {
				MojiLog.debugException("AmapLocationManager", e);
			}
		}

		return cdmaStation;
	}

	/**
	 * 获取gsm的基站信息，包括 mcc mnc lac cid
	 *
	 * @param tel 电话管理器
	 * @return json data
	 */
	private static JSONObject getGsmLocationJson(TelephonyManager tel) {
		JSONObject gsmStation = new JSONObject();
		if (tel != null) {
			try {
				CellLocation cell = tel.getCellLocation();
				if (cell != null && cell instanceof GsmCellLocation) {
					GsmCellLocation gsmCell = (GsmCellLocation) cell;
					String operator = tel.getNetworkOperator();
					// Needs a known cell id and a five-character operator code, split into three
					// characters of mcc and two of mnc. For example, "31026" gives mcc "310" and
					// mnc "26". A code of any other length, or a cid of -1, leaves the object
					// empty.
					if (gsmCell.getCid() != -1 && operator.length() == 5) {
						gsmStation.put("mcc", operator.substring(0, 3));
						gsmStation.put("mnc", operator.substring(3, 5));
						gsmStation.put("lac", gsmCell.getLac());
						gsmStation.put("cid", gsmCell.getCid());
						MojiLog.debug("AmapLocationManager", "从gsm拿小区id");
					}
				}
			} catch (Exception e) {
				MojiLog.debugException("AmapLocationManager", e);
			}
		}
		return gsmStation;
	}
}
