/*
 * Fills the photographer rank screen from the rank-category response. Each entry of
 * photo_rank_list is matched by index to an image view, a title view and a time view from the
 * activity. A view that does not exist is skipped, so a list longer than the layout fills only the
 * views present. Each image gets a RankClickListener carrying the entry's index, id and title.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.RankCategory;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.MojiDateUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import org.json.JSONObject;

class PhotoRankResponseHandler extends MojiJsonHttpResponseHandler {
    final PhotographerRankActivity activity;

    PhotoRankResponseHandler(PhotographerRankActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        RankCategory rankCategory = (RankCategory) JsonUtils.fromJson(json.toString(), RankCategory.class);

        // The loading frame is hidden before the views are filled.
        activity.loadingFrame.setVisibility(View.GONE);
        for (int i = 0; i < rankCategory.photo_rank_list.size(); i++) {
            // getRankImageView may return null for an index; each use of the view below is
            // guarded.
            RemoteImageView imageView = (RemoteImageView) activity.getRankImageView(i);
            if (imageView != null) {
                imageView.setBkgFrameResID(R.drawable.singlepic_and_banner_back);
                imageView.setBorder(true);

                // Only a non-empty URL ending in ".jpg" is loaded remotely. Anything else, such as
                // a .png URL, falls back to a bundled background, with a new-year variant while
                // Util.isNewYearPeriod() is true.
                if (rankCategory.photo_rank_list.get(i).back_ground_url != null
                        && !"".equals(rankCategory.photo_rank_list.get(i).back_ground_url)
                        && rankCategory.photo_rank_list.get(i).back_ground_url.endsWith(".jpg")) {
                    imageView.loadImage(rankCategory.photo_rank_list.get(i).back_ground_url);
                } else {
                    if (Util.isNewYearPeriod()) {
                        imageView.setImageResource(R.drawable.personal_back_new_year);
                    } else {
                        imageView.setImageResource(R.drawable.personal_back);
                    }
                }
            }
            int photoRankId = rankCategory.photo_rank_list.get(i).photo_rank_id;
            String title = rankCategory.photo_rank_list.get(i).title;

            if (imageView != null) {
                // RankClickListener is an inner class of the activity, hence the activity.new
                // form.
                imageView.setOnClickListener(activity.new RankClickListener(i, photoRankId, title));
            }

            if (activity.getRankTitleView(i) != null) {
                TextView rankTitle = (TextView) activity.getRankTitleView(i);
                // Turning off font padding removes the extra space above and below the text.
                rankTitle.setIncludeFontPadding(false);
                rankTitle.setText(rankCategory.photo_rank_list.get(i).title);
            }
            if (activity.getRankTimeView(i) != null) {
                TextView rankTitle = (TextView) activity.getRankTimeView(i);
                rankTitle.setIncludeFontPadding(false);
                //格式化时间
                rankTitle.setText(MojiDateUtil.formatTime(rankCategory.photo_rank_list.get(i).update_time));
            }
        }
    }
}
