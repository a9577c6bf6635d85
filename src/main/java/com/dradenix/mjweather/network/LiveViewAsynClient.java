/*
 * Forwards JSON POST requests for live views, subjects, rankings, profiles, feedback and follow
 * lists to one base address from getUgcBaseUrl. Each request goes through the inherited
 * postJsonRequest, and the caller's handler receives the reply. The first block builds its paths
 * from snsPath, which stays "sns/json/" because nothing in the class reassigns it; from
 * getProfileInfo on, the same prefix is written out in each path. The static fields are set once
 * when the class loads, in declaration order, and no method here changes them.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class LiveViewAsynClient
  extends BaseAsynClient
{
  /**
   * Public and mutable, but read only once, when activeSnsPath is initialised; setting it later
   * from outside changes no path built here.
   */
  public static boolean useRefactoredApi = true;
  /**
   * Prefix for every request from getSideTimeline through newPicture. Because it is private and
   * never reassigned here, it keeps "sns/json/", so getSideTimeline's path is
   * "sns/json/liveview/timeline/side". This field and useRefactoredApi are declared above
   * activeSnsPath, so their values are already set when its initialiser reads them.
   */
  private static String snsPath = "sns/json/";
  // Not read by any request below
  private static String activeSnsPath = useRefactoredApi ? "snsrefactor/json/" : snsPath;
  
  /**
   * Base address for every request in the class; the paths passed with it start without a slash.
   */
  private static String getUgcBaseUrl()
  {
    return "http://ugc-api.example/";
  }
  
  /**
   * Passes null as the first postJsonRequest argument, as getWorldTimeline and getHotLiveViews do;
   * from searchUsers on, the caller's context is passed instead.
   */
  public static void getSideTimeline(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(null, getUgcBaseUrl(), snsPath + "liveview/timeline/side", params, handler);
  }
  
  public static void getWorldTimeline(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(null, getUgcBaseUrl(), snsPath + "liveview/timeline/world", params, handler);
  }
  
  public static void getHotLiveViews(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(null, getUgcBaseUrl(), snsPath + "liveview/hot", params, handler);
  }
  
  /**
   * The user and city searches share the snsPath prefix with the live-view calls, so changing
   * snsPath moves these requests too.
   */
  public static void searchUsers(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "account/search_user", params, handler);
  }
  
  public static void searchCities(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "weather/city/search", params, handler);
  }
  
  public static void getLiveViewBanners(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/get_banner", params, handler);
  }
  
  public static void getActivityDetail(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/activity/detail", params, handler);
  }
  
  public static void getCityTimeline(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/timeline/city", params, handler);
  }
  
  public static void getCityHotTimeline(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/timeline/city_hot", params, handler);
  }
  
  /**
   * List, detail, praise and praise-list requests for subjects all sit under liveview/subject/
   * behind snsPath.
   */
  public static void listSubjects(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/subject/list", params, handler);
  }
  
  public static void getSubjectDetail(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/subject/detail", params, handler);
  }
  
  public static void praiseSubject(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/subject/add_praise", params, handler);
  }
  
  public static void getPictures(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/get_picture", params, handler);
  }
  
  /**
   * The two ranking requests sit under liveview/ranking/; the category path segment is
   * new_category, not category.
   */
  public static void getRankingCategories(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/ranking/new_category", params, handler);
  }
  
  public static void getRankingDetail(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/ranking/detail", params, handler);
  }
  
  public static void getLiveViewComments(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/get_comment", params, handler);
  }
  
  public static void getSubjectPraiseList(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/subject/praise_list", params, handler);
  }
  
  /**
   * The write requests (new comment, report, like, picture) and the deletes use the same POST call
   * as the reads; only the path segment tells them apart.
   */
  public static void newLiveViewComment(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/new_comment", params, handler);
  }
  
  public static void newLiveViewReport(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/new_report", params, handler);
  }
  
  public static void deleteLiveViewComment(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/del_comment", params, handler);
  }
  
  public static void deletePicture(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/del_picture", params, handler);
  }
  
  public static void newLike(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/new_like", params, handler);
  }
  
  public static void newPicture(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), snsPath + "liveview/new_picture", params, handler);
  }
  
  /**
   * From here to the end, the prefix is written as the literal "sns/json/" rather than snsPath.
   * Changing snsPath would therefore move only the calls above, though both forms currently give
   * the same text.
   */
  public static void getProfileInfo(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/profile/get_info", params, handler);
  }
  
  public static void getUnreadCount(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/profile/get_unread", params, handler);
  }
  
  public static void getOpeGame(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/profile/get_opegame", params, handler);
  }
  
  public static void getUnreadMessages(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/profile/msg/unread", params, handler);
  }
  
  public static void getProfileMessages(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/profile/msg/get", params, handler);
  }
  
  /**
   * Reaches liveview/timeline/user through the literal prefix, while the other timeline calls
   * above go through snsPath, so the two forms have to be kept in step by hand.
   */
  public static void getUserTimeline(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/liveview/timeline/user", params, handler);
  }
  
  public static void getFeedback(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/feedback/get", params, handler);
  }
  
  public static void newFeedback(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/feedback/new_feedback", params, handler);
  }
  
  public static void getUnreadFeedback(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/feedback/unread", params, handler);
  }
  
  /**
   * The four follow-list requests differ only in the last path segment under attentionfans/.
   */
  public static void getAttentionList(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/attentionfans/attention_list", params, handler);
  }
  
  public static void getFansList(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/attentionfans/fans_list", params, handler);
  }
  
  public static void getOtherAttentionList(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/attentionfans/other_attention_list", params, handler);
  }
  
  public static void getOtherFansList(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/attentionfans/other_fans_list", params, handler);
  }
  
  public static void reportUser(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/profile/user_report", params, handler);
  }
  
  /**
   * The segment getFriendDynamicList is written in camel case, unlike the snake_case segments
   * elsewhere, so it must be copied exactly.
   */
  public static void getFriendDynamicList(Context context, JSONObject params, AsyncHttpResponseHandler handler)
  {
    postJsonRequest(context, getUgcBaseUrl(), "sns/json/dynamic/getFriendDynamicList", params, handler);
  }
}
