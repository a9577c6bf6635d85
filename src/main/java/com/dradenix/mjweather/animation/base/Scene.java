/*
 * Base class for a weather scene. The constructor reads the background name and weather type from
 * the scene data, loads the background bitmap and screen size, then calls initAsync or initSync by
 * the preload flag so subclasses add actors. Actors are grouped by integer layer key, and
 * drawScene paints the background, then each layer in ascending key order. The sorted key array is
 * built on the first draw and cleared by release. Drawing and release synchronize on the scene.
 */
package com.dradenix.mjweather.animation.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * <p>
 * 场景基类
 * </p>
 */
public abstract class Scene {
  /**
   * context
   */
  protected Context context;
  /**
   * 当前场景index
   */
  protected int index;
  /**
   * 场景特征数据，精灵数量种类、角色速度、角色初始位置等
   */
  protected XMLSceneData sceneData;
  /**
   * 当前场景背景静态图
   */
  public volatile Bitmap bgBitmap;
  /**
   * 当前场景装载的角色实例集合
   */
  protected final HashMap<Integer, ArrayList<Actor>> actors = new HashMap<Integer, ArrayList<Actor>>();
  /**
   * tag
   */
  private static final String TAG = Scene.class.getName();
  /**
   * 当前场景配置的背景图片名称
   */
  private String sceneName;
  /**
   * 当前场景配置背景bitmap资源Id
   */
  protected int resId;
  /**
   * 天气类型关键字
   */
  protected String bgKey;
  /**
   * 场景是否预加载
   */
  protected boolean preload;

  /**
   * UI显示比例
   */
  protected float uiScale;

  /**
   * 帧率
   */
  private long fps;
  
  /**
   * 根据Layer的KEY值Z-order排序，实际执行的为int[]集合，由actors集合的key可遍历取得
   */
  protected int[] keys = null;
  /**
   * 屏幕高度
   */
  protected int screenHeight;
  /**
   * 屏幕宽度
   */
  protected int screenWidth;

  public Scene(Context context, boolean preload, int index,
               XMLSceneData sceneData, boolean loadPost) {
    // These fields and bgBitmap are set before the init call, so subclass init code can use them.
    this.context = context;
    this.index = index;
    this.sceneData = sceneData;
    this.sceneName = sceneData.getWeatherBg();

    this.resId = ResUtil.getDrawableId(sceneName);
    this.bgKey = sceneData.getWeatherType();

    this.uiScale = UiUtil.getScreenDensity();

    bgBitmap = AnimationUtil.loadBgBitmap(context, resId, sceneData, loadPost);
    this.preload = preload;
    this.screenHeight = AnimationUtil.getScreenHeight(context);
    this.screenWidth = AnimationUtil.getScreenWidth(context);
    // The abstract init runs from this constructor before subclass field initializers, so subclass
    // fields assigned in their declarations are still unset during init.
    if (preload) {
      initAsync();
    } else {
      initSync();
    }
  }

  /**
   * <p>
   * 系列种类角色实例加入场景同一layer
   * </p>
   */
  public void addActor(int key, Actor actor) {
    // A layer list is created on first use, and adding the same actor twice puts it in twice.
    // Layers should be added before the first draw, since keys is computed only once.
    ArrayList<Actor> al = actors.get(key);
    if (al == null) {
      al = new ArrayList<Actor>();
      actors.put(key, al);
    }
    al.add(actor);
  }

  /**
   * <p>
   * 设置fps
   * </p>
   */
  public void setFps(long fps) {
    this.fps = fps;
  }

  /**
   * <p>
   * 渲染场景背景图
   * </p>
   */
  protected synchronized void drawBackground(Canvas canvas) {
    try {
      // Exceptions are logged so a failed background draw does not abort the frame.
      if (bgBitmap != null && !bgBitmap.isRecycled()) {
        canvas.drawBitmap(bgBitmap, 0, 0, null);
      }
    } catch (Exception e) {
      MojiLog.warnThrowable(TAG, e);
    }
  }

  /**
   * <p>
   * 渲染场景
   * </p>
   */
  public synchronized void drawScene(Canvas canvas) {
    // Without a usable background nothing is drawn, not even actors.
    if (bgBitmap != null && !bgBitmap.isRecycled()) {
      if(keys == null){
        // Keys {3, 1, 2} sort to [1, 2, 3], so layer 1 is drawn first and ends up lowest.
        Integer[] keySet = (Integer[]) actors.keySet().toArray(new Integer[actors.size()]);
        Arrays.sort(keySet);
        keys = new int[keySet.length];
        for(int i=0;i<keySet.length;i++){
          keys[i] = keySet[i];
        }
      }
      drawBackground(canvas);
      for (int i = 0; keys != null && i < keys.length; i++) {     
        ArrayList<Actor> al = actors.get(keys[i]);
        if (al != null) {
          for (Actor actor : al) {
            actor.draw(canvas);
          }
        }
      }
    } else {
      MojiLog.info(TAG,
          "----------drawScene bgBitmap:" + bgBitmap);
    }
  }

  /**
   * <p>
   * 资源释放
   * </p>
   */
  public synchronized void release() {
    // Clearing keys makes the next draw rebuild the layer order.
    keys = null;
    actors.clear();
    AnimationUtil.releaseBgBitmap(bgBitmap);
  }

  /**
   * <p>
   * 非预加载时初始化角色资源
   * </p>
   */
  public abstract void initSync();

  /**
   * <p>
   * 预加载时初始化角色资源
   * </p>
   */
  public abstract void initAsync();

  /**
   * <p>
   * 重置角色最新渲染时间
   * </p>
   */
  public void resetDrawTime() {
    // Zero is the reset value for every actor.
    setLastDrawTime(0);
  }

  /**
   * <p>
   * 设置场景下所加载角色的最后渲染时间
   * </p>
   */
  public void setLastDrawTime(long lastDrawTime) {
    // Only layers listed in keys are visited, so before the first draw, while keys is null,
    // nothing changes.
    if (keys != null && actors != null) {
      for (int key : keys) {
        ArrayList<Actor> al = actors.get(key);
        if (al != null) {
          for (int i = 0; i < al.size(); i++) {
            ((Actor) al.get(i)).lastDrawTime = lastDrawTime;
          }
        }
      }
    }
  }
}
