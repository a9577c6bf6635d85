/*
 * Shared state for actors: position, speed, bitmap and track angles, bitmap, paint, context,
 * category and scale, with simple getters and setters. Actor extends it, and subclasses read the
 * fields directly.
 */
package com.dradenix.mjweather.animation.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * <p>
 * 角色基本信息数据，非数据模型类，收敛系列角色的基本属性信息和操作
 * </p>
 */
public class ActorInfo {
  /**
   * 角色上次渲染时间截
   */
  protected long lastDrawTime = 0;
  /**
   * 角色初始化坐标位置
   */
  protected float posX, posY;
  /**
   * 执行效果速度
   */
  protected int speed;
  /**
   * 角色位图的角度偏移值
   */
  protected int bmpAngle = 0;
  /**
   * 角色运动轨迹偏移角度
   */
  protected int trackAngle = 0;
  /**
   * 位图对象
   */
  protected Bitmap actorBmp;
  /**
   * 上下文
   */
  protected Context context;
  /**
   * 画笔
   */
  protected Paint paint;
  /**
   * 角色代码
   */
  protected int category;
  /**
   * 缩放比例x轴、y轴
   */
  protected float scaleX = 0, scaleY = 0;

  /**
   * <p>更新角色初始化位置</p>
   */
  public void setPos(float x, float y){
    // Sets both coordinates in one call.
    this.posX = x;
    this.posY = y;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public void setPosX(float posX) {
    this.posX = posX;
  }

  public void setPosY(float posY) {
    this.posY = posY;
  }

  public void setSpeed(int speed) {
    this.speed = speed;
  }

  public int getBmpAngle() {
    return bmpAngle;
  }

  /**
   * Actor's cache key includes bmpAngle, but changing it here does not rebuild actorBmp; a new
   * bitmap only comes from a later loadBitmap.
   */
  public void setBmpAngle(int bmpAngle) {
    this.bmpAngle = bmpAngle;
  }

  public void setTrackAngle(int trackAngle) {
    this.trackAngle = trackAngle;
  }

  public float getScaleX() {
    return scaleX;
  }

  /**
   * As with bmpAngle, a new scale affects the bitmap only after loadBitmap runs again.
   */
  public void setScaleX(float scaleX) {
    this.scaleX = scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  public void setScaleY(float scaleY) {
    this.scaleY = scaleY;
  }

  /**
   * Actor overrides this so that a recycled bitmap is reloaded.
   */
  public Bitmap getActorBmp() {
    return actorBmp;
  }

  public void setActorBmp(Bitmap actorBmp) {
    this.actorBmp = actorBmp;
  }

  /**
   * Scene sets this on all its actors, and resetDrawTime passes 0.
   */
  public void setLastDrawTime(long lastDrawTime) {
    this.lastDrawTime = lastDrawTime;
  }

}
