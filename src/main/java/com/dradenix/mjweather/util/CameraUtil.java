/*
 * Shrinks a photo file toward a 1080-pixel short side, applies its EXIF rotation, writes the
 * result to a target path, and returns the decoded Bitmap or null. Each public method first reads
 * only the image bounds and EXIF orientation, then decodes with density scaling. If that decode
 * fails, it retries with an inSampleSize taken from the static s, rescales by hand and sets the
 * static flag bool. saveScaledPicture writes a quality-100 JPEG. The compress methods copy files
 * under 120 KB untouched and otherwise re-encode in memory until the bytes fit about 120 KB.
 */
package com.dradenix.mjweather.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {
	private static final String tag = CameraUtil.class.getSimpleName();
	/**
	 * Set to false at the start of every public method and to true when the decode fell back to
	 * the sampled path, so callers can read it after a call to learn which path ran.
	 */
	public static boolean bool = false;
	/**
	 * Sample-size base for the fallback decode. It is only overwritten when the current image's
	 * ratio exceeds 1, so for a small image it keeps the value from an earlier call, or 0 before
	 * any.
	 */
	private static int s = 0;
	/**
	 * Decodes srcPath scaled so its short side becomes about 1080 pixels, rotates it by EXIF,
	 * writes it to targetPath as a quality-100 JPEG and returns the bitmap; any exception in the
	 * outer block returns null.
	 */
	public static Bitmap saveScaledPicture(String srcPath, String targetPath) {
		bool = false;
		FileOutputStream fos = null;
		FileInputStream fis = null;
		// Any existing target is removed first; a failed delete is only logged, and the
		// FileOutputStream opened below truncates the file anyway.
		File f = new File(targetPath);
		if (f.exists()) {
			if (!f.delete()) {
				MojiLog.warn(tag, "File delete failed");
			}
		}
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		opt.inScaled = true;
		Bitmap bmp = null;
		try {
			fos = new FileOutputStream(f);
			fis = new FileInputStream(srcPath);
			// With inJustDecodeBounds set, this decode only fills outWidth and outHeight and
			// returns no pixels.
			BitmapFactory.decodeStream(fis, null, opt);
			ExifInterface exif = new ExifInterface(srcPath);
			// Falls back to -1 when the tag is absent, which matches no case in the rotation
			// switch.
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			MojiLog.debug(tag, "size : " + opt.outHeight + "," + opt.outWidth);
			// Ceiling of each side over 1080: a 4032x3024 photo gives 4 and 3, so the larger
			// ratio, 4, is kept.
			int widthRatio = (int) Math.ceil(opt.outWidth / (float) 1080);
			int heightRatio = (int) Math.ceil(opt.outHeight / (float) 1080);
			MojiLog.debug("TAG", "widthRatio : " + widthRatio
					+ ", heightRatio : " + heightRatio);
			int scaleWidthRatio = widthRatio > heightRatio ? widthRatio
					: heightRatio;
			MojiLog.debug("TAG", "scaleWidthRatio : " + scaleWidthRatio);
			if (scaleWidthRatio > 1) {
				s = scaleWidthRatio;
			}
			// The decoder scales by inTargetDensity/inDensity, so 160 times short side over 1080
			// maps the short side to about 1080: a 3024x4032 portrait gives 448, scale about
			// 0.357, output 1080x1440; a 720-wide one gives 106 and is scaled up to about 1086.
			if (opt.outHeight > opt.outWidth) {
				opt.inDensity = (int) (160 * (opt.outWidth / (float) 1080));
			} else {
				opt.inDensity = (int) (160 * (opt.outHeight / (float) 1080));
			}
			opt.inTargetDensity = 160;
			Log.e("chuan", "opt.outWidth : " + opt.outWidth
					+ "   opt.outHeight : " + opt.outHeight);
			// The pixel decode opens a fresh stream because the bounds read already consumed the
			// first one.
			opt.inJustDecodeBounds = false;
			FileInputStream is = null;
			try {
				is = new FileInputStream(srcPath);
				bmp = BitmapFactory.decodeStream(is, null, opt);
				Log.e("chuan",
						"Width : " + bmp.getWidth() + "   Height : "
								+ bmp.getHeight());
			} catch (Exception | OutOfMemoryError e) {
				// Reached on OutOfMemoryError or any exception, including a null result from the
				// first decode; the retry also subsamples by s while keeping opt's density
				// settings.
				MojiLog.debug("TAG", "OutOfMemoryError");
				bool = true;
				if (scaleWidthRatio > 1) {
					s = scaleWidthRatio;
				}
				// inSampleSize takes s, bumped by one above 4: s = 4 samples by 4, s = 5 by 6;
				// with s = 0 no sampling is set.
				if (s != 0) {
					opt.inSampleSize = s;
					if (s > 4) {
						opt.inSampleSize = s + 1;
					}
				}
				Bitmap sampledBmp = BitmapFactory.decodeStream(
						new FileInputStream(srcPath), null, opt);
				// The shorter side becomes exactly 1080 and the other follows the aspect ratio,
				// e.g. a 1008x1344 portrait becomes 1080x1440; squares take the else branch.
				if (opt.outHeight > opt.outWidth) {
					bmp = Bitmap.createScaledBitmap(sampledBmp, 1080,
							(int) (((float) sampledBmp.getHeight() / sampledBmp
									.getWidth()) * 1080), true);
				} else {
					bmp = Bitmap
							.createScaledBitmap(
									sampledBmp,
									(int) (((float) sampledBmp.getWidth() / sampledBmp
											.getHeight()) * 1080), 1080,
									true);
				}
				// createScaledBitmap can return the same object when no size change is needed, so
				// the source is recycled only when a new bitmap was made.
				if (sampledBmp != null && sampledBmp != bmp) {
					BitmapUtil.recycle(sampledBmp);
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			Matrix matrix = new Matrix();
			// EXIF orientation values 3, 6 and 8 mean the stored image must turn 180, 90 and 270
			// degrees; other values, mirrored ones included, stay as decoded.
			switch (orientation) {
			case 3:
				matrix.setRotate(180);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
				break;
			case 6:
				matrix.setRotate(90);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
				break;
			case 8:
				matrix.setRotate(270);
				bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
				break;
			default:
				break;
			}
			// Output is always JPEG at quality 100, whatever the source format.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Null here means decoding, encoding or writing failed after the target was opened, so
			// the target may be empty or partial.
			return null;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * Works like saveScaledPicture but never upscales, sizes the output toward 120 KB and keeps
	 * PNG sources as PNG. It returns null both when a small file was just copied and when an
	 * exception occurred.
	 */
	public static Bitmap compressPicture(String srcPath, String targetPath) {
		bool = false;
		Bitmap bitmap = null;
		int quality = 81;
		File mImageFile = new File(srcPath);
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			MojiLog.debug(tag, "mImageFile.length() = " + mImageFile.length());
			// Sizes are compared in whole kilobytes by integer division: 122879 bytes gives 119
			// and is copied unchanged, 122880 gives 120 and is compressed.
			if (mImageFile != null && mImageFile.length() / 1024 < 120) {
				MojiLog.debug(tag, "不用压缩图片");
				// If the copy fails, the method carries on and compresses instead.
				if (FileUtil.copyFile(mImageFile, targetPath)) {
					return null;
				}
			}
			File f = new File(targetPath);
			if (f.exists()) {
				if (!f.delete()) {
					MojiLog.warn(tag, "File delete failed");
				}
			}
			fos = new FileOutputStream(f);

			BitmapFactory.Options opt = new BitmapFactory.Options();
			FileInputStream fis = new FileInputStream(srcPath);
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fis, null, opt);
			ExifInterface exif = new ExifInterface(srcPath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			MojiLog.debug(tag, "size : " + opt.outHeight + "," + opt.outWidth);
			int widthRatio = (int) Math.ceil(opt.outWidth / (float) 1080);
			int heightRatio = (int) Math.ceil(opt.outHeight / (float) 1080);

			MojiLog.debug(tag, "widthRatio : " + widthRatio
					+ ", heightRatio : " + heightRatio);

			int scaleWidthRatio = widthRatio > heightRatio ? widthRatio
					: heightRatio;
			MojiLog.debug(tag, "scaleWidthRatio : " + scaleWidthRatio);
			if (scaleWidthRatio > 1) {
				s = scaleWidthRatio;
			}
			// Reads the bounds again into a fresh Options; these dimensions choose the density
			// below.
			FileInputStream is = new FileInputStream(mImageFile);
			opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opt);
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = false;
			options.inScaled = true;
			if (opt.outHeight > opt.outWidth) {
				MojiLog.debug(tag, "opt.outHeight > opt.outWidth");
				// Math.max keeps inDensity at least 160, so the scale never exceeds 1: a 720-wide
				// portrait gives 106, raised to 160, and decodes at full size.
				options.inDensity = Math.max((int) (160 * (opt.outWidth / (float) 1080)), 160);
			} else {
				options.inDensity = Math.max((int) (160 * (opt.outHeight / (float) 1080)), 160);
			}
			MojiLog.debug(tag, "opts.inDensity = " + options.inDensity);
			options.inTargetDensity = 160;
			
			try{
				// Only OutOfMemoryError is caught here; a decode that returns null or throws
				// otherwise ends in the outer catch and returns null.
				bitmap = BitmapFactory.decodeStream(
						new FileInputStream(mImageFile), null, options);

			}catch (OutOfMemoryError e) {
				MojiLog.debug(tag, "OutOfMemoryError");
				bool = true;
				// The retry uses fresh options without density settings, so only inSampleSize
				// shrinks the image before the manual rescale.
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				if (scaleWidthRatio > 1) {
					s = scaleWidthRatio;
				}
				if (s != 0) {
					options.inSampleSize = s;
					if (s > 4) {
						options.inSampleSize = s + 1;
					}
				}
				MojiLog.debug(tag, "inSampleSize=" + s);
				Bitmap sampledBitmap = BitmapFactory.decodeStream(new FileInputStream(
						mImageFile), null, options);
				if (options.outHeight > options.outWidth) {
					bitmap = Bitmap.createScaledBitmap(sampledBitmap, 1080,
							(int) (((float) sampledBitmap.getHeight() / sampledBitmap
									.getWidth()) * 1080), true);
				} else {
					bitmap = Bitmap
							.createScaledBitmap(
									sampledBitmap,
									(int) (((float) sampledBitmap.getWidth() / sampledBitmap
											.getHeight()) * 1080), 1080, true);
				}
				if (sampledBitmap != null && sampledBitmap != bitmap) {
					BitmapUtil.recycle(sampledBitmap);
				}
			}
			Matrix matrix = new Matrix();
			switch (orientation) {
			case 3:
				matrix.setRotate(180);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				break;
			case 6:
				matrix.setRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				break;
			case 8:
				matrix.setRotate(270);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				break;
			default:
				break;
			}
			baos = new ByteArrayOutputStream();

			// Format follows the source extension, ignoring case; every other extension is written
			// as JPEG.
			if (srcPath.toLowerCase().endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			// Quality steps 81, 76, ... 6, 1 and stops once the encoding is under 123904 bytes or
			// quality hits 1; PNG ignores quality, so an oversized PNG runs every step without
			// shrinking.
			while (baos.toByteArray().length / 1024 > 120 && quality > 5) { // 循环判断如果压缩后图片是否大于120kb,大于继续压缩
				MojiLog.debug(tag,
						"baos.toByteArray().length = " + baos.toByteArray().length);
				baos.reset();// 重置baos即清空baos
				quality -= 5;// 每次都减少5
				MojiLog.debug(tag, "quality = " + quality);
				if (srcPath.toLowerCase().endsWith(".png")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				}
			}

			// Only the last encoding is written; the returned bitmap is the rotated in-memory
			// image, not a decode of these bytes.
			fos.write(baos.toByteArray());
			fos.flush();

		} catch (Exception e) {
			MojiLog.errorWithException(tag, "resizePicture", e);
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// Do nothing
				}
			}
			if (baos != null) {
				try {
					baos.reset();
					baos.close();
				} catch (IOException e1) {
					// Do nothing
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Same flow as compressPicture, but it decodes with inSampleSize 2 and starts at quality 100,
	 * halving it on each pass.
	 */
	public static Bitmap compressPictureHalving(String srcPath, String targetPath) {
		bool = false;
		Bitmap bitmap = null;
		int quality = 100;
		int sampleSize = 2;
		File mImageFile = new File(srcPath);
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			MojiLog.debug(tag, "mImageFile.length() = " + mImageFile.length());
			if (mImageFile != null && mImageFile.length() / 1024 < 120) {
				MojiLog.debug(tag, "不用压缩图片");
				if (FileUtil.copyFile(mImageFile, targetPath)) {
					return null;
				}
			}
			File f = new File(targetPath);
			if (f.exists()) {
				if (!f.delete()) {
					MojiLog.warn(tag, "File delete failed");
				}
			}
			fos = new FileOutputStream(f);

			BitmapFactory.Options opt = new BitmapFactory.Options();
			FileInputStream fis = new FileInputStream(srcPath);
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(fis, null, opt);
			ExifInterface exif = new ExifInterface(srcPath);
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			MojiLog.debug(tag, "size : " + opt.outHeight + "," + opt.outWidth);
			int widthRatio = (int) Math.ceil(opt.outWidth / (float) 1080);
			int heightRatio = (int) Math.ceil(opt.outHeight / (float) 1080);

			MojiLog.debug(tag, "widthRatio : " + widthRatio
					+ ", heightRatio : " + heightRatio);

			int scaleWidthRatio = widthRatio > heightRatio ? widthRatio
					: heightRatio;
			MojiLog.debug(tag, "scaleWidthRatio : " + scaleWidthRatio);
			if (scaleWidthRatio > 1) {
				s = scaleWidthRatio;
			}
			FileInputStream is = new FileInputStream(mImageFile);
			opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opt);
			BitmapFactory.Options options = new BitmapFactory.Options();

			options.inJustDecodeBounds = false;
			options.inScaled = true;
			if (opt.outHeight > opt.outWidth) {
				MojiLog.debug(tag, "opt.outHeight > opt.outWidth");
				options.inDensity = Math.max((int) (160 * (opt.outWidth / (float) 1080)), 160);
			} else {
				options.inDensity = Math.max((int) (160 * (opt.outHeight / (float) 1080)), 160);
			}
			MojiLog.debug(tag, "opts.inDensity = " + options.inDensity);
			// Sampling by 2 comes before the density scale, so each side ends near half of what
			// compressPicture decodes.
			options.inSampleSize = sampleSize;
			options.inTargetDensity = 160;
			try{
				bitmap = BitmapFactory.decodeStream(
						new FileInputStream(mImageFile), null, options);

			}catch (OutOfMemoryError e) {
				MojiLog.debug(tag, "OutOfMemoryError");
				bool = true;
				options = new BitmapFactory.Options();
				options.inJustDecodeBounds = false;
				if (scaleWidthRatio > 1) {
					s = scaleWidthRatio;
				}
				if (s != 0) {
					options.inSampleSize = s;
					if (s > 4) {
						options.inSampleSize = s + 1;
					}
				}
				MojiLog.debug(tag, "inSampleSize=" + s);
				Bitmap sampledBitmap = BitmapFactory.decodeStream(new FileInputStream(
						mImageFile), null, options);
				if (options.outHeight > options.outWidth) {
					bitmap = Bitmap.createScaledBitmap(sampledBitmap, 1080,
							(int) (((float) sampledBitmap.getHeight() / sampledBitmap
									.getWidth()) * 1080), true);
				} else {
					bitmap = Bitmap
							.createScaledBitmap(
									sampledBitmap,
									(int) (((float) sampledBitmap.getWidth() / sampledBitmap
											.getHeight()) * 1080), 1080, true);
				}
				if (sampledBitmap != null && sampledBitmap != bitmap) {
					BitmapUtil.recycle(sampledBitmap);
				}
			}
			Matrix matrix = new Matrix();
			switch (orientation) {
			case 3:
				matrix.setRotate(180);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				break;
			case 6:
				matrix.setRotate(90);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				break;
			case 8:
				matrix.setRotate(270);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				break;
			default:
				break;
			}
			baos = new ByteArrayOutputStream();

			if (srcPath.toLowerCase().endsWith(".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			}

			// Quality runs 100, 50, 25, 12, 6, 3, 1, 0 by right shift, so at most seven re-encodes
			// follow the first; the loop ends at the first small-enough result or at 0.
			while (baos.toByteArray().length / 1024 > 120 && quality > 0) { // 循环判断如果压缩后图片是否大于120kb,大于继续压缩
				MojiLog.debug(tag,
						"baos.toByteArray().length = " + baos.toByteArray().length);
				baos.reset();// 重置baos即清空baos
				quality = quality >> 1;// 每次减半
				MojiLog.debug(tag, "quality = " + quality);
				if (srcPath.toLowerCase().endsWith(".png")) {
					bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				}
			}

			fos.write(baos.toByteArray());
			fos.flush();

		} catch (Exception e) {
			MojiLog.errorWithException(tag, "resizePicture", e);
			return null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// Do nothing
				}
			}
			if (baos != null) {
				try {
					baos.reset();
					baos.close();
				} catch (IOException e1) {
					// Do nothing
				}
			}
		}
		return bitmap;
	}
}
