/*
 * Tests the profile editor reached from the user's home page. Changing the sex must be stored on
 * the server as 2 and handed back in the result intent. A nickname edited on its own screen is
 * returned by hand and then saved. An older nickname screen, launched directly, must refuse a
 * too-long name and a name the server turns down, and save a free one. A picked avatar is faked
 * through gallery and crop results, then uploaded; the stored face URL must serve the same bytes
 * as the picked file.
 */
package com.dradenix.mjweather.account;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.server;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static com.dradenix.mjweather.TestSupport.showsText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.account.ModifyPersionalInfoActivity;
import com.dradenix.mjweather.activity.account.ModifySingleInfoActivity;
import com.dradenix.mjweather.activity.account.PersonalInfoActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.activity.liveview.HomePageActivity;
import com.dradenix.mjweather.data.account.PersonalInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.Users;

/**
 * Editing the profile: the sex, the nickname on its own screen, and a new avatar picked from the gallery,
 * cropped, uploaded and saved; the older nickname screen checks the name before saving it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /** The Me tab's header name opens the user's home page, whose edit button opens the profile. */
    private PersonalInfoActivity open() {
        // The profiles checked below belong to user 10003, which must be the account logged in
        // here.
        HomePageActivity home = Ui.open(Ui.loggedIn("seaside@weather.test", "seaside66"), R.id.tv_header_owner_name, HomePageActivity.class);
        // The edit button has to be visible before it can be tapped, so the test waits up to 10000
        // ms for it to be seen.
        assertTrue(waitFor(() -> TestSupport.findSeen(home, R.id.homepage_edit_button) != null, 10000));
        waitFor(() -> false, 2000); // the profile the edit button hands on loads meanwhile
        return Ui.open(home, R.id.homepage_edit_button, PersonalInfoActivity.class);
    }

    @Test
    public void changedSexIsSavedToTheServerAndHandedBack() {
        PersonalInfoActivity activity = open();
        // The account starts as male; choosing female must be stored as 2 on the server, as
        // checked below.
        assertTrue(showsText(activity, activity.getString(R.string.male)));
        Ui.tap(activity, R.id.rl_sex);
        Ui.tapInDialog(activity.getString(R.string.female));
        assertTrue(showsText(activity, activity.getString(R.string.female)));
        Ui.tap(activity, R.id.sendBtn);
        assertTrue(waitFor(activity::isFinishing, 10000));
        assertEquals("2", Users.of(server()).profileOf("10003").get("sex").getAsString());
        // The editor must also return its data in the result intent under the personal_info key,
        // with the same sex the server got.
        PersonalInfo back = (PersonalInfo) shadowOf(activity).getResultIntent().getSerializableExtra("personal_info");
        assertEquals("2", back.sex);
    }

    @Test
    public void nicknameEditedOnItsOwnScreenIsSaved() {
        PersonalInfoActivity activity = open();
        ModifySingleInfoActivity single = Ui.open(activity, R.id.rl_nickname, ModifySingleInfoActivity.class);
        // The intent started for a result is kept so the nickname screen's result can be delivered
        // back against it below.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        // The nickname screen starts filled with the current nickname.
        assertEquals("海边的风", Ui.text(single, R.id.et_input_info));
        Ui.type(single, R.id.et_input_info, "海边的浪");
        Ui.tap(single, R.id.sendBtn);
        // The nickname screen must already be finishing right after the tap, since this is checked
        // without waiting.
        assertTrue(single.isFinishing());
        // Results are not passed between screens by themselves here, so the nickname screen's
        // result code and intent are handed back by hand.
        shadowOf(activity).receiveResult(edit.intent, shadowOf(single).getResultCode(), shadowOf(single).getResultIntent());
        assertTrue(showsText(activity, "海边的浪"));

        Ui.tap(activity, R.id.sendBtn);
        assertTrue(waitFor(activity::isFinishing, 10000));
        // Both the server profile and the local user info must carry the new nickname after
        // saving.
        assertEquals("海边的浪", Users.of(server()).profileOf("10003").get("nick").getAsString());
        assertEquals("海边的浪", Gl.getUserInfo().nickName);
    }

    @Test
    public void olderNicknameScreenRefusesTooLongOrTakenNamesAndSavesAFreeOne() {
        Ui.loggedIn("cloudwatcher@weather.test", "clouds123");
        // no view of the app opens this older screen (nothing in the first commit starts it)
        ModifyPersionalInfoActivity activity = launch(ModifyPersionalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyPersionalInfoActivity.class)
                        .putExtra("nick", Gl.getUserInfo().nickName).putExtra("face", Gl.getUserInfo().faceImageUrl));
        // The field is filled from the nick extra, which was taken from the logged-in user's info.
        assertEquals("看云的人", Ui.text(activity, R.id.et_nick));
        // This name is 16 characters long, and the screen must answer with its maximum-length
        // message.
        Ui.type(activity, R.id.et_nick, "一二三四五六七八九十一二三四五六");
        Ui.tap(activity, R.id.btn_submit);
        assertTrue(showsText(activity, activity.getString(R.string.nick_max_length)));

        // The server refuses this name, so the screen must stay open and the stored nickname of
        // 10001 must stay as before.
        Ui.type(activity, R.id.et_nick, "雨后彩虹");
        Ui.tap(activity, R.id.btn_submit);
        // Lets 2000 ms pass for the server to answer before checking that the screen is still
        // open.
        waitFor(() -> false, 2000);
        assertFalse(activity.isFinishing());
        assertEquals("看云的人", Users.of(server()).profileOf("10001").get("nick").getAsString());

        Ui.type(activity, R.id.et_nick, "看天的人");
        Ui.tap(activity, R.id.btn_submit);
        assertTrue(waitFor(activity::isFinishing, 10000));
        assertEquals("看天的人", Users.of(server()).profileOf("10001").get("nick").getAsString());
        assertEquals("看天的人", Gl.getUserInfo().nickName);
    }

    @Test
    public void pickedAvatarIsUploadedAndSavedAsTheFace() throws Exception {
        // Set before the profile opens, so that the avatar flow sees external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalInfoActivity activity = open();
        // The send button is hidden until a cropped image is ready.
        assertFalse(activity.findViewById(R.id.sendBtn).isShown());

        Ui.tap(activity, R.id.rl_face);
        Ui.tapInDialog(activity.getString(R.string.album));
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 200 × 200 JPEG of one colour is written to the cache dir and returned as the gallery's
        // pick.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(Color.rgb(30, 144, 255));
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // After the pick, the screen must start a crop intent on the same file URI.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        // the crop screen writes its output where the app asked
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // No crop app runs here, so the picked file is copied to the output path the crop intent
        // named.
        Files.copy(picked.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertTrue(activity.findViewById(R.id.sendBtn).isShown());

        Ui.tap(activity, R.id.sendBtn);
        assertTrue(waitFor(activity::isFinishing, 10000));
        String face = Users.of(server()).profileOf("10003").get("face").getAsString();
        // The URL itself is passed as the assertion message, so a failure shows what was stored.
        assertTrue(face, face.startsWith("http://cdn.weatherapp.example/images/sns_user_face/face_"));
        assertEquals(face, Gl.getUserInfo().faceImageUrl);
        // Because the crop output is a copy of the picked file, the bytes served at the face URL
        // must equal that file.
        try (InputStream in = new URL(face).openStream()) {
            assertArrayEquals(Files.readAllBytes(picked.toPath()), in.readAllBytes());
        }
    }
}
