package com.dradenix.mjweather.liveview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {

    static void dump(Throwable t) {
        System.out.println("PROBE-EX " + t);
        for (Throwable c = t; c != null; c = c.getCause()) {
            if (c != t) System.out.println("PROBE-CAUSE " + c);
            int n = 0;
            for (StackTraceElement e : c.getStackTrace()) {
                if (e.getClassName().startsWith("com.dradenix") && n++ < 6) System.out.println("PROBE-AT   " + e);
            }
        }
    }

    static void flows(View v, String path) {
        if (v instanceof com.dradenix.mjweather.view.liveview.FlowRemoteImageView) {
            com.dradenix.mjweather.view.liveview.FlowRemoteImageView f = (com.dradenix.mjweather.view.liveview.FlowRemoteImageView) v;
            System.out.println("PROBE-FLOW " + path + " vis=" + v.getVisibility() + " shown=" + v.isShown() + " click=" + v.hasOnClickListeners() + " id=" + f.getPictureId() + " h=" + v.getHeight());
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) flows(((ViewGroup) v).getChildAt(i), path + "/" + v.getClass().getSimpleName() + (v.getVisibility() == 0 ? "" : "(" + v.getVisibility() + ")"));
    }

    static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    @Test
    public void probe() throws Exception {
        System.setProperty("stub.log", "true");
        TestSupport.server();
        String list = System.getProperty("probe", "");
        for (String spec : list.split("@")) {
            if (spec.isEmpty()) continue;
            String[] parts = spec.split("#");
            String cls = parts[0];
            Intent intent = new Intent();
            intent.setClassName("com.dradenix.mjweather", cls);
            if (parts.length > 1) for (String kv : parts[1].split(";")) if (kv.contains("=")) { String v = kv.substring(kv.indexOf('=') + 1); if (v.equals("true") || v.equals("false")) intent.putExtra(kv.substring(0, kv.indexOf('=')), Boolean.parseBoolean(v)); else intent.putExtra(kv.substring(0, kv.indexOf('=')), v); }
            System.out.println("PROBE==== " + cls);
            try {
                if (intent.hasExtra("__login")) Live.login();
                if (intent.hasExtra("__city")) Live.city(2, "北京");
            } catch (Throwable t) {
                dump(t);
            }
            try {
                Activity a = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
                if (intent.hasExtra("__tab")) {
                    Object host = a.getClass().getField("mTabHost").get(a);
                    host.getClass().getMethod("setCurrentTab", int.class).invoke(host, Integer.parseInt(intent.getStringExtra("__tab")));
                }
                for (int i = 0; i < 40; i++) {
                    try {
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    } catch (Throwable t) {
                        dump(t);
                    }
                    Thread.sleep(50);
                }
                StringBuilder sb = new StringBuilder();
                texts(a.getWindow().getDecorView(), sb);
                System.out.println("PROBE-TEXT " + sb);
                flows(a.getWindow().getDecorView(), "");
                Intent next = shadowOf(a).getNextStartedActivity();
                System.out.println("PROBE-NEXT " + next);
            } catch (Throwable t) {
                dump(t);
            }
        }
    }
}
