package com.dradenix.mjweather.liveview;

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
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.TestSupport;
import com.dradenix.mjweather.activity.liveview.ChoicePhotoActivity;
import com.dradenix.mjweather.activity.liveview.EventIntroduceActivity;
import com.dradenix.mjweather.activity.liveview.PhotoShareEditActivity;
import com.dradenix.mjweather.activity.liveview.PhotoShareLabelActivity;
import com.dradenix.mjweather.activity.liveview.SnsDraftActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.NearMoreActivity;
import com.dradenix.mjweather.activity.main.MainActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import stubserver.Photos;
import stubserver.Weibo;

/** Posting a photo from the photo tab: pick or take it, label it, write and locate it, upload it, see it in the city's photos, share it; drafts; contests. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostPhotoTest.PhoneGeocoder.class)
public class PostPhotoTest {

    /**
     * The phone's geocoder, as Android's location services answer it: the address of a place near the fix. (Robolectric's
     * own shadow keeps an answer per Geocoder object, and the location stand-in makes a new one each time.)
     */
    @Implements(Geocoder.class)
    public static class PhoneGeocoder {
        static final List<Address> ANSWER = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return ANSWER;
        }
    }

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

    /** The phone locates itself by GPS at 西湖, whose address its geocoder knows. */
    static void atTheWestLake() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "浙江省杭州市西湖区北山街");
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        address.setThoroughfare("北山街");
        PhoneGeocoder.ANSWER.clear();
        PhoneGeocoder.ANSWER.add(address);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.14);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /** Touches the camera icon of the screen and the dialog's row of this id. */
    static void takePhotoDialog(Activity screen, int row) {
        Live.tap(screen, R.id.iv_take_photo);
        Live.tapInDialog(row);
    }

    /** From the camera dialog's album row: picks the gallery's photo and goes on past the label screen; the edit screen. */
    static PhotoShareEditActivity pickAndLabel(Activity screen, int label) {
        takePhotoDialog(screen, R.id.btn_local_photo);
        ChoicePhotoActivity choice = Live.follow(screen, ChoicePhotoActivity.class);
        GridView grid = choice.findViewById(R.id.choice_photo);
        assertTrue(TestSupport.waitFor(() -> grid.getChildCount() == 1 && TestSupport.seen(grid.getChildAt(0)), 5000));
        Live.tap(grid.getChildAt(0));
        PhotoShareLabelActivity labels = Live.follow(choice, PhotoShareLabelActivity.class);
        if (label != 0) {
            Live.tap(Live.seen(labels, label));
        }
        // the label screen takes a touch a second after the last one
        TestSupport.waitFor(() -> false, 500);
        Live.tap(Live.seen(labels, R.id.btn_next));
        return Live.follow(labels, PhotoShareEditActivity.class);
    }

    @Test
    public void aPickedPhotoIsLabelledLocatedUploadedAndShownInTheCitysPhotos() throws Exception {
        userWithPhoto();
        atTheWestLake();
        MainActivity main = Live.mainScreen(R.id.radio2, 39, "上海");
        PhotoShareEditActivity edit = pickAndLabel(main, R.id.cb_plant);
        ((EditText) Live.seen(edit, R.id.et_edit_text)).setText("湖边的柳树");
        // the edit screen shows the address the phone located
        Live.seenText(edit, "浙江省杭州市西湖区北山街");
        Live.tap(edit, R.id.btn_next);

        Photos.Picture[] posted = new Photos.Picture[1];
        assertTrue(TestSupport.waitFor(() -> (posted[0] = Live.photos().pictures.stream().filter(p -> "湖边的柳树".equals(p.message))
                .findFirst().orElse(null)) != null, 10000));
        assertEquals(39, posted[0].cityId);
        assertEquals("浙江省杭州市西湖区北山街", posted[0].location);
        assertTrue(posted[0].labels.contains(1));

        // back in the city's photos, the picture shows with the image that was sent
        NearMoreActivity back = Live.follow(edit, NearMoreActivity.class);
        // on its "最新" page
        Live.tap(back, R.id.activity_tab_new);
        Live.frames(back, 1000);
        FlowRemoteImageView shown = TabsTest.waitForPicture(back, "湖边的柳树");
        byte[] served;
        try (InputStream in = new URL((String) shown.getTag()).openStream()) {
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
        MainActivity main = Live.mainScreen(R.id.radio2, 39, "上海");
        takePhotoDialog(main, R.id.btn_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // the camera app writes its picture to the file it was given
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        Files.copy(photoInGallery("shot.jpg").toPath(), shot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Live.follow(main, PhotoShareLabelActivity.class);
        File[] copy = new File[1];
        assertTrue(TestSupport.waitFor(() -> (copy[0] = new File(MojiSharedPref.getInstance().getString("photo_iamge_path", ""))).getName().startsWith("Moji_"), 10000));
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
        photoInGallery("bund.jpg");
        atTheWestLake();
        MainActivity main = Live.mainScreen(R.id.radio2, 39, "上海");
        PhotoShareEditActivity edit = pickAndLabel(main, 0);
        ((EditText) Live.seen(edit, R.id.et_edit_text)).setText("雨后的外滩");
        Live.seenText(edit, "浙江省杭州市西湖区北山街");
        Live.tap(edit, R.id.btn_next);

        // nothing in the app opens the draft box: opened as Android would open it
        SnsDraftActivity drafts = TestSupport.launch(SnsDraftActivity.class);
        Live.seenText(drafts, "雨后的外滩");
        Live.seenText(drafts, drafts.getString(R.string.sns_draft_error));
        assertTrue(Live.photos().pictures.stream().noneMatch(p -> "雨后的外滩".equals(p.message)));

        // signed in, the draft is opened from the draft box and sent again
        Live.login();
        Live.tapText(drafts, "雨后的外滩");
        PhotoShareLabelActivity label = Live.follow(drafts, PhotoShareLabelActivity.class);
        TestSupport.waitFor(() -> false, 500);
        Live.tap(Live.seen(label, R.id.btn_next));
        PhotoShareEditActivity resend = Live.follow(label, PhotoShareEditActivity.class);
        Live.tap(resend, R.id.btn_next);
        assertTrue(TestSupport.waitFor(() -> Live.photos().pictures.stream().anyMatch(p -> "雨后的外滩".equals(p.message)
                && Live.SNS_ID.equals(p.snsId) && p.cityId == 39 && p.labels.contains(3)), 10000));
        ListView list = drafts.findViewById(R.id.listview);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 0, 10000));
    }

    @Test
    public void aPhotoPostedFromAContestJoinsIt() throws Exception {
        userWithPhoto();
        atTheWestLake();
        MainActivity main = Live.mainScreen(R.id.radio2, 39, "上海");
        Live.tapText(main, "冬日天空摄影大赛");
        EventIntroduceActivity contest = Live.follow(main, EventIntroduceActivity.class);
        Live.seenText(contest, "上传你镜头里的冬日天空");
        PhotoShareEditActivity edit = pickAndLabel(contest, 0);
        // the contest's title is the text
        EditText text = (EditText) Live.seen(edit, R.id.et_edit_text);
        assertTrue(text.getText().length() > 0);
        Live.seenText(edit, "浙江省杭州市西湖区北山街");
        Live.tap(edit, R.id.btn_next);

        JsonObject query = new JsonObject();
        query.addProperty("id", "1");
        assertTrue(TestSupport.waitFor(() -> Live.post("http://ugc-api.example/sns/json/liveview/activity/detail", null, query)
                .toString().contains("浙江省杭州市西湖区北山街"), 10000));
    }

    /** The edit screen of the gallery's photo with this text, its Weibo box ticked while the Weibo app signs in with this token. */
    static PhotoShareEditActivity toShareOnWeibo(String text, String token) throws Exception {
        userWithPhoto();
        atTheWestLake();
        MainActivity main = Live.mainScreen(R.id.radio2, 39, "上海");
        PhotoShareEditActivity edit = pickAndLabel(main, 0);
        ((EditText) Live.seen(edit, R.id.et_edit_text)).setText(text);
        Live.seenText(edit, "浙江省杭州市西湖区北山街");
        // the Weibo app signs the user in when the box is ticked
        Bundle values = new Bundle();
        values.putString("uid", "5002");
        values.putString("access_token", token);
        values.putString("expires_in", "86400");
        SsoHandler.setAnswer(values);
        try {
            Live.tap(edit, R.id.cb_wb);
            TestSupport.waitFor(() -> false, 1000);
        } finally {
            SsoHandler.setAnswer(null);
        }
        return edit;
    }

    @Test
    public void aPostedPhotoIsSharedToWeibo() throws Exception {
        PhotoShareEditActivity edit = toShareOnWeibo("外滩的晚霞", "wb-token-photo");
        Live.tap(edit, R.id.btn_next);
        assertTrue(TestSupport.waitFor(() -> Weibo.postsOf(TestSupport.server(), "wb-token-photo").stream().anyMatch(t -> t.contains("外滩的晚霞")), 15000));
    }

    @Test
    public void aPhotoShareThatCannotReachWeiboIsReportedAsFailed() throws Exception {
        PhotoShareEditActivity edit = toShareOnWeibo("江边的晚霞", "wb-token-photo-down");
        String failed = edit.getString(R.string.share_account_sina_weibo) + edit.getString(R.string.manual_share_fail);
        TestSupport.unreachable("https", true);
        try {
            Live.tap(edit, R.id.btn_next);
            assertTrue(TestSupport.waitFor(() -> failed.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        } finally {
            TestSupport.unreachable("https", false);
        }
    }
}
