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
import com.dradenix.mjweather.activity.activity.ActivityCenterActivity;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** P10: the activity centre lists the server's events, running or ended, and opens an H5 event in the browser. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCenterTest {

    /** The row the list's adapter makes for this position (rows below the first are off the small screen). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsEventsAndOpensAnH5One() {
        TestSupport.server();
        ActivityCenterActivity centre = TestSupport.launch(ActivityCenterActivity.class);
        assertTrue(TestSupport.waitFor(() -> TestSupport.showsText(centre, "冬日天空摄影大赛"), 8000));
        ListView list = (ListView) centre.findViewById(R.id.photographer_listview);
        assertEquals(3, list.getAdapter().getCount());
        String ends = ((TextView) row(list, 0).findViewById(R.id.tv_activity_time)).getText().toString();
        String day = centre.getString(R.string.day);
        assertTrue(ends, ends.equals(centre.getString(R.string.activity_end_time, "19" + day))
                || ends.equals(centre.getString(R.string.activity_end_time, "20" + day)));
        assertEquals("天气知识问答", ((TextView) row(list, 1).findViewById(R.id.tv_activity_title)).getText().toString());
        assertEquals(centre.getString(R.string.activity_has_finish), ((TextView) row(list, 2).findViewById(R.id.tv_activity_time)).getText().toString());

        list.performItemClick(row(list, 1), 1, 1);
        Intent browser = TestSupport.nextStarted(centre, 2000);
        assertNotNull(browser);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://h5.weatherapp.example/activity/quiz", browser.getStringExtra("target_url"));
    }
}
