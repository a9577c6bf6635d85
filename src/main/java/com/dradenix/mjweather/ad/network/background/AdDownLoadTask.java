/*
 * Runs on MojiAsyncTask. doInBackground fetches each URL over HTTP GET, skipping files already on
 * disk. onPostExecute then hands the count to notifyResult, which picks the listener call. The URL
 * list, target directory and listener are all fixed in the constructor.
 */
package com.dradenix.mjweather.ad.network.background;

import android.text.TextUtils;

import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads each URL into savePath as md5(url) + file name. It returns how many URLs were handled,
 * and 0 on an empty list or on any exception. A count below the number of URLs notifies
 * onDownloadFailed, all of them onDownloadComplete.
 */
public class AdDownLoadTask extends MojiAsyncTask<Void, Void, Integer>
{
  private static final String TAG = AdDownLoadTask.class.getName();
  /**
   * Incremented for each cached file and each 200 response; empty URLs and other status codes add
   * nothing.
   */
  private int downloadCount;
  private AdWeatherBackground.OnDownloadListener listener;
  /**
   * A private copy filled by the constructor, so its size is the count notifyResult requires.
   */
  private List<String> urls = new ArrayList<String>();
  private String currentUrl;
  private String savePath;

  protected Integer doInBackground(Void[] params)
  {
    HttpURLConnection conn = null;
    InputStream is = null;
    FileOutputStream fos = null;
    if ((this.urls == null) || (this.urls.isEmpty()))
    {
      return Integer.valueOf(0);
    }
    for (int i = 0; i < this.urls.size(); i++)
    {
      this.currentUrl = this.urls.get(i);
      try
      {
        // An empty URL is skipped without counting, so a list containing one always ends in
        // onDownloadFailed.
        if (!TextUtils.isEmpty(this.currentUrl))
        {
          String fileName = NewAdUtil.md5(this.currentUrl) + new File(this.currentUrl).getName();
          File fp = new File(this.savePath);
          if ((!fp.exists()) && (!fp.mkdirs())) {
            MojiLog.warn(TAG, "File mkdirs failed");
          }
          // savePath is joined without a separator, so it must already end in one; for example,
          // /data/bg/ plus md5(url) plus rain.jpg.
          String featurePath = this.savePath + fileName;
          File filePath = new File(featurePath);
          // A file already on disk counts as handled with no network call, so earlier downloads
          // are reused.
          if (filePath.exists())
          {
            this.downloadCount++;
          }
          else
          {
            URL url = new URL(this.currentUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            int responseCode = conn.getResponseCode();
            // Any other status neither counts nor throws, so the loop moves on and the total falls
            // short.
            if (responseCode == 200)
            {
              is = conn.getInputStream();
              if (is != null)
              {
                if ((!filePath.exists()) && (!filePath.createNewFile())) {
                  MojiLog.warn(TAG, "File create failed");
                }
                fos = new FileOutputStream(filePath);
                byte[] buffer = new byte[512];
                int len = 0;
                // Copies in 512-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(buffer)) > 0) {
                  fos.write(buffer, 0, len);
                }
                fos.flush();
              }
              this.downloadCount++;
            }
          }
        }
      }
      catch (Exception e)
      {
        // Clears every file under savePath, including ones fetched for earlier URLs or earlier
        // runs. Returning 0 makes notifyResult report failure, and the finally block still closes
        // the streams.
        clearDirectory(this.savePath);
        MojiLog.errorWithException(TAG, "down  voice error", e);
        return Integer.valueOf(0);
      }
      finally
      {
        if (is != null) {
          try
          {
            is.close();
          }
          catch (Exception e)
          {
            clearDirectory(this.savePath);
            MojiLog.errorWithException(TAG, "down  voice close input error", e);
          }
        }
        if (fos != null) {
          try
          {
            fos.close();
          }
          catch (Exception e)
          {
            clearDirectory(this.savePath);
            MojiLog.errorWithException(TAG, "down  voice close output error", e);
          }
        }
        if (conn != null) {
          conn.disconnect();
        }
      }
    }
    return Integer.valueOf(this.downloadCount);
  }

  /**
   * Deletes each plain file in the folder and recurses into subfolders, removing them once they
   * are empty. It returns true whatever the individual deletions did.
   */
  private boolean clearDirectory(String folderPath)
  {
    File folder = new File(folderPath);
    if ((folder.exists()) && (folder.isDirectory()))
    {
      String[] fileNames = folder.list();
      for (String fileName : fileNames)
      {
        File file = null;
        if (folderPath.endsWith(File.separator)) {
          file = new File(folderPath + fileName);
        } else {
          file = new File(folderPath + File.separator + fileName);
        }
        if ((file.isFile()) && (!file.delete())) {
          MojiLog.warn(TAG, "File delete failed");
        }
        if (file.isDirectory())
        {
          clearDirectory(folderPath + "/" + fileName);
          deleteFolder(folderPath + "/" + fileName);
        }
      }
    }
    return true;
  }

  /**
   * Empties the folder first, since File.delete removes only empty directories. Failures are
   * logged, not thrown.
   */
  private void deleteFolder(String folderPath)
  {
    try
    {
      clearDirectory(folderPath);
      
      File myFilePath = new File(folderPath);
      if (!myFilePath.delete()) {
        MojiLog.warn(TAG, "File delete failed");
      }
    }
    catch (Exception e)
    {
      MojiLog.errorWithException(TAG, "delFolder Exception ", e);
    }
  }

  protected void onPostExecute(Integer result)
  {
	  notifyResult(result);
  }
 
  /**
   * Completion needs every URL handled; a count below the number of URLs, 0 included, means
   * failure.
   */
  protected void notifyResult(Integer result) {
	super.onPostExecute(result);
	// Example: with three URLs, one already cached, one downloaded and one answered with 404, the
	// count is 2. That is below 3, so onDownloadFailed is called.
	if (result.intValue() < this.urls.size())
    {
      listener.onDownloadFailed();
    }
    else
    {
      listener.onDownloadComplete();
    }
  }
  
  

  /**
   * addAll copies the caller's list, so later changes to that list do not reach the task; a null
   * list throws NullPointerException.
   */
  public AdDownLoadTask(List<String> urls, String dir,AdWeatherBackground.OnDownloadListener listener)
  {
    this.urls.addAll(urls);
    this.savePath = dir;
    this.listener = listener;
  }
}
