package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.widget.LinearLayout;

import android.support.v4.view.ViewPager;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.bindapp.TutorialAppInfo;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;
import com.dradenix.mjweather.data.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** T1 the first-run tutorial (three pages; the last one's button opens the main screen), T2 its partner-app page. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    /** T2: a partner app for another city adds a page, and opening the app downloads that app's package. */
    @Test
    public void partnerAppPageAddsItsDownload() throws Exception {
        server();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File icon = new File(Constants.BIND_APP_PIC, "partner88.png");
        icon.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(255, 140, 0));
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TutorialAppInfo app = new TutorialAppInfo();
        app.setAppId("88");
        app.setAppName("Partner");
        app.setPkgName("com.example.partner");
        app.setCityIds("99999");
        app.setIconUrl("http://cdn.weather.example/bind/partner88.png");
        app.setIconSize(icon.length());
        app.setDownloadUrl("http://download.weatherapp.example/download/apps/com.example.partner.apk");
        ArrayList<TutorialAppInfo> apps = new ArrayList<>();
        apps.add(app);

        LiveViewTutorialActivity activity = launch(LiveViewTutorialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveViewTutorialActivity.class).putExtra("tutorialApp", apps));
        ViewPager pager = activity.findViewById(R.id.view_group_id);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        assertTrue(waitFor(() -> activity.findViewById(R.id.btn_open_moji) != null
                && activity.findViewById(R.id.btn_open_moji).isShown(), 3000));
        Ui.tap(activity, R.id.btn_open_moji);
        File apk = new File(Constants.PATH_SD_DOWNLOAD_FILE, "com.example.partner88.bind.apk");
        File part = new File(Constants.PATH_SD_DOWNLOAD_FILE, "com.example.partner88.bind.apk.xxx");
        assertTrue(waitFor(() -> apk.length() > 0 || part.length() > 0, 10000));
    }

    @Test
    public void lastPageOpensTheMainScreen() {
        Gl.setNewVersion(true);
        LiveViewTutorialActivity activity = launch(LiveViewTutorialActivity.class);
        ViewPager pager = activity.findViewById(R.id.view_group_id);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_dot_container)).getChildCount());

        pager.setCurrentItem(2, false);
        assertTrue(waitFor(() -> activity.findViewById(R.id.btn_open_moji) != null
                && activity.findViewById(R.id.btn_open_moji).isShown(), 3000));
        Ui.tap(activity, R.id.btn_open_moji);
        Intent next = nextStarted(activity, 3000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(Gl.hasNewVersion());
    }
}
