/*
 * Opens the Weibo composer with a token, adds the weather screenshot and taps the weather picture
 * to open the preview. The preview's bitmap is compared with the file named by the intent's
 * thumbnail_path extra. A tap on the image must then finish the preview.
 */
package com.dradenix.mjweather.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.settings.ShareScreenShotActivity;
import com.dradenix.mjweather.activity.share.ManualShareActivity;
import com.dradenix.mjweather.share.WeiboPostTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Weibo composer's weather picture opens the screenshot preview, which shows it and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenShotTest {

    @Test
    public void showsTheScreenshotAndClosesOnTap() {
        ManualShareActivity composer = WeiboPostTest.compose(Ui.start(), "wb-token-shot");
        Ui.tap(composer, R.id.share_add_shot_layout);
        // Ui.open fails unless this tap starts a ShareScreenShotActivity within the 10 s that
        // Ui.follow waits.
        ShareScreenShotActivity activity = Ui.open(composer, R.id.imgv_WeatherPic, ShareScreenShotActivity.class);
        ImageView view = activity.findViewById(R.id.screenShot);
        assertTrue(TestSupport.seen(view));
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap shot = BitmapFactory.decodeFile(activity.getIntent().getStringExtra("thumbnail_path"));
        assertEquals(shot.getWidth(), shown.getWidth());
        // Only the width and one centre pixel are compared, for example pixel (360, 640) of a
        // 720×1280 shot in both the decoded file and the displayed bitmap. Heights are not
        // compared.
        assertEquals(shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2), shown.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));

        Ui.tap(activity, R.id.screenShot);
        assertTrue(activity.isFinishing());
    }
}
