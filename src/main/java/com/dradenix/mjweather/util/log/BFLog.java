/*
 * Bundles a list of log files into one zip under the crash directory and uploads it in the
 * background. sendLogs removes any earlier bf.zip and then calls zipFiles, which copies each file
 * into a zip entry and deletes the source. If the archive exists afterwards, sendLogs starts an
 * AsyncUploadUserLogTask with the registration code as "uid". The task posts the form on a worker
 * thread; on HTTP 200 it stores the formatted response body in statFilePath and deletes the
 * uploaded zip. Because the archive name is fixed, each sendLogs call replaces the archive left by
 * the one before.
 */
package com.dradenix.mjweather.util.log;

import android.os.Environment;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BFLog {
    /**
     * Resolved once when the class loads; it ends with "/" so file names can be appended directly.
     */
    public static final String CRASH_DIR = Environment.getExternalStorageDirectory().getPath()
            + "/weatherdata/crash/";
    private static String logPrefix = "bf_android_" + Gl.getRegCode() + "_";
    /**
     * Replaced by the formatted response body after each successful upload; until then it holds
     * the text "null".
     */
    private static String statFilePath = "null";

    public static final Boolean DEBUG_ENABLED = true;

    public static void sendLogs(List<File> tempFiles) {
        final String uploadPath = CRASH_DIR + "bf.zip";
        final File toUpload = new File(uploadPath);
        // zipFiles returns false when its target already exists, so a leftover archive must be
        // removed first or nothing new would be zipped or sent.
        if (toUpload.exists()) {
            if (!toUpload.delete()) {
                MojiLog.warn("BFLog", "File delete failed");
            }
        }
        // A null or empty list, or an I/O failure while copying, gives false, and then no upload
        // starts.
        boolean ok =BFLog.zipFiles(tempFiles, CRASH_DIR, "bf.zip");
        if (ok) {
            // Checked again on disk before uploading; the upload runs asynchronously, so this
            // method returns before its result is known.
            final File toUpload2 = new File(CRASH_DIR + "bf.zip");
            if (toUpload2.exists()) {
                final Map<String, String> params2 = new HashMap<String, String>();

                // The form carries the registration code under "uid" next to the file.
                params2.put("uid", Gl.getRegCode());
                AsyncUploadUserLogTask task2 = new AsyncUploadUserLogTask(
                        toUpload2, params2);
                task2.execute();
            }
        }
    }

    /**
     * 压缩tempFiles中的所有文件到 dir/fileName zip的输出文件中，压缩后删除源文件
     *
     * @return 压缩成功返回true
     */
    public static boolean zipFiles(List<File> tempFiles, String dir, String fileName) {
        // Stays true unless the list is null or empty, the target already exists, or an exception
        // escapes the copy loop; an error while closing is only printed and does not clear it.
        boolean flag = true;
        if (tempFiles != null && tempFiles.size() != 0) {
            File zipFile = new File(dir + "/" + fileName);
            // 该文件或文件夹中存在同名名字的压缩文件，先不做删除同名的压缩文件动作，直接返回false
            if (zipFile.exists()) {
                MojiLog.debug("BFLog", ">>>>>> " + dir + " 目录下存在名字为：" + fileName + " 打包文件. <<<<<<");
                flag = false;
                return flag;
            }
            FileOutputStream fout = null;
            ZipOutputStream zout = null;
            BufferedInputStream origin = null;
            try {
                fout = new FileOutputStream(zipFile);
                zout = new ZipOutputStream(new BufferedOutputStream(fout));
                // One 10240-byte buffer is reused for every file, and each read fills at most its
                // length.
                byte[] buffer = new byte[10240];
                FileInputStream fi = null;
                for (File tempFile : tempFiles) {
                    // Entry names drop the folder, so two sources with the same file name make
                    // putNextEntry throw ZipException, an IOException, which ends the loop and
                    // returns false.
                    zout.putNextEntry(new ZipEntry(tempFile.getName()));
                    // The previous file's streams are closed before the next file is opened, so
                    // only one source is open at a time.
                    if (fi != null) {
                        fi.close();
                    }
                    if (origin != null) {
                        origin.close();
                    }
                    fi = new FileInputStream(tempFile);
                    origin = new BufferedInputStream(fi, buffer.length);
                    int count = 0;
                    while ((count = origin.read(buffer, 0, buffer.length)) != -1) {
                        zout.write(buffer, 0, count);
                    }
                    try {
                        // Each source is deleted right after its bytes are written, so a failure
                        // on a later file leaves the earlier sources already removed.
                        tempFile.delete();
                    } catch (Exception e1) {
                        MojiLog.debug("BFLog", e1.getMessage());
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                flag = false;
            } catch (IOException e) {
                e.printStackTrace();
                flag = false;
            } finally {
                // Closing zout finishes the archive and also closes fout through the buffered
                // stream chain; without it the zip on disk would be incomplete.
                try {
                    if (origin != null)
                        origin.close();
                    if (zout != null)
                        zout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Reached for a null or empty list; no zip is created.
            MojiLog.debug("BFLog", ">>>>>> 待压缩的文件目录： 不存在. <<<<<<");
            flag = false;
        }
        return flag;
    }

    /**
     * Posts one file with form fields on a background thread and maps the outcome to a result
     * code; onProgress and onUploadResult are protected hooks that a subclass can override.
     */
    public static class AsyncUploadUserLogTask extends MojiAsyncTask<Void, Integer, Integer> {
        private File file;
        /**
         * The constructor replaces this map, so the initial empty map is only a default.
         */
        Map<String, String> params = new HashMap<String, String>();
        /**
         * Keeps the response from the most recent uploadFile call.
         */
        private HttpUtil.RequestResult result;

        public AsyncUploadUserLogTask(File file, Map<String, String> params) {
            this.file = file;
            this.params = params;
        }

        @Override 
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // uploadFile takes its form fields from the field this.params, not from these
            // arguments.
            return uploadFile(params);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            onProgress(progress);
        }

        @Override
        protected void onPostExecute(Integer result) {
            onUploadResult(result);
        }

        protected void onProgress(Integer... progress) {
        }

        /**
         * Only 1099 counts as success; 1000, 1001 and any other code fall through to the failure
         * log.
         */
        protected void onUploadResult(Integer result_id) {
            super.onPostExecute(result_id);
            switch (result_id) {
                case 1099:
                    MojiLog.debug("LQDEBUG", "succeed");
                    break;
                case 1000:
                case 1001:
                default:
                    MojiLog.debug("LQDEBUG", "failed");
            }
            return;
        }

        // 1099: 上传成功，1000: 上传失败，1001: 出现异常
        protected Integer uploadFile(Void... params) {
            // Starts at 1000, which is also what a null response from the server call returns.
            Integer result__id = 1000;
            try {
                CustomMultiPartEntity httpEntity = new CustomMultiPartEntity(
                        new UserLogUploadProgressListener(this));

                result = MjServerApiImpl.getInstance().uploadFormWithParams(
                        "stat.weather.example/aMoUp", this.params,  httpEntity, this.file);
                if (result != null) {
                    if (result.statusCode == 200) {
                        // Only the 200 path deletes the zip; other statuses leave it on disk, and
                        // the next sendLogs removes it before zipping again.
                        statFilePath = Util.formatString(result.body);
                        MojiLog.debug("LQDEBUG", "Update statfile success!path:" + statFilePath);
                        try {
                            if (!this.file.delete()) {
                                MojiLog.warn("BFLog", "File delete failed");
                            }
                            MojiLog.debug("LQDEBUG", "file  bf delete!");
                        } catch (Exception e) {
                            MojiLog.warnObjectThrowable(this, e);
                        }
                        result__id = 1099;
                    } else {
                        MojiLog.debug("AsyncUploadFilesTask", "Update statfile failed!code = "
                                + result.statusCode);
                        result__id = 1000;
                    }
                }
            } catch (Exception e2) {
                MojiLog.debugWithException("AsyncUploadFilesTask", "", e2);
                // Any exception, including one thrown while building the entity, gives 1001.
                result__id = 1001;
            }
            return result__id;
        }
    }
}
