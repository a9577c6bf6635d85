/*
 * Base class for drawable animation actors. Each constructor copies the context, category, scale
 * and actor data, then loads the actor bitmap at once. Bitmaps are shared through the
 * AnimationUtil cache, keyed by image name, scaleX, scaleY and bmpAngle, so actors with equal
 * settings reuse one bitmap. getActorBmp reloads it when it has been recycled. Subclasses
 * implement draw and may call updateAlpha to fade in through paint2.
 */
package com.dradenix.mjweather.animation.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.animation.util.ActorUtil;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLActorData;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.image.BitmapUtil;

/**
 * <p>
 * 角色基类
 * </p>
 */
public abstract class Actor extends ActorInfo {
  /**
   * 透明度值 0-255之间
   */
  protected int alpha = 0;
  /**
   * 透明渐进效果的进程，超过255后透明度开始逐步增加
   */
  protected double alphaProgress = 0.5;
  /**
   * 是否具有动态效果,例如旋转、缩放、渐变、抖动、闪烁等等
   */
  protected boolean dynamic;
  /**
   * 算法辅助
   */
  private float frameTime;
  /**
   * 画笔2,透明处理、滤镜效果等
   */
  protected Paint paint2 = new Paint();
  /**
   * 角色数据源，原始数据
   */
  protected XMLActorData actorData;
  /**
   * 标识是否该bitmap为缓存的统一scaled bitmap
   */
  protected boolean scaled;
  /**
   * 屏幕宽度
   */
  private int screenWidth;
  /**
   * 屏幕高度
   */
  private int screenHeight;

  
  /**
   * <p>
   * 分别提供x、y轴scale比例及角度的角色构造对象
   * </p>
   */
  public Actor(Context context, int category, float scaleX, float scaleY, int bmpAngle, XMLActorData actorData) {
    // Every field must be set before init, because loadBitmap reads the image name from actorData
    // and builds the cache key from scaleX, scaleY and bmpAngle.
    this.context = context;
    this.category = category;
    this.bmpAngle = bmpAngle;
    this.actorData = actorData;
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    init();
  }

  /**
   * <p>
   * 提供统一scale比例的角色构造对象
   * </p>
   */
  public Actor(Context context, int category, float scale, XMLActorData actorData) {
    // bmpAngle keeps its default of 0 and scaled stays false, so the bitmap is built by
    // ActorUtil.createActorBitmap.
    this.context = context;
    this.category = category;
    this.actorData = actorData;
    this.scaleX = scale;
    this.scaleY = scale;
    init();
  }

  /**
   * <p>
   * 提供统一scale比例及是否缩放为屏幕尺寸的角色构造对象
   * </p>
   */
  public Actor(Context context, int category, float scale, boolean scaled, XMLActorData actorData) {
    // With scaled true, loadBitmap stretches the image to the full screen size instead, while the
    // scale value still goes into the cache key.
    this.context = context;
    this.category = category;
    this.actorData = actorData;
    this.scaleX = scale;
    this.scaleY = scale;
    this.scaled = scaled;
    init();
  }

  private void init() {
    loadBitmap();
  }

  /**
   * 辅助设置角色是否具有动态效果。
   */
  public void setDynamic(boolean dynamic) {
    this.dynamic = dynamic;
  }

  protected float computeFrameTime() {
    // Seconds for a 30 ms step times speed, e.g. speed 2 gives 30 * 2 / 1000 = 0.06; the result is
    // also kept in frameTime.
    frameTime = 30L * speed / 1000f;
    return frameTime;
  }

  /**
   * <p>
   * 获取角色Bitmap，已回收时重新加载
   * </p>
   */
  @Override
  public Bitmap getActorBmp() {
    // A recycled bitmap cannot be drawn, so it is fetched again from the cache or decoded anew.
    if (actorBmp == null || actorBmp.isRecycled()) {
      loadBitmap();
    }
    return actorBmp;
  }

  /**
   * <p>
   * 加载bitmap，已经缓存的直接从缓存载入
   * </p>
   */
  public void loadBitmap() {
    String name = getImageName();
    // For example, name "cloud" with both scales 1.5 and angle 0 gives "cloud-1.5-1.5-0", the same
    // format buildCacheKey produces.
    String key = name + "-" + scaleX + "-" + scaleY + "-" + bmpAngle;
    actorBmp = AnimationUtil.getCachedBitmap(key);
    if (actorBmp == null || actorBmp.isRecycled()) {
      Bitmap bnOri = ActorUtil.loadBitmapByName(context, name, Constants.sWeatherBgOrg);
      if (scaled) {
        actorBmp = scaleBitmap(context, bnOri);
      } else {
        actorBmp = ActorUtil.createActorBitmap(context, this, bnOri);
      }
      // Stored so that later actors with the same name, scale and angle skip decoding and scaling.
      AnimationUtil.putCachedBitmap(key, actorBmp);
    }
  }
  
  /**
   * <p>loadBitmap with options</p>
   */
  protected void loadBitmapWithOptions(BitmapFactory.Options options){
    // Same as loadBitmap, except the scaled branch hands options to BitmapUtil.scaleBitmap.
    String name = getImageName();
    String key = name + "-" + scaleX + "-" + scaleY + "-" + bmpAngle;
    actorBmp = AnimationUtil.getCachedBitmap(key);
    if (actorBmp == null || actorBmp.isRecycled()) {
      Bitmap bnOri = ActorUtil.loadBitmapByName(context, name, Constants.sWeatherBgOrg);
      if (scaled) {
        actorBmp = BitmapUtil.scaleBitmap(context, bnOri, options);
      } else {
        actorBmp = ActorUtil.createActorBitmap(context, this, bnOri);
      }
      AnimationUtil.putCachedBitmap(key, actorBmp);
    }
  }

  /**
   * <p>
   * scale bitmap from rawImage for specified size of current device
   * </p>
   */
  private Bitmap scaleBitmap(Context context, Bitmap rawImage) {
    Bitmap scaledImage = rawImage;
    // Falls back to a transparent drawable when the raw image is missing or recycled, so the size
    // reads below have a bitmap to work on.
    if (scaledImage == null || scaledImage.isRecycled()) {
      scaledImage = ResUtil.loadBitmap(R.drawable.moji_icon_transparent);
    }
    screenWidth = AnimationUtil.getScreenWidth(context);
    screenHeight = AnimationUtil.getScreenHeight(context);
    int w = scaledImage.getWidth();
    int h = scaledImage.getHeight();
    // The x and y factors are separate, so the aspect ratio is not kept; a 540x960 image on a
    // 1080x1920 screen gives 2.0 and 2.0.
    float sx = (float) screenWidth / (float) w;
    float sy = (float) screenHeight / (float) h;
    Matrix m = new Matrix();
    m.postScale(sx, sy);
    // The filter flag asks for smoothed scaling.
    scaledImage = Bitmap.createBitmap(scaledImage, 0, 0, w, h, m, true);
    return scaledImage;
  }

  /**
   * <p>
   * add a bitmap instance to buffer
   * </p>
   * 
   * @param defaultName
   *          name of bitmap
   */
  public void cacheBitmap(String defaultName, Bitmap bitmap) {
    // Built like the key in loadBitmap, so these helpers share cache entries with it.
    String key = buildCacheKey(defaultName);
    AnimationUtil.putCachedBitmap(key, bitmap);
  }

  /**
   * <p>
   * check bitmap is presented in bitmap buffer
   * </p>
   */
  public boolean hasCachedBitmap(String defaultName) {
    String key = buildCacheKey(defaultName);
    Bitmap bitmap = AnimationUtil.getCachedBitmap(key);
    // A recycled entry counts as absent.
    if (bitmap != null && !bitmap.isRecycled()) {
      return true;
    }
    return false;
  }

  /**
   * <p>
   * get cached bitmap by default name
   * </p>
   */
  public Bitmap getCachedBitmap(String defaultName) {
    String key = buildCacheKey(defaultName);
    // Unlike hasCachedBitmap, this may return null or a recycled bitmap, which callers must check.
    Bitmap bitmap = AnimationUtil.getCachedBitmap(key);

    return bitmap;
  }

  /**
   * <p>
   * create key of bitmap for cache
   * </p>
   */
  public String buildCacheKey(String defaultName) {
    return defaultName + "-" + scaleX + "-" + scaleY + "-" + this.bmpAngle;
  }

  /**
   * <p>
   * 更新角色透明度，用于角色透明渐进效果，进程超过255后alpha逐步从0增至255
   * </p>
   */
  protected void updateAlpha() {
    // alphaProgress starts at 0.5 and gains 40 per call, so the first 7 calls keep alpha at 0.
    // After that alpha rises by 10 per call and reaches the clamp of 255 on the 26th call.
    if (this.alphaProgress <= 255) {
      float quickProgress = 40;
      this.alphaProgress += quickProgress;
      this.alpha = 0;
    } else {
      this.alpha += 10;
    }
    if (alpha >= 255) {
      alpha = 255;
    }
    paint2.setAlpha(alpha);
  }

  /**
   * <p>
   * 获取角色默认图片文件名
   * </p>
   */
  public String getImageName() {
    // The name list must hold at least one entry; the first one is the default image.
    return (String) actorData.getNameList().get(0);
  };

  /**
   * <p>
   * 执行绘画。所有角色必须实现。
   * </p>
   */
  public abstract void draw(Canvas canvas);
}
