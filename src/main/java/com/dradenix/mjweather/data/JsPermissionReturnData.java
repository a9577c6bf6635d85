/*
 * Target shape for parsing a JSON reply about script permissions: result holds a JsPermissionData
 * whose fields are each a list of strings.
 */
package com.dradenix.mjweather.data;

import java.util.ArrayList;

//json解析类
//js权限请求返回类
public class JsPermissionReturnData{
	
	public JsPermissionData result;
	/**
	 * This inner class is not static, so every instance is tied to an enclosing
	 * JsPermissionReturnData, and building one directly needs that outer instance.
	 */
	public class JsPermissionData{
		public ArrayList<String> JsMojiBase;
		public ArrayList<String> JsMojiWeather;
		public ArrayList<String> JsMojiDownloadBase;
		public ArrayList<String> JsMojiUser;
		public ArrayList<String> JsMojiShare;
		public ArrayList<String> JsMojiShowPage;
		public ArrayList<String> JsMojiBarStyle;
		public ArrayList<String> JsMojiLocation;
		public ArrayList<String> JsMojiClearStorage;
		public ArrayList<String> JsMojiPay;
		public ArrayList<String> JsMojiSecret;
	}
}
