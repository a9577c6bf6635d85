/*
 * Static helpers for animation actors: scaling and rotating an actor's bitmap, loading a bitmap by
 * name from the SD card or packaged drawables, sine and cosine of degrees, and integer clamping.
 * The bitmap methods return a placeholder or default image instead of failing.
 */
package com.dradenix.mjweather.animation.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.animation.base.Actor;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.UserLog;

public final class ActorUtil {

  /**
   * 创建Actor放大缩小和旋转后的Bitmap
   * 
   * @param mContext
   * @param actor
   * @param bitmap
   * @return Bitmap
   */
  public static Bitmap createActorBitmap(Context mContext, Actor actor, Bitmap bitmap) {
    // A null actor is checked before the bitmap, so a null actor returns null even when the bitmap
    // is also null.
    if (actor == null) {
      return null;
    }

    Matrix matrix = new Matrix();
    float scaleX = actor.getScaleX();
    float scaleY = actor.getScaleY();
    int rotate = actor.getBmpAngle();


    if (bitmap == null) {
      // 返回一张占位图。
      return ResUtil.loadBitmap(R.drawable.clear);
    }

    // 缩放和旋转是否需要处理
    boolean needUpdate = (scaleX != 0 && scaleY != 0) || (rotate != 0);
    // The bitmap is transformed when both scales are nonzero or the angle is nonzero, so a scale
    // of 1,1 still counts. For example, scale 0,2 with angle 0 returns the input bitmap unchanged.
    if (!needUpdate) {
      return bitmap;
    }
    if (!(scaleX == 0 || scaleY == 0)) {
      matrix.setScale(scaleX, scaleY);
    }
    // The angle is applied after the scale and negated, so a positive actor angle turns the image
    // counter-clockwise on screen.
    if (rotate != 0) {
      // 旋转角度
      matrix.postRotate(-rotate);
    }

    Bitmap transedBmp;
    try {
      // With a non-identity matrix, createBitmap builds a new filtered bitmap. The input bitmap is
      // not recycled here.
      transedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    } catch (Exception e) {

      // 返回一张占位图。
      transedBmp = ResUtil.loadBitmap(R.drawable.clear);
      UserLog.errorWithStack("createActorBmp", "creat Actor :" + actor.getImageName() + " bitmap failed! width="
          + bitmap.getWidth() + ",height=" + bitmap.getHeight() + ",scaleX=" + scaleX + ", scaleY= "
          + scaleY + ",angle=" + rotate, e);

    } catch (OutOfMemoryError e) {
      // OutOfMemoryError is an Error, not an Exception, so it needs its own catch. This branch
      // does not log.
      transedBmp = ResUtil.loadBitmap(R.drawable.clear);
    }

    return transedBmp;
  }

  /**
   * 通过bitmap的名字来加载bitmap图
   * 
   * @param mContext
   *          上下文
   * @param bitmapName
   *          要加载的图片名称
   * @param bmpPrefixName
   *          图片的前缀
   * @return 将文件读取为Bitmap bmp
   */
  public static Bitmap loadBitmapByName(Context mContext, String bitmapName, String bmpPrefixName) {
    Bitmap bmp = null;

    try {
      // A PNG on the SD card takes priority over a packaged drawable of the same name.
      if (Util.isSdCardAvailable() && Util.isFileExists(bitmapName, bmpPrefixName, ".png")) {
        bmp = AnimationUtil.loadBitmapFromFile(bmpPrefixName, bitmapName, ".png");
      } else {
          int drawbleId = ResUtil.getDrawableId(bitmapName);
          // A name with no matching drawable (-1) falls back to bg_na.
          if (drawbleId == -1) {
            drawbleId = R.drawable.bg_na;
          }
          bmp = BitmapFactory.decodeStream(mContext.getResources().openRawResource(drawbleId));
      }
    } catch (Exception e) {
      // An exception from either branch is logged, and the method returns null.
      UserLog.error("ActorUtil", bitmapName + " not found in drawable folder");
    }
    return bmp;
  }

  /**
   * 角度的cos
   * 
   * @param x
   * @return
   */
  static public double cosDegrees(int x) {
    // For example, cosDegrees(60) computes cos(π/3), which is about 0.5.
    return Math.cos((x * Math.PI) / 180.0);
  }

  /**
   * 角度的sin
   * 
   * @param x
   * @return
   */
  static public double sinDegrees(int x) {
    return Math.sin((x * Math.PI) / 180.0);
  }


  /**
   * 限定值的范围
   * 
   * @param value
   * @param high
   * @param low
   * @return
   */
  public static int boundedValue(int value, int high, int low) {

    // The high bound comes before the low bound in the arguments. For example, (12, 10, 0) gives
    // 10 and (-3, 10, 0) gives 0.
    int boundValue = value;
    if (value > high) {
      boundValue = high;
    } else if (value < low) {
      boundValue = low;
    }
    return boundValue;
  }

  /**
   * 限定颜色值的范围，颜色取值范围0-255
   * 
   * @param value
   * @return
   */
  public static int clampColor(int value) {

    // For example, 300 becomes 255 and -5 becomes 0.
    if (value > 255) {
      value = 255;
    } else if (value < 0) {
      value = 0;
    }
    return value;
  }


}
