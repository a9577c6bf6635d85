/*
 * Walks MainActivity's Me tab to its clean-up row and through the offer dialog, with a fake of the
 * security app's optimize service bound in place of the real one. SecurityHost answers a scan by
 * reporting each file in a rubbish folder as suggested and one kept file as not suggested; it
 * deletes whatever paths it is asked to clean and reports the bytes freed. The test registers the
 * package, maps the service intent to that binder, waits for the page's offer from the stub server
 * and taps through. It finally checks that the suggested files are gone, the kept file remains and
 * the toast shows 8000 bytes.
 */
package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.RemoteException;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.OwnerHomePageFragment;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.UiUtil;
import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.commom.ITmsCallback;
import com.tencent.tmsecurelite.optimize.IRubbishScanListener;
import com.tencent.tmsecurelite.optimize.ISystemOptimize;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The Me tab's clean-up row, touched, cleans and then offers the security app, whose clean-up service scans and removes the rubbish. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCleanTest {

    /** The security app's clean-up service (the host app, not the project's): reports the files of its rubbish folder and deletes what it is given. */
    static final class SecurityHost extends ISystemOptimize.Stub {
        /**
         * Folder whose files are all reported as suggested rubbish.
         */
        final File rubbish;
        /**
         * File reported once, under category 2 and not suggested, so the clean must leave it in
         * place.
         */
        final File keep;

        SecurityHost(File rubbish, File keep) {
            this.rubbish = rubbish;
            this.keep = keep;
        }

        /**
         * Builds one scan result with the keys the listener reads: whether to suggest the file,
         * its size in bytes, and a one-element array holding its absolute path.
         */
        private static DataEntity entry(File f, boolean suggest) throws JSONException {
            DataEntity e = new DataEntity();
            e.put("rubbish.suggest", suggest);
            e.put("rubbish.size", f.length());
            e.put("rubbish.path.array", new JSONArray().put(f.getAbsolutePath()));
            return e;
        }

        @Override
        public boolean a(IRubbishScanListener listener) throws RemoteException {
            listener.onScanStarted();
            File[] files = rubbish.listFiles();
            try {
                for (int i = 0; i < files.length; i++) {
                    listener.onRubbishFound(1, entry(files[i], true));
                    listener.onScanProgressChanged((i + 1) * 100 / (files.length + 1));
                }
                listener.onRubbishFound(2, entry(keep, false));
            } catch (JSONException e) {
                throw new RemoteException(e.getMessage());
            }
            listener.onScanFinished();
            return true;
        }

        @Override
        public void a(ITmsCallback callback, ArrayList<String> paths) throws RemoteException {
            long freed = 0;
            for (String p : paths) {
                File f = new File(p);
                freed += f.length();
                f.delete();
            }
            DataEntity done = new DataEntity();
            try {
                done.put("freed", freed);
            } catch (JSONException e) {
                throw new RemoteException(e.getMessage());
            }
            callback.a(0, done);
        }

        @Override
        public void h() {
        }
    }

    /**
     * Writes size zero bytes to a new file, creating missing parent folders first, so the file's
     * length is exactly size.
     */
    private static File file(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @Test
    public void cleanUpThroughTheSecurityAppRemovesTheSuggestedRubbish() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.server();
        // Choreographer frames are paused and spaced 16 ms apart, so frame callbacks follow the
        // main looper's clock.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Clears the in-memory weather of all cities before MainActivity starts.
        WeatherData.getAllCityWeathers().clear();

        // The security app is installed and answers its clean-up action.
        File root = Environment.getExternalStorageDirectory();
        File rubbish = new File(root, "tencent/rubbish");
        File a = file(rubbish, "a.tmp", 3000);
        File b = file(rubbish, "b.log", 5000);
        File keep = file(new File(root, "tencent/keep"), "photo.jpg", 700);
        PackageInfo security = new PackageInfo();
        security.packageName = "com.tencent.qqpimsecure";
        // Only a package name is registered; the PackageInfo declares no components.
        shadowOf(app.getPackageManager()).installPackage(security);
        // Binding an intent with this action and package now connects to the SecurityHost binder,
        // so the page talks to the fake through the stub interface.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.tencent.tmsecurelite.action.SYSTEM_OPTIMIZE").setPackage("com.tencent.qqpimsecure"),
                new ComponentName("com.tencent.qqpimsecure", "com.tencent.qqpimsecure.OptimizeService"),
                new SecurityHost(rubbish, keep));

        MainActivity main = TestSupport.launch(MainActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.radio3) != null, 5000));
        // radio3 opens the Me tab, and the list id confirms the page is on screen.
        TestSupport.tap(main, R.id.radio3);
        assertTrue(TestSupport.waitFor(() -> TestSupport.findSeen(main, R.id.ilv_owner_home_page_list_view) != null, 5000));
        // the Me tab's first-visit guide, if shown, is dismissed as a user does
        if (TestSupport.findSeen(main, R.id.iv_user_guide_know) != null) {
            TestSupport.tap(main, R.id.iv_user_guide_know);
        }
        // The page has had the ad server's answer: which app to offer once its own clean-up is done.
        Field offered = OwnerHomePageFragment.class.getDeclaredField("clearAppInfo");
        offered.setAccessible(true);
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return offered.get(null) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, 10000));
        // The clean-up row may sit below the visible part of the list, so it is scrolled into view
        // before the tap.
        View clear = TestSupport.scrollTo(main, R.id.ll_owner_home_pager_clear);
        assertNotNull(clear);
        TestSupport.tap(clear);

        Dialog[] offer = new Dialog[1];
        // The latest dialog is kept in a one-element array so the lambda can assign it. The wait
        // ends only when that dialog is showing and its clear button is visible.
        assertTrue(TestSupport.waitFor(() -> (offer[0] = ShadowDialog.getLatestDialog()) != null && offer[0].isShowing()
                && TestSupport.findSeen(offer[0].getWindow().getDecorView(), R.id.btn_clear_clear) != null, 10000));
        // past the page's double-tap guard (Util.canClick, 500 ms)
        Thread.sleep(600);
        TestSupport.tap(offer[0].findViewById(R.id.btn_clear_clear));

        // Connected, the page starts the scan a moment later; the scan's suggested files are then cleaned.
        assertTrue(TestSupport.waitFor(() -> !offer[0].isShowing(), 20000));
        assertFalse(a.exists());
        assertFalse(b.exists());
        // photo.jpg was reported as not suggested, so it must survive the clean.
        assertTrue(keep.exists());
        Toast done = ShadowToast.getLatestToast();
        assertNotNull(done);
        String text = ((TextView) done.getView().findViewById(R.id.tv_describe)).getText().toString();
        // 8000 is the 3000 + 5000 bytes of a.tmp and b.log, formatted by UiUtil.formatFileSize;
        // the toast's description text must contain that formatted size.
        assertTrue(text, text.contains(UiUtil.formatFileSize(8000)));
    }
}
