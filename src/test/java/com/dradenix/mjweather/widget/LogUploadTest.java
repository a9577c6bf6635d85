package com.dradenix.mjweather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.receiver.HomeWatcherReceiver;
import com.dradenix.mjweather.receiver.WearReceiver;
import com.dradenix.mjweather.util.log.MojiLogUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import stubserver.Logs;

/** With the main screen's receivers registered, the home key writes the pending user log and uploads it once due; the watch's counters are reported and reset. Both come as broadcasts (the home key, the watch app), which no view gives. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @Test
    public void homeKeyUploadsTheDueLogAndWearCountersAreReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.server();
        // The receivers as the main screen registers them (MainActivity: home watcher; BaseFragmentActivity: wear data).
        app.registerReceiver(new HomeWatcherReceiver(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        app.registerReceiver(new WearReceiver(), new IntentFilter("com.dradenix.moweather.WearData"));
        List<Logs.Upload> uploads = ((Logs) TestSupport.server().state.get("logs")).uploads;
        int before = uploads.size();

        // More than 100 lines are due for upload; the home key was pressed a moment ago, so this press flushes in the background.
        for (int i = 0; i < 101; i++) {
            MojiLogUtil.getInstance().onEvent(new JSONObject().put("key", "test_event").put("value", String.valueOf(i)), false);
        }
        Gl.mUpdateLogTime = System.currentTimeMillis();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));

        assertTrue(TestSupport.waitFor(() -> uploads.size() > before, 10000));
        Logs.Upload upload = uploads.get(uploads.size() - 1);
        assertEquals("stat.example", upload.host);
        assertEquals(Gl.getRegCode(), upload.fields.get("uid"));
        assertTrue(upload.fileName.endsWith(".zip"));
        assertFalse(new File(MojiLogUtil.TEMP_DIR + "lla.log").exists());

        Gl.setWear("SeeTrend", 3L);
        app.sendBroadcast(new Intent("com.dradenix.moweather.WearData"));
        TestSupport.waitFor(() -> Gl.getWear("SeeTrend") == 0L, 2000);
        assertEquals(0L, Gl.getWear("SeeTrend"));
    }
}
