/*
 * Downloads one file over HTTP on its own thread and stores it unchanged under savePath, named
 * after the URL's last path segment. Failures are only logged: nothing is cleared or reported to
 * the caller, and a non-200 response ends the thread without writing anything.
 */
package com.dradenix.mjweather.util;

import android.text.TextUtils;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadVoiceFile  extends Thread{

	private static final String TAG = DownLoadVoiceFile.class.getName();
	private final String url;
	private final String savePath;

	public DownLoadVoiceFile(String url, String savePath) {
		this.url = url;
		this.savePath = savePath;
	}
	@Override 
	public void run() {
	URL url;
	HttpURLConnection conn = null;
	 InputStream input = null;
	 FileOutputStream output = null;
	try {
		MojiLog.debug(TAG, "mUrl = " + this.url);
        if (TextUtils.isEmpty(this.url)) return ;
        // The whole last segment, extension included, becomes the file name; savePath must end
        // with a separator since the two strings are concatenated.
        String name = new File(this.url).getName();
		File path = new File(savePath);
         if (!path.exists()) {
            if (!path.mkdirs()) {
		        MojiLog.warn(TAG, "File mkdirs failed");
            }
         }
         File file = new File(savePath + name);
         
		url =new URL(this.url);
		conn =(HttpURLConnection)url.openConnection();
		conn.setConnectTimeout(5*1000);
		conn.setRequestMethod("GET");
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            MojiLog.debug(TAG, "HttpURLConnection.HTTP_OK");
			input = conn.getInputStream();
			if (input !=null){
                if (!file.exists()) {
                    if(!file.createNewFile()){
                        MojiLog.warn(TAG, "File create failed");
                    }
                }
				// Opening without append truncates any file left by an earlier download of the
				// same URL.
				output = new FileOutputStream(file);
				byte[] buffer = new byte[512];
				int len = 0;
				// The file is copied in 512-byte chunks until read reports the end of the stream.
				while ((len = input.read(buffer)) >0){
					output.write(buffer,0,len);
				}
				output.flush();
				MojiLog.debug(TAG, "Save file Ok= "+file);
			}
		}
		
	}catch(Exception e){
	    e.printStackTrace();
		MojiLog.errorWithException(TAG, "down  voice error", e);
	} finally {
		
		// Each resource is closed in its own try, so a failure closing one still lets the others
		// be released.
		if (input !=null) {
			try {
				input.close();
			} catch (IOException e) {
				MojiLog.errorWithException(TAG, "down  voice close input error", e);
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				MojiLog.errorWithException(TAG, "down  voice close output error", e);
			}
		}
		if (conn!= null) {
			conn.disconnect();
		}
	}
}
}
