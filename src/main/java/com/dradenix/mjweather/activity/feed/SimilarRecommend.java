/*
 * Builds a "similar recommendations" block for one feed item. createView sends the request with
 * the feed id and category, inflates the block with its header and content hidden, and returns the
 * root view right away. bindItems shows both parts and appends one clickable row per item, using
 * the inflater and layouts set up in initViews. parseList turns a response object into a
 * SimilarRecommendList.
 */
package com.dradenix.mjweather.activity.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.airnut.ReturnCode;
import com.dradenix.mjweather.data.feed.SimilarRecommendList;
import com.dradenix.mjweather.network.FeedAsynClient;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimilarRecommend {
    /**
     * Used as the context for the network request and for image display options.
     */
    Activity activity;

    private View rootView;

    private LinearLayout headerLayout;

    private LayoutInflater inflater;

    private LinearLayout contentLayout;

    private long feedId;
    private int feedCategory;
    /**
     * One-based position of the source item: an index of 0 is stored as 1.
     */
    int sourceIndex;

    public SimilarRecommend(Activity activity, long feedId, int feedCategory, int index) {
        this.activity = activity;
        this.feedId = feedId;
        this.feedCategory = feedCategory;
        this.sourceIndex = index + 1;
    }

    public View createView() {
        requestRecommend(feedId, feedCategory);
        initViews();
        return rootView;
    }

    private void initViews() {
        inflater = (LayoutInflater) Gl.Ct().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout params apply only once a caller adds
        // it to a container.
        rootView = inflater.inflate(R.layout.layout_similar_recommend, null);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_similar_recommend_layout);
        // Content and header stay hidden until bindItems runs.
        contentLayout.setVisibility(View.GONE);
        headerLayout = (LinearLayout) rootView.findViewById(R.id.rl_header);
        headerLayout.setVisibility(View.GONE);
    }


    private void requestRecommend(long feedId, int feedCategory) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("feed_id", feedId);
            jsonObject.put("feed_category", feedCategory);
        } catch (Exception e1) {
            MojiLog.errorWithObjectException(this, "", e1);
        }

        // The handler receives this instance together with the activity.
        FeedAsynClient.requestArticleRecommend(activity, jsonObject, new SimilarRecommendHandler(this, activity));
    }

    /**
     * For each item, adds a row with its first image, its title, its source (hidden when empty)
     * and its formatted create time, plus a click listener bound to that item. Rows are appended,
     * so a second call adds rows after the existing ones.
     */
    void bindItems(ArrayList<SimilarRecommendList.Item> itemList) {
        contentLayout.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        for (final SimilarRecommendList.Item item : itemList) {
            // This local rootView hides the field; each row gets its own view.
            View rootView = inflater.inflate(R.layout.item_similar_recommend, null);
            ImageView imageView = (ImageView) rootView.findViewById(R.id.iv_pic);

            TextView title = (TextView) rootView.findViewById(R.id.tv_title);
            TextView sourceText = (TextView) rootView.findViewById(R.id.tv_source);
            // Items without images keep the image view as inflated.
            if (item.image_info != null && item.image_info.size() > 0) {
                ImageLoaderUtil.displayImage(imageView, "http://cdn.images.example/images/fdstrmsa/" + item.image_info.get(0).image_url,
                        ImageLoaderUtil.getDisplayOptions(activity, R.drawable.black_50_drawable));
            }
            title.setText(item.feed_title);

            if (TextUtils.isEmpty(item.source)) {
                sourceText.setVisibility(View.GONE);
            } else {
                sourceText.setVisibility(View.VISIBLE);
                sourceText.setText(item.source);
            }

            TextView time = (TextView) rootView.findViewById(R.id.tv_time);
            time.setText(MojiDateUtil.formatTime(item.create_time));


            rootView.setOnClickListener(new SimilarRecommendClickListener(this, item));
            contentLayout.addView(rootView);
        }
    }

    /**
     * Gson maps each element of "list" to an Item, a non-empty feed_expand string is parsed into
     * Expand, and "rc" becomes a ReturnCode. A missing "list" gives an empty list, and a missing
     * "rc" leaves rc unset. A JSONException partway through returns the items parsed so far.
     */
    SimilarRecommendList parseList(JSONObject json) {
        SimilarRecommendList list = null;
        try {
            Gson gson = new Gson();
            list = new SimilarRecommendList();
            list.list = new ArrayList<SimilarRecommendList.Item>();
            if (json.has("list")) {
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    // Each element must be a JSON object; any other element makes the cast throw,
                    // and that exception is not caught here.
                    JSONObject jsonObject = (JSONObject) array.get(i);
                    SimilarRecommendList.Item item = gson.fromJson(jsonObject.toString(), SimilarRecommendList.Item.class);
                    if (Util.isNotEmpty(item.feed_expand)) {
                        item.expand = JsonUtils.fromJson(item.feed_expand, SimilarRecommendList.Item.Expand.class);
                    }
                    list.list.add(item);
                }
            }
            if (json.has("rc")) {
                list.rc = gson.fromJson(json.getJSONObject("rc").toString(), ReturnCode.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


}
