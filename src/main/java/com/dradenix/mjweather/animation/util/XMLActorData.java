/*
 * Mutable bean holding one actor's settings: scaling, wait and repeat values, start and end
 * coordinates, type, speed, layer, position, angle, a list of names and two restriction flags. It
 * contains only getters and setters. Each getter returns its field directly, so a field keeps its
 * declared default until its setter runs.
 */
package com.dradenix.mjweather.animation.util;

import java.util.ArrayList;

public class XMLActorData {

  /**
   * scaleRatio has no initializer, so it is 0 until set.
   */
  private boolean needScale = false;// scale
  private float scaleRatio;

  private boolean needWait = false;

  /**
   * count and interval start at 0, so an unconfigured object reports no repeats and no interval.
   */
  private int count = 0;// repeat number
  private int interval = 0;

  /**
   * Start and end coordinates are stored independently. Nothing here checks how they relate to
   * each other.
   */
  private float startX = 0;
  private float endX = 0;
  private float startY = 0;
  private float endY = 0;

  /**
   * commonType stays null until setCommonType is called.
   */
  private String commonType;// actor type
  private int commonSpeed = 0;// actor speed
  private int commonLayer = 0;// actor layer
  private float commonScale = 0;// actor scale
  private float commonPosX = 0;// actor position x
  private float commonPosY = 0;// actor position y
  /**
   * scaleX and scaleY are separate from commonScale, and neither is derived from the other.
   */
  private float scaleX = 0;
  private float scaleY = 0;

  /**
   * The list reference is stored and returned as is, so changes made through getNameList affect
   * this object. It is null until set.
   */
  private ArrayList<String> nameList;

  // 方向角度
  private int angle = 0;

  private boolean needDistrict = false;

  /**
   * It has no initializer, so it defaults to false like the other flags.
   */
  private boolean timeRestrict;

  public boolean isTimeRestrict() {
    return timeRestrict;
  }

  public void setTimeRestrict(boolean timeRestrict) {
    this.timeRestrict = timeRestrict;
  }

  public float getScaleRatio() {
    return scaleRatio;
  }

  public void setScaleRatio(float scaleRatio) {
    this.scaleRatio = scaleRatio;
  }

  public boolean isNeedScale() {
    return needScale;
  }

  public void setNeedScale(boolean needScale) {
    this.needScale = needScale;
  }

  public boolean isNeedDistrict() {
    return needDistrict;
  }

  public void setNeedDistrict(boolean needDistrict) {
    this.needDistrict = needDistrict;
  }

  public float getScaleX() {
    return scaleX;
  }

  public void setScaleX(float scaleX) {
    this.scaleX = scaleX;
  }

  public float getScaleY() {
    return scaleY;
  }

  public void setScaleY(float scaleY) {
    this.scaleY = scaleY;
  }

  public boolean isNeedWait() {
    return needWait;
  }

  public void setNeedWait(boolean needWait) {
    this.needWait = needWait;
  }

  public int getAngle() {
    return angle;
  }

  public void setAngle(int angle) {
    this.angle = angle;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public int getInterval() {
    return interval;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public float getStartX() {
    return startX;
  }

  public void setStartX(float startX) {
    this.startX = startX;
  }

  public float getEndX() {
    return endX;
  }

  public void setEndX(float endX) {
    this.endX = endX;
  }

  public float getStartY() {
    return startY;
  }

  public void setStartY(float startY) {
    this.startY = startY;
  }

  public float getEndY() {
    return endY;
  }

  public void setEndY(float endY) {
    this.endY = endY;
  }

  public ArrayList<String> getNameList() {
    return nameList;
  }

  public void setNameList(ArrayList<String> nameList) {
    this.nameList = nameList;
  }

  public String getCommonType() {
    return commonType;
  }

  public void setCommonType(String commonType) {
    this.commonType = commonType;
  }

  public int getCommonSpeed() {
    return commonSpeed;
  }

  public void setCommonSpeed(int commonSpeed) {
    this.commonSpeed = commonSpeed;
  }

  public int getCommonLayer() {
    return commonLayer;
  }

  public void setCommonLayer(int commonLayer) {
    this.commonLayer = commonLayer;
  }

  public float getCommonScale() {
    return commonScale;
  }

  public void setCommonScale(float commonScale) {
    this.commonScale = commonScale;
  }

  public float getCommonPosX() {
    return commonPosX;
  }

  public void setCommonPosX(float commonPosX) {
    this.commonPosX = commonPosX;
  }

  public float getCommonPosY() {
    return commonPosY;
  }

  public void setCommonPosY(float commonPosY) {
    this.commonPosY = commonPosY;
  }

}
