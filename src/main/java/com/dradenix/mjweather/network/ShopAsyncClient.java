/*
 * Wraps the shop's HTTP calls and delivers every reply to the caller's handler. These are a
 * comment post made through requestWithMaskCheck, plain GET and POST requests built from
 * MojiRequestParams, and a file download.
 */
package com.dradenix.mjweather.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandlerForDownload;
import com.dradenix.mjweather.util.http.MojiRequestParams;

public class ShopAsyncClient extends BaseAsynClient{
	
    public static void addShopComment(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	// This is the only shop call that goes through requestWithMaskCheck; the others call
    	// BaseAsynClient directly.
    	requestWithMaskCheck("http://mall.weatherapp.example/","toapp/addcomment?appkey=client", queryList,propertyResponseHandler);
    }
    
    /**
     *http get请求
     * @param url
     * @param queryList
     * @param propertyResponseHandler
     */
    public static void sendShopRequest(String url,final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	// The whole address is passed as the base URL with an empty path. The cast is an upcast,
    	// because JsonHttpResponseHandler extends AsyncHttpResponseHandler in the loopj library,
    	// so it cannot fail.
    	BaseAsynClient.getRequest(url,"",queryList, (AsyncHttpResponseHandler) propertyResponseHandler); 
    }
    
    /**
     *与sendShopRequest发出相同的请求
     * @param url
     * @param queryList
     * @param propertyResponseHandler
     */
    public static void sendShopPost(String url,final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	BaseAsynClient.getRequest(url,"",queryList, (AsyncHttpResponseHandler) propertyResponseHandler); 
    }
    
    /**
     *http post 返回页面的结果
     * @param queryList
     * @param propertyResponseHandler
     */
    public static void payReturn(final MojiRequestParams queryList, JsonHttpResponseHandler propertyResponseHandler)
    {
    	// The appkey and action query parameters are fixed in the path, while queryList is passed
    	// to postRequest separately.
    	BaseAsynClient.postRequest("http://mall.weatherapp.example/","toapp/payreturn?appkey=client&appaction=payreturn", queryList,(AsyncHttpResponseHandler) propertyResponseHandler); 
    }
    
    /**
     *下载文件
     * @param url
     * @param propertyResponseHandler
     */
    public static void downloadShopFile(String url,MojiJsonHttpResponseHandlerForDownload propertyResponseHandler)
    {
    	// As with the GET calls, the full file address is passed as the base URL and the path is
    	// empty.
    	BaseAsynClient.downloadFile(url,"", propertyResponseHandler); 
    }    
   
}
