/*
 * Feed and card requests, each a single postJsonRequest call to one host. Every body therefore
 * wraps the caller's object under params beside the common block, and offline handling follows
 * postJsonRequest. Comment calls sit at the host root and card calls under its card/ path, so the
 * same path, such as comment/list, reaches a different endpoint in each group.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Feed 相关请求
 */
public class FeedAsynClient extends BaseAsynClient {

    public static void requestCommentList(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        // Root-level comment endpoints; list, add, praise and delete all share this domain.
        postJsonRequest(context, "http://fds.api.weatherapp.example/", "comment/list", object, responseHandler);
    }

    public static void requestCommentAdd(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        postJsonRequest(context, "http://fds.api.weatherapp.example/", "comment/add", object, responseHandler);
    }

    public static void requestCommentPraise(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        postJsonRequest(context, "http://fds.api.weatherapp.example/", "comment/praise", object, responseHandler);
    }

    public static void requestCommentDelete(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        // Delete uses the path comment/del; the card version below mirrors it under card/.
        postJsonRequest(context, "http://fds.api.weatherapp.example/", "comment/del", object, responseHandler);
    }

    public static void requestRecommend(JSONObject object,AsyncHttpResponseHandler responseHandler){
        // Takes no context; null is passed to postJsonRequest, which hands it on to the client's
        // post call.
        postJsonRequest(null, "http://fds.api.weatherapp.example/card/", "recommend", object, responseHandler);
    }

    public static void requestCardDetail(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        // Card endpoints use the card/ domain prefix with the path appended directly, giving
        // card/detail here.
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "detail", object, responseHandler);
    }

    public static void requestCardCommentList(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        // Same path as requestCommentList but under card/, so it reaches a separate endpoint.
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "comment/list", object, responseHandler);
    }

    public static void requestCardCommentAdd(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "comment/add", object, responseHandler);
    }

    public static void requestCardPraiseAdd(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        // The card praise path is praise/add, unlike the root-level comment/praise.
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "praise/add", object,
                responseHandler);
    }

    public static void requestCardVote(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "vote", object, responseHandler);
    }

    public static void requestCardCommentDelete(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "comment/del", object, responseHandler);
    }

    public static void requestCardFeedMore(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler){
        // The card feed is paged through feed/more with whatever the caller puts in the object; no
        // paging fields are added here.
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "feed/more", object, responseHandler);
    }

    /**
     * 获取订阅列表
     *
     * @param context
     * @param object
     * @param responseHandler
     */
    public static void requestCardSubscribe(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler) {
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "subscribe", object, responseHandler);

    }

    /**
     * 保存用户订阅
     *
     * @param context
     * @param object
     * @param responseHandler
     */
    public static void requestSaveSubscribe(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler) {
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "saveSubscribe", object, responseHandler);

    }

    /**
     * 详情页推荐列表
     *
     * @param context
     * @param object
     * @param responseHandler
     */
    public static void requestArticleRecommend(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler) {
        postJsonRequest(context, "http://fds.api.weatherapp.example/card/", "getArticleRecommend", object, responseHandler);

    }

    public static void requestRecommendV2(JSONObject object,AsyncHttpResponseHandler responseHandler) {
        // Like requestRecommend, it passes a null context; only the path recommendV2 differs.
        postJsonRequest(null, "http://fds.api.weatherapp.example/card/", "recommendV2", object, responseHandler);

    }


}
