/*
 * Clears web view storage in the background. It drops three web view databases and recursively
 * deletes the webcache, wvcache and wvimage folders under the app's files directory. It also
 * deletes cache-directory entries whose names contain webviewcache in any case. All file removal
 * goes through the recursive deleteFile helper, and once the steps finish, true is passed on to
 * handleResult from onPostExecute.
 */
package com.dradenix.mjweather.util.task;

import android.content.Context;

import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;

public class AsyncWebClearCacheTask extends MojiAsyncTask<Void, Void, Boolean> {

    /**
     * Used for deleteDatabase and to locate the files and cache directories.
     */
    private Context context;

    public AsyncWebClearCacheTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // deleteDatabase returns false instead of throwing when a database is absent; the try
            // only catches exceptions that are thrown.
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            context.deleteDatabase("webviewCookiesChromium.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(context.getFilesDir().getAbsolutePath() + "/webcache");
        MojiLog.debug("LQDEBUG", "appCacheDir path=" + appCacheDir.getAbsolutePath());
        File appCacheDir2 = new File(context.getFilesDir().getAbsolutePath() + "/wvcache");
        File appCacheDir3 = new File(context.getFilesDir().getAbsolutePath() + "/wvimage");
        if (appCacheDir2.exists()) {
            deleteFile(appCacheDir2);
        }
        if (appCacheDir3.exists()) {
            deleteFile(appCacheDir3);
        }
        File webviewCacheDir = new File(context.getCacheDir().getAbsolutePath());
        MojiLog.debug("LQDEBUG", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }

        if (webviewCacheDir.exists()) {
            File[] files = webviewCacheDir.listFiles();
            for (int i = 0; i < files.length; i++) {
                // The name is lowercased first, so e.g. WebViewCache and webviewCache.db both
                // match.
                if (files[i].getName().toLowerCase().contains("webviewcache")) {
                    deleteFile(files[i]);
                }
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean isClear) {
        // Goes through handleResult, so a subclass can override that method to react to the
        // result.
        handleResult(isClear);
    }

    protected void handleResult(Boolean isClear) {
        super.onPostExecute(isClear);
    }

    /**
     * delete files and folders
     */
    public void deleteFile(File file) {
        MojiLog.info("LQDEBUG", "delete file path=" + file.getAbsolutePath());
        try {
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    // Depth-first: children are removed before the folder itself, because
                    // File.delete fails on a non-empty directory.
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        this.deleteFile(files[i]);
                    }
                }
                // Also runs for plain files; a second delete on a removed file just returns false.
                file.delete();
            } else {
                MojiLog.debug("LQDEBUG", "delete file no exists " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
