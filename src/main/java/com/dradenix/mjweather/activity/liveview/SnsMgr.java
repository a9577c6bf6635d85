/*
 * Keeps one process-wide instance that the live-view screens use for taking and sharing photos. It
 * launches the camera into a fixed capture file on external storage. After the shot it opens the
 * labelling screen, while a background task copies the capture into DCIM/MojiTencent and registers
 * the copy with the media store. It also resolves the current city's id and name from WeatherData,
 * decodes emoticon bitmaps on first use, and removes old files from the UGC image cache on a
 * separate thread. startCamera has to run before intent2PhotoShare, because the latter only
 * proceeds when the capture file exists and is non-empty.
 */
package com.dradenix.mjweather.activity.liveview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton: the constructor is private and the only instance is created in INSTANCE when the
 * class initializes.
 */
public class SnsMgr
{
    private static final String TAG = SnsMgr.class.getSimpleName();
    /**
     * Public lists, maps and flags that callers read and write directly through the single
     * instance; each final collection is created empty in the constructor, so it is never null.
     */
    public final ArrayList<String> cachePaths;
    public final ArrayList<String> cityNames;
    public final ArrayList<String> friendNames;
    /**
     * Decoded emoticon bitmaps keyed by display name; getEmotionBitmap fills the whole map at
     * once, and clearEmotionBitmaps recycles the bitmaps and empties it.
     */
    private final HashMap<String, Bitmap> emotionBitmaps;
    /**
     * Maps the keys e1 to e65 to drawable ids; it is initialized at its declaration, so it already
     * exists when the constructor calls initEmotionMap.
     */
    private final Map<String, Integer> emotionResIds = new HashMap();
    public final HashMap<String, String> extraInfo;
    public final ArrayList<String> photoPaths;
    public final ArrayList<String> pendingUrls;
    public final ArrayList<String> savedPaths;
    public ArrayList<String> selectedTags = new ArrayList();
    public final ArrayList<String> sharePaths;
    public boolean sharing = false;
    public final ArrayList<String> shareTexts;
    public final ArrayList<String> tagNames;
    public final ArrayList<String> topicNames;
    public final ArrayList<String> atNames;
    public final ArrayList<String> uploadPaths;
    public boolean shareEnabled = false;
    public int shareCount = 0;
    public int retryCount = 0;
    private SnsMgr()
    {
        this.photoPaths = new ArrayList();
        this.sharePaths = new ArrayList();
        this.shareTexts = new ArrayList();
        this.cachePaths = new ArrayList();
        this.savedPaths = new ArrayList();
        this.uploadPaths = new ArrayList();
        this.pendingUrls = new ArrayList();
        this.tagNames = new ArrayList();
        this.cityNames = new ArrayList();
        this.friendNames = new ArrayList();
        this.topicNames = new ArrayList();
        this.atNames = new ArrayList();
        this.extraInfo = new HashMap();
        this.emotionBitmaps = new HashMap();
        // Field initializers run before the constructor body, so emotionResIds is already
        // allocated when this is called.
        initEmotionMap();
    }

    /**
     * Created eagerly during class initialization, so getInstance needs no locking and returns the
     * same object on every call.
     */
    private static final SnsMgr INSTANCE = new SnsMgr();

    public static SnsMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the current city's id as a string; any exception during the lookup is logged and the
     * starting value 33 is returned instead.
     */
    public static String getCityId()
    {
        int cityId = 33;
        try
        {
            CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
            cityId = cityInfo.m_cityID;
            // When m_cityID is -99, the id stored in mWeatherMainInfo is used in its place.
            if (cityId == -99)
            {
                cityId = cityInfo.mWeatherMainInfo.mCityId;
            }
        } catch (Exception e) {
            MojiLog.errorWithException(TAG, "", e);
        }
        return String.valueOf(cityId);
    }

    /**
     * Unlike getCityId, this catches nothing; with m_cityID -99 it takes the name from
     * mWeatherMainInfo, and if that is empty it uses the city_manager string.
     */
    public String getCityName()
    {
        CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
        String cityName = cityInfo.mCityName;
        if (cityInfo.m_cityID == -99) {
            cityName = cityInfo.mWeatherMainInfo.mCityName;
            if (TextUtils.isEmpty(cityName)){
            	cityName = Gl.Ct().getResources().getString(R.string.city_manager);
            }
        }

        return cityName;
    }

    /**
     * Starts the system camera writing to mojitencent/weather_original.jpg on external storage,
     * with request code 456; cameraCode is stored in Constants.CAMERA_CODE after the launch.
     */
    public void startCamera(Activity activity, int cameraCode)
    {
        // Without mounted external storage no capture file can be written, so only a toast is
        // shown and CAMERA_CODE is left unchanged.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File captureFile = new File(Environment.getExternalStorageDirectory(), "mojitencent/weather_original.jpg");
            // Deleting the previous capture matters because intent2PhotoShare treats any existing
            // non-empty file as a new shot; a leftover file would look like a photo even after a
            // cancelled capture.
            if ((captureFile.exists()) && (!captureFile.delete())) {
                MojiLog.warn(TAG, "File delete failed");
            }

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("android.intent.extra.videoQuality", 1);
            intent.addFlags(3);
            intent.putExtra("android.intent.extra.screenOrientation", 1);
            Uri outputUri = Uri.fromFile(captureFile);
            if (outputUri != null) {
                // The output extra makes the camera app write the full image into this file
                // instead of returning a thumbnail.
                intent.putExtra("output", outputUri);
            }

            // A null activity skips the launch, but CAMERA_CODE is still updated.
            if (activity != null) {
                activity.startActivityForResult(intent, 456);
            }

            Constants.CAMERA_CODE = cameraCode;
        }
        else {
            Toast.makeText(Gl.Ct(), Gl.Ct().getString(R.string.rc_nosdcardOrProtocted), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called once the camera returns. A non-empty capture opens PhotoShareLabelActivity, stores
     * the capture path under photo_iamge_path and starts SaveToGalleryTask, which may replace that
     * path with the gallery copy. With no capture, it finishes the activity when the registration
     * code is empty; otherwise it records a cancel event and shows a toast.
     */
    @SuppressLint({"NewApi"})
    public void intent2PhotoShare(Activity activity)
    {
        try {
            File captureFile = new File(Environment.getExternalStorageDirectory(), "mojitencent/weather_original.jpg");

            if ((captureFile.exists()) && (captureFile.length() > 0L)) {
                Intent intent = new Intent(activity, PhotoShareLabelActivity.class);
                activity.startActivity(intent);

                // Stored before the copy starts, so a path is recorded even if the background copy
                // fails; SaveToGalleryTask overwrites it when its copy succeeds.
                MojiSharedPref.getInstance().putString("photo_iamge_path", captureFile.getAbsolutePath());
                new SaveToGalleryTask().execute(new Context[] { activity });
            } else if (Gl.getRegCode().equals("")) {
                Toast.makeText(Gl.Ct(), R.string.sns_update_weather, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                StatUtil.eventBoth(STAT_TAG.liveview_camera_cancel);
                Toast.makeText(Gl.Ct(), R.string.sns_cancel_take_photo, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, including one from a null activity, is only logged.
            MojiLog.errorWithException("SnsMgr", "intent to photo share activity", e);
        }
    }

    /**
     * Age in milliseconds since the last change; File.lastModified returns 0 for a missing file,
     * which makes the age the whole current epoch time, so such a file counts as very old.
     */
    private long getFileAge(File file) {
        long lastModified = file.lastModified();
        return System.currentTimeMillis() - lastModified;
    }

    public void cleanExpiredCache()
    {
        // Runs the cleanup on its own thread, so listing and deleting files stays off the caller's
        // thread.
        new CacheCleanupThread().start();
    }

    /**
     * Recycles every cached emoticon bitmap and then empties the map, so the next getEmotionBitmap
     * call decodes the full set again.
     */
    public void clearEmotionBitmaps()
    {
        if (!this.emotionBitmaps.isEmpty()) {
            for (String key : this.emotionBitmaps.keySet())
            {
                BitmapUtil.recycle(this.emotionBitmaps.get(key));
            }
            this.emotionBitmaps.clear();
        }
    }

    /**
     * Returns the emoticon bitmap for a display name, decoding the whole set on first use; a name
     * that is not in face_emotion_array gives null.
     */
    public Bitmap getEmotionBitmap(String name)
    {
        if (this.emotionBitmaps.isEmpty()) {
            MojiLog.debug(TAG, "创建所有表情");
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes as if the source were drawn for 320 dpi and scales it to the screen density;
            // on a 480 dpi screen a 64-pixel emoticon comes out at 96 pixels.
            options.inScaled = true;
            options.inDensity = 320;
            options.inTargetDensity = Gl.Ct().getResources().getDisplayMetrics().densityDpi;

            String[] emotionNames = Gl.Ct().getResources()
                    .getStringArray(R.array.face_emotion_array);
            int i = 0;
            // If memory runs out mid-loop, the bitmaps decoded so far stay in the map; since the
            // map is then non-empty, later calls serve that partial set and do not decode again.
            try {
                while (i < emotionNames.length) {
                    // Index i pairs the i-th name in face_emotion_array with the key e(i+1), so
                    // the first name gets e1 and the tenth gets e10.
                    Bitmap emotion = BitmapFactory.decodeResource(Gl.Ct().getResources(), this.emotionResIds.get("e" + (i + 1)).intValue(), options);
                    this.emotionBitmaps.put(emotionNames[i], emotion);
                    ++i;
                }
            } catch (OutOfMemoryError e) {
            }
        }
        return this.emotionBitmaps.get(name);
    }

    public static String generateTimestamp()
    {
        // Local time in the pattern yyyyMMdd_HHmmss, used here in the names of gallery copies.
        return MojiDateUtil.formatDate(new Date(), "yyyyMMdd_HHmmss");
    }

    /**
     * Registers the 65 drawable ids under the keys e1 to e65, which getEmotionBitmap looks up by
     * array index; calling it again only re-puts the same values.
     */
    public void initEmotionMap()
    {
        this.emotionResIds.put("e1", Integer.valueOf(R.drawable.e1));
        this.emotionResIds.put("e2", Integer.valueOf(R.drawable.e2));
        this.emotionResIds.put("e3", Integer.valueOf(R.drawable.e3));
        this.emotionResIds.put("e4", Integer.valueOf(R.drawable.e4));
        this.emotionResIds.put("e5", Integer.valueOf(R.drawable.e5));
        this.emotionResIds.put("e6", Integer.valueOf(R.drawable.e6));
        this.emotionResIds.put("e7", Integer.valueOf(R.drawable.e7));
        this.emotionResIds.put("e8", Integer.valueOf(R.drawable.e8));
        this.emotionResIds.put("e9", Integer.valueOf(R.drawable.e9));
        this.emotionResIds.put("e10", Integer.valueOf(R.drawable.e10));
        this.emotionResIds.put("e11", Integer.valueOf(R.drawable.e11));
        this.emotionResIds.put("e12", Integer.valueOf(R.drawable.e12));
        this.emotionResIds.put("e13", Integer.valueOf(R.drawable.e13));
        this.emotionResIds.put("e14", Integer.valueOf(R.drawable.e14));
        this.emotionResIds.put("e15", Integer.valueOf(R.drawable.e15));
        this.emotionResIds.put("e16", Integer.valueOf(R.drawable.e16));
        this.emotionResIds.put("e17", Integer.valueOf(R.drawable.e17));
        this.emotionResIds.put("e18", Integer.valueOf(R.drawable.e18));
        this.emotionResIds.put("e19", Integer.valueOf(R.drawable.e19));
        this.emotionResIds.put("e20", Integer.valueOf(R.drawable.e20));
        this.emotionResIds.put("e21", Integer.valueOf(R.drawable.e21));
        this.emotionResIds.put("e22", Integer.valueOf(R.drawable.e22));
        this.emotionResIds.put("e23", Integer.valueOf(R.drawable.e23));
        this.emotionResIds.put("e24", Integer.valueOf(R.drawable.e24));
        this.emotionResIds.put("e25", Integer.valueOf(R.drawable.e25));
        this.emotionResIds.put("e26", Integer.valueOf(R.drawable.e26));
        this.emotionResIds.put("e27", Integer.valueOf(R.drawable.e27));
        this.emotionResIds.put("e28", Integer.valueOf(R.drawable.e28));
        this.emotionResIds.put("e29", Integer.valueOf(R.drawable.e29));
        this.emotionResIds.put("e30", Integer.valueOf(R.drawable.e30));
        this.emotionResIds.put("e31", Integer.valueOf(R.drawable.e31));
        this.emotionResIds.put("e32", Integer.valueOf(R.drawable.e32));
        this.emotionResIds.put("e33", Integer.valueOf(R.drawable.e33));
        this.emotionResIds.put("e34", Integer.valueOf(R.drawable.e34));
        this.emotionResIds.put("e35", Integer.valueOf(R.drawable.e35));
        this.emotionResIds.put("e36", Integer.valueOf(R.drawable.e36));
        this.emotionResIds.put("e37", Integer.valueOf(R.drawable.e37));
        this.emotionResIds.put("e38", Integer.valueOf(R.drawable.e38));
        this.emotionResIds.put("e39", Integer.valueOf(R.drawable.e39));
        this.emotionResIds.put("e40", Integer.valueOf(R.drawable.e40));
        this.emotionResIds.put("e41", Integer.valueOf(R.drawable.e41));
        this.emotionResIds.put("e42", Integer.valueOf(R.drawable.e42));
        this.emotionResIds.put("e43", Integer.valueOf(R.drawable.e43));
        this.emotionResIds.put("e44", Integer.valueOf(R.drawable.e44));
        this.emotionResIds.put("e45", Integer.valueOf(R.drawable.e45));
        this.emotionResIds.put("e46", Integer.valueOf(R.drawable.e46));
        this.emotionResIds.put("e47", Integer.valueOf(R.drawable.e47));
        this.emotionResIds.put("e48", Integer.valueOf(R.drawable.e48));
        this.emotionResIds.put("e49", Integer.valueOf(R.drawable.e49));
        this.emotionResIds.put("e50", Integer.valueOf(R.drawable.e50));
        this.emotionResIds.put("e51", Integer.valueOf(R.drawable.e51));
        this.emotionResIds.put("e52", Integer.valueOf(R.drawable.e52));
        this.emotionResIds.put("e53", Integer.valueOf(R.drawable.e53));
        this.emotionResIds.put("e54", Integer.valueOf(R.drawable.e54));
        this.emotionResIds.put("e55", Integer.valueOf(R.drawable.e55));
        this.emotionResIds.put("e56", Integer.valueOf(R.drawable.e56));
        this.emotionResIds.put("e57", Integer.valueOf(R.drawable.e57));
        this.emotionResIds.put("e58", Integer.valueOf(R.drawable.e58));
        this.emotionResIds.put("e59", Integer.valueOf(R.drawable.e59));
        this.emotionResIds.put("e60", Integer.valueOf(R.drawable.e60));
        this.emotionResIds.put("e61", Integer.valueOf(R.drawable.e61));
        this.emotionResIds.put("e62", Integer.valueOf(R.drawable.e62));
        this.emotionResIds.put("e63", Integer.valueOf(R.drawable.e63));
        this.emotionResIds.put("e64", Integer.valueOf(R.drawable.e64));
        this.emotionResIds.put("e65", Integer.valueOf(R.drawable.e65));
    }

    /**
     * Background task that copies the capture into DCIM/MojiTencent, registers the copy with the
     * media store and points photo_iamge_path at it; the first Context supplies the
     * ContentResolver, and the result is always null.
     */
    private static class SaveToGalleryTask extends MojiAsyncTask
    {
        @Override
        protected Object doInBackground(Object[] params)
        {
            return saveToGallery((Context[])params);
        }

        protected Void saveToGallery(Context[] contexts)
        {
            // Becomes 1 when DCIM has an entry named MojiTencent in any letter case.
            int hasMoji = 0;
            try
            {
                // File.list returns null when DCIM is missing or unreadable; the loop then throws,
                // and the catch below ends the task, leaving the path that intent2PhotoShare
                // stored.
                for (String dir : new File(Environment.getExternalStorageDirectory().toString() + "/DCIM").list()) {
                    if (dir.equalsIgnoreCase("MojiTencent")){
                        hasMoji = 1;
                    }
                }

                // The folder is created only when no matching entry was found; a failed mkdirs is
                // just logged and the copy is still attempted.
                if ((hasMoji==0) && (!new File(Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent").mkdirs())) {
                    MojiLog.warn(TAG, "File mkdirs failed");
                }

                String galleryPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/MojiTencent/Moji_" + SnsMgr.generateTimestamp() + ".jpg";
                // The result of FileUtil.copyFile decides which path is stored below; the original
                // capture file stays where it is.
                boolean ok = FileUtil.copyFile(SkinUtil.getSdCardDir() + "/mojitencent/weather_original.jpg", galleryPath);
                MojiLog.debug("devuser", "local path : " + galleryPath);

                if (ok) {
                    File galleryFile = new File(galleryPath);
                    // Media store image columns; inserting this row registers the copy so gallery
                    // apps can list it.
                    ContentValues values = new ContentValues(6);
                    values.put("title", galleryFile.getName());
                    // The display name column gets the current time in milliseconds rather than
                    // the file name.
                    values.put("_display_name", Long.valueOf(System.currentTimeMillis()));
                    values.put("datetaken", Long.valueOf(galleryFile.lastModified()));
                    values.put("mime_type", "image/jpeg");
                    values.put("_data", galleryFile.getAbsolutePath());
                    values.put("_size", Long.valueOf(galleryFile.length()));
                    contexts[0].getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    MojiSharedPref.getInstance().putString("photo_iamge_path", galleryPath);
                } else {
                    // When the copy fails, the stored path points back at the capture file under
                    // the SD card directory.
                    MojiSharedPref.getInstance().putString("photo_iamge_path", SkinUtil.getSdCardDir() + "/mojitencent/weather_original.jpg");
                }
            }
            catch (Exception e) {
                MojiLog.errorWithException(TAG, e.toString(), e);
            }

            return null;
        }
    }

    /**
     * Deletes files in the UGC image cache whose age exceeds the limit; as an inner class it can
     * call SnsMgr.this.getFileAge.
     */
    private class CacheCleanupThread extends Thread {

        @Override
        public void run()
        {
            File cacheDir = new File(SkinUtil.sUgcImgCacheDir);
            if (cacheDir.exists()) {
                try {
                    // listFiles returns null when the directory cannot be read; the exception that
                    // follows is caught below and stops the sweep. Example: a file changed 80
                    // hours ago has an age of 288,000,000 ms, which is over 259,200,000, so it is
                    // deleted; a file 70 hours old (252,000,000 ms) is kept.
                    for (File temp : cacheDir.listFiles()) {
                        // delete cached images older than three days
                        if (SnsMgr.this.getFileAge(temp) > 259200000L) {
                            MojiLog.debug(TAG, "temp.getAbsolutePath = " + temp.getAbsolutePath());
                            // A failed delete is only logged; the file is tried again on the next
                            // cleanup.
                            if (!temp.delete()) {
                                MojiLog.warn(TAG, "File delete failed");
                            }
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
