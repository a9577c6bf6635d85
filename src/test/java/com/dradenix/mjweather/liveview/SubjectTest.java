package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SubjectActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L9 a photo subject: its text and pictures, and praising it. */
@RunWith(RobolectricTestRunner.class)
public class SubjectTest {

    @Test
    public void subjectShowsItsPicturesAndALoggedInUserPraisesIt() {
        Live.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectActivity.class);
        intent.putExtra("SubjectId", "2");
        SubjectActivity activity = launch(SubjectActivity.class, intent);
        assertTrue(waitFor(() -> showsText(activity, "北京的冬天") && showsText(activity, "角楼、晚霞和冬日的天空")
                && Live.holds(activity.findViewById(R.id.ll_content), "北京市东城区景山前街"), 10000));

        Live.tap(activity, R.id.tv_praise_subject);
        JsonObject query = new JsonObject();
        query.addProperty("subject_id", "2");
        assertTrue(waitFor(() -> Live.post("http://ugc-api.example/sns/json/liveview/subject/praise_list", null, query)
                .toString().contains("雨后彩虹"), 10000));
    }
}
