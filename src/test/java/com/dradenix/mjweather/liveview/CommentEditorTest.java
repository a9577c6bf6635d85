package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.CommentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L7 the comment editor, as a message's reply opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentEditorTest {

    @Test
    public void aReplySentFromTheEditorReachesTheCitysComments() {
        Live.login();
        // the bundle MessageDetailActivity.replyToComment hands on
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("aqiCommCityid", 39);
        bundle.putString("aqiCommSnsid", "10001");
        bundle.putString("aqiComUserid", "");
        bundle.putString("aqiComNick", "看云的人");
        bundle.putString("reCommentType", "AQI");
        bundle.putString("reCommentid", "0");
        intent.putExtras(bundle);
        CommentActivity activity = launch(CommentActivity.class, intent);
        ((EditText) activity.findViewById(R.id.edit_comment)).setText("今天上海空气不错");
        Live.tap(activity, R.id.btn_custom_button);

        JsonObject query = new JsonObject();
        query.addProperty("city_id", "39");
        assertTrue(waitFor(() -> Live.post("http://ugc.weatherapp2.example/sns/json/weather/aqi/get_comment", null, query)
                .toString().contains("今天上海空气不错"), 10000));
        assertTrue(waitFor(activity::isFinishing, 5000));
    }
}
