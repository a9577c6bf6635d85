/*
 * Shares content to QQ through one app-wide instance and one Tencent SDK object, both held in
 * static fields. share picks a task by activity type. Each task swaps targetUrl for a short URL
 * from the app server on a background thread, then doShare hands the bundle to the SDK with a new
 * TencentShareUiListener. That listener is kept so onActivityresult can pass the returned Intent
 * to it. resetTencent logs out and clears both statics, so the next getInstance builds them again.
 */
package com.dradenix.mjweather.util.blogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class TencentQQ {
	private static TencentQQ instance = null;
	private static Tencent tencentInstance;
	public static String sharedUrl;
	public  static int requestCode;
	String shareSource = "where";

	private IUiListener loginListener = null;
	
	
    /**       ShareToQQTask       */
    public class ShareToQQTask extends MojiAsyncTask<Void, Void, Void> {
        private final Bundle params;
        private final Activity activity;
        public ShareToQQTask(Activity activity, Bundle params) {
            this.activity  = activity;
            this.params = params;
        }

        @Override
        protected Void doInBackground(Void... paramsIn){
        	try {
        		 String longUrl = params.getString("targetUrl");
				 String shortUrl = MjServerApiImpl.getInstance().getShortUrl(longUrl);
				 // If getShortUrl throws, the catch skips the share entirely.
				 params.putString("targetUrl", shortUrl);
				 doShare(params, activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {}
    }
    
    public class ShareToQQTaskIMAGE extends MojiAsyncTask<Void, Void, Void> {
        private final Bundle params;
        private final Activity activity;
        public ShareToQQTaskIMAGE(Activity activity, Bundle params) {
            this.activity  = activity;
            this.params = params;
        }

        @Override
        protected Void doInBackground(Void... paramsIn){
        	try {
	   		    String longUrl = params.getString("targetUrl");
	   		    String shortUrl = MjServerApiImpl.getInstance().getShortUrl(longUrl);
	   		    params.putString("targetUrl", shortUrl);
	   		    // The image task also sets req_type to 5 before sharing; otherwise it works like
	   		    // ShareToQQTask.
	   		    params.putInt("req_type", 5);
				doShare(params,activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	
            
        }
    }
	private TencentQQ(Context context){
		getTencent(context);
	}

	public static synchronized TencentQQ getInstance(Context context){
		if (instance == null ){
			instance = new TencentQQ(context);
		}
		return instance;
	}
	/**QQ分享*/
	public void share(Activity activity, Bundle params, ShareMicroBlogUtil.ShareActivityType type, String shareSource) {
		// Recreates the SDK object if resetTencent cleared it.
		getTencent(activity);
		this.shareSource = shareSource;
		// UnusualWeather, ShortTime and Summary go to the image task, and every other type goes to
		// the link task. A null bundle shares nothing.
		if (params != null&& !(type == ShareMicroBlogUtil.ShareActivityType.UnusualWeather ||type == ShareMicroBlogUtil.ShareActivityType.ShortTime || type == ShareMicroBlogUtil.ShareActivityType.Summary )) {
			ShareToQQTask shareToQQTask = new ShareToQQTask(activity, params);
			shareToQQTask.execute();
		}
		else if(params != null && (type == ShareMicroBlogUtil.ShareActivityType.UnusualWeather ||type == ShareMicroBlogUtil.ShareActivityType.ShortTime  || type == ShareMicroBlogUtil.ShareActivityType.Summary) )
		{
		    ShareToQQTaskIMAGE sharetoQqTaskImage = new  ShareToQQTaskIMAGE(activity,params);
            sharetoQqTaskImage.execute();
		}
		
	}
	
	public void onActivityresult(Intent data){
		// loginListener is set only by doShare, so it is null until the first share.
		Tencent.a(data, loginListener);
	}
	public Tencent getTencent(Context context){
		if (tencentInstance == null)
		{
		  tencentInstance = Tencent.a("YOUR_TENCENT_APP_ID", context);
		}
		return tencentInstance;
	}
	
	public void resetTencent(Context context){
		// tencentInstance must be non-null here. After one reset it stays null until getTencent
		// runs again.
		tencentInstance.logout(context);
		tencentInstance = null;
		instance = null;
	}
	
	public void login(final Activity activity, TencentAuthListener listener) {
		// This uses the static SDK object without creating it, so after resetTencent, getTencent
		// or getInstance must run first.
		tencentInstance.a(activity, "all", listener);
	}
	
	protected void doShare(final Bundle params, final Activity activity) {
		loginListener = new TencentShareUiListener(this);
		tencentInstance.a(activity, params, loginListener);
	}

}
