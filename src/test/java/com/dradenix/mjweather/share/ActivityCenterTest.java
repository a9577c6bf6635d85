package com.dradenix.mjweather.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.account.Ui;
import com.dradenix.mjweather.activity.activity.ActivityCenterActivity;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The activity centre, from the Me tab's row, lists the server's events, running or ended, opens an H5 event in the browser and a native one on its screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest {

    /** The time line of the event row titled so, scrolled to as a user does. */
    static String time(ListView list, String title) {
        TextView shown = TestSupport.scrollToText(list, title);
        assertNotNull(title, shown);
        return ((TextView) ((View) shown.getParent()).findViewById(R.id.tv_activity_time)).getText().toString();
    }

    @Test
    public void listsEventsAndOpensThem() {
        ActivityCenterActivity centre = Ui.open(Ui.meTab(), R.id.ll_owner_home_pager_activity, ActivityCenterActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(centre, "冬日天空摄影大赛"), 8000));
        ListView list = centre.findViewById(R.id.photographer_listview);
        assertEquals(3, list.getAdapter().getCount());
        String ends = time(list, "冬日天空摄影大赛");
        String day = centre.getString(R.string.day);
        assertTrue(ends, ends.equals(centre.getString(R.string.activity_end_time, "19" + day))
                || ends.equals(centre.getString(R.string.activity_end_time, "20" + day)));

        // the native event opens by its parameter (assets/package.json) on its own screen, showing the event the server holds
        Ui.pause();
        TestSupport.tap(TestSupport.scrollToText(list, "冬日天空摄影大赛"));
        EventIntroduceActivity event = Ui.follow(centre, EventIntroduceActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(event, "上传你镜头里的冬日天空"), 8000));

        Ui.pause();
        TestSupport.tap(TestSupport.scrollToText(list, "天气知识问答"));
        Intent browser = TestSupport.nextStarted(centre, 2000);
        assertNotNull(browser);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://h5.weatherapp.example/activity/quiz", browser.getStringExtra("target_url"));
        assertEquals(centre.getString(R.string.activity_has_finish), time(list, "秋季落叶随手拍"));
    }

    /** An H5 event's page opens a screen named by its parameter through the bridge; one missing a required property is refused. */
    @Test
    public void theWebEventOpensAScreenByName() throws Exception {
        BrowserActivity page = JsPayTest.h5Event(Ui.open(Ui.meTab(), R.id.ll_owner_home_pager_activity, ActivityCenterActivity.class));
        JsPayTest.callHandler(page, "JsMojiShowPage:openPage", "{\"ids\":\"liveview_event\",\"propertys\":{}}", "cb_2");
        assertTrue(TestSupport.waitFor(() -> page.getString(R.string.open_page_fail).equals(ShadowToast.getTextOfLatestToast()), 5000));
        JsPayTest.callHandler(page, "JsMojiShowPage:openPage", "{\"ids\":\"liveview_event\",\"propertys\":{\"id\":\"1\"}}", "cb_3");
        EventIntroduceActivity event = Ui.follow(page, EventIntroduceActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(event, "上传你镜头里的冬日天空"), 8000));
    }
}
