package com.dradenix.mjweather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.dradenix.mjweather.activity.bindapp.TutorialAppInfo;
import com.dradenix.mjweather.activity.main.AddCityFirstRunActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.ad.network.splash.AdSplashRequest;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.log.MojiLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * The launcher (also opened by the widgets): shows the splash, then leads on. On the first run with
 * no city it opens the first-run add-city screen (which goes on through the tutorial to the main
 * screen); otherwise the main screen, told by the first_splash extra that it comes from here so it
 * may show the push splash. Extras this screen was started with are handed on. Meanwhile it asks the ad
 * socket for the splash ads, whose images the main screen's splash shows. On a first run it fetches the partner
 * apps of this channel, saves the first one's icon where the tutorial looks for it, and hands the list to the
 * add-city screen, which passes it to the tutorial's bind page.
 */
public class CSplashScreen extends Activity {
    private static final long SPLASH_TIME = 1000L;

    private final Handler handler = new Handler();
    private volatile ArrayList<TutorialAppInfo> tutorialApps;
    private long splashStart;
    private boolean destroyed;
    private final Runnable fetchTutorialApps = new Runnable() {
        @Override
        public void run() {
            try {
                String reply = MjServerApiImpl.getInstance().fetchStringByKeyP(Gl.getPartnerID());
                ArrayList<TutorialAppInfo> apps = new Gson().fromJson(new JSONObject(reply).getJSONArray("data").toString(),
                        new TypeToken<ArrayList<TutorialAppInfo>>() { }.getType());
                if (!apps.isEmpty()) {
                    File icon = new File(Constants.BIND_APP_PIC + new File(apps.get(0).getIconUrl()).getName());
                    icon.getParentFile().mkdirs();
                    try (InputStream in = new URL(apps.get(0).getIconUrl()).openStream()) {
                        Files.copy(in, icon.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                }
                tutorialApps = apps;
            } catch (Exception e) {
                MojiLog.error("CSplashScreen", e);
            } finally {
                long left = SPLASH_TIME - (System.currentTimeMillis() - splashStart);
                handler.postDelayed(next, Math.max(0L, left));
            }
        }
    };
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            Intent intent;
            if (Gl.getIsFirstRun() && !WeatherData.isSetCity()) {
                intent = new Intent(CSplashScreen.this, AddCityFirstRunActivity.class);
                intent.putExtra("cityindex", 0);
                intent.putExtra("isNoDisplayLocation", false);
                intent.putExtra("tutorialApp", tutorialApps);
            } else {
                intent = new Intent(CSplashScreen.this, MainActivity.class);
                if (getIntent().getExtras() != null) {
                    intent.putExtras(getIntent().getExtras());
                }
                intent.setData(getIntent().getData());
                intent.putExtra("first_splash", "from_splash");
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade, R.anim.hold);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_splash);
        new AdSplashRequest();
        splashStart = System.currentTimeMillis();
        if (Gl.getIsFirstRun() && !WeatherData.isSetCity()) {
            new Thread(fetchTutorialApps).start();
        } else {
            handler.postDelayed(next, SPLASH_TIME);
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
