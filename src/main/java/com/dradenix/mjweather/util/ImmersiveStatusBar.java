/*
 * Static helpers for the Activity's system bars. They make the status bar transparent, optionally
 * with dark icons, through extra flags found by reflection. They show or hide the bars through
 * decor view system UI flags, and they measure the status bar height. System properties are read
 * by running getprop, and the two version checks compare ro.miui.ui.version.name with fixed
 * strings. No state is shared, and each method acts directly on the Window of the Activity it is
 * given.
 */
package com.dradenix.mjweather.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImmersiveStatusBar {

    /**
     * 设置小米手机状态栏透明及图标颜色
     *
     * @param activity 为了拿window
     * @param darkmode 为true时仅设置状态栏透明，为false时状态栏透明且图标为深色
     */
    public static void setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
        // The Window's runtime class is used so that setExtraFlags is looked up on the concrete
        // implementation rather than on Window itself.
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            int tranceFlag;
            int darkModeFlag;
            // The flag values come from static fields read at runtime. Where this class or a field
            // is absent, the exception is caught below and the window is left unchanged.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT");
            tranceFlag = field.getInt(layoutParams);
            field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            // Each branch passes the same bits as both arguments. darkmode true sends only the
            // transparent bit, and false sends both bits.
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                //状态栏透明
                extraFlagField.invoke(activity.getWindow(), tranceFlag, tranceFlag);
            } else {
                //状态栏透明且黑色字体
                extraFlagField.invoke(activity.getWindow(), tranceFlag | darkModeFlag, darkModeFlag | tranceFlag);
            }
        } catch (NoSuchMethodException e) {
            // Each reflection failure is only printed and the method returns normally, so callers
            // cannot tell whether the flags were applied.
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示虚拟按钮
     */
    @SuppressLint("NewApi")
    public static void showSystemUI(Activity activity) {
        // The LAYOUT_* flags let content draw behind the bars without hiding either one.
        // hideSystemUI adds the hide flags on top of this same set.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * 隐藏虚拟按钮
     */
    @SuppressLint("NewApi")
    public static void hideSystemUI(Activity activity) {
        View _decorView = activity.getWindow().getDecorView();
        // IMMERSIVE keeps the bars hidden until the user swipes from an edge, instead of letting
        // the first touch bring the navigation bar back.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        _decorView.setSystemUiVisibility(uiOptions);
    }

    /**
     * 通过getprop读取系统属性，失败返回null
     */
    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        try {
            // Only the first line the command prints is returned, and readLine gives null if
            // nothing was printed.
            Process process = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        } catch (IOException e) {
            MojiLog.errorWithException("SystemProperty", "Unable to read sysprop " + key, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    MojiLog.errorWithException("SystemProperty", "Exception while closing InputStream", e);
                }
            }
        }
        return null;
    }

    /**
     * 修改状态栏为全透明
     */
    @SuppressLint("InlinedApi")
    public static void statusBarTransparent(Activity activity) {
        // addFlags adds FLAG_TRANSLUCENT_STATUS to the window's existing flags rather than
        // replacing them.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        int result = 0;
        try {
            Rect frame = new Rect();
            // The top of the visible display frame is taken as the bar height; a frame starting at
            // y=72 gives 72. A top of 0, such as with the bar hidden, sends the lookup to the
            // resource fallback below.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            result = frame.top;
        } catch (Exception e1) {
            e1.printStackTrace();
            // A failure here returns 0 without trying the fallback.
            return result;
        }
        if (result != 0) {
            return result;
        }
        try {
            // The fallback reads the id of the internal status_bar_height dimension and resolves
            // it to pixels. Any failure is printed and the result stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // newInstance only supplies an object for Field.get, which ignores it for a static
            // field. The int id is turned into text and parsed back.
            int x = Integer.parseInt(field.get(obj).toString());
            result = activity.getResources().getDimensionPixelSize(x);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 判断Miui6
     */
    public static boolean isMiuiV6() {
        String ver = getSystemProperty("ro.miui.ui.version.name");
        MojiLog.debug("MIUI", "MIUI：" + ver);
        // equals is exact and case-sensitive, so "V8" or "v6" give false.
        return !Util.isEmpty(ver) && ver.equals("V6");
    }

    /**
     * 判断Miui5、6、7
     */
    public static boolean isMiuiV5To7() {
        String ver = getSystemProperty("ro.miui.ui.version.name");
        // Only the three exact strings V5, V6 and V7 match.
        return !Util.isEmpty(ver) && (ver.equals("V5") || ver.equals("V6") || ver.equals("V7"));
    }
}
