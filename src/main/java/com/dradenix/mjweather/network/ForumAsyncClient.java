/*
 * Forwards JSON POST requests to two base addresses: all forum requests use getMqnBaseUrl and all
 * point requests use getCsBaseUrl, each joined to a relative path. The void methods pass the base,
 * path, caller's JSON and handler to the inherited postJsonRequest with null as its first
 * argument, so the reply reaches the caller only through the handler. getPointSync,
 * getPointTaskListSync and submitPoint instead call HttpUtil directly and return its
 * RequestResult. Each of them turns any exception into a logged null. The class declares no
 * fields, so calls share no state here and need no order.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

public class ForumAsyncClient
  extends BaseAsynClient
{
  /**
   * Base address for every request from getTopicList through getBatchTopicList; the paths passed
   * with it start without a slash.
   */
  private static String getMqnBaseUrl()
  {
    return "http://forum-api.example/";
  }
  
  private static String getCsBaseUrl()
  {
    return "http://credit-api.example/";
  }
  
  /**
   * Posts jsonRequest as given and returns nothing, so the handler's callbacks are the only way
   * the caller learns the outcome; every void method below follows this pattern and differs only
   * in base address and path.
   */
  public static void getTopicList(Context context, JSONObject jsonRequest, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/get_list", jsonRequest, responseHandler);
  }
  
  public static void getTopicDetail(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/get_detail", params, responseHandler);
  }
  
  public static void getCommentList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topiccomment/json/get_comment_new", params, responseHandler);
  }
  
  public static void createTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/new_topic", params, responseHandler);
  }
  
  public static void createComment(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topiccomment/json/new_comment", params, responseHandler);
  }
  
  public static void deleteComment(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topiccomment/json/del_comment", params, responseHandler);
  }
  
  public static void deleteTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/del_topic", params, responseHandler);
  }
  
  /**
   * Paired with uncreamTopic below; each direction has its own path rather than one path with a
   * switch.
   */
  public static void creamTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/cream_topic", params, responseHandler);
  }
  
  public static void uncreamTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/uncream_topic", params, responseHandler);
  }
  
  public static void gagUser(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/gag_user", params, responseHandler);
  }
  
  public static void getForumTags(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "forum/json/get_tag", params, responseHandler);
  }
  
  public static void createReport(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "report/json/new_report", params, responseHandler);
  }
  
  public static void getUserTopicList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/get_topic_list", params, responseHandler);
  }
  
  public static void getUserCommentList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/get_comment_list", params, responseHandler);
  }
  
  public static void getTopicImages(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topicimage/json/get_image", params, responseHandler);
  }
  
  public static void getHostComments(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topiccomment/json/get_host_comment", params, responseHandler);
  }
  
  public static void getImageComments(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topiccomment/json/get_image_comment", params, responseHandler);
  }
  
  /**
   * Paired with uncollectTopic below, whose path differs by the un_ prefix; both go to the forum
   * base address.
   */
  public static void collectTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/collect_topic", params, responseHandler);
  }
  
  public static void uncollectTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/un_collect_topic", params, responseHandler);
  }
  
  public static void getFavoriteTopics(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/get_fav_topic", params, responseHandler);
  }
  
  public static void listBanners(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "banner/json/list_banner", params, responseHandler);
  }
  
  public static void getUserListBySnsId(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/get_list_bysnsid", params, responseHandler);
  }
  
  public static void getCommentListOfUser(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "user/json/comment_list", params, responseHandler);
  }
  
  public static void getCoterieList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "coterie/json/get_coterie_list", params, responseHandler);
  }
  
  public static void praiseTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/topic_praise", params, responseHandler);
  }
  
  public static void getTopicVote(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "vote/json/get_topic_vote", params, responseHandler);
  }
  
  public static void voteTopic(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "vote/json/topic_vote", params, responseHandler);
  }
  
  public static void getTabloidList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/get_tabloid_list", params, responseHandler);
  }
  
  public static void getSquareDetail(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/get_square_detail", params, responseHandler);
  }
  
  /**
   * Sends a coterie rank list request to the forum base address. Nothing is built or returned
   * here, so the reply reaches the caller only through responseHandler, and no Context is taken.
   */
  public static void buildJsonEntity(JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "coterie/json/get_coterie_rank_list", params, responseHandler);
  }
  
  public static void getSquareTopicList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/get_square_topic_list", params, responseHandler);
  }
  
  public static void getForumTopicList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "forum/json/get_topic_list", params, responseHandler);
  }
  
  public static void praiseComment(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topiccomment/json/praise_comment", params, responseHandler);
  }
  
  public static void getSquareList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "square/json/get_square_list", params, responseHandler);
  }
  
  public static void getRecommendList(Context context, JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "square/json/get_recommend_list", params, responseHandler);
  }
  
  /**
   * From here to getBatchTopicList the methods take no Context at all; callers pass only the JSON
   * and the handler.
   */
  public static void getJoinUserList(JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "square/json/get_joinuser_list", params, responseHandler);
  }
  
  public static void getDetailJoinList(JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "square/json/get_detail_joinlist", params, responseHandler);
  }
  
  public static void getBatchTopicList(JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getMqnBaseUrl(), "topic/json/batch_topic_list", params, responseHandler);
  }
  
  /**
   * Asynchronous counterpart of getPointSync: same base and path, but the reply goes to
   * responseHandler instead of being returned.
   */
  public static void getPoint(JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getCsBaseUrl(), "point/json/get_point", params, responseHandler);
  }
  
  public static HttpUtil.RequestResult getPointSync(JSONObject params)
  {
    // Unlike submitPoint, this method does not wrap or sign params before handing them to
    // HttpUtil.postJson.
    String url = getCsBaseUrl() + "point/json/get_point";
    try
    {
      HttpUtil.RequestResult result = HttpUtil.postJson(url, params);
      // Both this branch and the final return give null when HttpUtil returns null, so a caller
      // cannot tell a null result from a caught exception except by the log.
      if (result != null) {
        return result;
      }
    }
    catch (Exception e)
    {
      // Any exception raised while sending or reading the request is logged under TAG and
      // swallowed; control then falls through to return null.
      MojiLog.errorObjectThrowable(TAG, e);
    }
    return null;
  }
  
  public static void getPointUrl(JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getCsBaseUrl(), "point/json/get_url", params, responseHandler);
  }
  
  public static void getPointTaskList(JSONObject params, AsyncHttpResponseHandler responseHandler)
  {
    postJsonRequest(null, getCsBaseUrl(), "point/json/get_task_list", params, responseHandler);
  }
  
  public static HttpUtil.RequestResult getPointTaskListSync(JSONObject params)
  {
    // Same shape as getPointSync, against the task list path; null means either a caught exception
    // or a null result from HttpUtil.
    String url = getCsBaseUrl() + "point/json/get_task_list";
    try
    {
      HttpUtil.RequestResult result = HttpUtil.postJson(url, params);
      if (result != null) {
        return result;
      }
    }
    catch (Exception e)
    {
      MojiLog.errorObjectThrowable(TAG, e);
    }
    return null;
  }
  
  /**
   * Builds {"common": buildCommonJson(), "params": params}, signs its string form, and posts it
   * with HttpUtil.postJsonBody; returns null on any exception or null result.
   */
  public static HttpUtil.RequestResult submitPoint(JSONObject params)
  {
    String url = getCsBaseUrl() + "point/json/add_point";
    try
    {
      JSONObject commonJson = BaseAsynClient.buildCommonJson();
      JSONObject requestBody = new JSONObject();
      // Both keys must be in place before the signature is taken below, because the signature is
      // computed over requestBody.toString(); a key added after signing would be sent outside what
      // was signed.
      requestBody.put("common", commonJson);
      requestBody.put("params", params);
      
      // The signature of the whole body is sent as a query parameter when available
      String sign = CreditTaskHelper.encodeParams(requestBody.toString());
      if (Util.isNotEmpty(sign)) {
        url += "?sign=" + sign.toUpperCase();
      }
      // postJsonBody receives the wrapped body, whereas the Sync getters hand raw params to
      // postJson.
      HttpUtil.RequestResult result = HttpUtil.postJsonBody(url, requestBody);
      if (result != null) {
        return result;
      }
    }
    catch (Exception e)
    {
      // A JSONException from put, anything thrown by encodeParams, or a failure in the post all
      // end here, and the method returns null.
      MojiLog.errorObjectThrowable(TAG, e);
    }
    return null;
  }

  /** The user's credit points, answered at once (getPointSync). */
  public static HttpUtil.RequestResult fetchPoint(JSONObject params)
  {
    // Adds nothing to getPointSync, so it returns null in exactly the same cases.
    return getPointSync(params);
  }
}
