/*
 * Mutable holder for one scene: weather type, id, blur and background strings, plus the list of
 * actor settings.
 */
package com.dradenix.mjweather.animation.util;

import java.util.ArrayList;

public class XMLSceneData {

  private String weatherType;
  private String weatherId;
  private String weatherBlur;
  private String weatherBg;
  private ArrayList<XMLActorData> actorDataList;

  public String getWeatherType() {
    return weatherType;
  }

  public void setWeatherType(String weatherType) {
    this.weatherType = weatherType;
  }

  /**
   * weatherId has no getter; only toString reads it.
   */
  public void setWeatherId(String weatherId) {
    this.weatherId = weatherId;
  }

  public String getWeatherBlur() {
    return weatherBlur;
  }

  public void setWeatherBlur(String weatherBlur) {
    this.weatherBlur = weatherBlur;
  }

  public String getWeatherBg() {
    return weatherBg;
  }

  public void setWeatherBg(String weatherBg) {
    this.weatherBg = weatherBg;
  }

  public ArrayList<XMLActorData> getActorDataList() {
    return actorDataList;
  }

  public void setActorDataList(ArrayList<XMLActorData> actorDataList) {
    this.actorDataList = actorDataList;
  }

  /**
   * weatherType is left out. The actor list prints each XMLActorData with the default
   * Object.toString.
   */
  @Override
  public String toString() {
    return "XMLSceneData [weatherId=" + weatherId + ", weatherBlur=" + weatherBlur + ", weatherBg=" + weatherBg
        + ", actorDataList=" + actorDataList + "]";
  }

  /**
   * weatherType is not cleared and keeps its value.
   */
  public void clearData() {
    this.setActorDataList(null);
    this.setWeatherBg(null);
    this.setWeatherBlur(null);
    this.setWeatherId(null);
  }



}
