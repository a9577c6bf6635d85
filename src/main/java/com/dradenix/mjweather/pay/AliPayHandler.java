/*
 * Turns the SDK result string from AliPayRunnable into feedback on the handler's thread. Every
 * status is posted as an AliPayResultEvent, then a toast and at most one callback follow, with
 * paySucess taking precedence over jsPaySuccess.
 */
package com.dradenix.mjweather.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

import de.greenrobot.event.EventBus;

class AliPayHandler extends Handler
{


	final AliPay pay;

	AliPayHandler(AliPay aliPay)
	{
		super();
		pay = aliPay;
	}

	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// Only what 1, as sent by AliPayRunnable, is handled; any other message is ignored.
			case 1:
				PayResult payResult = new PayResult((String) msg.obj);
				final String resultStatus = payResult.getResultStatus();

				EventBus.getDefault().post(new AliPayResultEvent(resultStatus));
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000"))
				{
					Toast.makeText(Gl.Ct(), R.string.pay_success, Toast.LENGTH_SHORT).show();
					if (pay.paySucess != null)
					{
						pay.paySucess.onPayResult(resultStatus, pay.goodsId, pay.orderId);
					}else if (pay.jsPaySuccess !=null){
						// The last argument is 1 here and 0 in the failure branch.
						pay.jsPaySuccess.onPayResult(resultStatus,payResult.getResultData(),payResult.getResultInfo(),1);
					}
				}
				else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						// A pending result only shows this toast; neither callback runs for it, so
						// the posted event is the only other signal.
						Toast.makeText(Gl.Ct(), R.string.pay_result_wait, Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(Gl.Ct(), R.string.pay_fail_tryagain, Toast.LENGTH_SHORT).show();

						if (pay.paySucess != null)
						{
							pay.paySucess.onPayResult(resultStatus, pay.goodsId, pay.orderId);
						}else if (pay.jsPaySuccess !=null){
							pay.jsPaySuccess.onPayResult(resultStatus,payResult.getResultData(),payResult.getResultInfo(),0);
						}
					}
				}
				break;
		}
	}
}
