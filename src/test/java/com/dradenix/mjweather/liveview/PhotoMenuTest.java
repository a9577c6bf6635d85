/*
 * Covers the rows of the photo detail's "more" menu, each reached through menu(). Delete and
 * report open a second dialog whose OK button is tapped. Their results are checked on the stub
 * server: its picture list for delete, its report log for report. Saving is checked on disk by
 * comparing the saved file with the bytes served at the picture's URL.
 */
package com.dradenix.mjweather.liveview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.widget.RadioButton;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.PictureActivity;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Photos;
import stubserver.WeatherApi;

/** The photo detail's menu: the owner deletes the picture, a user reports it, anyone saves it to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

    /** Touches the detail's "more" button and the menu's row of this id. */
    private static void menu(PictureActivity detail, int row) {
        Live.tap(detail, R.id.iv_more);
        // getLatestDialog returns the dialog the tap just opened, so the tap has to come first.
        Dialog menu = ShadowDialog.getLatestDialog();
        Live.tap(TestSupport.findSeen(menu.getWindow().getDecorView(), row));
    }

    @Test
    public void theOwnerDeletesThePictureFromTheMenu() {
        Live.login();
        Photos.Picture p = Live.picture("外滩的雾");
        // Opens the detail in city 39, 上海, instead of the default 北京.
        PictureActivity detail = PhotoDetailTest.openFromPhotoTab("外滩的雾", 39, "上海");
        menu(detail, R.id.btn_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Live.tap(Live.button(confirm.getWindow().getDecorView(), detail.getString(R.string.ok)));
        // The picture must leave the server's list and the detail screen must be finishing.
        assertTrue(TestSupport.waitFor(() -> !Live.photos().pictures.contains(p) && detail.isFinishing(), 10000));
    }

    @Test
    public void aUserReportsThePictureWithTheFirstReason() {
        Live.login();
        Photos.Picture p = Live.picture("冬日的故宫角楼");
        PictureActivity detail = PhotoDetailTest.openFromPhotoTab("冬日的故宫角楼");
        menu(detail, R.id.btn_report);
        Dialog report = ShadowDialog.getLatestDialog();
        RadioButton reason = report.getWindow().getDecorView().findViewById(R.id.radio1);
        // The first reason is already checked and visible, so tapping OK straight away reports
        // with it.
        assertTrue(reason.isChecked() && TestSupport.seen(reason));
        Live.tap(Live.button(report.getWindow().getDecorView(), detail.getString(R.string.ok)));
        assertTrue(TestSupport.waitFor(() -> WeatherApi.reports(TestSupport.server()).stream().anyMatch(r -> isReport(r, p, reason)), 10000));
    }

    private static boolean isReport(JsonObject r, Photos.Picture p, RadioButton reason) {
        // A report matches when source_id is the picture id as a string, type is 1, report_type
        // equals the checked button's label, and reporter is my SNS id.
        return String.valueOf(p.id).equals(r.get("source_id").getAsString()) && r.get("type").getAsInt() == 1
                && reason.getText().toString().equals(r.get("report_type").getAsString())
                && Live.SNS_ID.equals(r.get("reporter").getAsString());
    }

    @Test
    public void savingFromTheMenuPutsThePictureInTheGallery() throws Exception {
        PictureActivity detail = PhotoDetailTest.openFromPhotoTab("冬日的故宫角楼");
        // The image URL comes from SnsMgr.extraInfo, keyed by the picture id as a string.
        String url = SnsMgr.getInstance().extraInfo.get(String.valueOf(Live.picture("冬日的故宫角楼").id));
        // Waits until the image loader is initialised and has a disk-cache file for this URL
        // before the save row is touched.
        assertTrue(TestSupport.waitFor(() -> ImageLoader.getInstance().isInited() && ImageLoader.getInstance().getDiskCache().get(url).exists(), 10000));
        menu(detail, R.id.btn_save_to_sd);
        // The expected file is external storage's DCIM/MojiTencent folder plus
        // BitmapDiskCache.md5Key of the URL plus ".jpg".
        File saved = new File(Environment.getExternalStorageDirectory() + "/DCIM/MojiTencent/" + BitmapDiskCache.md5Key(url) + ".jpg");
        assertTrue(saved.exists());
        // The saved file must equal the bytes the URL serves, byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }
}
