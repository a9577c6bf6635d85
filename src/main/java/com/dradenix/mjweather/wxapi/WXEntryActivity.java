/*
 * Receives callbacks from the WeChat SDK: onCreate builds an IWXAPI and hands the launching intent
 * to handleIntent, which calls back onReq or onResp on this activity. When resp.a is 0, an auth
 * response records a login statistic and posts a WXLoginResultEvent carrying the returned code on
 * the default EventBus. A message-send response may instead run the share credit task. Every path
 * through onResp ends in finish(), so the activity lives for a single callback.
 */
package com.dradenix.mjweather.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.WXLoginResultEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	MojiLog.info("weixin", "onCreate");
		super.onCreate(savedInstanceState);
		
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Passing this as the handler routes the parsed request or response back into onReq or
        // onResp below.
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
    	MojiLog.info("weixin", "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
        try {
	    	MojiLog.info("weixin", "onResp");
			switch (resp.a) {
	        case 0:
	        	if(resp instanceof SendAuth.Resp) {
	        		String state = ((SendAuth.Resp) resp).f;
	        		
	        		// The statistic value is "1" only when the state equals this exact string; any
	        		// other state, including null or empty, records "2".
	        		if (Util.isNotEmpty(state) && state.equals("wechat_topic_login_test")) {
	        			StatUtil.eventBothWithValue(STAT_TAG.forum_wechat_login_ok, "1");
					} else {
						StatUtil.eventBothWithValue(STAT_TAG.forum_wechat_login_ok, "2");
					}
	        		
					MojiLog.debug("weixin", "weixin_login_state:" + state);
					String code = ((SendAuth.Resp) resp).e;
					// An empty code posts nothing, so subscribers waiting on WXLoginResultEvent
					// receive no event in that case.
					if (Util.isNotEmpty(code)) {
						WXLoginResultEvent event = new WXLoginResultEvent(code);
						EventBus.getDefault().post(event);
					}
	        	} else if(resp instanceof SendMessageToWX.Resp) {
	        		final int nowShareType = Gl.getNowShareType();
	    			// The credit task runs only when the value from Gl.getNowShareType() matches
	    			// the ordinal of one of the two weather share types.
	    			if(nowShareType == ShareMicroBlogUtil.ShareActivityType.WeatherMainAct.ordinal() || nowShareType == ShareMicroBlogUtil.ShareActivityType.WeatherScreen.ordinal()){
	    				CreditTaskHelper.executeTask(CreditTaskType.SHARE_WEATHER, new WXEntryAddViewListener(this));
	    			}
	        	}
	        	
	            finish();
	            break;
			default:
				finish();
				break;
			}
        } catch (Exception e) {
        	MojiLog.errorObjectThrowable(this, "", e);
            finish();
        }
		
	}

}
