package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import android.support.v4.view.ViewPager;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.activity.tutorial.LiveViewTutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** T1: the first-run tutorial: three pages, the last one's button opens the main screen and marks the tutorial seen. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    @Before
    public void setUp() {
        Ui.forgetPreviousApp();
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
