package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.PhotoShareEditActivity;
import com.dradenix.mjweather.activity.liveview.PhotoShareLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** L11 posting a picked photo: label, edit, upload. */
@RunWith(RobolectricTestRunner.class)
public class PostPhotoTest {

    @Test
    public void aPickedPhotoIsLabelledWrittenAndUploaded() throws Exception {
        Live.login();
        Live.city(2, "北京");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // what ChoicePhotoActivity hands on for a picked picture
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoShareLabelActivity.class);
        intent.setAction("ChoicePhotoActivity");
        intent.putExtra("image_path", photo.getAbsolutePath());
        PhotoShareLabelActivity label = launch(PhotoShareLabelActivity.class, intent);
        label.findViewById(R.id.cb_weather).performClick();
        // the label screen takes a tap only 1000 ms after the last one
        Thread.sleep(1100);
        label.findViewById(R.id.btn_next).performClick();
        Intent edit = nextStarted(label, 5000);
        assertNotNull(edit);
        assertEquals(PhotoShareEditActivity.class.getName(), edit.getComponent().getClassName());

        PhotoShareEditActivity activity = launch(PhotoShareEditActivity.class, edit);
        ((EditText) activity.findViewById(R.id.et_edit_text)).setText("长安街的蓝天");
        Thread.sleep(1100);
        activity.findViewById(R.id.btn_next).performClick();
        assertTrue(waitFor(() -> Live.photos().pictures.stream().anyMatch(p -> "长安街的蓝天".equals(p.message)), 15000));
    }
}
