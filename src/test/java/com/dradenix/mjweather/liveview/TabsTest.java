package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.friend.FriendDynamicActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** L1 the photo tab's waterfall and M1 the "me" tab, as MainActivity's tab host shows them. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static MainActivity openTab(int tab) {
        TestSupport.server();
        WeatherData.getAllCityWeathers().clear();
        MainActivity main = launch(MainActivity.class);
        main.mTabHost.setCurrentTab(tab);
        return main;
    }

    /** A shown waterfall picture that has been bound to a picture of the list. */
    private static FlowRemoteImageView boundPicture(View v) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof FlowRemoteImageView && v.hasOnClickListeners() && ((FlowRemoteImageView) v).getPictureId() != null) {
            return (FlowRemoteImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FlowRemoteImageView found = boundPicture(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void photoTabShowsTheWaterfallAndAPictureOpensItsDetail() {
        MainActivity main = openTab(1);
        FlowRemoteImageView[] picture = new FlowRemoteImageView[1];
        assertTrue(waitFor(() -> (picture[0] = boundPicture(main.getWindow().getDecorView())) != null, 10000));
        String id = picture[0].getPictureId();
        assertTrue(Live.photos().pictures.stream().anyMatch(p -> String.valueOf(p.id).equals(id)));
        // the first-run add-city screen MainActivity opens without cities is not this test's
        nextStarted(main, 0);
        picture[0].performClick();
        Intent open = nextStarted(main, 5000);
        assertNotNull(open);
        assertEquals(PictureActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("picID"));
    }

    @Test
    public void meTabShowsTheLoggedInUserAndOpensTheFriendsScreen() {
        Live.login();
        MainActivity main = openTab(2);
        assertTrue(waitFor(() -> showsText(main, "雨后彩虹"), 10000));
        nextStarted(main, 0);
        Live.tap(main, R.id.iv_my_friend);
        Intent open = nextStarted(main, 5000);
        assertEquals(FriendDynamicActivity.class.getName(), open.getComponent().getClassName());
        assertFalse(open.getBooleanExtra("is_other_people", true));
        assertEquals(Live.SNS_ID, open.getStringExtra("otherSnsId"));
    }
}
