/*
 * Declares blocking server calls, sorted by what they hand back: response text as a String, an
 * HttpUtil.RequestResult for the uploads and several requests, or nothing for updateDownloadCount.
 * Every method declares throws Exception, so each caller must catch or propagate failures. Groups
 * of methods that share a parameter shape carry letter suffixes, because Java cannot declare two
 * methods with one name and identical parameter types. The closing block adds names that their
 * javadocs link to the earlier lettered methods.
 */
package com.dradenix.mjweather.network;

import com.dradenix.mjweather.activity.main.AqiActivity;
import com.dradenix.mjweather.util.http.CustomMultiPartEntity;
import com.dradenix.mjweather.util.http.HttpUtil;

import java.io.File;
import java.util.Map;

/**
 * The abstract modifiers on the interface and its methods are what the language implies anyway;
 * implementers must supply every method listed.
 */
public abstract interface IMjServerApi
{
  /**
   * Returns the whole RequestResult rather than a String, as do requestByStringInt,
   * requestByStrings, the uploads, requestWithTimestamp and requestByThreeInts.
   */
  public abstract HttpUtil.RequestResult requestByInts(int number1, int number2)
    throws Exception;
  
  public abstract HttpUtil.RequestResult requestByStringInt(String text, int number)
    throws Exception;
  
  public abstract HttpUtil.RequestResult requestByStrings(String text1, String text2)
    throws Exception;
  
  /**
   * Unsuffixed family of String-returning calls; the name states only the parameter shape, so the
   * meaning of each argument rests with the implementer.
   */
  public abstract String fetchString()
    throws Exception;
  
  public abstract String fetchStringById(int id)
    throws Exception;
  
  public abstract String fetchStringByKey(String key)
    throws Exception;
  
  public abstract String fetchStringStrIntInt(String text, int number1, int number2)
    throws Exception;
  
  public abstract String fetchStringStrStrThreeInts(String text1, String text2, int number1, int number2, int number3)
    throws Exception;
  
  public abstract String fetchStringStrIntIntStr(String text1, int number1, int number2, String text2)
    throws Exception;
  
  public abstract String fetchStringStrStrIntInt(String text1, String text2, int number1, int number2)
    throws Exception;
  
  public abstract String fetchStringStrStrIntStr(String text1, String text2, int number, String text3)
    throws Exception;
  
  public abstract String fetchStringIntsStrings(int number1, int number2, String text1, String text2)
    throws Exception;
  
  public abstract String fetchStringMixedA(int number1, String text1, String text2, int number2)
    throws Exception;
  
  public abstract String fetchStringMixedB(int number, String text1, String text2, String text3)
    throws Exception;
  
  public abstract String fetchStringThreeStrings(String text1, String text2, String text3)
    throws Exception;
  
  public abstract String fetchStringFourStrings(String text1, String text2, String text3, String text4)
    throws Exception;
  
  public abstract String fetchStringFiveStrings(String text1, String text2, String text3, String text4, String text5)
    throws Exception;
  
  /**
   * Pairs a string with a map of parameters; this interface puts no rule on whether the map may be
   * null or empty.
   */
  public abstract String fetchStringWithParams(String text, Map<String, String> params)
    throws Exception;
  
  /**
   * Depends on the nested AqiActivity.AqiApplyType, so this interface cannot compile without that
   * screen class.
   */
  public abstract String submitAqiApply(Map<String, String> params, AqiActivity.AqiApplyType applyType)
    throws Exception;
  
  /**
   * The only void call: the caller gets no reply text back, and a failure shows only as the thrown
   * exception.
   */
  public abstract void updateDownloadCount(String text)
    throws Exception;
  
  /**
   * uploadEntityFile and uploadEntityFileAlt share one signature and differ only by name;
   * uploadMultipartToPath below takes an extra leading String.
   */
  public abstract HttpUtil.RequestResult uploadEntityFile(CustomMultiPartEntity entity, File file)
    throws Exception;
  
  public abstract HttpUtil.RequestResult uploadEntityFileAlt(CustomMultiPartEntity entity, File file)
    throws Exception;
  
  public abstract HttpUtil.RequestResult uploadMultipartToPath(String text, CustomMultiPartEntity entity, File file)
    throws Exception;
  
  public abstract String fetchStringB()
    throws Exception;
  
  public abstract String fetchStringByIdB(int id)
    throws Exception;
  
  public abstract String fetchStringByIntsB(int number1, int number2)
    throws Exception;
  
  public abstract String fetchStringByKeyB(String key)
    throws Exception;
  
  public abstract String fetchStringStrIntB(String text, int number)
    throws Exception;
  
  public abstract String fetchStringStrStrB(String text1, String text2)
    throws Exception;
  
  public abstract String fetchStringStrStrThreeIntsB(String text1, String text2, int number1, int number2, int number3)
    throws Exception;
  
  public abstract String fetchStringThreeStringsB(String text1, String text2, String text3)
    throws Exception;
  
  public abstract String fetchStringWithParamsB(String text, Map<String, String> params)
    throws Exception;
  
  public abstract String fetchStringC()
    throws Exception;
  
  public abstract String fetchStringByIdC(int id)
    throws Exception;
  
  public abstract String fetchStringByIntsC(int number1, int number2)
    throws Exception;
  
  public abstract String fetchStringByKeyC(String key)
    throws Exception;
  
  public abstract String fetchStringStrIntC(String text, int number)
    throws Exception;
  
  public abstract String fetchStringStrStrC(String text1, String text2)
    throws Exception;
  
  public abstract String fetchStringThreeStringsC(String text1, String text2, String text3)
    throws Exception;
  
  public abstract String fetchStringWithParamsC(String text, Map<String, String> params)
    throws Exception;
  
  public abstract String fetchStringD()
    throws Exception;
  
  public abstract String fetchStringByIdD(int id)
    throws Exception;
  
  public abstract String fetchStringByKeyD(String key)
    throws Exception;
  
  public abstract String fetchStringStrIntD(String text, int number)
    throws Exception;
  
  public abstract String fetchStringStrStrD(String text1, String text2)
    throws Exception;
  
  public abstract String fetchStringThreeStringsD(String text1, String text2, String text3)
    throws Exception;
  
  public abstract String fetchStringWithParamsD(String text, Map<String, String> params)
    throws Exception;
  
  public abstract String fetchStringE()
    throws Exception;
  
  public abstract String fetchStringByIdE(int id)
    throws Exception;
  
  public abstract String fetchStringByKeyE(String key)
    throws Exception;
  
  public abstract String fetchStringStrIntE(String text, int number)
    throws Exception;
  
  public abstract String fetchStringStrStrE(String text1, String text2)
    throws Exception;
  
  public abstract String fetchStringF()
    throws Exception;
  
  public abstract String fetchStringByKeyF(String key)
    throws Exception;
  
  public abstract String fetchStringStrStrF(String text1, String text2)
    throws Exception;
  
  public abstract String fetchStringG()
    throws Exception;
  
  public abstract String fetchStringByKeyG(String key)
    throws Exception;
  
  public abstract String fetchStringStrStrG(String text1, String text2)
    throws Exception;
  
  public abstract String fetchStringH()
    throws Exception;
  
  public abstract String fetchStringByKeyH(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyI(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyJ(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyK(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyL(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyM(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyN(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyO(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyP(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyQ(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyR(String key)
    throws Exception;
  
  public abstract String fetchStringByKeyS(String key)
    throws Exception;
  
  /**
   * The only method here with a long parameter; an int argument widens to it implicitly.
   */
  public abstract HttpUtil.RequestResult requestWithTimestamp(String text1, String text2, long timestamp)
    throws Exception;
  
  public abstract HttpUtil.RequestResult requestByThreeInts(int number1, int number2, int number3)
    throws Exception;
  
  /**
   * The widest upload signature here: a string, a parameter map, a multipart entity and a file in
   * one call.
   */
  public abstract HttpUtil.RequestResult uploadFormWithParams(String text, Map<String, String> params, CustomMultiPartEntity entity, File file)
    throws Exception;

  // The same requests under the names the screens call them by.

  /** Follows a user (fetchStringStrStrB). */
  public abstract String addAttention(String attentionSnsId, String attentionUserId) throws Exception;

  /** Stops following a user (fetchStringStrStrC). */
  public abstract String cancelAttention(String attentionSnsId, String attentionUserId) throws Exception;

  /** The count of new personal messages, XML (fetchStringD). */
  public abstract String getPersonalMsgCount() throws Exception;

  /** The count of new fans, XML (fetchStringE). */
  public abstract String getNewFansCount() throws Exception;

  /**
   * Unlike getNewFansCount above, it carries no javadoc link to an earlier method; it takes no
   * arguments and returns the reply as a String.
   */
  public abstract String fetchNewFans() throws Exception;

  /** Users found by name (fetchStringStrIntIntStr). */
  public abstract String searchFriends(String key, int start, int limit, String lastDt) throws Exception;

  /** The short address of a long one (fetchStringByKeyJ). */
  public abstract String getShortUrl(String longUrl) throws Exception;

  /** The version check answer, XML attributes (fetchStringC). */
  public abstract String fetchVersionInfo() throws Exception;

  /** The body of a whole address (fetchStringByKeyO). */
  public abstract String requestString(String url) throws Exception;

  /**
   * Takes a whole address, as requestString does, but this interface links it to no earlier method
   * and fixes no format for the reply.
   */
  public abstract String requestGeTuiContent(String url) throws Exception;

  /** Whether and how the app store entry shows, JSON {rc, data{as, show}}. */
  public abstract String getAppStoreConfig() throws Exception;

  /** The count and time of new apps in the store, JSON {rc, data{message, timestamp}}. */
  public abstract String getAppStoreNewInfo() throws Exception;
}
