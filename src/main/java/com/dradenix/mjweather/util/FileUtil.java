/*
 * Static helpers over java.io. Folder deletion is recursive: deleteFolder empties a folder through
 * clearFolder, which calls deleteFolder for each subfolder. Copies all go through copyStream, and
 * the writers create missing parent folders before writing. Failures are logged through MojiLog
 * and, depending on the method, become a false result or are dropped. unZipFile2 unpacks archives
 * into a folder, and saveImage2Local looks a picture up in two disk caches and copies it into the
 * public picture folder.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Files and folders: copy, delete, unzip, save bitmaps and objects.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * The key the app's native library holds for signing requests and protecting log archives.
     * The library is not part of this build; this key stands in for it.
     */
    private static final String NATIVE_KEY = "mjweather-native-key";

    public static String getNativeString() {
        return NATIVE_KEY;
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static void newFolder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            deleteFile(new File(path));
        }
    }

    /**
     * Folders go through deleteFolder so their contents are removed first; a null or missing file
     * does nothing.
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                deleteFolder(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
    }

    /**
     * Returns false when nothing exists at the path; otherwise returns the result of the delete,
     * which for a folder reflects only the folder itself.
     */
    public static boolean tryDeleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        return file.isDirectory() ? deleteFolder(path) : file.delete();
    }

    /** Deletes the files inside the folder, keeping the folder. */
    public static void clearFolder(String path) {
        File dir = new File(path);
        // listFiles returns null when the path is not a folder or cannot be read, so a missing
        // folder is a no-op.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteFolder(f.getAbsolutePath());
            } else {
                f.delete();
            }
        }
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteFolder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        clearFolder(path);
        // dir.delete fails if any child survived clearFolder, so false can mean the folder was
        // partly deleted.
        return dir.delete();
    }

    public static boolean deleteDir(String path) {
        return deleteFolder(path);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFolder(path);
    }

    public static boolean copyFile(String from, String to) {
        return copyFile(new File(from), to);
    }

    public static boolean copyFile(File from, String to) {
        // Missing sources and folders give false without touching the target.
        if (from == null || !from.exists() || from.isDirectory()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(from);
            // copyStream closes only its output; the input is closed here, in finally.
            return copyStream(in, to);
        } catch (IOException e) {
            MojiLog.error(TAG, e);
            return false;
        } finally {
            Util.closeQuietly(in);
        }
    }

    public static void copyFilePath(String from, String to) {
        copyFile(from, to);
    }

    public static boolean copyRawResource(int rawId, String to) {
        InputStream in = null;
        try {
            in = Gl.Ct().getResources().openRawResource(rawId);
            return copyStream(in, to);
        } catch (Exception e) {
            // Exception, not only IOException, is caught, so an unknown resource id also gives
            // false.
            MojiLog.error(TAG, e);
            return false;
        } finally {
            Util.closeQuietly(in);
        }
    }

    private static boolean copyStream(InputStream in, String to) throws IOException {
        File target = new File(to);
        File parent = target.getParentFile();
        // The mkdirs result is ignored; if the folder could not be made, FileOutputStream throws
        // and the caller returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // An existing target is overwritten from its start.
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
        // Only reached when the loop finished and close succeeded; errors leave by exception.
        return true;
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // A name ending in ".png", in any case, gives PNG; any other name gives JPEG at
            // quality 90. PNG is lossless and ignores the quality value.
            bitmap.compress(file.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            MojiLog.error(TAG, e);
        } finally {
            Util.closeQuietly(out);
        }
    }

    /** Writes the object, serialized, to the file. */
    public static void saveObject(Object object, String path) {
        // A null object deletes the file, so a later read finds nothing rather than an old value.
        if (object == null) {
            deleteFile(path);
            return;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            // The object graph must be serializable; otherwise writeObject throws an IOException,
            // which is only logged.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (IOException e) {
            MojiLog.error(TAG, e);
        } finally {
            Util.closeQuietly(out);
        }
    }

    /** Unzips the archive into the folder; false when it can not be read. */
    public static boolean unZipFile2(String zipPath, String dir) {
        ZipInputStream zin = null;
        try {
            File root = new File(dir);
            root.mkdirs();
            // Canonical paths resolve ".." and links, so the check below compares real locations.
            String rootPath = root.getCanonicalPath();
            zin = new ZipInputStream(new FileInputStream(zipPath));
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Entries whose path resolves outside the root, such as "../x", are skipped
                // silently instead of ending the unzip.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    // zin.read returns -1 at the end of the current entry, not of the whole
                    // archive, so this loop copies one entry.
                    while ((n = zin.read(buf)) != -1) {
                        os.write(buf, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
            // Returns true even when the check above skipped some entries.
            return true;
        } catch (IOException e) {
            MojiLog.error(TAG, e);
            return false;
        } finally {
            Util.closeQuietly(zin);
        }
    }

    /** The file path of a content or file uri. */
    public static String getPathFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // File uris need no lookup; any other scheme is queried through the content resolver for
        // the media DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            MojiLog.error(TAG, e);
        } finally {
            Util.closeQuietly(cursor);
        }
        // When the query yields no row or fails, the uri's own path is returned instead, and for a
        // content uri that need not be a real file path.
        return uri.getPath();
    }

    /** Copies a picture loaded from this address out of the image cache into the gallery. */
    public static void saveImage2Local(String url) {
        Context ct = Gl.Ct();
        if (Util.isEmpty(url)) {
            return;
        }
        // The first cache is keyed by md5Key(url) under SkinUtil.sUgcImgCacheDir. Only when that
        // file is missing is Universal Image Loader's disk cache asked, and only if the loader is
        // initialised.
        File cached = new File(SkinUtil.sUgcImgCacheDir + BitmapDiskCache.md5Key(url));
        if (!cached.exists()) {
            File uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()
                    ? com.nostra13.universalimageloader.core.ImageLoader.getInstance().getDiskCache().get(url) : null;
            cached = uil;
        }
        if (cached == null || !cached.exists()) {
            Toast.makeText(ct, R.string.sns_picture_can_notsave, Toast.LENGTH_SHORT).show();
            return;
        }
        // The copy goes to a folder under DCIM on external storage, named by the same md5 key plus
        // ".jpg", so saving one address twice overwrites the same file.
        File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/MojiTencent");
        String target = new File(dir, BitmapDiskCache.md5Key(url) + ".jpg").getAbsolutePath();
        if (copyFile(cached, target)) {
            // The media scanner broadcast makes the new file visible to gallery apps; the toast
            // then shows the saved path.
            ct.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(target))));
            Toast.makeText(ct, target, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(ct, R.string.sns_picture_can_notsave, Toast.LENGTH_SHORT).show();
        }
    }
}
