/*
 * Connects a web page to native app features: it registers named JavaScript handlers on a
 * BridgeWebView and returns pay and login results through a static CallBackFunction. It also runs
 * two multi-step flows. Sharing goes from share to FetchShareContentTask, then downloadShareImage,
 * then onShareImageReady, then openSharePlatform, and the steps pass state through the shareData,
 * jsInterface, shareDesc and dialog fields. APK download goes from startDownload to
 * ApkDownloadTask, which shares progressDialog and downloadedFile. The static callback and the
 * orderId and payType fields must be assigned before paySucess or loginSuccess run.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.share.SharePlatformDialog;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.JsPermissionReturnData;
import com.dradenix.mjweather.data.ShareData;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.network.ShopAsyncClient;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.x5webview.JsInterface;
import com.dradenix.mjweather.x5webview.event.WebShareEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class MojiJsSdk {
    BridgeWebView webView;

    Activity activity;

	public MojiJsSdk(Activity activity, BridgeWebView webView) {
		this.webView = webView;
		this.activity = activity;
	}

	/**
	 * Maps a native pay result to the page's format: code 0 becomes top-level "code" 1, and any
	 * other value becomes 0. The raw value is still kept in "clientcode" and "data.status". For
	 * example, paySucess(3) sends {"code":0,"clientcode":3,"data":{"status":3},...}. If orderId or
	 * payType is null, org.json's put drops that key.
	 */
	public void paySucess(int code) {
		JSONObject jsonObject = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			data.put("status", code);
			if (code == 0)
				jsonObject.put("code", 1);
			else {
				jsonObject.put("code", 0);
			}
			jsonObject.put("order_id", orderId);
			jsonObject.put("paytype", payType);
			jsonObject.put("clientcode", code);
			jsonObject.put("data", data);
			MojiLog.debug("海阔天空", "jsBack");
			callback.onCallBack(jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends {"code":1} or {"code":0} through the shared callback. The Boolean is unboxed at the
	 * if, so it must not be null.
	 */
	public void loginSuccess(Boolean code) {
		JSONObject jsonObject = new JSONObject();
		try {
			if (code)
				jsonObject.put("code", 1);
			else {
				jsonObject.put("code", 0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		callback.onCallBack(jsonObject.toString());

	}

    /**
     * The JsInterface object becomes the global "Android" object in page scripts. "JsMoji:config"
     * is registered here without any permission data, unlike the handlers in registerHandlers.
     */
    public void setupWebView() {
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.addJavascriptInterface(new JsInterface(), "Android");

        webView.registerHandler("JsMoji:config", new AppInfoHandler(this));
	}




/**
 * 注册需要权限校验的JS处理器
 */

	public void registerHandlers(final JsPermissionReturnData tempJsPermissionReturnData, final BridgeWebView webview) {

        // One error object is built once and handed to 13 of the 14 handlers below; only the
        // download handler is created without it.
        final JSONObject errorObj = new JSONObject();
        try {
            errorObj.put("msg", "你没有权限哦！！！");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each handler gets the permission list for its own group. The base, weather and location
        // handlers also get the whole jsData, so a null result here stops every registration.
        final JsPermissionReturnData.JsPermissionData jsData = tempJsPermissionReturnData.result;
        /**
         ***************************************
         * 获取用户ID
         ***************************************/
        webview.registerHandler("JsMojiBase:appUserId", new AppUserIdJsHandler(this,jsData.JsMojiBase,jsData,errorObj));


        /**
         ***************************************
         * 获取mac
         ***************************************/
        webview.registerHandler("JsMojiBase:appMac", new AppMacJsHandler(this,jsData.JsMojiBase,jsData,errorObj));

        /**
         * **************************************
         *  获取APP 应用数据
         **************************************** */
        webview.registerHandler("JsMojiBase:appInformation", new AppInfoJsHandler(this,jsData.JsMojiBase,jsData,errorObj));

        /**
         ***************************************
         * 获取实时天气数据
         ***************************************/
        webview.registerHandler("JsMojiWeather:weatherNow", new WeatherNowJsHandler(this,jsData.JsMojiWeather,jsData,errorObj));

        /**
         ***************************************
         * 获取未来天气数据
         ***************************************/
        webview.registerHandler("JsMojiWeather:weatherFuture", new WeatherFutureJsHandler(this,jsData.JsMojiWeather,jsData,errorObj));

        /**
         ***************************************
         * 获取今日天气数据
         ***************************************/
        webview.registerHandler("JsMojiWeather:weatherToday", new WeatherTodayHandler(this,jsData.JsMojiWeather,jsData,errorObj));

        /**
         ***************************************
         * 获取位置(城市)信息
         ***************************************/
        webview.registerHandler("JsMojiLocation:locationUser", new LocationUserHandler(this,jsData.JsMojiLocation,jsData,errorObj));

        /**
         ***************************************
         * 获取定位信息
         ***************************************/
        webview.registerHandler("JsMojiLocation:locationGps", new LocationGpsHandler(this,jsData.JsMojiLocation,jsData,errorObj));


        /**
         ***************************************
         * 分享
         ***************************************/
        webview.registerHandler("JsMojiShare:share", new ShareJsHandler(this,jsData.JsMojiShare,errorObj));


        /**
         ***************************************
         * 网页内部跳转
         ***************************************/
        webview.registerHandler("JsMojiShowPage:openPage", new OpenPageJsHandler(this,jsData.JsMojiShowPage,errorObj));

        /**
         ***************************************
         * 唤起登录
         ***************************************/
        webview.registerHandler("JsMojiUser:login", new LoginJsHandler(this,jsData.JsMojiUser,errorObj));


        /**
         ***************************************
         * 支付
         ***************************************/
        webview.registerHandler("JsMojiPay:pay", new PayJsHandler(this,jsData.JsMojiPay,errorObj));

        /**
         ***************************************
         * 清除缓存
         ***************************************/
        webview.registerHandler("JsMojiClearStorage:clearStorage", new ClearStorageJsHandler(this,jsData.JsMojiClearStorage,webview,errorObj));

        /**
         ***************************************
         * 下载APP
         ***************************************/
        webview.registerHandler("JsMojiDownloadBase:download", new DownloadJsHandler(this,jsData.JsMojiDownloadBase));

    }



    /**
     * Returns true when any entry of JsMojiSecret, after trimming, exactly equals permission
     * (case-sensitive). A null or empty list gives false. For example, the list [" mac ", "uid"]
     * with "mac" gives true. The loop does not stop at the first match, but extra matches do not
     * change the result.
     */
    Boolean hasPermission(JsPermissionReturnData.JsPermissionData  jsData,String permission){
        Boolean hasPermission = false;
        if (jsData.JsMojiSecret != null
                && jsData.JsMojiSecret.size() > 0) {


            for (int j = 0; j < jsData.JsMojiSecret.size(); j++) {
                if (jsData.JsMojiSecret
                        .get(j).trim().toString()
                        .equals(permission)) {
                    hasPermission = true;
                }
            }
        }
        return hasPermission;
    }

	/**
	 * Calls the page functions set_session and set_snsid through javascript: URLs. When not logged
	 * in, both are sent an empty quoted string so the page clears its values.
	 */
	public void syncSession() {
		if (Gl.isSnsLogin()) {
			this.webView.loadUrl("javascript:set_session(\""
					+ Gl.getSessionID() + "\")");
			this.webView.loadUrl("javascript:set_snsid(\""
					+ Gl.getSnsID() + "\")");
		} else {
			this.webView.loadUrl("javascript:set_session(\"" + "" + "\")");
			this.webView.loadUrl("javascript:set_snsid(\"" + "" + "\")");
		}
	}

	/**
	 * Shared by the background and post-execute steps of ApkDownloadTask. It holds the target file
	 * once the path check passes and is set to null on rejection or on any exception.
	 * onPostExecute launches the installer only when it is non-null.
	 */
	File downloadedFile;
	/**
	 * json数据解析，根据传进来的type值的不同，如果是1则在应用内下载APK并显示进度，否则交给MojiDownLoad下载
	 */
	final void startDownload(String result) {

		// Reads "url", "app_name" and "type" from the page JSON; optString returns "" for missing
		// keys. Only type 1 downloads in-app with a progress bar. The dialog must be built before
		// execute because ApkDownloadTask.onPreExecute shows it.
		try {
			JSONObject jsonObject = new JSONObject(result);
			String downLoadUrl = jsonObject.optString("url");
			String mAppName = jsonObject.optString("app_name");
			if (jsonObject.optInt("type") == 1) {
				progressDialog = new ProgressDialog(Gl.Ct());
				progressDialog.setMessage("正在努力下载，请稍等片刻...");
				progressDialog.setIndeterminate(false);
				progressDialog.setMax(100);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);

				ApkDownloadTask task = new ApkDownloadTask();
				// Argument order matters: doInBackground reads the URL from sUrl[0] and the target
				// file name from sUrl[1].
				task.execute(downLoadUrl + "", mAppName);
			} else {
				MojiDownLoad mojiDownLoad = new MojiDownLoad(activity);

				mojiDownLoad.download(Uri.parse(downLoadUrl), mAppName);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stores the dialog and jsInterface in fields because later async steps (onShareImageReady,
	 * onContentFetched) use them. Missing link and image fields are filled with defaults before
	 * ShareData is built. Any exception dismisses the dialog and shows a failure toast.
	 */
	public void share(JsInterface jsInterface, String urlStr, Dialog dialog) {
		this.dialog = dialog;
		this.jsInterface = jsInterface;
        try {
            if (TextUtils.isEmpty(jsInterface.mLink)) {
                jsInterface.mLink = urlStr.replace("&amp;", "&").trim();
            }
            if (TextUtils.isEmpty(jsInterface.mImgUrl)) {
                jsInterface.mImgUrl = "http://www.weather-app.example/images/share-logo.png";
            }
            if (!TextUtils.isEmpty(jsInterface.mTitle)) {
                jsInterface.mTitle = jsInterface.mTitle.trim();
            }
            if (!TextUtils.isEmpty(jsInterface.mDes)) {
                jsInterface.mDes = jsInterface.mDes.trim();
            }
            if (!TextUtils.isEmpty(jsInterface.mImgUrl)) {
                jsInterface.mImgUrl = jsInterface.mImgUrl.trim();
            }
            // A description containing "<a" is cut at the first "<a" and a fixed hashtag is
            // appended. For example, "Limits today<a href=...>" becomes "Limits today" followed by
            // the hashtag. Otherwise the description is used as is, including null or empty.
            if (TextUtils.isEmpty(jsInterface.mDes) || !jsInterface.mDes.contains("<a")) {
                shareDesc = jsInterface.mDes;
            } else {
                int index = jsInterface.mDes.indexOf("<a");
                shareDesc = jsInterface.mDes.substring(0, index) + "#天气尾号限行#";
            }

            shareData = new ShareData();
            // Content and MMS text have the form title—description link. onContentFetched later
            // replaces the MMS text and sets the blog content.
            shareData.setContent(jsInterface.mTitle + "—" + shareDesc + " "
                    + jsInterface.mLink);
            shareData.setMms_content(jsInterface.mTitle
                    + "—" + shareDesc + " " + jsInterface.mLink);
            shareData.setShare_act_type(ShareMicroBlogUtil.ShareActivityType.WebviewAct.ordinal());
            shareData.setQq_title(jsInterface.mTitle);
            // The QQ and WeChat fields take the trimmed mDes rather than shareDesc, so they keep
            // any text after "<a".
            shareData.setQq_summary(jsInterface.mDes);
            shareData.setQq_targetUrl(jsInterface.mLink);
            shareData.setQq_imageUrl(jsInterface.mImgUrl);
            shareData.setWx_title(jsInterface.mTitle);
            shareData.setWx_content(jsInterface.mDes);
            shareData.setWx_link_url(jsInterface.mLink);
            shareData.setWx_image_url(jsInterface.mImgUrl);
            shareData.setWx_timeline_content(jsInterface.mDes);
            shareData.setWx_timeline_title(jsInterface.mDes);
            shareData.setBlog_link_url(jsInterface.mLink);

            // Starts the async chain, so share returns before ShareData is complete. The platform
            // dialog opens only at the end of the chain.
            new FetchShareContentTask().execute(jsInterface.mLink);
        } catch (Exception e) {
            dialog.dismiss();
            Toast.makeText(Gl.Ct(), "分享失败", Toast.LENGTH_SHORT)
                    .show();
        }
	}

	/**
	 * Downloads the URL into the download folder under the page-supplied name, reports percentage
	 * progress, then opens the package installer for the saved file.
	 */
	private class ApkDownloadTask extends MojiAsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... sUrl) {
			try {
				// The first connection is used only to read the content length. The bytes
				// themselves come from a second stream opened by url.openStream(). Progress is
				// total*100/fileLength; for example, 512000 of 1024000 bytes gives 50.
				URL url = new URL(sUrl[0]);
				URLConnection connection = url.openConnection();
				connection.connect();
				// this will be useful so that you can show a typical 0-100%
				// progress bar
				int fileLength = connection.getContentLength();

				// download the file
				InputStream input = new BufferedInputStream(url.openStream());
				File cacheDir = new File(Constants.PATH_SD_DOWNLOAD_FILE);
				if (!cacheDir.exists()) {
					boolean res = cacheDir.mkdirs();
					if (!res) {
						MojiLog.warn("BaseWebViewActivity","File mkdirs failed");
					}
				}

				File targetFile = new File(
						Constants.PATH_SD_DOWNLOAD_FILE, sUrl[1]);
				// The name comes from the page. If its canonical path resolves outside the
				// download folder, nothing is written and the installer is not launched.
				if (!isInsideFolder(cacheDir, targetFile)) {
					downloadedFile = null;
					input.close();
					return null;
				}
				downloadedFile = targetFile;
				// An older file with the same name is deleted first; a failed delete is only
				// logged and the download continues.
				if (downloadedFile.exists()) {
					boolean res = downloadedFile.delete();
					if (!res) {
						MojiLog.warn("BaseWebViewActivity","File delete failed");
					}
				}
				OutputStream output = new FileOutputStream(downloadedFile);

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				return null;
			} catch (Exception e) {
				// Any failure (bad URL, IO error) clears the file so that onPostExecute returns
				// after closing the dialog.
				downloadedFile = null;
				return null;
			}
		}

		/**
		 * Adds a trailing separator to the folder path so that a sibling such as "/a/dl2/x" does
		 * not count as inside "/a/dl".
		 */
		private boolean isInsideFolder(File folder, File file) throws IOException {
			String base = folder.getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Relies on startDownload having created progressDialog just before execute.
			progressDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is the 0–100 percentage from doInBackground, which matches setMax(100).
			progressDialog.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (downloadedFile == null) {
				return;
			}
			try
			{
				
				// FLAG_ACTIVITY_NEW_TASK is needed when the starting context is not an Activity.
				// Any Throwable from the launch is only printed.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
				Gl.Ct().startActivity(intent);
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
		}

	}

	// 分享
    private String shareDesc = "";

	/**
	 * Static, so every instance shares the same callback; the last assignment wins for all pay and
	 * login replies.
	 */
	static CallBackFunction callback;

	String orderId;
	String payType;
	Dialog dialog;

	ProgressDialog progressDialog;

    private JsInterface jsInterface;
    ShareData shareData;




	/**
	 * The image is saved as sharepic.png under the skin directory, and this instance is passed to
	 * ShareDownloadResponseHandler.
	 */
	private void downloadShareImage() {
		ShopAsyncClient.downloadShopFile(jsInterface.mImgUrl,
				new ShareDownloadResponseHandler(this, SkinUtil.getMojiDir()
						+ "sharepic.png"));
	}

	/**
	 * Replaces the WeChat image URL with the local file path. If a big image URL exists, it is
	 * trimmed and downloaded next through ManualShareResponseHandler. Otherwise the dialog closes,
	 * the WebView drawing cache is saved as the screenshot, its file name is set as the blog
	 * picture under the files directory, and the platform dialog opens.
	 */
	final void onShareImageReady(String filePath) {

		shareData.setWx_image_url(filePath);
		if(jsInterface.mBigImgUrl!=null){
			jsInterface.mBigImgUrl = jsInterface.mBigImgUrl.trim();
			downloadBigShareImage();
		}else{
			dialog.dismiss();
			saveShareScreenshot();
			shareData.setBlog_pic_url(Gl.Ct().getFilesDir().getPath()
					+ "/picture_to_share_webview.jpg");
			openSharePlatform();
		}
	}

	/**
	 * 下载分享大图
	 */
	private void downloadBigShareImage() {
		ShopAsyncClient.downloadShopFile(jsInterface.mBigImgUrl,
				new ManualShareResponseHandler(this, SkinUtil.getMojiDir()
						+ "sharebigpic.png"));
	}

	/**
	 * Passes the finished ShareData under the extra key "ShareData"; the new-task flag is set
	 * because startActivity is not called on an Activity here.
	 */
	final void openSharePlatform() {
		Intent intent = new Intent(Gl.Ct(),
				SharePlatformDialog.class);
		intent.putExtra("ShareData", shareData);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Gl.Ct().startActivity(intent);
	}

	private void saveShareScreenshot() {
		String filename = "picture_to_share_webview.jpg";
		// Saves the WebView's drawing cache as a JPEG at quality 80, under the same name that
		// onShareImageReady places in the blog picture path.
		UiUtil.saveBitmap(webView.getDrawingCache(), filename, 80);

	}

	/**
	 * Runs page-side setup through window.jsObj. The first script gives defaults from the document
	 * title and body text, and the second passes the five app_* elements. When the div flag is
	 * set, a third script reads their innerHTML and img src into setShareContent; otherwise a
	 * WebShareEvent is posted instead.
	 */
	public void injectShareScript() {
		webView.loadUrl("javascript:window.jsObj.setDefaultShareContent(document.title,document.body.innerText)");
		webView.loadUrl("javascript:window.jsObj.selectArgsFunction(document.getElementById('app_title'),document.getElementById('app_desc'),document.getElementById('app_link'),document.getElementById('app_img_url'),document.getElementById('app_big_img_url'))");
		if (Gl.getHasDIv()) {
			webView.loadUrl("javascript:window.jsObj.setShareContent(document.getElementById('app_title').innerHTML,document.getElementById('app_desc').innerHTML,document.getElementById('app_link').innerHTML,document.getElementById('app_img_url').src,document.getElementById('app_big_img_url').src)");
		} else {
			EventBus.getDefault().post(new WebShareEvent());
		}
	}


	/**
	 * 分享时根据链接获取分享内容的异步任务
	 */
	class FetchShareContentTask extends MojiAsyncTask<String, Void, String[]> {

		@Override
		protected String[] doInBackground(String... params) {
			return fetchShareContent(params);
		}

		@Override
		protected void onPostExecute(String[] result) {
			onContentFetched(result);
		}

		protected String[] fetchShareContent(String... params) {
			// Returns [link, fetched text]. The fetched slot stays "" if the server call throws.
			String[] ret = new String[] { params[0], "" };
            try {
                ret[1] = MjServerApiImpl.getInstance().fetchStringByKeyJ(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
			return ret;
		}

		/**
		 * 当获得分享内容之后
		 */
		protected void onContentFetched(String[] result) {

			// A result equal to the link itself means no separate content, so only the description
			// is used. Otherwise the fetched text is appended; for example, link "L" and result
			// "S" give blog text "desc S" and MMS text "title—desc S". The image download then
			// continues the chain.
			if (result[0].equals(result[1])) {
				shareData.setBlog_content(shareDesc);
				shareData.setMms_content(jsInterface.mTitle
						+ "—" +shareDesc);

			} else {
				shareData.setBlog_content(shareDesc + " "
						+ result[1]);
				shareData.setMms_content(jsInterface.mTitle
						+ "—" +  shareDesc + " " + result[1]);
			}

			downloadShareImage();
		}

	}

}
