/*
 * Gathers the bitmap helpers for the app's image code and its home-screen clock widgets. Decoding
 * first reads only the image bounds, then derives a power-of-two sample size against the screen,
 * and only then decodes the pixels. The scale, crop and compress calls hand back either the input
 * untouched or a new bitmap, and none of them recycles its input. The clock helpers draw two digit
 * resources centred on a nine-patch background and may cut the result in half. They then write it
 * to a file in the app's files folder, recycle each bitmap they made, and return a file Uri.
 */
package com.dradenix.mjweather.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;

import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Bitmap helpers: recycle, decode with sampling, scale, crop, compress, and the clock digit
 * images of the widgets.
 */
public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /** Scale to exactly the size given. */
    public static final int MODE_STRETCH = 1;
    /** Scale down, keeping the ratio, to fit inside the size given. */
    public static final int MODE_FIT = 2;

    // ---------------------------------------------------------------- state

    public static boolean isInvalid(Bitmap bitmap) {
        // Every state check in this class goes through this test, and a null bitmap counts the
        // same as a recycled one.
        return bitmap == null || bitmap.isRecycled();
    }

    public static boolean isNullOrRecycled(Bitmap bitmap) { return isInvalid(bitmap); }

    public static boolean isRecycled(Bitmap bitmap) { return isInvalid(bitmap); }

    public static boolean isUnusable(Bitmap bitmap) { return isInvalid(bitmap); }

    public static void recycle(Bitmap bitmap) {
        // Does nothing for a null or an already recycled bitmap, so a second call does no harm.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) { recycle(bitmap); }

    public static void a(Bitmap bitmap) { recycle(bitmap); }

    /** Asks the VM to free the memory of recycled bitmaps. */
    public static void releaseMemory() {
        // Only a hint to the VM; no collection is guaranteed to run.
        System.gc();
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // Bytes per row times rows: a 100x50 ARGB_8888 bitmap gives 400 * 50 = 20000. Null gives
        // 0.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    // ---------------------------------------------------------------- decode

    /** The largest power of two that keeps the image at least as large as requested. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A missing target size on either side turns sampling off.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        // Keeps doubling while one more halving still leaves both sides at least the requested
        // size. For 4000x3000 against 800x600 this gives 4, a 1000x750 decode, because 8 would
        // give 500x375. An image already within the size keeps 1.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** Decodes a file sampled down to about the screen's size. */
    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills in outWidth and outHeight; it loads no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The target is the whole screen in pixels, read from the system resources rather than
        // from an app context.
        android.util.DisplayMetrics dm = android.content.res.Resources.getSystem().getDisplayMetrics();
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            MojiLog.error(TAG, "decode out of memory: " + path);
            return null;
        }
    }

    public static Bitmap decodeFileBitmap(String path) { return decodeBitmap(path); }

    /** Decodes the file turned upright as its EXIF orientation says. */
    public static Bitmap loadRotatedBitmap(File file) {
        // file must not be null. A file that does not decode returns null before any EXIF is read.
        Bitmap bitmap = decodeBitmap(file.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations turn the image; mirrored and unknown orientations
            // leave it as decoded.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (Exception e) {
            // An unreadable EXIF block is logged, and the image is returned unrotated.
            MojiLog.error(TAG, e);
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // Only the rotated copy is kept; the decoded original is recycled unless createBitmap
        // handed back the same object.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    // ---------------------------------------------------------------- scale and crop

    public static Bitmap scale(Bitmap bitmap, float factor) {
        // An invalid bitmap, or a factor of 0 or less, comes back as it was passed.
        if (isInvalid(bitmap) || factor <= 0) {
            return bitmap;
        }
        // Each side is rounded and kept at 1 pixel or more, so a 3x3 bitmap at 0.1 gives 1x1
        // instead of an invalid 0x0.
        int w = Math.max(1, Math.round(bitmap.getWidth() * factor));
        int h = Math.max(1, Math.round(bitmap.getHeight() * factor));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /** MODE_STRETCH: exactly width x height; MODE_FIT: scaled down, keeping the ratio, to fit. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, int mode) {
        if (isInvalid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        // Any mode other than MODE_STRETCH behaves as MODE_FIT.
        if (mode == MODE_STRETCH) {
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        // The smaller of the two ratios keeps the whole image inside the box: 1000x500 into
        // 400x400 uses min(0.4, 0.8) = 0.4, giving 400x200. A ratio of 1 or more returns the input
        // itself, so the image is never enlarged.
        float factor = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        if (factor >= 1f) {
            return bitmap;
        }
        return scale(bitmap, factor);
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height, int mode) {
        return scaleBitmap(bitmap, width, height, mode);
    }

    /** Scales to cover width x height and cuts the middle out. */
    public static Bitmap cropBitmap(Bitmap bitmap, int width, int height, int mode) {
        if (isInvalid(bitmap) || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The larger ratio makes the image cover the whole target. For example, 400x200 into
        // 100x100 scales by 0.5 to 200x100, drawn from x -50 to 150, so only the middle 100
        // columns remain. The result is always a new ARGB_8888 bitmap of exactly width x height.
        float factor = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        float w = bitmap.getWidth() * factor;
        float h = bitmap.getHeight() * factor;
        RectF dst = new RectF((width - w) / 2f, (height - h) / 2f, (width + w) / 2f, (height + h) / 2f);
        canvas.drawBitmap(bitmap, null, dst, null);
        return result;
    }

    /** Scales with the decode options' sample size and the screen density. */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, BitmapFactory.Options options) {
        if (isInvalid(bitmap)) {
            return bitmap;
        }
        // A screen 480 pixels wide counts as the base size, and a sampled decode has already
        // shrunk the image. A screen 720 px wide with an inSampleSize of 2 gives 1.5 / 2 = 0.75.
        float factor = context.getResources().getDisplayMetrics().widthPixels / 480f;
        if (options != null && options.inSampleSize > 1) {
            factor /= options.inSampleSize;
        }
        return scale(bitmap, factor);
    }

    // ---------------------------------------------------------------- compress and save

    public static ByteArrayOutputStream compressToStream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An invalid bitmap yields an empty stream. JPEG at quality 85 drops any transparency.
        if (!isInvalid(bitmap)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        return out;
    }

    /** Re-encodes as JPEG, lowering the quality until it is at most maxKb kilobytes. */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        if (isInvalid(bitmap)) {
            return bitmap;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Kilobytes are counted by integer division, so 1500 bytes still passes a limit of 1.
        // Quality drops by 10 at a time from 100 and stops at 10, even if the data is still over
        // the limit.
        while (out.size() / 1024 > maxKb && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The answer is a new bitmap decoded from the JPEG data; the input is neither changed nor
        // recycled.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Re-encodes and decodes again with these options (sample size, config). */
    public static Bitmap compressBitmap(Bitmap bitmap, BitmapFactory.Options options) {
        if (isInvalid(bitmap)) {
            return bitmap;
        }
        byte[] data = compressToStream(bitmap).toByteArray();
        // The options take effect on decode, so an inSampleSize of 2, for example, halves each
        // side of the re-encoded image.
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static void saveBitmap(Bitmap bitmap, String path) {
        FileUtil.saveBitmap(bitmap, new File(path));
    }

    // ---------------------------------------------------------------- widget clock digits

    private static Bitmap drawDigits(NinePatch background, Context context, int tensResId, int onesResId) {
        // A resource that does not decode is left out rather than making the drawing fail.
        Bitmap tens = BitmapFactory.decodeResource(context.getResources(), tensResId);
        Bitmap ones = BitmapFactory.decodeResource(context.getResources(), onesResId);
        int w = Math.max(1, (tens == null ? 0 : tens.getWidth()) + (ones == null ? 0 : ones.getWidth()));
        int h = Math.max(1, Math.max(tens == null ? 0 : tens.getHeight(), ones == null ? 0 : ones.getHeight()));
        // The canvas is large enough for both the digits and the background, and at least 1x1; the
        // nine-patch is stretched over the whole of it.
        if (background != null) {
            w = Math.max(w, background.getWidth());
            h = Math.max(h, background.getHeight());
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        if (background != null) {
            background.draw(canvas, new Rect(0, 0, w, h));
        }
        int digitsWidth = (tens == null ? 0 : tens.getWidth()) + (ones == null ? 0 : ones.getWidth());
        // The two digits sit side by side, centred across and down, and each is recycled once it
        // has been drawn.
        int x = (w - digitsWidth) / 2;
        if (tens != null) {
            canvas.drawBitmap(tens, x, (h - tens.getHeight()) / 2f, null);
            x += tens.getWidth();
            tens.recycle();
        }
        if (ones != null) {
            canvas.drawBitmap(ones, x, (h - ones.getHeight()) / 2f, null);
            ones.recycle();
        }
        return result;
    }

    private static Uri save(Context context, Bitmap bitmap, String fileName) {
        // The file goes into the app's private files folder, with "widget_time_" placed before
        // fileName.
        File file = new File(context.getFilesDir(), "widget_time_" + fileName);
        FileUtil.saveBitmap(bitmap, file);
        // The bitmap is recycled once it is written, so callers must not use it afterwards.
        bitmap.recycle();
        return Uri.fromFile(file);
    }

    /** The two digits on the hour (or minute) background, saved as fileName. */
    public static Uri createTimeImageUri(NinePatch hourBackground, NinePatch minuteBackground, Context context,
                                         boolean isHour, String fileName, int tensResId, int onesResId) {
        Bitmap bitmap = drawDigits(isHour ? hourBackground : minuteBackground, context, tensResId, onesResId);
        return save(context, bitmap, fileName);
    }

    /**
     * One half of the flipping digits: 1 top of the new time, 2 top of the old, 3 bottom of the
     * new, 4 bottom of the old.
     */
    public static Uri createTimeHalfImageUri(NinePatch hourBackground, NinePatch minuteBackground, Context context,
                                             boolean isHour, int half, int tensResId, int onesResId) {
        Bitmap whole = drawDigits(isHour ? hourBackground : minuteBackground, context, tensResId, onesResId);
        // A top half gets height / 2 and a bottom half gets the rest, so a 31-pixel image splits
        // 15 over 16. The Math.max guard keeps a 1-pixel image from producing a top half of height
        // zero.
        int h = whole.getHeight() / 2;
        // Only 1 and 2 take the top half, and any other value takes the bottom. Old and new differ
        // only by the digit resources passed in.
        boolean top = half == 1 || half == 2;
        Bitmap part = Bitmap.createBitmap(whole, 0, top ? 0 : h, whole.getWidth(), Math.max(1, top ? h : whole.getHeight() - h));
        if (part != whole) {
            whole.recycle();
        }
        // The name is built from isHour and half: hour half 1 gives "h_half_1.png", which is
        // stored as "widget_time_h_half_1.png".
        return save(context, part, (isHour ? "h" : "m") + "_half_" + half + ".png");
    }

    /** Uri of a saved time image named as given (a String file name). */
    public static Uri createTimeHalfImageUri(NinePatch hourBackground, NinePatch minuteBackground, Context context,
                                             boolean isHour, String fileName, int tensResId, int onesResId) {
        // Unlike the int overload, this one cuts nothing: the whole two-digit image is saved under
        // fileName.
        return createTimeImageUri(hourBackground, minuteBackground, context, isHour, fileName, tensResId, onesResId);
    }
}
