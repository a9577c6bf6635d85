/*
 * Downloads any missing voice clips before playback and reports the outcome to the manager's
 * prepare listener. onPreExecute collects the entries of voiceContent and backgroundFiles that
 * have no local file and, if there are any, shows a progress dialog. downloadFiles fetches each
 * entry from the disk cache into localDir, posting progress through the handler and checking the
 * cancelled flag that the dialog's cancel listener sets. handleResult dismisses the dialog, then
 * calls onPrepareStart if the task was cancelled, or onPrepareFinish with the download result
 * otherwise.
 */
package com.dradenix.mjweather.voice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoicePathManger;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;

class VoiceDownloadTask extends MojiAsyncTask {

    final Context context;
    final VoiceContentMgr manager;
    final String cacheKeyPrefix;
    final String localDir;
    /**
     * Rebuilt in each onPreExecute; its size is the total shown in the progress text.
     */
    final ArrayList<String> downloadList = new ArrayList<>();
    /**
     * Set by DownloadCancelListener and read by downloadFiles after each file and by handleResult.
     */
    boolean cancelled = false;
    Dialog dialog;
    TextView progressText;
    /**
     * Created together with the task, so it is bound to the looper of the thread that constructs
     * the task.
     */
    final Handler progressHandler = new DownloadProgressHandler(this);

    VoiceDownloadTask(VoiceContentMgr m, Context ct, String prefix, String dir) {
        super();
        this.manager = m;
        this.context = ct;
        this.cacheKeyPrefix = prefix;
        this.localDir = dir;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return downloadFiles((Void[]) objects);
    }

    @Override
    protected void onPostExecute(Object object) {
        handleResult((Boolean) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        MojiLog.debug(VoiceContentMgr.TAG, "onPreExecute");

        downloadList.clear();
        // 计算需要下载的列表
        for (String value : manager.voiceContent) {
            MojiLog.debug(VoiceContentMgr.TAG, "playList: " + value);
            if (!manager.hasVoiceFile(value)) {
                MojiLog.debugWithObject(manager, "downloadList.add: " + value);
                downloadList.add(value);
            }
        }
        MojiLog.debug(VoiceContentMgr.TAG, "onPreExecute 1");
        // Background files are appended after the voice entries, so they are downloaded last.
        for (String value : manager.backgroundFiles) {
            if (!manager.hasVoiceFile(value)) {
                MojiLog.debugWithObject(manager, "downloadList.add: " + value);
                downloadList.add(value);
            }
        }
        MojiLog.debug(VoiceContentMgr.TAG, "onPreExecute 2");

        // With nothing to download no dialog is built, so dialog and progressText stay null;
        // handleResult skips the dismiss and the handler ignores progress.
        if (downloadList.size() == 0) {
        } else {
            // 显示等待下载的进度框
            LayoutInflater lay = LayoutInflater.from(manager.context);
            View dialogView = lay.inflate(R.layout.dialog_download_voice_file, null);
            progressText = (TextView) dialogView.findViewById(R.id.process_tv);
            progressText.setText(ResUtil.getString2(R.string.loading_voice_file) + " 0/" + downloadList.size());

            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(false);

            // Width and height are both 55% of the screen width, giving a square dialog; a
            // 1080-pixel-wide screen gives 594 by 594.
            dialog.getWindow().getAttributes().width = (int) (UiUtil.getScreenWidth() * 0.55f);
            dialog.getWindow().getAttributes().height = (int) (UiUtil.getScreenWidth() * 0.55f);

            dialog.setOnCancelListener(new DownloadCancelListener(this));

            // For a non-Activity context the dialog is built but never shown, so handleResult
            // finds it not showing and skips it.
            if (context instanceof Activity) {
                dialog.show();
            }
        }

        MojiLog.debug(VoiceContentMgr.TAG, "onPreExecute 3");
    }

    protected Boolean downloadFiles(Void... params) {
        MojiLog.debug(VoiceContentMgr.TAG, "doInBackground");
        // 下载文件
        VoicePathManger manger = VoicePathManger.getInstance();
        for (int i = 0; i < downloadList.size(); i++) {
            String name = manger.getVoiceFileName(downloadList.get(i));
            // The cache key is the prefix plus the name VoicePathManger maps the entry to, while
            // the target file is localDir plus the raw entry.
            if (!BitmapDiskCache.getInstance().downloadToFile(cacheKeyPrefix + name,
                    localDir + downloadList.get(i))) {
                MojiLog.debug(VoiceContentMgr.TAG, "download fail: " + localDir + downloadList.get(i));
                // A failed download deletes whatever was written to the target. Entries starting
                // with city are optional: the first matching entry is removed from voiceContent
                // and the loop goes on. Any other failure ends the download with false.
                FileUtil.deleteFile(localDir + downloadList.get(i));
                if (!downloadList.get(i).startsWith("city")) {
                    return false;
                } else {
                    for (int j = 0; j < manager.voiceContent.size(); j++) {
                        if (manager.voiceContent.get(j).equals(downloadList.get(i))) {
                            manager.voiceContent.remove(j);
                            break;
                        }
                    }
                }
            }
            // Cancellation is checked only between files, after the current download has returned.
            if (cancelled) { // 取消
                return false;
            }

            Message msg = progressHandler.obtainMessage(123);
            // arg1 is the 0-based index, so with three files the dialog shows 0/3, 1/3 and 2/3.
            msg.arg1 = i;
            progressHandler.sendMessage(msg);
        }
        return true;
    }

    protected void handleResult(Boolean result) {
        MojiLog.debug(VoiceContentMgr.TAG, "onPostExecute");

        // The dialog is dismissed only while the Activity is not finishing; any exception from
        // dismissing is logged and ignored.
        if (dialog != null && dialog.isShowing()) {
            try {
                if (context instanceof Activity &&
                        !((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                MojiLog.warnObjectThrowable(this, e);
            }
        }

        // A cancelled download calls onPrepareStart instead of onPrepareFinish, so the listener
        // never receives a result.
        if (cancelled && manager.prepareFinishListener != null) {
            manager.prepareFinishListener.onPrepareStart();
        } else if (manager.prepareFinishListener != null) {
            manager.prepareFinishListener.onPrepareFinish(result);
        }
    }
}
