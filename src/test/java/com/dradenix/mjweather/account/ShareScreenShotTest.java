package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.settings.ShareScreenShotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** S16: the screenshot preview shows the picture it is given and closes on a tap. */
@RunWith(RobolectricTestRunner.class)
public class ShareScreenShotTest {

    @Test
    public void showsTheScreenshotAndClosesOnTap() throws Exception {
        File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0, 128, 0));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareScreenShotActivity activity = launch(ShareScreenShotActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareScreenShotActivity.class)
                        .putExtra("thumbnail_path", shot.getAbsolutePath()));
        ImageView view = activity.findViewById(R.id.screenShot);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(Color.rgb(0, 128, 0), shown.getPixel(60, 100));

        Ui.tap(activity, R.id.screenShot);
        assertTrue(activity.isFinishing());
    }
}
