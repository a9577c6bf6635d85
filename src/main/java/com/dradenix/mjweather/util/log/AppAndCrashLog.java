/*
 * Appends timestamped log lines to per-suffix files under a crash directory on external storage,
 * and gathers, prunes, zips and uploads those files. writeLogEntry is the single writer; the debug
 * entry point funnels into it. Collection walks the directory tree and picks up ".log" files named
 * from "app" or "crash". The cleaning variant of that walk also deletes oversized files and
 * leftover zips. sendLogs zips the collected files into one fixed archive, removing the sources,
 * and hands the archive to an upload task, which deletes it and records the returned path in
 * shared static state on HTTP 200.
 */
package com.dradenix.mjweather.util.log;

import android.os.Build;
import android.os.Environment;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AppAndCrashLog {
    /**
     * Boxed, so the check in logWithLevel unboxes it on every call.
     */
    public static final Boolean enabled = true;
    private static final String crashDir = Environment.getExternalStorageDirectory().getPath() + "/weatherapp/crash/";
    /**
     * Computed once, at class load, from the registration code at that moment; later changes to
     * that code do not reach file names.
     */
    private static String logFilePrefix = "app_android_" + Gl.getRegCode() + "_";
    /**
     * Public and unset here; if it is still null when a line is written, string concatenation puts
     * the text "null" into the file name.
     */
    public static String logSuffix;
    /**
     * Overwritten only by a successful upload with the path parsed from the server reply.
     */
    private static String statFilePath = "null";
    private static String currentLogFileName;

    public static void logDebug(String tag, Object msg) {
        if (msg == null) msg = "";
        logWithLevel(tag, msg.toString(), 'd');
    }
    /**
     * The level char becomes a one-character string column in the line, so debug lines carry "d".
     */
    private static void logWithLevel(String tag, String msg, char level) {
        if (!enabled)
            return;

        writeLogEntry(String.valueOf(level), tag, msg, null);
    }
    private static void writeLogEntry(String level, String tag, String text, Throwable tr) {
        // Each line is "timestamp  level  tag  message", with two spaces between columns.
        text = MojiDateUtil.format(new Date(), "yyyy-MM-dd HH:mm:ss") + "  " + level + "  " + tag
                        + "  " + text;

        // Only callers passing a Throwable reach this; logWithLevel always passes null. The top
        // trace is printed, then each cause in the chain is printed in turn, all appended to the
        // message.
        if (tr != null) {
            final StringWriter sw = new StringWriter();
            final PrintWriter pw = new PrintWriter(sw);

            tr.printStackTrace(pw);

            Throwable cause = tr.getCause();
            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }

            pw.close();

            text += sw.toString();
        }

        // With suffix "a" and registration code "X" this gives "app_android_X_a.log"; the "app"
        // start is what lets the collectors pick it up.
        currentLogFileName = logFilePrefix + logSuffix + ".log";

        File dir = new File(crashDir);
        if (!dir.exists()) {
            boolean doneOK = dir.mkdirs();
            // A failed mkdirs only warns; the following createNewFile or write then fails and the
            // line is lost.
            if (!doneOK) {
                MojiLog.warn("AppAndCrashLog", "File mkdirs failed");
            }
        }
        File f = new File(crashDir, currentLogFileName);
        if (!f.exists()) {
            try {
                boolean doneOK = f.createNewFile();
                // createNewFile returning false drops this line silently, while an exception there
                // falls through to the write attempt.
                if (!doneOK) {
                    return;
                }
            } catch (Exception e) {
                MojiLog.warnThrowable("AppAndCrashLog", e);
            }
        }

        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
            // The second argument opens the file in append mode, so earlier lines are kept.
            fw = new FileWriter(f, true);
            bw = new BufferedWriter(fw);
            bw.write(text);
            bw.newLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (Exception e) {
                    MojiLog.debug("AppAndCrashLog", e.getMessage());
                }
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e) {
                    MojiLog.debug("AppAndCrashLog", e.getMessage());
                }
            }
        }
    }


    /**
     * Recurses into subdirectories with the same list, so every match ends up in receF. Any file
     * over 512000 bytes (500 * 1024) is deleted whatever its name, as is any ".zip". A ".log"
     * under that size is kept only if its name starts with "app" or "crash". Other files are left
     * alone.
     */
    public static List<File> collectAndCleanLogFiles(String path, List<File> receF) {

        File d = new File(path);
        if (d.isDirectory()) {
            for (File f : d.listFiles()) {
                if (f.isDirectory()) {
                    collectAndCleanLogFiles(f.getAbsolutePath(), receF);
                } else {//remove file which size > 500K
                    if (f.length() > 500 * 1024) {
                        f.delete();
                    } else {
                        String fileName = f.getName();
                        if (fileName.endsWith(".log")) {
                            if (fileName.startsWith("app") || fileName.startsWith("crash")) {
                                receF.add(f);
                            }
                        } else if (fileName.endsWith(".zip")) {
                            f.delete();
                        }
                    }
                }
            }

        }
        return receF;
    }

    /**
     * Uploads one zip with form parameters. Once execute is called, doInBackground runs uploadLogs
     * and its code goes through onPostExecute to handleResult.
     */
    static class LogUploadTask extends
            MojiAsyncTask<Void, Integer, Integer> {

        /**
         * The initial empty map is replaced by the constructor argument.
         */
        Map<String, String> params = new HashMap<String, String>();
        private File zipFile;
        private HttpUtil.RequestResult requestResult;

        public LogUploadTask(File zipFile, Map<String, String> params) {
            this.zipFile = zipFile;
            this.params = params;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // This params is the Void varargs, which shadows the field; uploadLogs itself sends
            // the field map this.params.
            return this.uploadLogs(params);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected void onProgressUpdate(Integer... progress) {
            this.handleProgress(progress);
        }
        protected void handleProgress(Integer... progress) {
        }
        @Override
        protected void onPostExecute(Integer result) {
            this.handleResult(result);
        }
        protected void handleResult(Integer result) {
            super.onPostExecute(result);
            // 1099 marks a successful upload
            if (result != 1099) {
                MojiLog.debug("LQDEBUG", "failed");
            } else {
                MojiLog.debug("LQDEBUG", "succeed");
            }

        }

        /**
         * Returns 1000 for a null result or any non-200 status, and 1001 when an exception is
         * thrown. The zip is removed only on success, so a failed upload leaves it for the next
         * sendLogs, which deletes and rebuilds it.
         */
        protected Integer uploadLogs(Void... params) {
            int resultCode = 1000;
            try {
                CustomMultiPartEntity entity = new CustomMultiPartEntity(new AppLogUploadProgressListener(this));
                requestResult = MjServerApiImpl.getInstance().uploadFormWithParams("stats.example/upload", this.params, entity, this.zipFile);
                if (null != requestResult) {
                    if (requestResult.statusCode == HttpURLConnection.HTTP_OK) {
                        // The response body is reduced to a path and stored in the static
                        // statFilePath, shared by all tasks.
                        String urlstr = Util.extractPath(requestResult.content);
                        statFilePath = urlstr;
                        MojiLog.debug("LQDEBUG", "Update statfile success!path:" + statFilePath);
                        resultCode = 1099;
                        //statfile upload success delete the stat file
                        try {
                            boolean doneOK = zipFile.delete();
                            if (!doneOK) {
                                MojiLog.warn("AppAndCrashLog", "File delete failed");
                            }
                            MojiLog.debug("LQDEBUG", "file app & crash delete!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        MojiLog.debug("AsyncUploadFilesTask", "Update statfile failed!code = " + requestResult.statusCode);
                        resultCode = 1000;
                    }
                } else {
                    resultCode = 1000;
                }
            } catch (Exception e) {
                MojiLog.debugWithException("AppAndCrashLog",
                        "", e);
                resultCode = 1001;
            }
            return resultCode;
        }

    }


    /**
     * Returns false for a null or empty list or when the target archive already exists, because it
     * never overwrites. Each entry is named by the bare file name, so two files with the same name
     * in different folders make putNextEntry throw; that IOException is caught and the result is
     * false. Each source file is deleted right after it is copied, and a failed delete does not
     * stop the loop.
     */
    public static boolean zipLogFiles(List<File> resFiles, String zipFileString, String outputFile) {

        boolean isSuccess = false;

        if (resFiles != null && resFiles.size() != 0) {

            ZipOutputStream outZip = null;
            BufferedInputStream bi = null;
            FileInputStream fis = null;

            try {
                File zipFile = new File(zipFileString + "/" + outputFile);

                if (zipFile.exists()) {
                    MojiLog.debug("AppAndCrashLog",
                            ">>>>>> " + zipFileString + " 目录下存在名字为："
                                    + outputFile + " 打包文件. <<<<<<");
                    return isSuccess;
                } else {
                    outZip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
                }

                int count = 0;
                // 10240-byte copy buffer, also used as the BufferedInputStream size.
                byte[] buf = new byte[1024 * 10];

                for (File file : resFiles) {
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    outZip.putNextEntry(zipEntry);

                    // Closes the previous file's streams before opening the next one; the last
                    // file's stream is closed in finally.
                    if (fis != null) {
                        fis.close();
                    }
                    if (bi != null) {
                        bi.close();
                    }
                    fis = new FileInputStream(file);
                    bi = new BufferedInputStream(fis, buf.length);
                    while ((count = bi.read(buf, 0, buf.length)) != -1) {
                        outZip.write(buf, 0, count);
                    }
                    // the source log is removed once it is in the archive
                    try {
                        file.delete();
                    } catch (Exception e) {
                        MojiLog.debug("AppAndCrashLog", e.getMessage());
                    }
                }
                isSuccess = true;
            } catch (FileNotFoundException fnfe) {
                fnfe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                try {
                    if (bi != null) {
                        bi.close();
                    }
                    if (outZip != null) {
                        outZip.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            MojiLog.debug("AppAndCrashLog",
                    ">>>>>> 待压缩的文件目录： 不存在. <<<<<<");
        }

        return isSuccess;
    }

    /**
     * Sorting with LastModifiedComparator happens only when more than 10 files are found; up to 10
     * stay in discovery order.
     */
    public static List<File> getSortedLogFiles(String rootPath) {
        List<File> fileList = new ArrayList<File>();
        fileList = collectLogFiles(rootPath, fileList);
        if (fileList != null) {
            if (fileList.size() > 10) {
                Collections.sort(fileList, new LastModifiedComparator());
            }
        }
        return fileList;
    }

    /**
     * Files at the top level are only collected, but subdirectories go through
     * collectAndCleanLogFiles, so files inside them can still be deleted by size or extension.
     */
    public static List<File> collectLogFiles(String rootPath, List<File> receF) {
        File d = new File(rootPath);
        if (d.isDirectory()) {
            for (File f : d.listFiles()) {
                if (f.isDirectory()) {
                    collectAndCleanLogFiles(f.getAbsolutePath(), receF);
                } else {
                    String fileName = f.getName();
                    if (fileName.endsWith(".log")) {
                        if (fileName.startsWith("app") || fileName.startsWith("crash")) {
                            receF.add(f);
                        }
                    }
                }
            }
        }
        return receF;
    }
    /**
     * Keeps the first 10 entries of the list from getSortedLogFiles and deletes the rest. For 13
     * files, indices 10 to 12 are deleted. With 10 or fewer, nothing is deleted and no sort took
     * place.
     */
    public static void trimOldLogs() {
        try {
            List<File> fileList = getSortedLogFiles(crashDir);
            int count = 10;
            if (fileList != null) {
                if (fileList.size() > count) {
                    for (int i = count; i < fileList.size(); i++) {
                        boolean doneOK = fileList.get(i).delete();
                        if (!doneOK) {
                            MojiLog.warn("AppAndCrashLog", "File delete failed");
                        }
                    }
                }
            }
        } catch (Exception e) {
            MojiLog.debug("AppAndCrashLog", e.getMessage());
        }
    }
    public static void sendLogs(List<File> resFiles) {
        // Any existing archive is removed first because zipLogFiles refuses to overwrite and would
        // return false.
        File zip = new File(crashDir + "afb.zip");
        if (zip.exists()) {
            boolean doneOK = zip.delete();
            if (!doneOK) {
                MojiLog.warn("AppAndCrashLog", "File delete failed");
            }
        }
        // The files in resFiles are deleted while zipping, even if the later upload fails.
        boolean bok = zipLogFiles(resFiles, crashDir, "afb.zip");
        if (bok) {
            File fStat = new File(crashDir + "afb.zip");
            if (fStat.exists()) {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the registration code as "uid" next to the zip.
                params.put("uid", Gl.getRegCode());
                LogUploadTask task = new LogUploadTask(fStat, params);
                task.execute();
            }
        }
    }

    /**
     * Built once when the class loads; the "VERSION_CODES.BASE" entry is the literal "1", not read
     * from Build.
     */
    public static String deviceInfo = "Product:" + Build.PRODUCT +
                "\nCPU_ABI:" + Build.CPU_ABI +
                "\nTAGS:" + Build.TAGS + "\n" +
                "VERSION_CODES.BASE:" + "1" + "\n" +
                "MODEL:" + Build.MODEL + "\n" +
                "SDK:" + Build.VERSION.SDK_INT + "\n" +
                "VERSION.RELEASE:" + Build.VERSION.RELEASE + "\n" +
                "DEVICE:" + Build.DEVICE + "\n" +
                "DISPLAY:" + Build.DISPLAY + "\n" +
                "BRAND:" + Build.BRAND + "\n" +
                "BOARD:" + Build.BOARD + "\n" +
                "FINGERPRINT:" + Build.FINGERPRINT + "\n" +
                "ID:" + Build.ID + "\n" +
                "MANUFACTURER:" + Build.MANUFACTURER + "\n" +
                "USER:" + Build.USER + "\n";

}
