/*
 * Routes the app's log calls to the BuglyLog library by level. In develop mode it also adds a
 * caller prefix and echoes errors to UserLog. The develop flag is read once from Gl when the class
 * loads, so later changes to it have no effect here. Core methods take either a class-name tag or
 * a sender object whose simple class name becomes the tag. The later methods are short aliases
 * that map their arguments onto those core methods, using tagOf to turn any sender into a tag.
 * Most prefixed messages get that prefix from buildCallerTag, which walks the current stack to
 * name the calling frame.
 */
package com.dradenix.mjweather.util.log;

import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.tencent.bugly.crashreport.BuglyLog;

public final class MojiLog {
    private static final boolean DEVELOP_MODE=Gl.isDevelopMode();
    private MojiLog(){}
    public static boolean isDevelopMode(){
    	return DEVELOP_MODE;
    }
    public static void cout(String formatStr) {
    	// Always goes to BuglyLog at verbose level; stdout gets the bare text, without the caller
    	// prefix, and only in develop mode.
    	BuglyLog.v("System.out.print", buildCallerTag() + formatStr);
    	if (DEVELOP_MODE) {
            System.out.println(formatStr);
        }
    }
    
    public static void verboseWithObject(Object sender, String message) {
        // The sender-object variants log nothing when the sender is null, rather than logging
        // under an empty tag.
        if (sender != null) {
            BuglyLog.v(sender.getClass().getSimpleName(), buildCallerTag() + message);
        }
    }
    
    public static void verbose(String className, String message) {
    	BuglyLog.v(className, buildCallerTag() + message);
    }

    public static void debug(String className, String message) {
    	BuglyLog.d(className, buildCallerTag() + message);
    }

    public static void debugWithObject(Object sender, String message) {
        if (sender != null) {
            BuglyLog.d(sender.getClass().getSimpleName(), buildCallerTag() + message);
        }
    }
    
    public static void debugWithException(String className, String message, Throwable tr) {
        // The throwable adds only its toString, class and message, on a new line; a null throwable
        // leaves just the prefix and message.
        StringBuilder sb = new StringBuilder(buildCallerTag());
        sb.append(message);
        if(null != tr) {
        	sb.append("\n").append(tr.toString());
        }
    	BuglyLog.d(className, sb.toString());
    }

    public static void info(String className, String message) {
    	BuglyLog.i(className, buildCallerTag() + message);
    }
    
    public static void infoWithObject(Object sender, String message) {
        if (sender != null) {
            // Unlike the other variants, this one logs the message without the caller prefix.
            BuglyLog.i(sender.getClass().getSimpleName(), message);
        }
    }
    
    public static void infoWithException(String className, String message, Throwable tr) {
        StringBuilder sb = new StringBuilder(buildCallerTag());
        sb.append(message);
        if(null != tr) {
        	sb.append("\n").append(tr.toString());
        }
    	BuglyLog.i(className, sb.toString());
    }

    public static void warn(String className, String message) {
    	BuglyLog.w(className, buildCallerTag() + message);
    }
    
    public static void warnWithException(String className, String message, Throwable tr) {
        StringBuilder sb = new StringBuilder(buildCallerTag());
        sb.append(message);
        if(null != tr) {
        	sb.append("\n").append(tr.toString());
        }
    	BuglyLog.w(className, sb.toString());
    }
    
    public static void warnThrowable(String className, Throwable thr) {
        // A null throwable logs nothing, and the text has no caller prefix.
        if (null != thr) {
        	BuglyLog.w(className, thr.toString());
        }
    }
    
    public static void warnWithObjectException(Object sender, String message, Throwable tr) {
        if (sender != null) {
            StringBuilder sb = new StringBuilder(buildCallerTag());
            sb.append(message);
            if(null != tr) {
            	sb.append("\n").append(tr.toString());
            }
        	BuglyLog.w(sender.getClass().getSimpleName(), sb.toString());
        }
    }
    
    public static void warnObjectThrowable(Object sender, Throwable thr) {
        if (sender != null) {
            // Forwards with an empty message, so the logged text is the caller prefix, a newline
            // and the throwable.
            warnWithObjectException(sender, "", thr);
        }
    }

    public static void error(String className, String message) {
        // A null or empty message is dropped at both destinations.
        if (!TextUtils.isEmpty(message)) {
            if(DEVELOP_MODE) {
                UserLog.error(className, message);
            }
        	BuglyLog.e(className, buildCallerTag() + message);
        }
    }
    
    public static void errorWithObject(Object sender, String message) {
        if (sender != null && !TextUtils.isEmpty(message)) {
            if(DEVELOP_MODE) {
                UserLog.error(sender.getClass().getSimpleName(), message);
            }
        	BuglyLog.e(sender.getClass().getSimpleName(), buildCallerTag() + message);
        }
    }
    public static void errorWithObjectException(Object sender, String message, Throwable tr) {
        if (sender != null) {
            // Only the error methods also reach UserLog, and only in develop mode; BuglyLog
            // receives the throwable object itself.
            if(DEVELOP_MODE) {
                UserLog.errorWithStack(sender.getClass().getSimpleName(), message, tr);
            }
        	BuglyLog.e(sender.getClass().getSimpleName(), buildCallerTag() + message, tr);
        }
    }
    
    public static void errorObjectThrowable(Object sender, Throwable thr) {
        if (sender != null) {
        	errorWithObjectException(sender, "", thr);
        }
    }
    
    public static void errorWithException(String className, String message, Throwable tr) {
        // There is no empty-message check here, so a call with "" and an exception is still
        // logged.
        if(DEVELOP_MODE) {
        	UserLog.errorWithStack(className, message, tr);
        }
    	BuglyLog.e(className, buildCallerTag() + message, tr);
    }

    // Short and older names the callers use; each hands on to one of the methods above.

    private static String tagOf(Object sender) {
        // Maps any sender to a tag: null gives "", a String is used as is, a Class gives its
        // simple name, and any other object gives its class's simple name, so both this inside Foo
        // and Foo.class give "Foo".
        if (sender == null) {
            return "";
        }
        // Checked before the general case, so a String sender keeps its own text instead of
        // becoming "String".
        if (sender instanceof String) {
            return (String) sender;
        }
        if (sender instanceof Class) {
            return ((Class<?>) sender).getSimpleName();
        }
        return sender.getClass().getSimpleName();
    }

    /**
     * Returns the same flag as isDevelopMode.
     */
    public static boolean isLogEnabled() {
        return DEVELOP_MODE;
    }

    /**
     * A String first argument picks this overload over error(Object, Throwable); both reach
     * errorWithException with the same tag.
     */
    public static void error(String className, Throwable tr) {
        errorWithException(className, "", tr);
    }

    /**
     * A String literal as first argument selects the more specific debug(String, String) instead;
     * a String held in an Object variable lands here, and tagOf returns it unchanged, so the
     * output is the same.
     */
    public static void debug(Object sender, String message) {
        debug(tagOf(sender), message);
    }

    public static void debug(String className, Throwable tr) {
        debugWithException(className, "", tr);
    }

    public static void debug(Object sender, String message, Throwable tr) {
        debugWithException(tagOf(sender), message, tr);
    }

    /**
     * Unlike the two-argument warnObjectThrowable, this one does not skip a null sender; it logs
     * under an empty tag.
     */
    public static void warnObjectThrowable(Object sender, String message, Throwable tr) {
        warnWithException(tagOf(sender), message, tr);
    }

    public static void debugWithException(String className, Throwable tr) {
        debugWithException(className, "", tr);
    }

    public static void debug(Object sender, Throwable tr) {
        debugWithException(tagOf(sender), "", tr);
    }

    public static void warn(Object sender, Throwable tr) {
        warnWithException(tagOf(sender), "", tr);
    }

    public static void info(Object sender, String message) {
        info(tagOf(sender), message);
    }

    public static void info(Object sender, String message, Throwable tr) {
        infoWithException(tagOf(sender), message, tr);
    }

    public static void warn(Object sender, String message) {
        warn(tagOf(sender), message);
    }

    public static void warn(Object sender, String message, Throwable tr) {
        warnWithException(tagOf(sender), message, tr);
    }

    public static void error(Object sender, String message) {
        error(tagOf(sender), message);
    }

    public static void error(Object sender, Throwable tr) {
        errorWithException(tagOf(sender), "", tr);
    }

    public static void error(Object sender, String message, Throwable tr) {
        errorWithException(tagOf(sender), message, tr);
    }

    public static void errorObjectThrowable(Object sender, String message, Throwable tr) {
        errorWithException(tagOf(sender), message, tr);
    }

    public static void errorWithObject(Object sender, String message, Throwable tr) {
        errorWithException(tagOf(sender), message, tr);
    }

    public static void error(String className, String message, Throwable tr) {
        errorWithException(className, message, tr);
    }

    public static void errorThrowable(String className, Throwable tr) {
        errorWithException(className, "", tr);
    }

    /**
     * Alias map: a logs an error with a throwable, b and d log at debug, c and i at info, w at
     * warn, e at error.
     */
    public static void a(String className, Throwable tr) {
        errorWithException(className, "", tr);
    }

    public static void b(Object sender, String message) {
        debug(tagOf(sender), message);
    }

    public static void b(Object sender, String message, Throwable tr) {
        debugWithException(tagOf(sender), message, tr);
    }

    public static void c(Object sender, String message) {
        info(tagOf(sender), message);
    }

    public static void i(Object sender, String message) {
        info(tagOf(sender), message);
    }

    public static void w(Object sender, String message) {
        warn(tagOf(sender), message);
    }

    public static void d(Object sender, String message) {
        debug(tagOf(sender), message);
    }

    public static void d(Object sender, String message, Throwable tr) {
        debugWithException(tagOf(sender), message, tr);
    }

    public static void e(Object sender, String message) {
        error(tagOf(sender), message);
    }

    public static void e(Object sender, Throwable tr) {
        errorWithException(tagOf(sender), "", tr);
    }

    public static void e(Object sender, String message, Throwable tr) {
        errorWithException(tagOf(sender), message, tr);
    }

    /**
     * log writes at debug level, while logException and logThrowable write at error level and so
     * also reach UserLog in develop mode.
     */
    public static void log(Object sender, String message) {
        debug(tagOf(sender), message);
    }

    public static void log(Object sender, String message, Throwable tr) {
        debugWithException(tagOf(sender), message, tr);
    }

    public static void logException(Object sender, Throwable tr) {
        errorWithException(tagOf(sender), "", tr);
    }

    public static void logException(Object sender, String message, Throwable tr) {
        errorWithException(tagOf(sender), message, tr);
    }

    public static void logThrowable(Object sender, Throwable tr) {
        errorWithException(tagOf(sender), "", tr);
    }

    /**
     * debugException, debugError and debugThrowable all log at debug level through
     * debugWithException, with "" when no message is given.
     */
    public static void debugException(Object sender, Throwable tr) {
        debugWithException(tagOf(sender), "", tr);
    }

    public static void debugException(Object sender, String message, Throwable tr) {
        debugWithException(tagOf(sender), message, tr);
    }

    public static void debugError(Object sender, String message, Throwable tr) {
        debugWithException(tagOf(sender), message, tr);
    }

    public static void debugThrowable(Object sender, Throwable tr) {
        debugWithException(tagOf(sender), "", tr);
    }

    public static void debugThrowable(Object sender, String message, Throwable tr) {
        debugWithException(tagOf(sender), message, tr);
    }

    public static void debugWithThrowable(String className, Throwable tr) {
        debugWithException(className, "", tr);
    }

    public static void debugObject(Object sender, String message) {
        debug(tagOf(sender), message);
    }

    public static void WeatherAppLogD(Object sender, String message) {
        debug(tagOf(sender), message);
    }

    /**
     * WeatherAppLogE keeps error's empty-message check; WeatherAppLogETrace does not.
     */
    public static void WeatherAppLogE(String className, String message) {
        error(className, message);
    }

    public static void WeatherAppLogETrace(String className, Throwable tr) {
        errorWithException(className, "", tr);
    }

    // 开发模式下返回调用者的线程、类、方法和行号，否则返回空串
    private static String buildCallerTag() {
    	// Outside develop mode the stack is never walked, so production logs carry no prefix and
    	// pay no stack cost.
    	if(!DEVELOP_MODE) {
    		return "";
    	}
    	
        // Frames run from the innermost call outward; native frames and frames of Thread and
        // MojiLog are skipped, so the first one left is the code that called into MojiLog.
        StackTraceElement elements[] = Thread.currentThread().getStackTrace();

        if (elements != null) {
            for (StackTraceElement e : elements) {
                if (!e.isNativeMethod()) {
                    String className = e.getClassName();
                    // Thread is skipped because getStackTrace itself shows up in the trace.
                    if(className.equals(Thread.class.getName())) {
                    	continue;
                    }
                    if(className.equals(MojiLog.class.getName())) {
                    	continue;
                    }
                    // Example: frame com.dradenix.mjweather.ui.Foo.onCreate at 42 on "main" gives
                    // "[main]: .ui.Foo.onCreate:42\n".
                    return "[" + Thread.currentThread().getName() + "]: " + className.replace("com.dradenix.mjweather", "") + "." + e.getMethodName() + ":" + e.getLineNumber() + "\n";
                }
            }
        }
        // Reached only when every frame was skipped.
        return null;
    }
}
