/*
 * Exercises the feedback screen reached from the settings hub, against the stub server returned by
 * server(). The first test checks that the send button follows the comment field, that sending
 * clears the field, and that the thread shows the text and the reply. The second logs an error
 * through UserLog and requests the log upload. It then unpacks the zip the server received, checks
 * the logged line is inside and checks the first-send flag is cleared.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.WeatherSettingActivity;
import com.dradenix.mjweather.activity.settings.SuggestActivity;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.UserLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubserver.Logs;

/**
 * Feedback: the send button wakes with text, the sent text and the service's answer show in the thread;
 * the app's error log goes up zipped on request.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

    @Test
    public void sentFeedbackAndTheAnswerShowInTheThread() {
        server();
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        SuggestActivity activity = Ui.open(settings, R.id.rl_suggestion, SuggestActivity.class);
        // The button is disabled while the comment field is empty, and typing alone enables it.
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
        Ui.type(activity, R.id.edit_comment, "雷达图加载太慢");
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());

        Ui.tap(activity, R.id.btn_send);
        // The field is emptied at once on send, before any reply, so it is checked without
        // waiting.
        assertEquals("", Ui.text(activity, R.id.edit_comment));
        assertTrue(waitFor(() -> showsText(activity, "已收到你的第1条反馈"), 10000));
        assertTrue(showsText(activity, "雷达图加载太慢"));
    }

    @Test
    public void errorLogIsZippedAndUploadedOnRequest() throws Exception {
        // The stub server's state map holds the Logs record of uploads, and its uploads list is
        // polled below until the upload arrives.
        Logs logs = (Logs) server().state.get("logs");
        UserLog.error("SuggestTest", "radar tiles failed to load");
        WeatherSettingActivity settings = Ui.settings(Ui.meTab());
        SuggestActivity activity = Ui.open(settings, R.id.rl_suggestion, SuggestActivity.class);
        Ui.tap(activity, R.id.btn_send_error_log);
        // the first time the app explains what is sent; off Wi-Fi it asks again
        Ui.tapInDialog(activity.getString(R.string.dialog_send));
        // A second confirmation comes only when Wi-Fi is off, so the test taps it only on that
        // path.
        if (!Util.isWifiConnected()) {
            Ui.tapInDialog(activity.getString(R.string.feed_send_log_net_ok));
        }
        assertTrue(waitFor(() -> !logs.uploads.isEmpty(), 10000));
        Logs.Upload upload = logs.uploads.get(0);
        assertEquals("/upload", upload.path);
        assertEquals(Gl.getRegCode(), upload.fields.get("uid"));
        StringBuilder zipped = new StringBuilder();
        // The text of every zip entry is concatenated, so the logged line may sit in any file of
        // the archive.
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                zipped.append(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        assertTrue(zipped.toString(), zipped.toString().contains("radar tiles failed to load"));
        // After one upload the first-send flag reads false, matching the explaining dialog being
        // tied to the first send.
        assertFalse(Gl.isFeedBackFirstSendLog());
    }
}
