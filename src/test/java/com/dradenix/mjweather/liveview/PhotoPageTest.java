package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PersonalHomepageActivity;
import com.dradenix.mjweather.activity.liveview.PictureActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal photo page, opened from the own home page's photo row; a photo there opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPageTest {

    /** The photo cells seen on the page, in order (today's first cell takes a photo). */
    private static void cells(View v, List<View> into) {
        if (!TestSupport.seen(v)) {
            return;
        }
        if (v.getId() == R.id.riv_presonal_live_view) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                cells(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    @Test
    public void myPhotoRowOpensThePageOfMyPhotos() {
        HomePageActivity home = UserPageTest.myPage();
        Live.tap(Live.seen(home, R.id.homepage_image_layout));
        PersonalHomepageActivity page = Live.follow(home, PersonalHomepageActivity.class);
        List<View> seen = new ArrayList<>();
        // the take-photo cell, then my two photos
        assertTrue(TestSupport.waitFor(() -> {
            seen.clear();
            cells(page.getWindow().getDecorView(), seen);
            return seen.size() == 3;
        }, 10000));
        Live.tap(seen.get(2));
        PictureActivity detail = Live.follow(page, PictureActivity.class);
        String id = detail.getIntent().getStringExtra("picID");
        assertTrue(id.equals(String.valueOf(Live.picture("外滩的雾").id)) || id.equals(String.valueOf(Live.picture("西湖边的雨").id)));
    }
}
