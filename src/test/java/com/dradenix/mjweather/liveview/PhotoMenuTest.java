package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.showsText;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.liveview.waterfall.AddCityResultActivity;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Photos;
import stubserver.WeatherApi;

/** L6 the photo detail: the owner deletes the picture from the menu, a user reports it, anyone saves it to the gallery; the author's face opens the author's page. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

    @Test
    public void theOwnerDeletesThePictureFromTheMenu() throws Exception {
        Live.login();
        Photos.Picture p = Live.picture("外滩的雾");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("picID", String.valueOf(p.id));
        PictureActivity activity = launch(PictureActivity.class, intent);
        assertTrue(waitFor(() -> showsText(activity, "外滩的雾"), 10000));

        Live.tap(activity, R.id.iv_more);
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView ok = TestSupport.findText(confirm.getWindow().getDecorView(), activity.getString(R.string.ok));
        assertNotNull(ok);
        ok.performClick();
        assertTrue(waitFor(() -> !Live.photos().pictures.contains(p) && activity.isFinishing(), 10000));
    }

    @Test
    public void tappingTheAuthorOpensTheAuthorsPage() {
        TestSupport.server();
        Photos.Picture p = Live.picture("西湖边的雨");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("picID", String.valueOf(p.id));
        PictureActivity activity = launch(PictureActivity.class, intent);
        assertTrue(waitFor(() -> showsText(activity, "西湖边的雨"), 10000));

        Live.tap(activity, R.id.iv_userpic);
        Intent next = TestSupport.nextStarted(activity, 3000);
        assertNotNull(next);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getExtras().toString().contains(p.snsId));
    }

    @Test
    public void aUserReportsThePictureFromTheMenu() throws Exception {
        Live.login();
        Photos.Picture p = Live.picture("西湖边的雨");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureActivity.class);
        intent.putExtra("picID", String.valueOf(p.id));
        PictureActivity activity = launch(PictureActivity.class, intent);
        assertTrue(waitFor(() -> showsText(activity, "西湖边的雨"), 10000));

        Live.tap(activity, R.id.iv_more);
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        RadioButton reason = report.getWindow().getDecorView().findViewById(R.id.radio1);
        assertTrue(reason.isChecked());
        TestSupport.findText(report.getWindow().getDecorView(), activity.getString(R.string.ok)).performClick();
        assertTrue(waitFor(() -> WeatherApi.reports(TestSupport.server()).stream().anyMatch(r -> isReport(r, p, reason)), 10000));
    }

    private static boolean isReport(JsonObject r, Photos.Picture p, RadioButton reason) {
        return String.valueOf(p.id).equals(r.get("source_id").getAsString()) && r.get("type").getAsInt() == 1
                && reason.getText().toString().equals(r.get("report_type").getAsString())
                && Live.SNS_ID.equals(r.get("reporter").getAsString());
    }

    @Test
    public void savingFromTheMenuPutsThePictureInTheGallery() throws Exception {
        TestSupport.server();
        // opened from Beijing's photos, as LiveviewSearchCityFragment's CityItemClickListener opens them
        Intent cityIntent = new Intent(RuntimeEnvironment.getApplication(), AddCityResultActivity.class);
        cityIntent.putExtra("city_name", "北京");
        cityIntent.putExtra("city_id", 2);
        AddCityResultActivity city = launch(AddCityResultActivity.class, cityIntent);
        String id = String.valueOf(Live.picture("冬日的故宫角楼").id);
        FlowRemoteImageView[] shown = new FlowRemoteImageView[1];
        assertTrue(waitFor(() -> (shown[0] = pictureView(city.getWindow().getDecorView(), id)) != null, 10000));
        shown[0].performClick();
        Intent open = TestSupport.nextStarted(city, 5000);
        assertNotNull(open);
        PictureActivity activity = launch(PictureActivity.class, open);
        String url = SnsMgr.getInstance().extraInfo.get(id);
        assertTrue(waitFor(() -> showsText(activity, "冬日的故宫角楼") && ImageLoader.getInstance().isInited()
                && ImageLoader.getInstance().getDiskCache().get(url).exists(), 10000));

        Live.tap(activity, R.id.iv_more);
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_to_sd).performClick();
        File saved = new File(Environment.getExternalStorageDirectory() + "/DCIM/MojiTencent/" + BitmapDiskCache.md5Key(url) + ".jpg");
        assertTrue(saved.exists());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    private static FlowRemoteImageView pictureView(View v, String id) {
        if (v instanceof FlowRemoteImageView && v.isShown() && id.equals(((FlowRemoteImageView) v).getPictureId())) {
            return (FlowRemoteImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FlowRemoteImageView found = pictureView(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
