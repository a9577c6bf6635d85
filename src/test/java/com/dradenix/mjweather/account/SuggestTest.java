package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.settings.SuggestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** S10: feedback: the send button wakes with text, the sent text and the service's answer show in the thread. */
@RunWith(RobolectricTestRunner.class)
public class SuggestTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
    }

    @Test
    public void sentFeedbackAndTheAnswerShowInTheThread() {
        server();
        SuggestActivity activity = launch(SuggestActivity.class);
        assertFalse(activity.findViewById(R.id.btn_send).isEnabled());
        Ui.type(activity, R.id.edit_comment, "雷达图加载太慢");
        assertTrue(activity.findViewById(R.id.btn_send).isEnabled());

        Ui.tap(activity, R.id.btn_send);
        assertEquals("", Ui.text(activity, R.id.edit_comment));
        assertTrue(waitFor(() -> showsText(activity, "已收到你的第1条反馈"), 10000));
        assertTrue(showsText(activity, "雷达图加载太慢"));
    }
}
