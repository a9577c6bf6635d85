package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.PraiseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Photos;

/** L6 photo detail (like, comment) and L8 its praise list. */
@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

    private static PictureActivity open(Photos.Picture p) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("picID", String.valueOf(p.id));
        return launch(PictureActivity.class, intent);
    }

    @Test
    public void detailShowsThePictureAndALoggedInUserLikesAndCommentsOnIt() {
        Live.login();
        Photos.Picture p = Live.picture("外滩的雾");
        PictureActivity activity = open(p);
        assertTrue(waitFor(() -> showsText(activity, "外滩的雾") && showsText(activity, "上海市黄浦区中山东一路")
                && showsText(activity, "雨后彩虹"), 10000));

        Live.tap(activity, R.id.ll_praise);
        assertTrue(waitFor(() -> p.praisedBy.contains(Live.SNS_ID), 10000));

        Live.tap(activity, R.id.ll_comment);
        EditText edit = activity.findViewById(R.id.edit_comment);
        edit.setText("雾里的外白渡桥");
        Live.tap(activity, R.id.sendBtn);
        assertTrue(waitFor(() -> p.comments.stream().anyMatch(c -> c.toString().contains("雾里的外白渡桥")), 10000));
        ListView list = activity.findViewById(R.id.list_picCM);
        assertTrue(waitFor(() -> Live.rowsShow(list, "雾里的外白渡桥"), 10000));
    }

    @Test
    public void praiseListShowsWhoLikedThePicture() {
        Photos.Picture p = Live.picture("冬日的故宫角楼");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PraiseActivity.class);
        intent.putExtra("pic_id", String.valueOf(p.id));
        intent.putExtra("LIVEVIEW_PRAISE_FORM", "PictureFragment");
        PraiseActivity activity = launch(PraiseActivity.class, intent);
        assertTrue(waitFor(() -> showsText(activity, "雨后彩虹") && showsText(activity, "海边的风"), 10000));
    }
}
