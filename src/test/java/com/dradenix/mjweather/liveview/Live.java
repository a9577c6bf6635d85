package com.dradenix.mjweather.liveview;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;

import org.robolectric.RuntimeEnvironment;

import stubserver.Photos;

/** What the photo and "me" tests share: logging in through the login screen, a saved city, the server's photos. */
final class Live {

    /** Seed account 13800000002 (雨后彩虹, sns id 10002) and its password. */
    static final String ACCOUNT = "13800000002";
    static final String PASSWORD = "rainbow88";
    static final String SNS_ID = "10002";

    private Live() {
    }

    static Photos photos() {
        return Photos.of(TestSupport.server());
    }

    /** The server's picture with this text. */
    static Photos.Picture picture(String message) {
        for (Photos.Picture p : photos().pictures) {
            if (message.equals(p.message)) {
                return p;
            }
        }
        throw new AssertionError("no picture " + message);
    }

    /** POSTs a {"common","params"} JSON body to one of the app's hosts (answered by the stub server) and returns the reply. */
    static com.google.gson.JsonObject post(String url, String sid, com.google.gson.JsonObject params) {
        try {
            com.google.gson.JsonObject body = new com.google.gson.JsonObject();
            com.google.gson.JsonObject common = new com.google.gson.JsonObject();
            if (sid != null) {
                common.addProperty("sid", sid);
            }
            body.add("common", common);
            body.add("params", params);
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            try (java.io.InputStream in = c.getInputStream()) {
                return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Registers another user (as another phone would) and returns its session id. */
    static String otherUser(String mail, String nick) {
        TestSupport.server();
        com.google.gson.JsonObject p = new com.google.gson.JsonObject();
        p.addProperty("registerName", mail);
        p.addProperty("registerNick", nick);
        p.addProperty("registerPwd", "pw-" + nick);
        post("http://ugc.weatherapp2.example/sns/snsuser/json/registerByMail", null, p);
        com.google.gson.JsonObject login = new com.google.gson.JsonObject();
        login.addProperty("user_type", 0);
        login.addProperty("login_name", mail);
        login.addProperty("login_pwd", "pw-" + nick);
        return post("http://ugc.weatherapp2.example/sns/json/account/login", null, login).get("session_id").getAsString();
    }

    /** Another user follows this user through the follow server (which answers "0"). */
    static void followAs(String sid, String snsId) {
        try {
            java.net.URL url = new java.net.URL("http://ugc.weather1.example/sns_attention/Attention?SessionID=" + sid + "&AttentionSnsID=" + snsId);
            try (java.io.InputStream in = url.openStream()) {
                if (!"0".equals(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim())) {
                    throw new AssertionError("follow refused");
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whether a shown waterfall picture under the view is bound to the picture with this id. */
    static boolean showsPicture(android.view.View v, String id) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof com.dradenix.mjweather.view.liveview.FlowRemoteImageView) {
            return id.equals(((com.dradenix.mjweather.view.liveview.FlowRemoteImageView) v).getPictureId());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (showsPicture(((android.view.ViewGroup) v).getChildAt(i), id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether any list under the view, as its adapter draws its rows, shows the text. */
    static boolean anyListShows(android.view.View view, String text) {
        if (view instanceof android.widget.ListView && ((android.widget.ListView) view).getAdapter() != null
                && rowsShow((android.widget.ListView) view, text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (anyListShows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Another user comments on a picture through the photo server. */
    static void commentAs(String sid, Photos.Picture p, String text) {
        com.google.gson.JsonObject c = new com.google.gson.JsonObject();
        c.addProperty("picture_id", String.valueOf(p.id));
        c.addProperty("comment", text);
        post("http://ugc-api.example/sns/json/liveview/new_comment", sid, c);
    }

    /** Whether a row of the list, as its adapter draws it, shows the text. */
    static boolean rowsShow(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (row != null && holds(row, text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a view (one the app built, attached or not) or one of its children shows this text. */
    static boolean holds(android.view.View view, String text) {
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps a view; waits past the app's double-tap guard (Util.canClick, 500 ms) first. */
    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps a view (of a dialog, say) in the same way. */
    static void tap(android.view.View view) {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        view.performClick();
    }

    /** Logs in with the seed account through the login screen. */
    static void login() {
        forgetPreviousApp();
        TestSupport.server();
        SnsLoginActivity login = TestSupport.launch(SnsLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SnsLoginActivity.class).putExtra("need_toast", false));
        ((TextView) login.findViewById(R.id.edit_login_name)).setText(ACCOUNT);
        ((TextView) login.findViewById(R.id.edit_login_pw)).setText(PASSWORD);
        tap(login, R.id.bt_sns_login);
        if (!TestSupport.waitFor(() -> login.isFinishing() && Gl.isSnsLogin(), 10000)) {
            throw new AssertionError("login failed");
        }
    }

    /** Saves a city as the add-city screen does and makes it the current one. */
    static void city(int cityId, String name) {
        WeatherData.getAllCityWeathers().clear();
        CityWeatherInfo city = new CityWeatherInfo();
        WeatherData.addCityWeather(city);
        city.Clean();
        city.m_cityID = cityId;
        city.mCityName = name;
        city.mShowType = CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE;
        Gl.saveCitysInfo();
        Gl.saveCurrentCityIndex(0);
    }

    /**
     * Robolectric gives each test a new app (and data dir) but keeps static fields: the user database
     * singleton would still point at the previous test's file.
     */
    static void forgetPreviousApp() {
        try {
            for (String name : new String[] {"instance", "database"}) {
                java.lang.reflect.Field field = SnsUserInfoSqliteManager.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
