/*
 * Handles the tag-list reply for NewTopicActivity and lays out the tags as wrapped rows of
 * tappable text views. On success it hides the progress layout, replaces the activity's tags when
 * the reply has any, and, if a draft was already restored, matches the draft's tag name to an id.
 * It then rebuilds tagLayout from scratch, adding a horizontal LinearLayout per row and starting a
 * new row when the next tag would pass the available width. Each tag view carries its id as its
 * tag for TagClickListener, and the selected one is outlined in the coterie color. Failure stops
 * an active refresh and sets tagsLoaded.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.TagList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class TagListResponseHandler extends MojiJsonHttpResponseHandler {

    final NewTopicActivity activity;

    TagListResponseHandler(NewTopicActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // The refresh is stopped with success only when the progress layout was showing.
        if (activity.labelProgressLayout.getVisibility() == View.VISIBLE) {
            activity.labelProgressLayout.setVisibility(View.GONE);
            activity.stopRefresh(true);
        }
        // tagsLoaded is set on failure and cleared on any success.
        if (activity.tagsLoaded) {
            activity.tagsLoaded = false;
        }
        TagList tagList = JsonUtils.fromJson(response.toString(), TagList.class);
        if (tagList != null) {
            // An empty or missing tag list keeps the tags held before.
            if (tagList.tag_list != null && tagList.tag_list.size() > 0) {
                activity.tagList.clear();
                activity.tagList.addAll(tagList.tag_list);
            }
        }

        boolean isExists = false;
        // Pairs with DraftRestoreListener, and whichever runs second does the match. Here an
        // unmatched name resets the id to -1 and the label to the selectable prompt.
        if (activity.isTagShown) {
            if (Util.isNotEmpty(Gl.getNewTopicTAG(activity.mId))) {
                for (TagList.Tag tag : activity.tagList) {
                    if (tag.name.equals(Gl.getNewTopicTAG(activity.mId))) {
                        isExists = true;
                        activity.addedTagId = tag.id;
                        break;
                    }
                }
                if (!isExists) {
                    activity.addedTagId = -1;
                    activity.tagSelectText.setText(R.string.tag_can_select);
                }
            }
        } else {
            activity.isTagShown = true;
        }
        // With the UNSPECIFIED mode, measure gives each tag its natural single-line width.
        final int childViewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int childViewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Sizes are in dp scaled by density; at density 2, padding is 6 px and margin 10 px.
        int padding = (int) (3 * ResUtil.getDensity());
        int margin = (int) (5 * ResUtil.getDensity());
        // The row width is the screen width minus 22 dp; at 1080 px and density 3 that leaves 1014
        // px.
        int containerWidth = (int) (Util.getScreenWidth() - 22 * ResUtil.getDensity());
        int lineWidth = 0;
        LinearLayout lineLl = new LinearLayout(activity);
        lineLl.setOrientation(LinearLayout.HORIZONTAL);
        // All old rows are dropped so a repeated reply does not duplicate tags.
        activity.tagLayout.removeAllViews();
        activity.tagLayout.addView(lineLl);
        for (int i = 0; i < activity.tagList.size(); i++) {
            TextView tv = new TextView(activity);
            tv.setText("#" + activity.tagList.get(i).name + "#");
            tv.setTextSize(14);
            tv.setSingleLine(true);
            tv.setPadding(padding, padding, padding, padding);
            tv.setBackgroundResource(R.drawable.round_rectangle);
            tv.measure(childViewWidth, childViewHeight);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            tv.setLayoutParams(lp);
            tv.setTag(activity.tagList.get(i).id);
            // mutate keeps this stroke color from leaking to other views that share the same
            // background drawable.
            if (activity.addedTagId == activity.tagList.get(i).id) {
                tv.setTextColor(activity.coterieColor);
                ((GradientDrawable) tv.getBackground().mutate()).setStroke(
                        (int) ResUtil.getDensity(), activity.coterieColor);
            } else {
                tv.setTextColor(0xFFBCBCBC);
                ((GradientDrawable) tv.getBackground().mutate()).setStroke(
                        (int) ResUtil.getDensity(), 0xFFBCBCBC);
            }

            tv.setOnClickListener(new TagClickListener(this));
            // Measured width plus 10 dp, covering the 5 dp margins on the left and right.
            int vWidth = (int) (tv.getMeasuredWidth() + 10 * ResUtil.getDensity());
            MojiLog.debugWithObject(this, "vWidth = " + vWidth);
            // With a 1014 px row, tags of 400, 400 and 300 px put the first two on one row (800);
            // the third starts a new row because 1100 > 1014. A tag wider than the row gets a row
            // of its own.
            if (lineWidth + vWidth > containerWidth) {
                lineLl = new LinearLayout(activity);
                lineLl.setOrientation(LinearLayout.HORIZONTAL);
                activity.tagLayout.addView(lineLl);
                lineLl.addView(tv);
                lineWidth = vWidth;
            } else {// 画在同一行
                lineLl.addView(tv);
                lineWidth += vWidth;
            }
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // Only an active refresh is stopped with failure.
        if (activity.isRefreshing) {
            activity.stopRefresh(false);
        }
        activity.tagsLoaded = true;
    }

    @Override
    public void networkFail() {
        super.networkFail();
    }
}
