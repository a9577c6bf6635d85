package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PersonalHomepageActivity;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

/** M3 the personal photo page, opened from the own home page's photo row. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPageTest {

    /** The photo cells of the day grids the page's list draws. */
    private static void cells(View view, ArrayList<RemoteImageView> into) {
        if (view instanceof GridView && ((GridView) view).getAdapter() != null) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                cells(grid.getAdapter().getView(i, null, grid), into);
            }
        } else if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                cells(list.getAdapter().getView(i, null, list), into);
            }
        } else if (view instanceof RemoteImageView && view.hasOnClickListeners()) {
            into.add((RemoteImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cells(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void myPhotoRowOpensThePageOfMyPhotos() throws InterruptedException {
        Live.login();
        // what the "me" tab's avatar sends
        HomePageActivity home = launch(HomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("from_camera", false));
        Live.tap(home, R.id.homepage_image_layout);
        Intent open = nextStarted(home, 5000);
        assertEquals(PersonalHomepageActivity.class.getName(), open.getComponent().getClassName());

        PersonalHomepageActivity page = launch(PersonalHomepageActivity.class, open);
        ArrayList<RemoteImageView> cells = new ArrayList<>();
        // today's row starts with the take-photo cell, then the user's two photos, each under its day
        assertTrue(waitFor(() -> {
            cells.clear();
            cells(page.findViewById(R.id.personal_photo_list), cells);
            return cells.size() == 3;
        }, 10000));
        Set<String> opened = new TreeSet<>();
        for (RemoteImageView cell : cells) {
            Thread.sleep(600);
            cell.performClick();
            Intent next = nextStarted(page, 1000);
            if (next != null && next.getComponent() != null && PictureActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened.add(next.getStringExtra("picID"));
            }
        }
        Set<String> mine = new TreeSet<>();
        mine.add(String.valueOf(Live.picture("外滩的雾").id));
        mine.add(String.valueOf(Live.picture("西湖边的雨").id));
        assertEquals(mine, opened);
    }
}
