/*
 * Uploads log files to the server on a background thread and removes each one the server accepts.
 * With scanning enabled it gathers the entries one level inside each subfolder of
 * MojiLogUtil.USER_LOG_DIR, which includes archives whose upload failed on an earlier run.
 * Otherwise it compresses the single temporary log into a new folder named by timestamp and queues
 * that archive. Both branches fill fileList under a lock on the task. The upload loop then posts
 * each file with the same uid/did form fields and a CustomMultiPartEntity that reports to an
 * UploadProgressListener.
 */
package com.dradenix.mjweather.util.task;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.CompressUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.log.MojiLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncUploadFilesTask extends MojiAsyncTask<Void, Integer, Integer> {

    private List<File> fileList = new ArrayList<File>();
    /**
     * Result of the latest upload call, overwritten for each file in turn.
     */
    private HttpUtil.RequestResult uploadResult;
    /**
     * Fixed at construction: true scans existing log folders, false compresses the current
     * temporary log.
     */
    boolean scanDirectories;

    public AsyncUploadFilesTask(boolean canScan) {
        this.scanDirectories = canScan;
    }

    @Override
    protected Integer doInBackground(Void... voidParam) {
        // Checked before touching the disk, so while offline the temporary log is neither
        // compressed nor deleted.
        if (!Util.isNetworkAvailable())
            return -1;

        synchronized (this) {
            if (scanDirectories) {
                File fileDir = new File(MojiLogUtil.USER_LOG_DIR);
                if (!fileDir.exists()) {
                    return -1;
                }

                // listFiles returns null when the path is not a readable directory.
                File[] folders = fileDir.listFiles();
                if (folders == null) {
                    return -1;
                }
                List<File> files = fileList;

                for (int i = 0; i < folders.length; i++) {
                    // Only one level deep: a plain file at the top level lists as null and is
                    // skipped, and a folder nested inside a subfolder is queued as an entry
                    // itself.
                    File[] groupFiles = folders[i].listFiles();
                    if (groupFiles == null) {
                        continue;
                    }

                    for (int j = 0; j < groupFiles.length; j++) {
                        files.add(groupFiles[j]);
                    }
                }
            } else {
                long timestamp = System.currentTimeMillis();
                File srcFile = new File(MojiLogUtil.TEMP_DIR + "lla.log");
                // An empty log is not archived; returning here leaves fileList empty.
                if (srcFile == null || !srcFile.exists() || srcFile.length() == 0) {
                    MojiLog.debug( "AsyncUploadFilesTask", "updateFile src file not exists or file length is 0");
                    return -1;
                }

                File file = new File(MojiLogUtil.USER_LOG_DIR + timestamp);
                if (!file.exists()) {
                    file.mkdirs();
                }

                String zipName = CompressUtil.compress(srcFile.getAbsolutePath(), MojiLogUtil.USER_LOG_DIR + timestamp + File.separator, FileUtil.getNativeString());
                MojiLog.debug( "AsyncUploadFilesTask", "copy file : " + zipName);

                if (Util.isNotEmpty(zipName)) {
                    // delete the source log after compressing it
                    srcFile.delete();
                }

                // With an empty name, the new timestamp folder stays on disk with nothing queued,
                // and the method still goes on to return 0.
                if(!Util.isEmpty(zipName)){
                    File zipFile = new File(zipName);
                    fileList.add(zipFile);
                }
            }
        }

        // Uploading runs outside the lock, so other code synchronizing on this task is not held
        // for the network time.
        if (!fileList.isEmpty()) {
            try {

                // Built once, so every file in this run is sent with the same did (the current
                // time in milliseconds as text) and the uid from Gl.getRegCode().
                Map<String, String> strMap = new HashMap<String, String>();
                strMap.put("uid", Gl.getRegCode());
                strMap.put("did", System.currentTimeMillis() + "");

                MojiLog.debug( "AsyncUploadFilesTask", "fileList.size() : " + fileList.size());

                for (int i = 0; i < fileList.size(); i++) {
                    MojiLog.debug( "AsyncUploadFilesTask", "start Update statfile : "
                            + fileList.get(i).getAbsolutePath() + ", size : "
                            + fileList.get(i).length());
                    // Each file goes in its own request; a null result is neither success nor
                    // failure and moves on to the next file.
                    uploadResult = MjServerApiImpl.getInstance().uploadFormWithParams("stat.example/upload", strMap,
                            new CustomMultiPartEntity(new UploadProgressListener(this)), fileList.get(i));

                    if (uploadResult == null) continue;
                    if (uploadResult.statusCode == 200) {
                        MojiLog.debug( "AsyncUploadFilesTask", "Update statfile success!");
                        try {

                            // The parent is read before the file is deleted; File.delete on a
                            // directory succeeds only when it is empty, so the folder stays if it
                            // still holds other files.
                            File pf = fileList.get(i).getParentFile();

                            if (!fileList.get(i).delete())
                                MojiLog.warn("AsyncUploadFilesTask","File delete failed");
                            if (!pf.delete())
                                MojiLog.warn("AsyncUploadFilesTask","dir delete failed");
                        } catch (Exception e) {
                            // A failure while deleting does not stop the remaining uploads.
                            e.printStackTrace();
                        }
                    } else {
                        MojiLog.debug( "AsyncUploadFilesTask", "Update statfile failed!");
                    }
                }
            } catch (Exception e) {
                //stop sync if error happen
                MojiLog.warnThrowable("AsyncUploadFilesTask", e);
            }
        }

        // Reached whenever the early checks pass, whatever number of uploads succeeded.
        return 0;
    }

}
