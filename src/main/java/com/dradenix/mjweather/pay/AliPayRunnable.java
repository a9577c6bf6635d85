/*
 * Runs on the thread from payWithSign because the SDK pay call blocks; it builds the signed order
 * string, pays and sends the result to the handler.
 */
package com.dradenix.mjweather.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AliPayRunnable  implements Runnable
	{

	final AliPay pay;

	AliPayRunnable(AliPay aliPay){
		pay = aliPay;
	}

		public void run()
		{
			try {
				 pay.sign = URLEncoder.encode(pay.sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Example: order text a=1 and sign x+y give a=1&sign="x%2By"&sign_type="RSA".
			String payInfo = pay.orderInfo + "&sign=\"" + pay.sign + "\"&"
					+ pay.getSignType();
			PayTask alipay = new PayTask(pay.activity);
			String result = alipay.pay(payInfo, true);

			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			pay.handler.sendMessage(msg);
		}
	}
