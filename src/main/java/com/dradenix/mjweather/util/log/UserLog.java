/*
 * Writes timestamped, level-tagged messages to UserLog.txt in the crash directory on external
 * storage. The public methods turn a null message into empty text, and debug writes only in
 * develop mode. Every path ends in writeToFile, which builds "date  level  appName  msg", adds any
 * stack traces and writes the line. Once the file is over 500 KB, the next write replaces its
 * contents instead of appending.
 */
package com.dradenix.mjweather.util.log;

import android.os.Environment;

import com.dradenix.mjweather.util.MojiDateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class UserLog {
    /**
     * Resolved once, when the class loads. The path ends with a slash.
     */
    public static final String CRASH_LOG_DIR = Environment.getExternalStorageDirectory().getPath() +"/mojitencent/crash/";
    public final static Boolean LOG_ENABLED = true;
    private static char defaultLogLevel = 'e';

    public static void error(String appName, Object msg) {
        msg = (null == msg) ? "" : msg;
        String resultStr = msg.toString();
        writeLevelLog(appName, resultStr, 'e');

    }

    public static void debug(String appName, Object msg) {
        msg = (null == msg) ? "" : msg;
        String resultStr = msg.toString();
        //如果是开发模式才输出 debug 信息
        if (MojiLog.isDevelopMode()) {
            writeLevelLog(appName, resultStr, 'd');
        }

    }

    public static void info(String appName, Object msg) {
        msg = (null == msg) ? "" : msg;
        String resultStr = msg.toString();
        writeLevelLog(appName, resultStr, 'i');
    }


    public static void errorWithStack(String appName, String msg, Throwable e) {
        // The throwable's toString is joined directly onto msg. A null msg shows up as the text
        // null.
        String resultStr = msg + e;
        writeLevelLogWithStack(appName, resultStr, 'e', e);
    }


    private static void writeLevelLog(String appName, String msg, char level) {
        if (LOG_ENABLED) {
            writeToFile(String.valueOf(level), appName, msg, null);
        }
    }


    private static void writeLevelLogWithStack(String appName, String msg, char level, Throwable e) {
        if (LOG_ENABLED) {
            writeToFile(String.valueOf(level), appName, msg, e);
        }

    }

    private static void writeToFile(String level, String appName, String msg, Throwable e) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        String logDate = MojiDateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String content = logDate + "  " + level + "  " + appName + "  " + msg;

        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);

            // printStackTrace on e already prints its causes, and each cause is then printed again
            // as its own trace.
            Throwable cause = e.getCause();

            while (cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }

            pw.close();
            String stack = sw.toString();
            // The stack text follows the message with no separator.
            content += stack;
        }

        File dir = new File(CRASH_LOG_DIR);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                MojiLog.warn("UserLog", "File mkdirs failed");
            }
        }

        File f = new File(CRASH_LOG_DIR, "UserLog.txt");
        boolean append = true;
        if (!f.exists()) {
            try {
                // If the file cannot be created the message is dropped. If creation throws, the
                // write is still attempted.
                if (!f.createNewFile()) {
                    return;
                }
            } catch (Exception e1) {
                MojiLog.warnThrowable("UserLog", e1);
            }
        } else if (f.length() > 500 * 1024) {//500K
            append = false;
        }
        try {
            fw = new FileWriter(f, append);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.newLine();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    // Closing bw also closes fw, so the later close of fw acts on an already
                    // closed stream.
                    bw.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            if (fw != null) {
                try {
                    fw.close();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

}
