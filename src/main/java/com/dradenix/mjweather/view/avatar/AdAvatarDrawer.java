/*
 * Builds an avatar picture from layered images whose codes are URLs. Each layer file is cached
 * under avatarDirPath as the MD5 of its URL followed by the URL's last path segment. The
 * non-transparent bounds of each layer are kept in MojiSharedPref, keyed by weather type, avatar
 * prefix and layer position. composeAvatar first checks the cached files and bounds, and
 * re-downloads and re-measures the layers when any check fails. It then draws the layers in list
 * order onto a 600x784 canvas, crops to the union of their bounds and stores that crop.
 * doInBackground saves the result to savePath and returns it, or returns null on failure.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.weather.WeatherAvatarInfo;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.MojiSharedPref;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.util.List;

public class AdAvatarDrawer extends AbsAvatarDrawer {
    private WeatherAvatarInfo avatarInfo;

    private String avatarDirPath;

    private String savePath;

    public AdAvatarDrawer(WeatherAvatarInfo info, int weatherType, String savePath) {
        super(info, weatherType, savePath);
        avatarInfo = info;
        this.savePath = savePath;
        // The prefix is read once here, so a later prefix change does not move this task's cache
        // directory.
        avatarDirPath = avatarDir + "avatar" + Gl.getUsingAvatarPrefix() + "/";
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Bitmap avatarBitmap = composeAvatar();
        // Only a usable bitmap is written to savePath; on failure the file is left untouched and
        // null is returned.
        if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
            File saveFile = new File(savePath);
            FileUtil.saveBitmap(avatarBitmap, saveFile);
        } else {
            avatarBitmap = null;
        }
        return avatarBitmap;
    }

    private Bitmap composeAvatar() {
        Bitmap bitmap = null;
        Bitmap destBitmap = null;

        try {
            // Every layer is drawn at the origin of this fixed 600x784 canvas, so the stored
            // bounds choose only the crop, not where a layer lands.
            int compressWidth = 600;

            int compressHeight = 784;
            destBitmap = Bitmap.createBitmap(compressWidth, compressHeight, Bitmap.Config.ARGB_8888);

            // 用来保存重新拼装的各层组成的图的大小
            Canvas canvas = new Canvas(destBitmap);
            Rect rect = new Rect();
            if (avatarInfo != null) {
                // If any layer file or stored bound fails the check, the layers are fetched again;
                // downloadLayers also recomputes and stores each layer's bounds.
                if (validateLayers() == false) {
                    MojiLog.info("AdAvatarDrawer", "file invalid start download");
                    if (!downloadLayers()) {
                        MojiLog.error("AdAvatarDrawer", "file invalid and download failed");
                        return null;
                    }
                }
                MojiLog.debug("AdAvatarDrawer", "file valid");

                // 获取各图层的拼装位置
                Rect point = null;
                String name = null;
                File file = null;

                for (WeatherAvatarInfo.Layer layer : avatarInfo.layers) {
                    // Only URL codes are drawn; codes such as -1 are skipped here, as they are
                    // during validation.
                    if (layer.code.startsWith("http")) {
                        name = layer.code;
                        File avatarFile = new File(name);
                        name = avatarFile.getName();
                        name = MD5Util.md5(layer.code) + name;
                        file = new File(avatarDirPath + name);
                        point = loadPointRect(layer.position);
                        // A missing file or a zero right bound means the cache and the stored
                        // bounds disagree, so composition stops before anything is cropped or
                        // saved.
                        if (!file.exists() || point.right == 0) {
                            MojiLog.error("AdAvatarDrawer", "file incomplete, abort drawing");
                            return null;
                        }
                        if (drawLayer(name, canvas, rect, point) == false) {
                            return null;
                        }
                    }
                }
                // 截头像
                bitmap = cropBitmap(destBitmap, rect);
                BitmapUtil.recycleBitmap(destBitmap);
            }
        } catch (Exception e) {
            MojiLog.debugWithThrowable("AdAvatarDrawer", e);
        } catch (OutOfMemoryError e) {
            MojiLog.debugWithThrowable("AdAvatarDrawer", e);
            // After an OutOfMemoryError a collection is requested and null is returned, so the
            // task reports failure instead of crashing.
            System.gc();
        }

        return bitmap;
    }

    /**
     * Reads bounds stored as left-top-right-bottom, such as 12-40-300-500. When the per-layer key
     * is missing, it falls back to a shared key that has no layer index. With nothing stored every
     * side stays 0, and callers read right == 0 as no bounds. A malformed value throws
     * NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    private Rect loadPointRect(int layerIndex) {

        Rect rect = new Rect();
        String point = MojiSharedPref.getInstance().getString(
                "ad_point_" + (avatarInfo == null ? "null" : avatarIndex) + "_"
                        + Gl.getUsingAvatarPrefix() + layerIndex, "");
        if (TextUtils.isEmpty(point)) {
            point = MojiSharedPref.getInstance().getString("ad_point_null_" + Gl.getUsingAvatarPrefix(), "");
        }
        if (Util.isNotEmpty(point)) {
            String[] position = point.split("-");
            rect.left = Integer.parseInt(position[0]);
            rect.top = Integer.parseInt(position[1]);
            rect.right = Integer.parseInt(position[2]);
            rect.bottom = Integer.parseInt(position[3]);
        }
        return rect;
    }

    /**
     * Writes under the same key that loadPointRect reads first, so bounds saved during download
     * are found by the next validation.
     */
    private void savePointRect(Rect point, int layerIndex) {
        MojiSharedPref.getInstance().setString(
                "ad_point_" + (avatarInfo == null ? "null" : avatarIndex) + "_"
                        + Gl.getUsingAvatarPrefix() + layerIndex,
                point.left + "-" + point.top + "-" + point.right + "-" + point.bottom);
    }

    private Bitmap cropBitmap(Bitmap destBitmap, Rect rect) throws Exception, OutOfMemoryError {
        Bitmap bitmap;
        // Stores the crop as left-top-width-height, unlike the right and bottom values kept for
        // layers.
        MojiSharedPref.getInstance().setString(
                "cut_point_" + (avatarInfo == null ? "null" : avatarIndex) + "_"
                        + Gl.getUsingAvatarPrefix(),
                rect.left + "-" + rect.top + "-" + rect.width() + "-" + rect.height());

        bitmap = Bitmap.createBitmap(destBitmap, rect.left, rect.top, rect.width(), rect.height());

        return bitmap;
    }

    /**
     * Decodes one layer, grows rect to include point, and draws the layer; the decoded bitmap is
     * recycled afterwards. False means the file is missing or could not be decoded, which aborts
     * composition.
     */
    private boolean drawLayer(String name, Canvas canvas, Rect rect, Rect point) throws Exception,
            OutOfMemoryError {
        File file = new File(avatarDirPath + name);
        Bitmap layer;
        if (file.exists()) {
            layer = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            return false;
        }

        boolean drawn = false;
        if (point != null && layer != null && !layer.isRecycled() && layer.getHeight() > 0) {
            // 合并各层的位置范围
            boolean unset = rect.right == 0;
            if (unset) {
                rect.left = point.left;
            } else {
                rect.left = Math.min(rect.left, point.left);
            }
            rect.right = Math.max(point.right, rect.right);
            if (unset) {
                rect.top = point.top;
            } else {
                rect.top = Math.min(rect.top, point.top);
            }
            rect.bottom = Math.max(point.bottom, rect.bottom);

            canvas.drawBitmap(layer, 0, 0, null);
            drawn = true;
        }

        BitmapUtil.recycleBitmap(layer);
        return drawn;
    }

    /**
     * 验证图层文件和保存的位置是否都完好无误
     * 
     * @return 传入layers都有效
     */
    private boolean validateLayers() throws Exception {
        if (avatarInfo == null) {
            return false;
        }
        List<WeatherAvatarInfo.Layer> layers = avatarInfo.layers;
        if (layers == null || layers.isEmpty()) {
            return false;
        }

        // fileOK becomes true only after at least one URL layer passes. Codes that are neither -1
        // nor a URL are ignored, so a list without URL layers fails validation.
        boolean fileOK = false;
        for (WeatherAvatarInfo.Layer layer : layers) {
            if ("-1".equals(layer.code)) {
                continue;
            }
            if (layer.code.startsWith("http")) {
                String name;
                File file;
                name = layer.code;
                File avatarFile = new File(name);
                name = avatarFile.getName();
                name = MD5Util.md5(layer.code) + name;
                file = new File(avatarDirPath + name);
                if (file.exists()) {
                    // Size of the decoded bitmap is returned by
                    // BitmapFactory.Options.outWidth, outHeight fields after
                    // enabling inJustDecodeBounds.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                    Rect rect = loadPointRect(layer.position);
                    // A layer passes when its file decodes to positive dimensions and its stored
                    // bounds have a non-zero right edge; otherwise the file is deleted so the
                    // download step fetches it again.
                    if (!opts.mCancel && opts.outWidth > 0 && opts.outHeight > 0) {
                        if (rect.right != 0) {
                            fileOK = true;
                            continue;
                        }
                    }
                    FileUtil.deleteFile(file.getAbsolutePath());
                    MojiLog.debug("AdAvatarDrawer", "file corrupt:" + file.getAbsolutePath());
                }
                // A missing file, or one just deleted, fails the whole check at once.
                return false;
            }
        }
        return fileOK;
    }

    /**
     * Stops at the first layer that cannot be fetched or measured, and leaves the remaining layers
     * as they are.
     */
    private boolean downloadLayers() {
        if (avatarInfo == null) {
            return true;
        }
        List<WeatherAvatarInfo.Layer> layers = avatarInfo.layers;
        if (layers == null || layers.isEmpty()) {
            return false;
        }

        for (WeatherAvatarInfo.Layer layer : layers) {
            if ("-1".equals(layer.code)) {
                continue;
            }
            if (layer.code.startsWith("http")) {
                if (downloadLayer(layer) == false) {
                    MojiLog.debug("AdAvatarDrawer", "Download failed:" + layer.code);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 下载layer文件, 并保存该层的位置
     */
    private boolean downloadLayer(WeatherAvatarInfo.Layer layer) {
        try {
            // ensureLayerFile returns true when the file is intact or was downloaded during this call.
            if (ensureLayerFile(layer.code)) {
                String name;
                File file;
                name = layer.code;
                File avatarFile = new File(name);
                name = avatarFile.getName();
                name = MD5Util.md5(layer.code) + name;
                file = new File(avatarDirPath + name);
                if (file.exists()) {
                    // A full decode is needed here because computeBounds reads every pixel; the
                    // bitmap is recycled as soon as the bounds are taken.
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (!BitmapUtil.isInvalid(bitmap)) {
                        // 进行获取点的处理并保存截图的起点和大小
                        Rect point = computeBounds(bitmap);
                        BitmapUtil.recycleBitmap(bitmap);
                        bitmap = null;
                        // Bounds are keyed by layer.position, the same index that composeAvatar
                        // and validateLayers pass to loadPointRect.
                        savePointRect(point, layer.position);
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
                MojiLog.debug("AdAvatarDrawer", "File and db saved");
                return true;// 保存成功
            }
        } catch (Exception e) {
            MojiLog.debugWithThrowable("AdAvatarDrawer", e);
        } catch (OutOfMemoryError e) {
            MojiLog.debugWithThrowable("AdAvatarDrawer", e);
            System.gc();
        }
        return false;
    }

    /**
     * 保证layer文件存在且完好, 需要时重新下载
     *
     * @return 下载成功时返回true
     */
    private boolean ensureLayerFile(String layer) {
        String name;
        boolean downloadSucc = false;
        try {
            // The cache directory is created on demand; a failed mkdirs is only logged, and it
            // shows up later as a failed download.
            File dirFile = new File(avatarDirPath);
            if (!dirFile.exists()) {
                if (!dirFile.mkdirs()) {
                    MojiLog.error("AdAvatarDrawer", "File mkdirs failed");
                }
            }
            name = layer;
            File avatarFile = new File(name);
            name = avatarFile.getName();
            name = MD5Util.md5(layer) + name;
            avatarFile = new File(dirFile.getPath() + "/" + name);
            if (avatarFile.exists() == false) {
                return downloadFile(layer, avatarFile);
            } else {
                // Size of the decoded bitmap is returned by
                // BitmapFactory.Options.outWidth, outHeight fields after
                // enabling inJustDecodeBounds.
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(avatarFile.getAbsolutePath(), opts);

                // decode failed, and file invalid, need to download again
                if (opts.mCancel || opts.outWidth <= 0 || opts.outHeight <= 0) {
                    MojiLog.debug("AdAvatarDrawer", "File corrupt, need delete and download again:"
                            + avatarFile.getAbsolutePath());
                    FileUtil.deleteFile(avatarFile.getAbsolutePath());
                    // download again
                    downloadSucc = downloadFile(layer, avatarFile);
                } else {
                    downloadSucc = true;
                }
            }
        } catch (Exception e) {
            MojiLog.debugWithThrowable("AdAvatarDrawer", e);
        }
        // True when an intact file already existed, or when a download ran in this call and
        // succeeded.
        return downloadSucc;
    }

    /**
     * Scans every pixel row by row and returns the smallest box holding all pixels with non-zero
     * alpha; right and bottom are the last such column and row, not one past them. A fully
     * transparent bitmap returns all zeros, which the other methods treat as missing bounds. For
     * example, opaque pixels from x 10 to 90 and y 5 to 60 give 10-5-90-60.
     */
    private static Rect computeBounds(Bitmap bitmap) {
        Rect point = new Rect();
        boolean found = false;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int color = bitmap.getPixel(x, y);
                // Masking the top byte keeps only the alpha channel, so any non-zero result means
                // the pixel is not fully transparent.
                int alpha = (color & 0xFF000000); // 取得透明度
                if (alpha != 0) {// 该处有颜色值
                    if (!found) {
                        point.left = x;
                    } else {
                        point.left = Math.min(point.left, x);
                    }
                    point.right = Math.max(x, point.right);

                    if (!found) {
                        point.top = y;
                    } else {
                        point.top = Math.min(point.top, y);
                    }

                    point.bottom = Math.max(y, point.bottom);
                    found = true;
                }
            }
        }
        return point;
    }
}
