/*
 * Makes the privacy URL resolvable by registering a browser activity for it in Robolectric's
 * package manager, then opens the about screen from the settings. The screen must show V, the
 * app's version name, an underscore and the partner id. Tapping the privacy line must start an
 * ACTION_VIEW intent whose data is that same URL.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.MojiAboutActivity;
import com.dradenix.mjweather.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The about screen shows the version and partner, and its privacy line opens the privacy page in a browser. */
@RunWith(RobolectricTestRunner.class)
public class MojiAboutTest {

    @Test
    public void showsVersionAndOpensThePrivacyPage() throws Exception {
        // The ResolveInfo gives the VIEW intent for the privacy URL a matching activity in the
        // package manager.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        String privacy = Util.getPrivacyUrl();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(privacy)), browser);

        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        MojiAboutActivity activity = Ui.open(settings, R.id.rl_about, MojiAboutActivity.class);
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // For a version name 5.2 and partner id 100, the expected text is V5.2_100.
        assertTrue(showsText(activity, "V" + version + "_" + Gl.getPartnerID()));

        Thread.sleep(600);
        Ui.tap(activity, R.id.setting_about_privacy);
        // The intent is read from this screen's own record, so the privacy intent must be the
        // first one the about screen started.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(privacy, opened.getDataString());
    }
}
