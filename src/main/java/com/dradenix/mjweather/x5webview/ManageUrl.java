/*
 * Handles appkey=client links for BrowserActivity by the appaction in the URL: it starts Alipay or
 * WeChat payment, opens the login or comment screen, or loads the page. reportPayResult sends a
 * payment result to the shop server and then moves the web view to the result page. Alipay reaches
 * it through ManageUrlPaySucess, and WeChat through BrowserActivity's WXPayResultEvent handler.
 * wxPayStarted records which payment was last started and decides where orderId and goodsId come
 * from.
 */
package com.dradenix.mjweather.x5webview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.activity.shop.ShopCommentActivity;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.pay.AliPay;
import com.dradenix.mjweather.pay.WXPay;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.x5webview.jsbridge.BridgeWebView;
import com.tencent.smtt.sdk.WebView;

public class ManageUrl {
	
	private BridgeWebView  webView;
	 
	private WXPay wxPay;
	private AliPay aliPay;
	
	private Activity activity;
	
	private String payResultUrl = "http://mall.weatherapp.example/toapp/payresultshow/";// 支付结果页面
	
	private Boolean wxPayStarted = false;// 微信支付是否启动
	/**
	 * Set by ManageUrlPaySucess for Alipay, or read from wxPay inside reportPayResult for WeChat;
	 * both end up in the request and in the result URL.
	 */
	int orderId ;
	String goodsId ;
	
	public ManageUrl(BrowserActivity activity,BridgeWebView webView){
		this.activity = activity;
		this.webView = webView;
		
	}
	public Boolean getWxPayStarted(){
		return this.wxPayStarted;
	}
	
	public void handlePayUrl(WebView webView,String url){
		if(url.contains("appaction=zfbpay")){ // 处理支付宝支付
			wxPayStarted = false;
			aliPay = new AliPay(this.activity);
			aliPay.getParametersAndPay(url);
			
			aliPay.setmPaySucess(new ManageUrlPaySucess(this));
		}else if(url.contains("appaction=weixinpay")){// 处理微信支付
			wxPay = new WXPay();
			wxPay.getParametersAndPay(url);
			wxPayStarted = true;
		}else if(url.contains("appaction=login")){// 登录
			Intent intent = new Intent(Gl.Ct(), SnsLoginActivity.class);
			activity.startActivityForResult(intent,100);
		}else if(url.contains("appaction=comment")){
			// The goods id is the last path segment before the last '?'; for example,
			// .../goods/42?appaction=comment gives 42.
			String urlWithoutQuery = url.substring(0, url.lastIndexOf("?"));
			String goods_id = urlWithoutQuery.substring(urlWithoutQuery.lastIndexOf("/")+1);
			Intent intent = new Intent(Gl.Ct(), ShopCommentActivity.class);
			intent.putExtra("goods_id", goods_id);
			// 300 matches BrowserActivity's refresh request code, so a successful comment reloads
			// the target URL.
			activity.startActivityForResult(intent,300);
		}else{
			webView.loadUrl(url);
		}
	}
	public void reportPayResult(String clientCode,int payType){
		
		// An empty code and the codes 6001 and -2 count as unpaid: nothing is reported and the
		// page does not change.
		if(TextUtils.isEmpty(clientCode)||clientCode.equals("6001")||clientCode.equals("-2")){// 用户未支付
			return;
		}
		if(wxPayStarted){
			 orderId = wxPay.getOrderId();
			 goodsId = wxPay.getGoodsId();
		}

		MojiRequestParams params = new MojiRequestParams();
		params.add("sessionid", Gl.getSessionID());
		params.add("clientcode", clientCode+"");
		params.add("paytype", payType+"");
		params.add("orderid", orderId+"");	
		
		ShopAsyncClient.payReturn(params, new ManageUrlResponseHandler(this));
			
		// 页面跳转到支付结果页面
		webView.loadUrl(payResultUrl+Gl.getSessionID()+"/"+orderId+"?appkey=client&appaction=payresultshow&paytype="+payType+"&goods_id="+goodsId);

	}
}
