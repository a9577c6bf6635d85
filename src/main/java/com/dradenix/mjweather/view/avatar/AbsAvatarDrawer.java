/*
 * Base for background tasks that build an avatar Bitmap. It gives subclasses a shared cache
 * directory on external storage, the avatar height from resources, and a downloadFile helper that
 * copies an HTTP GET response into a file. The constructor keeps only the weather type; subclasses
 * store the info and save path they need.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像绘制任务的基类, 提供图层文件的下载
 */
public abstract class AbsAvatarDrawer extends MojiAsyncTask<Void, Void, Bitmap> {

    /**
     * Weather type passed to the constructor; AdAvatarDrawer builds its preference keys from it.
     */
    protected int avatarIndex;

    protected final String avatarDir = Environment.getExternalStorageDirectory().toString()
            + "/mojitencent/avatar/";

    protected final float avatarHeight = ResUtil.getDimension2(R.dimen.avatar_height);

    public AbsAvatarDrawer(WeatherAvatarInfo info, int weatherType, String savePath) {
        avatarIndex = weatherType;
    }

    /**
     * Returns true only when the server answers 200 OK and the whole body has been copied into the
     * file. Any other status returns false without opening the file, and every exception or error
     * becomes false.
     */
    protected boolean downloadFile(String loadPath, File file) {
        boolean ret = false;
        if (TextUtils.isEmpty(loadPath)) {
            return false;
        }
        HttpURLConnection connection = null;
        InputStream inputstream = null;
        FileOutputStream out = null;
        try {
            MojiLog.debug("AbsAvatarDrawer", "url = " + loadPath);
            URL url = new URL(loadPath);
            connection = (HttpURLConnection)url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                MojiLog.debug("AbsAvatarDrawer", "HttpURLConnection.HTTP_OK");
                inputstream = connection.getInputStream();
                if (inputstream != null) {
                    if (!file.exists()) {
                        // A failed createNewFile is only logged; the FileOutputStream below then
                        // either opens the file or throws, which ends in the catch.
                        if (!file.createNewFile()) {
                            MojiLog.error("AbsAvatarDrawer", "File create failed");
                        }
                    }
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns no more bytes; earlier file
                    // content is replaced because the stream is opened without append.
                    while ((len = inputstream.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                    MojiLog.debug("AbsAvatarDrawer", "Save file Ok= " + file);
                    ret = true;
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithException("AbsAvatarDrawer", "down  pic error", e);
            ret = false;
        } catch (Throwable e) {
            // any other error also counts as a failed download
            ret = false;
        } finally {
            // Streams and the connection are released on every path, failed ones included; a close
            // failure is logged and does not change the result.
            if (inputstream != null) {
                try {
                    inputstream.close();
                } catch (IOException e) {
                    MojiLog.errorWithException("AbsAvatarDrawer", "down  pic close input error", e);
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    MojiLog.errorWithException("AbsAvatarDrawer", "down  pic close output error", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return ret;
    }
}
