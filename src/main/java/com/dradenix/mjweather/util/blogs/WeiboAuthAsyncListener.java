/*
 * Adapts the Weibo SDK's sign-in callbacks. A success bundle goes with this listener to a new
 * WeiboAuthTask, and a cancel is forwarded to onAuthCancel. Subclasses supply the background and
 * main-thread steps.
 */
package com.dradenix.mjweather.util.blogs;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuthListener;

abstract public class WeiboAuthAsyncListener implements WeiboAuthListener{
	
	@Override
	public void onComplete(Bundle values) {
		// 授权成功后的处理包含网络请求，放至AsyncTask中执行
		new WeiboAuthTask(this, values).execute();
		
	}
	
	@Override
	public void onCancel() {
		onAuthCancel();
	}

	/** The user cancelled the sign-in. */
	public abstract void onAuthCancel();

	/*这个函数是父线程(主线程)中调用的，在这个函数里面操作主线程(比如更新UI)*/ 
	public abstract void onCompletePostExecute(Boolean result);
	/**在这个方法（异步任务）中需要做子线程所做的事*/
	public abstract boolean processAuthInBackground(Bundle values);
}
