/*
 * Base for the payment classes: getParametersAndPaySkin fetches payment parameters for a goods id
 * on a MojiAsyncTask, and the returned body reaches the subclass's onParamsLoaded, which parses it
 * and starts paying.
 */
package com.dradenix.mjweather.pay;

import android.app.Dialog;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public abstract class PayBase
{

	/**
	 * Dismissed by WXPay once parameters arrive or when WeChat cannot pay.
	 */
	protected Dialog dialog;

	/**
	 * 皮肤支付，异步获取
	 */
	protected void getParametersAndPaySkin(String goodId)
	{
		MojiLog.debug("", System.currentTimeMillis() + "");
		new PayTask2().execute(new String[]{goodId});
	}

	protected abstract void onParamsLoaded(String params);



	private class PayTask2 extends MojiAsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params)
		{
			return requestPayParams((String[]) params);
		}

		@Override
		protected void onPostExecute(Object object)
		{
			dispatchResult((String) object);
		}

		protected String requestPayParams(String... paramses)
		{
			try
			{
				String url="skinstore.example/skin/pay";
				return HttpUtil.request(url, paramses[0]).content;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// A failed request yields null, which onParamsLoaded still receives and must handle.
			return null;
		}

		protected void dispatchResult(String params)
		{
			super.onPostExecute(params);
			MojiLog.debug("", System.currentTimeMillis() + "" + params);
			onParamsLoaded(params);
		}
	}

}
