/*
 * Builds an avatar bitmap off the main thread by stacking layer PNGs stored on external storage.
 * buildAvatarBitmap first reads a CSV table of per-layer offsets into pointCache. composeLayers
 * then draws each layer at its offset on a 600x784 canvas while growing one bounding rect, and
 * cropBitmap cuts that rect out and saves it to shared preferences. A good result is also written
 * to the output path. A failed layer, a missing layer list, an exception or running out of memory
 * yields null.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Environment;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class NormalAvatarDrawer extends AbsAvatarDrawer {
    /**
     * Root folder; layer PNGs and the CSV sit in its avatar<prefix> subfolder.
     */
    private static final String avatarDir2 = Environment.getExternalStorageDirectory().toString() + "/mojitencent/avatar/";
    /**
     * Maps a layer file name, code plus ".png", to its top-left offset; refilled on each
     * loadPointTable call.
     */
    private final Map<String, Point> pointCache = new HashMap<String, Point>();
    private int avatarId;
    private WeatherAvatarInfo avatarInfo;
    private String outputPath;
    private String avatarPrefix;

    public NormalAvatarDrawer(WeatherAvatarInfo avatarInfo, int avatarId, String outputPath) {
        super(avatarInfo, avatarId, outputPath);
        this.avatarInfo = avatarInfo;
        this.outputPath = outputPath;
        this.avatarId = avatarId;
        // The prefix is read once here, so every layer and CSV path in this task uses the same
        // prefix.
        avatarPrefix = Gl.getUsingAvatarPrefix();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return buildAvatarBitmap(params);
    }

    protected Bitmap buildAvatarBitmap(Void... arg0) {
        // The table must be loaded before composing, since drawLayer fails any layer that has no
        // offset.
        loadPointTable(getCsvPath());
        Bitmap result = composeLayers();
        if (result == null || result.isRecycled()) {
            result = null;
        } else {
            // Only a non-null, unrecycled result is written to the output file.
            FileUtil.saveBitmap(result, new File(outputPath));
        }
        return result;
    }

    /**
     * 合成所有层，返回bitmap
     */
    private Bitmap composeLayers() {
        try {
            if (null == avatarInfo.layers || avatarInfo.layers.isEmpty()) {
                MojiLog.e("NormalAvatarDrawer", "mAvatarInfo 数据异常");
                return null;
            }
            Bitmap result = Bitmap.createBitmap(600, 784, Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(result);
            Rect cutPointRect = new Rect();
            // Layers are drawn in list order, so later layers cover earlier ones.
            for (WeatherAvatarInfo.Layer layer : avatarInfo.layers) {
                // A single undrawable layer aborts the whole composition with null.
                boolean flag = drawLayer(layer.code, canvas, cutPointRect);
                if (!flag)
                    return null;
            }
            // If every layer was skipped, the rect is still empty and createBitmap rejects the
            // zero width; the catch below then returns null.
            Bitmap out = cropBitmap(result, cutPointRect);
            if (null != result) {
                result.recycle();
            }
            return out;
        } catch (Exception e) {
            MojiLog.warnThrowable("NormalAvatarDrawer", e);
        } catch (OutOfMemoryError e) {
            MojiLog.warnThrowable("NormalAvatarDrawer", e);
        }
        return null;
    }

    protected Bitmap cropBitmap(final Bitmap src, final Rect cutRect) {
        // Key is cut_point_, the avatar id ("null" when avatarInfo is null), _ and the prefix;
        // value is left-top-width-height, so a rect from 10,20 to 310,520 stores "10-20-300-500".
        MojiSharedPref.getInstance().putString("cut_point_" + (null == avatarInfo ? "null" : avatarId) + "_" + avatarPrefix,
                cutRect.left + "-" + cutRect.top + "-" + cutRect.width() + "-" + cutRect.height());
        return Bitmap.createBitmap(src, cutRect.left, cutRect.top, cutRect.width(), cutRect.height());
    }

    /**
     * 绘制图层
     */
    private boolean drawLayer(String layerCode, final Canvas canvas, Rect cutPointRect) {
        boolean flag = false;
        // For prefix p1 and code head the path ends in avatarp1/head.png under avatarDir2.
        StringBuilder layerPath = new StringBuilder(avatarDir2);
        layerPath.append("avatar");
        layerPath.append(avatarPrefix).append("/");
        layerPath.append(layerCode);
        layerPath.append(".png");
        File layerFile = new File(layerPath.toString());
        if (layerFile.exists()) {
            Bitmap layerBitmap = BitmapFactory.decodeFile(layerFile.getAbsolutePath());
            Point offset = pointCache.get(layerCode + ".png");
            // A layer counts as drawn only if its file decodes to a live bitmap of positive height
            // and the CSV gave it an offset.
            if (offset != null && layerBitmap != null && !layerBitmap.isRecycled() && layerBitmap.getHeight() > 0) {
                // An empty rect means "not set yet": the first layer seeds left and top, and later layers
                // take the minimum. Right and bottom grow to the farthest edge; offset x 100 plus
                // width 250 gives right 350.
                boolean unset = cutPointRect.isEmpty();
                if (unset) {
                    cutPointRect.left = offset.x;
                } else {
                    cutPointRect.left = Math.min(cutPointRect.left, offset.x);
                }
                cutPointRect.right = Math.max(offset.x + layerBitmap.getWidth(), cutPointRect.right);
                if (unset) {
                    cutPointRect.top = offset.y;
                } else {
                    cutPointRect.top = Math.min(cutPointRect.top, offset.y);
                }
                cutPointRect.bottom = Math.max(offset.y + layerBitmap.getHeight(), cutPointRect.bottom);
                canvas.drawBitmap(layerBitmap, offset.x, offset.y, null);
                flag = true;
            } else {
                flag = false;
            }
            // The layer bitmap is freed after drawing, as the canvas has already copied its pixels
            // into the result.
            BitmapUtil.recycle(layerBitmap);
        } else if (avatarPrefix.toLowerCase().contains("xmm") && Gl.getUsingAvatarID() == 2) {
            flag = true;
        }
        return flag;

    }

    /**
     * 加载layer的配置信息
     */
    private void loadPointTable(String configPath) {
        File file = new File(configPath);
        // Clearing first means a missing CSV leaves an empty table, so every existing layer file
        // then fails to draw.
        pointCache.clear();
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                if (in != null) {
                    InputStreamReader inputStreamReader = null;
                    inputStreamReader = new InputStreamReader(in, Charset.forName("UTF-8"));
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String line = null;
                    String[] args = null;
                    Point point = null;
                    while ((line = reader.readLine()) != null) {
                        point = new Point();
                        // Each line is name,x,y; "head.png, 120, 40" maps head.png to (120, 40).
                        // The name is not trimmed, while x and y are.
                        args = line.split(",");
                        point.x = Integer.parseInt(args[1].trim());
                        point.y = Integer.parseInt(args[2].trim());
                        // A repeated name keeps the point from its last line.
                        pointCache.put(args[0], point);
                    }
                }
            } catch (Exception e) {
                // unreadable or malformed table: keep the points read so far
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 取定位配置文件的路径
     */
    private String getCsvPath() {
        // Builds avatarDir2 + "avatar" + prefix + "/avatar_" + prefix + ".csv", in the same folder
        // as the layer PNGs.
        StringBuilder path = new StringBuilder(avatarDir2);
        path.append("avatar");
        path.append(avatarPrefix).append("/");
        path.append("avatar_").append(avatarPrefix).append(".csv");
        return path.toString();
    }
}
