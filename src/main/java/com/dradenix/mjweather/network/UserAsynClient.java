/*
 * Account and messaging calls for the user service. Registration, SMS code, password and profile
 * changes go through requestWithMaskCheck with MojiRequestParams. The message list and tooltip use
 * plain GET requests. Login, profile info, SMS-code login and validate-code calls post JSON
 * through postJsonRequest. getValidateCode also adds a sign, computed by
 * CreditTaskHelper.encodeParams over the common fields together with the params.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.util.http.MojiRequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAsynClient extends BaseAsynClient {
	
    /**
     * These MojiRequestParams calls all share one base URL and the mask check, and differ only in
     * their path.
     */
    public static void registerByMail(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/registerByMail", queryList,propertyResponseHandler); 
    }
    

    public static void registerByMobile(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/registerByMobile", queryList,propertyResponseHandler); 
    }

    public static void login(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler) {
    	postJsonRequest(context, "http://ugc.weatherapp2.example/sns/", "json/account/login", params, handler);
    }

    public static void getSmsCodeByUserId(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/getSMSCodeByUserId", queryList,propertyResponseHandler); 
    }


    public static void getSmsCodeBySnsId(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/getSMSCodeBySnsId", queryList,propertyResponseHandler); 
    }

    public static void validSmsCodeByUserId(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/validSMSCodeByUserId", queryList,propertyResponseHandler); 
    }

    public static void validSmsCodeBySnsId(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/validSMSCodeBySnsId", queryList,propertyResponseHandler); 
    }
    
    public static void resetPasswordByMobile(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/resetPasswordByMobile", queryList,propertyResponseHandler); 
    }
    
    
    public static void modifyPassword(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/modifyPassWord", queryList,propertyResponseHandler); 
    }
    
    public static void modifySnsUser(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/modifySnsUser", queryList,propertyResponseHandler); 
    }
    
    public static void validMobileAndPassword(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	requestWithMaskCheck("http://ugc.weatherapp2.example/sns/","snsuser/json/validMobileAndPassWord", queryList,propertyResponseHandler); 
    }

    /**
     * This is a plain GET without the mask check; the cast is an upcast and cannot fail.
     */
    public static void getMessageList(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler){
    	getRequest("http://ugc.weatherapp2.example/sns/", "message/json/list" , queryList, (AsyncHttpResponseHandler) propertyResponseHandler);
    }


    public static void getMessageTooltip(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler){
    	getRequest("http://ugc.weatherapp2.example/sns/", "message/json/tooltip" , queryList, (AsyncHttpResponseHandler) propertyResponseHandler);
    }
    
    
    /**
     * Takes no context argument; Gl.Ct() is passed to postJsonRequest instead.
     */
    public static void syncTerminal(JSONObject cont, TextHttpResponseHandler handler) {
        postJsonRequest(Gl.Ct(), "http://pc.weatherapp.example/", "push/json/push/sync_terminal", cont, handler);
    }

    /**
     * Here "sns/" is at the start of the path rather than the end of the base URL, unlike in
     * login.
     */
    public static void setProfileInfo(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler)
    {
        postJsonRequest(context, "http://ugc.weatherapp2.example/", "sns/json/profile/set_info", params, handler);
    }
    

    public static void loginBySmsCode(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler) {
        postJsonRequest(context, "http://ugc.weatherapp2.example/", "sns/json/account/loginBySMSCode", params, handler);
    }
    
    /**
     * The sign is computed over {"common": buildCommonJson(), "params": params}, but only params
     * is posted. The output of encodeParams is uppercased and appended as the sign query
     * parameter.
     */
    public static void getValidateCode(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler) {
        try {
            JSONObject common = buildCommonJson();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("common", common);
            jsonObject.put("params", params);
            String url = "sns/json/account/mobile/get_validate_code?sign="
                + CreditTaskHelper.encodeParams(jsonObject.toString()).toUpperCase();
            postJsonRequest(context, "http://ugc.weatherapp2.example/", url, params, handler);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
