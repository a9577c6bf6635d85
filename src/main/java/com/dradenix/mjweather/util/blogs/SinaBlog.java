/*
 * Shares weather posts to Sina Weibo and records the signed-in account. createSsoHandler starts
 * the SDK's single sign-on. fillShareBundle takes a token bundle, looks up the user's profile,
 * adds or updates the account row, and stores the token and expiry under the channel name plus
 * screen name. buildShareContent and sendBlogResultCode post through sendBlogWithPic or sendBlog,
 * which read a stored token by the share's preference key, and turn the JSON reply into a result
 * code, flagging an expired authorization. The profile lookups also replace the accessToken field,
 * which fillShareBundle reads afterwards.
 */
package com.dradenix.mjweather.util.blogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.net.HttpManager;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.umeng.analytics.social.UMPlatformData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class SinaBlog extends BaseShareBlogs{
	/** 日志tag */
	private final String logTag = SinaBlog.class.getSimpleName();
	private final String	accessTokenKey	= "access_token";
	
	private final String	screenNameKey	= "screen_name";
	private final String	postMethod		= "POST";
	private final String	getMethod		= "GET";
	@SuppressWarnings("unused")
	private final String	deleteMethod	= "DELETE";
	/**实例化accessToken*/
	private Oauth2AccessToken accessToken = null;
	
	/**
	 * Holds the handler from the latest createSsoHandler call; each call replaces it.
	 */
	private SsoHandler ssoHandler = null;

	public SinaBlog() {
		init();
	}

	public void init(){
		
	}
	/**
	 * 建立SSO授权处理器并发起授权
	 * 
	 * @param activity
	 * @param authListener
	 * @return
	 */
	@Override
	public SsoHandler createSsoHandler(Activity activity,
			WeiboAuthListener authListener) {
		AuthInfo authInfo = new AuthInfo(Gl.Ct(), "YOUR_SINA_APP_KEY", "http://www.weather-app.example", null);
		ssoHandler = new SsoHandler(activity, authInfo);
		// Sign-in starts here, before the handler is returned, so the outcome arrives through
		// authListener and not through the return value.
		ssoHandler.authorize(authListener);
		return ssoHandler;
		
	}

	/**
	 * Returns "0" on success or the Weibo error_code as a string, "-1" when no reply came; only a
	 * success appends one analytics record to umList. Empty coordinates mean no location is attached.
	 */
	@Override
	public String buildShareContent(ShareInfo shareInfo ,
			Context context,
			boolean isPic,
			List<UMPlatformData> umList){
		String shareResult = "0";
		
		if (isPic) {
			// Both branches pass empty coordinates, so shares made here never carry a location.
			shareResult = sendBlogWithPic(shareInfo,"", "");
		} else {
			shareResult = sendBlog(shareInfo,"", "");
		}
		
		Integer shareErrorCode = null;

		if (Util.isEmpty(shareResult)) {
			shareErrorCode = -1;
		}else{
			// Example: a reply {"error_code":21327,...} gives 21327. A reply without error_code,
			// such as a posted status, gives null and takes the success branch below.
			shareErrorCode = ShareMicroBlogUtil.getJsonInteger(shareResult, "error_code");
		}

		// Only these two codes are treated as an expired authorization: the channel is flagged and
		// the user sees a toast. The -1 from an empty reply never matches.
		if (shareErrorCode != null && ((shareErrorCode == 21315 || shareErrorCode == 21327))) {
			Gl.setIsOauthTokenExpires(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString(), true);
			Toast.makeText(context, R.string.sina_authorization_overdue, Toast.LENGTH_LONG).show();
		}

		if (shareErrorCode != null) {
			shareResult = String.valueOf(shareErrorCode);
		} else {
			// The analytics record takes the poster's id, screen name and gender from the reply's
			// nested "user" object and the new status id from its top-level "id".
			umList.add(ShareMicroBlogUtil.createPlatformData(UMPlatformData.UMedia.SINA_WEIBO, 
					ShareMicroBlogUtil.getNestedJsonString(shareResult, "user", "id"), 
					ShareMicroBlogUtil.getJsonString(shareResult, "id"),
					ShareMicroBlogUtil.getNestedJsonString(shareResult, "user", "screen_name"),
					ShareMicroBlogUtil.getNestedJsonString(shareResult, "user", "gender")));

			shareResult = "0";
		}
		MojiLog.debug(logTag, "sina shareResult : " + shareResult);
		return shareResult;
	}

	@Override
	public void fillShareBundle(Bundle oauthBundle, Context context,boolean isStartMojimeteorologist) {
		String accessToken="";
		try {  
			MojiLog.debug(logTag, "sina oauth bundle received");
			// Bundle.getString returns null for a missing key, so a bundle without access_token,
			// uid or expires_in throws here or on the next two lines. The catch then drops the
			// whole sign-in before anything is saved.
			accessToken = oauthBundle.getString("access_token").trim();
			String uid  = oauthBundle.getString("uid").trim();
			String expire_at = oauthBundle.getString("expires_in").trim();
			ShareOAuthShareSqliteManager manager = new ShareOAuthShareSqliteManager(context);
			// These three values are saved before the profile request, so they stay stored even if
			// that request throws.
			Gl.saveAndroidSDKSharePersistent("access_token", accessToken);
			Gl.saveAndroidSDKSharePersistent("uid", uid);
			Gl.saveAndroidSDKSharePersistent("expires_in", expire_at);
			// Besides returning the profile JSON, this call replaces the accessToken field that
			// the token save further down reads. A failure here throws and skips the account and
			// token steps.
			String userInfo = getUserInfoByUid(accessToken, expire_at, uid);
			MojiLog.debug(logTag, "sina UserInfo : " + userInfo);
			//用户昵称
			String userName = ShareMicroBlogUtil.getJsonString(userInfo, "screen_name");
			Gl.saveSinaUid(uid);
			MojiLog.debug(logTag, "sina userName : " + userName);

			// A new screen name gets a row with this uid, and an existing one only has its uid
			// refreshed. A reply without screen_name leaves the table untouched.
			if (userName != null && manager.isAccountExist(userName, ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString()) == false) {
				manager.insertAccount(userName,"", ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString(),isStartMojimeteorologist,uid);
			}else if(userName != null && manager.isAccountExist(userName, ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString())){
				manager.updateUid(userName, ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString(), uid);
			}
			/**保存至本地*/
			Gl.saveBlogOauthToken(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString()+userName, this.accessToken.b());
			Gl.saveBlogExpiresIn(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString()+userName, expire_at);
			manager.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		
	}
	
	public String sendBlogResultCode(ShareInfo shareInfo, Context context,String longitude, String latitude){
		String result = sendBlogWithPic(shareInfo, longitude, latitude);
		// Unlike buildShareContent, this has no separate empty-reply check and adds no analytics
		// record. It always posts with the picture path and the given coordinates.
		Integer shareErrorCode = ShareMicroBlogUtil.getJsonInteger(result, "error_code");
		if (shareErrorCode != null && ((shareErrorCode == 21315 || shareErrorCode == 21327))) {
			Gl.setIsOauthTokenExpires(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString(), true);
			Toast.makeText(context, R.string.sina_authorization_overdue, Toast.LENGTH_LONG).show();
		}
		return shareErrorCode != null ? String.valueOf(shareErrorCode) : "0";
	}
	
	/**
	 * 从URL加载图片
	 * @param filePath 图片地址（URL）
	 * @return Bitmap
	 */
	public static Bitmap loadBitmapFromUrl(String filePath){
		InputStream inputStream = null;
		BufferedOutputStream outputStream = null;
	    URL url;
	    Bitmap bitmap = null;
		try {
			// The whole body is read into memory before decoding. An IOException yields null, and
			// BitmapFactory also returns null when the bytes are not an image.
			url = new URL(filePath);
			inputStream = new BufferedInputStream(url.openStream(), 1024); 
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream(); 
		    outputStream = new BufferedOutputStream(dataStream, 1024); 
		    
		    copyStream(inputStream, outputStream); 
		    // The buffered stream may still hold up to 1024 bytes; without this flush the byte
		    // array would miss the end of the image.
		    outputStream.flush();
		    byte[] data = dataStream.toByteArray();
		    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return bitmap;
	}
	
	private static void copyStream(InputStream is, OutputStream os) throws IOException {  
	    byte[] bytes = new byte[1024]; 
	  
	    /* 
	     * Read bytes from the input stream and store them in buffer. 
	     */  
	    while (true) {  
	        // read may fill only part of the buffer, so only count bytes are written. A return of
	        // -1 marks the end of the stream.
	        int count = is.read(bytes);  
	  
	        if (count == -1) {  
	            break;  
	        }  
	  
	        os.write(bytes, 0, count);  
	    }  
	} 
	/**
	 * 上传图片微博
	 * @param shareInfo
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	private String sendBlogWithPic(ShareInfo shareInfo, String longitude,String latitude){
		
		WeiboParameters parameters = new WeiboParameters("YOUR_SINA_APP_KEY");
		String accessToken = Gl.getBlogOauthToken(shareInfo.getSharePrefKey());
		String imageUrl = shareInfo.getPicSharePath();
		String response = "";
		try {
			parameters.b(accessTokenKey, accessToken);
			// A path naming an existing local file is uploaded as an image, with the status text
			// URL-encoded. Any other value is sent as a picture URL to the URL-and-text endpoint.
			// In both branches imageUrl is reused to hold the chosen endpoint.
			if (new File(imageUrl).exists()) {
				/**图片已存在*/
				parameters.b("status", URLEncoder.encode(shareInfo.getShareContent(), "UTF-8"));
				parameters.a("pic", loadBitmapFromUrl("file://" + imageUrl));
				imageUrl = "https://api.weibo.com/2/statuses/upload.json";
			}else{
				/**图片不存在*/
				parameters.b("status", shareInfo.getShareContent());
				parameters.b("url", imageUrl);
				imageUrl = "https://api.weibo.com/2/statuses/upload_url_text.json";
			}
			if (!TextUtils.isEmpty(longitude)) {
				parameters.b("long", longitude);
			}
			if (!TextUtils.isEmpty(latitude)) {
				parameters.b("lat", latitude);
			}
			response = HttpManager.a(Gl.Ct(), imageUrl, postMethod, parameters);
			MojiLog.debug(logTag, "sendBlogWithPic result : " + response);
		} catch (Exception e) {
			// On failure Weibo's error reply, which the exception carries as its message, is returned
			// in place of a response body; a failure without one, such as no network, returns null.
			response = ShareMicroBlogUtil.getJsonInteger(e.getMessage(), "error_code") != null ? e.getMessage() : null;
			e.printStackTrace();
		}
		return response;
	}
	/**
	 * 不带图片发微博
	 * @param shareInfo
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	private String sendBlog(ShareInfo shareInfo,String longitude, String latitude){
		
		// Text-only counterpart of sendBlogWithPic. It sends the status unencoded to the update
		// endpoint and uses the same token lookup and failure handling.
		WeiboParameters parameters = new WeiboParameters("YOUR_SINA_APP_KEY");
		String accessToken = Gl.getBlogOauthToken(shareInfo.getSharePrefKey());
		String response = "";
		try {
			parameters.a(accessTokenKey, accessToken);
			parameters.a("status", shareInfo.getShareContent());
			if (!TextUtils.isEmpty(longitude)) {
				parameters.a("long", longitude);
			}
			if (!TextUtils.isEmpty(latitude)) {
				parameters.a("lat", latitude);
			}
			response = HttpManager.a(Gl.Ct(), "https://api.weibo.com/2/statuses/update.json", postMethod, parameters);
		} catch (Exception e) {
			response = ShareMicroBlogUtil.getJsonInteger(e.getMessage(), "error_code") != null ? e.getMessage() : null;
			e.printStackTrace();
		}
		return response;
	}
	
	/**
	 * 获取用户信息（根据用户昵称获取）
	 * @param accessToken 
	 * @param expires_in
	 * @param nickName
	 * @return 返回JSON格式的用户信息
	 * @throws Exception
	 */
	public String getUserInfoByScreenName(String accessToken, String expires_in,String nickName) throws Exception{
		// As a side effect this replaces the accessToken field, which fillShareBundle relies on.
		// Request errors are thrown to the caller.
		this.accessToken = new Oauth2AccessToken(accessToken, expires_in);
		this.accessToken.setExpiresIn(expires_in);
		String response = "";
		WeiboParameters parameters = new WeiboParameters("YOUR_SINA_APP_KEY");
		parameters.a(screenNameKey, nickName);
		parameters.a(accessTokenKey, accessToken);
		response = HttpManager.a(Gl.Ct(), "https://api.weibo.com/2/users/show.json",
				getMethod, parameters);
		return response;
	}
	/**
	 * 获取用户信息（根据用户ID获取）
	 * @param accessToken
	 * @param expires_in
	 * @param uid
	 * @return 用户信息
	 * @throws Exception
	 */
	public String getUserInfoByUid(String accessToken, String expires_in,String uid) throws Exception{
		// Has the same side effect on the accessToken field as getUserInfoByScreenName, but
		// selects the profile by uid.
		this.accessToken = new Oauth2AccessToken(accessToken, expires_in);
		this.accessToken.setExpiresIn(expires_in);
		String response = "";
		WeiboParameters parameters = new WeiboParameters("YOUR_SINA_APP_KEY");
		parameters.a("uid", uid);
		parameters.a(accessTokenKey, accessToken);
		response = HttpManager.a(Gl.Ct(),
				"https://api.weibo.com/2/users/show.json", getMethod, parameters);
		return response;
	}
	/**
	 * 根据昵称解析用户信息
	 * @param nickName 昵称
	 * @param accessToken
	 * @param expires_in
	 * @param key 
	 * @return 根据key解析所得值
	 */
	public String getUserField(String nickName,String accessToken,String expires_in,String key){
		String result = "";
		// Returns "" when the request throws; otherwise it returns whatever getJsonString reads
		// for key from the screen-name lookup.
		try {
			result = ShareMicroBlogUtil.getJsonString(getUserInfoByScreenName(accessToken, expires_in, nickName), key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
}
