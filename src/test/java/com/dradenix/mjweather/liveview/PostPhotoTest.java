package com.dradenix.mjweather.liveview;

import static com.dradenix.mjweather.TestSupport.launch;
import static com.dradenix.mjweather.TestSupport.nextStarted;
import static com.dradenix.mjweather.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.ChoicePhotoActivity;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.activity.liveview.ManualAddressActivity;
import com.dradenix.mjweather.activity.liveview.PhotoShareEditActivity;
import com.dradenix.mjweather.activity.liveview.PhotoShareLabelActivity;
import com.dradenix.mjweather.activity.liveview.SnsDraftActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.NearMoreActivity;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.weather.WeatherUpdater;
import com.dradenix.mjweather.view.liveview.FlowRemoteImageView;
import com.google.gson.JsonObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;

import stubserver.Photos;
import stubserver.Weibo;

/** L11 posting a photo: pick it from the gallery, label it, write and locate it, upload it, see it in the city's photos, share it; drafts; contests. */
@RunWith(RobolectricTestRunner.class)
public class PostPhotoTest {

    /** The device's gallery as MediaStore answers it: the photos put in it, none with a thumbnail. */
    public static class Gallery extends ContentProvider {
        static String photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (photo != null && uri.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) {
                long modified = new File(photo).lastModified() / 1000;
                cursor.addRow(new Object[] {1L, "park", "image/jpeg", 0d, 0d, modified * 1000, modified, modified, photo, 0, 1L});
            }
            return cursor;
        }

        /** Scanning a file (as Android does for a camera's file:// output) keeps it at its address. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A camera's JPEG with its capture time, in the gallery. */
    static File photoInGallery(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, y < 20 ? 0x4a90d9 : 0x3c8d2f);
            }
        }
        ImageIO.write(image, "jpg", f);
        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_DATETIME, "2026:12:14 09:30:00");
        exif.saveAttributes();
        Gallery.photo = f.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return f;
    }

    /** The user, a city with its weather (which registers the app with the server), and a photo in the gallery. */
    static void userWithPhoto() throws Exception {
        Live.login();
        Live.city(39, "上海");
        assertEquals(0, WeatherUpdater.create().fetchCityWeather(0).code);
        photoInGallery("park.jpg");
    }

    /** Starts the activity the given one started (as Android would), checking it is of this class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = nextStarted(from, 5000);
        assertNotNull("nothing started from " + from, next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** The edit screen as the label screen opens it for a picked photo, once the device has located itself (at the Bund). */
    static PhotoShareEditActivity editLocated(File photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.24);
        here.setLongitude(121.49);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoShareEditActivity.class);
        intent.setAction(ChoicePhotoActivity.class.getSimpleName());
        intent.putExtra("image_path", photo.getAbsolutePath());
        intent.putExtra("label_array", "3");
        intent.putExtra("pic_width", "64");
        intent.putExtra("pic_height", "48");
        PhotoShareEditActivity edit = launch(PhotoShareEditActivity.class, intent);
        String located = edit.getString(R.string.sns_photo_location_successed);
        assertTrue(waitFor(() -> TestSupport.showsText(edit, located), 10000));
        return edit;
    }

    /** Sets the edit screen's address through the manual address screen: a city found by name, then the address. */
    static void addressByHand(PhotoShareEditActivity edit, String city, String address) {
        Live.tap(edit, R.id.ll_location);
        Intent manualIntent = nextStarted(edit, 3000);
        ManualAddressActivity manual = launch(ManualAddressActivity.class, manualIntent);
        ((EditText) manual.findViewById(R.id.et_manual_city_search)).setText(city);
        ListView cities = manual.findViewById(R.id.lv_manual_city);
        cities.performItemClick(null, 0, 0);
        ((EditText) manual.findViewById(R.id.et_manual_address)).setText(address);
        Live.tap(manual, R.id.btn_manual_confirm);
        ShadowActivity result = shadowOf(manual);
        shadowOf(edit).receiveResult(manualIntent, result.getResultCode(), result.getResultIntent());
    }

    /** The waterfall picture bound to this picture id in a row of a shown list, as its adapter draws the row; or null. */
    static FlowRemoteImageView rowPicture(View v, String id) {
        if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null) {
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                FlowRemoteImageView found = picture(list.getAdapter().getView(i, null, list), id);
                if (found != null) {
                    return found;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FlowRemoteImageView found = rowPicture(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FlowRemoteImageView picture(View v, String id) {
        if (v instanceof FlowRemoteImageView && v.getVisibility() == View.VISIBLE && id.equals(((FlowRemoteImageView) v).getPictureId())) {
            return (FlowRemoteImageView) v;
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FlowRemoteImageView found = picture(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPickedPhotoIsLabelledLocatedUploadedAndShownInTheCitysPhotos() throws Exception {
        userWithPhoto();
        NearMoreActivity near = launch(NearMoreActivity.class);
        Live.tap(near, R.id.iv_take_photo);
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local_photo).performClick();

        ChoicePhotoActivity choice = follow(near, ChoicePhotoActivity.class);
        GridView grid = choice.findViewById(R.id.choice_photo);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1, 5000));
        Thread.sleep(600);
        grid.performItemClick(null, 0, 0);

        PhotoShareLabelActivity label = follow(choice, PhotoShareLabelActivity.class);
        Live.tap(label, R.id.cb_plant);
        Live.tap(label, R.id.btn_next);

        PhotoShareEditActivity edit = follow(label, PhotoShareEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_edit_text)).setText("公园的湖");
        waitFor(() -> false, 500);
        // no location permission: the address is set by hand
        addressByHand(edit, "上海", "长宁区中山公园");
        Live.tap(edit, R.id.btn_next);

        Photos.Picture[] posted = new Photos.Picture[1];
        assertTrue(waitFor(() -> (posted[0] = Live.photos().pictures.stream().filter(p -> "公园的湖".equals(p.message))
                .findFirst().orElse(null)) != null, 10000));
        assertEquals(39, posted[0].cityId);
        assertEquals("上海长宁区中山公园", posted[0].location);

        // back in the city's photos, the picture shows with the image that was sent
        NearMoreActivity back = follow(edit, NearMoreActivity.class);
        String id = String.valueOf(posted[0].id);
        FlowRemoteImageView[] shown = new FlowRemoteImageView[1];
        assertTrue(waitFor(() -> (shown[0] = rowPicture(back.getWindow().getDecorView(), id)) != null, 10000));
        byte[] served;
        try (InputStream in = new URL((String) shown[0].getTag()).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(Files.readAllBytes(new File(Constants.PATH_SD_LIVEVIEW_UPLOAD_JPG).toPath()), served);
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesToTheGalleryAndTheLabelScreen() throws Exception {
        userWithPhoto();
        // a mounted card that stays where the app first found it (each test gets a new one otherwise), with its DCIM folder
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constants.sSdcardDir));
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        NearMoreActivity near = launch(NearMoreActivity.class);
        Live.tap(near, R.id.iv_take_photo);
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(near).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera app writes its picture to the file it was given
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        Files.copy(photoInGallery("shot.jpg").toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(near).receiveResult(camera.intent, Activity.RESULT_OK, null);
        follow(near, PhotoShareLabelActivity.class);
        File[] copy = new File[1];
        assertTrue(waitFor(() -> (copy[0] = new File(MojiSharedPref.getInstance().getString("photo_iamge_path", ""))).getName().startsWith("Moji_"), 10000));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/MojiTencent"), copy[0].getParentFile());
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(copy[0].toPath()));
    }

    @Test
    public void aPostTheServerRefusesIsKeptAsADraftAndSentAgainFromTheDraftBox() throws Exception {
        // a guest: the server takes the image but refuses the picture record
        Live.forgetPreviousApp();
        TestSupport.server();
        Live.city(39, "上海");
        assertEquals(0, WeatherUpdater.create().fetchCityWeather(0).code);
        File photo = photoInGallery("bund.jpg");
        PhotoShareEditActivity edit = editLocated(photo);
        ((EditText) edit.findViewById(R.id.et_edit_text)).setText("雨后的外滩");
        Live.tap(edit, R.id.btn_next);

        SnsDraftActivity drafts = launch(SnsDraftActivity.class);
        ListView list = drafts.findViewById(R.id.listview);
        String failed = drafts.getString(R.string.sns_draft_error);
        assertTrue(waitFor(() -> Live.rowsShow(list, "雨后的外滩") && Live.rowsShow(list, failed), 10000));
        assertTrue(Live.photos().pictures.stream().noneMatch(p -> "雨后的外滩".equals(p.message)));

        // signed in, the draft is opened from the draft box and sent again
        Live.login();
        Thread.sleep(600);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PhotoShareLabelActivity label = follow(drafts, PhotoShareLabelActivity.class);
        // the label screen takes a tap a second after the last one
        Thread.sleep(500);
        Live.tap(label, R.id.btn_next);
        PhotoShareEditActivity resend = follow(label, PhotoShareEditActivity.class);
        Live.tap(resend, R.id.btn_next);
        assertTrue(waitFor(() -> Live.photos().pictures.stream().anyMatch(p -> "雨后的外滩".equals(p.message)
                && Live.SNS_ID.equals(p.snsId) && p.cityId == 39 && p.labels.contains(3)), 10000));
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 0, 10000));
    }

    @Test
    public void aPhotoPostedFromAContestJoinsIt() throws Exception {
        userWithPhoto();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventIntroduceActivity.class);
        intent.putExtra("ACTIVITY_ID", "1");
        EventIntroduceActivity contest = launch(EventIntroduceActivity.class, intent);
        assertTrue(waitFor(() -> Live.anyListShows(contest.getWindow().getDecorView(), "上传你镜头里的冬日天空"), 10000));
        Live.tap(contest, R.id.iv_take_photo);
        Thread.sleep(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local_photo).performClick();

        ChoicePhotoActivity choice = follow(contest, ChoicePhotoActivity.class);
        GridView grid = choice.findViewById(R.id.choice_photo);
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 1, 5000));
        Thread.sleep(600);
        grid.performItemClick(null, 0, 0);
        PhotoShareLabelActivity label = follow(choice, PhotoShareLabelActivity.class);
        Thread.sleep(500);
        Live.tap(label, R.id.btn_next);
        PhotoShareEditActivity edit = follow(label, PhotoShareEditActivity.class);
        // the contest's title is the text
        EditText text = edit.findViewById(R.id.et_edit_text);
        String title = text.getText().toString();
        assertTrue(title.length() > 0);
        addressByHand(edit, "上海", "黄浦区外滩观景台");
        Live.tap(edit, R.id.btn_next);

        JsonObject query = new JsonObject();
        query.addProperty("id", "1");
        assertTrue(waitFor(() -> Live.post("http://ugc-api.example/sns/json/liveview/activity/detail", null, query)
                .toString().contains("黄浦区外滩观景台"), 10000));
    }

    @Test
    public void aPostedPhotoIsSharedToWeibo() throws Exception {
        userWithPhoto();
        PhotoShareEditActivity edit = editLocated(new File(Gallery.photo));
        ((EditText) edit.findViewById(R.id.et_edit_text)).setText("外滩的晚霞");
        // the Weibo app signs the user in when the box is ticked
        Bundle values = new Bundle();
        values.putString("uid", "5002");
        values.putString("access_token", "wb-token-photo");
        values.putString("expires_in", "86400");
        SsoHandler.setAnswer(values);
        try {
            ((CheckBox) edit.findViewById(R.id.cb_wb)).setChecked(true);
            waitFor(() -> false, 1000);
        } finally {
            SsoHandler.setAnswer(null);
        }
        Live.tap(edit, R.id.btn_next);
        assertTrue(waitFor(() -> Weibo.postsOf(TestSupport.server(), "wb-token-photo").stream().anyMatch(t -> t.contains("外滩的晚霞")), 15000));
    }
}
