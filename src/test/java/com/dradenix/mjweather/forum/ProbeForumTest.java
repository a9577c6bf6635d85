package com.dradenix.mjweather.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** Scratch probe: launches each screen and prints what breaks (removed before the report). */
@RunWith(RobolectricTestRunner.class)
public class ProbeForumTest {

    @Test
    public void probe() throws Exception {
        StubServer.start();
        String[] specs = System.getProperty("probe", "").split("\\|");
        for (String spec : specs) {
            if (spec.isEmpty()) continue;
            if (spec.equals("LOGIN")) { ForumUser.login(); continue; }
            if (spec.equals("CITY")) { com.dradenix.mjweather.data.weather.WeatherData.getAllCityWeathers().clear(); com.dradenix.mjweather.data.weather.CityWeatherInfo c = new com.dradenix.mjweather.data.weather.CityWeatherInfo(); c.Clean(); c.m_cityID = 2; c.mCityName = "北京"; c.mShowType = com.dradenix.mjweather.data.weather.CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE; com.dradenix.mjweather.data.weather.WeatherData.addCityWeather(c); com.dradenix.mjweather.Gl.saveCitysInfo(); com.dradenix.mjweather.Gl.saveCurrentCityIndex(0); continue; }
            String[] p = spec.split(" ", 2);
            Intent intent = new Intent();
            intent.setClassName("com.dradenix.mjweather", "com.dradenix.mjweather." + p[0]);
            if (p.length > 1) {
                for (String kv : p[1].split(";")) {
                    if (!kv.contains("=")) continue;
                    String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
                    if (k.startsWith("L:")) intent.putExtra(k.substring(2), Long.parseLong(v));
                    else if (k.startsWith("I:")) intent.putExtra(k.substring(2), Integer.parseInt(v));
                    else if (k.startsWith("B:")) intent.putExtra(k.substring(2), Boolean.parseBoolean(v));
                    else intent.putExtra(k, v);
                }
            }
            System.out.println("PROBE== " + spec);
            try {
                Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                StringBuilder sb = new StringBuilder();
                texts(a.getWindow().getDecorView(), sb);
                System.out.println("PROBE-OK " + p[0] + " texts: " + sb);
                Intent next = shadowOf(a).getNextStartedActivity();
                if (next != null) System.out.println("PROBE-NEXT " + next);
            } catch (Throwable t) {
                System.out.println("PROBE-FAIL " + p[0] + " " + t);
                StackTraceElement[] st = t.getStackTrace();
                for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("PROBE-AT " + st[i]);
                Throwable c = t.getCause();
                while (c != null) {
                    System.out.println("PROBE-CAUSE " + c);
                    for (int i = 0; i < Math.min(8, c.getStackTrace().length); i++) System.out.println("PROBE-AT " + c.getStackTrace()[i]);
                    c = c.getCause();
                }
            }
        }
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof android.widget.AdapterView) sb.append("{" + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " n=" + (((android.widget.AdapterView) v).getAdapter() == null ? -1 : ((android.widget.AdapterView) v).getAdapter().getCount()) + " shown=" + v.isShown() + "}");
        if (v instanceof android.widget.ListView) { android.widget.ListView l = (android.widget.ListView) v; for (int i = 0; i < l.getAdapter().getCount(); i++) { try { View it = l.getAdapter().getView(i, null, l); StringBuilder s2 = new StringBuilder(); texts(it, s2); sb.append("<item" + i + " " + (it == null ? "null" : it.getClass().getSimpleName() + " p=" + (it.getParent() != null)) + " " + s2 + ">"); } catch (Throwable t) { sb.append("<item" + i + " " + t + ">"); } } }
        if (v instanceof android.support.v7.widget.RecyclerView) { android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v; for (int i = 0; i < rv.getAdapter().getItemCount(); i++) { try { android.support.v7.widget.RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i)); rv.getAdapter().bindViewHolder(h, i); StringBuilder s2 = new StringBuilder(); texts(h.itemView, s2); sb.append("<rv" + i + " " + h.getClass().getSimpleName() + " " + s2 + ">"); } catch (Throwable t) { sb.append("<rv" + i + " " + t + ">"); } } }
        if (v instanceof android.support.v7.widget.RecyclerView) sb.append("{RV " + v.getWidth() + "x" + v.getHeight() + " n=" + (((android.support.v7.widget.RecyclerView) v).getAdapter() == null ? -1 : ((android.support.v7.widget.RecyclerView) v).getAdapter().getItemCount()) + " kids=" + ((ViewGroup) v).getChildCount() + "}");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
}
