/*
 * Fills the hot fragment's ranking panel from a JSON reply. The panel is shown, the reply is
 * parsed into a RankCategory, and each rank entry's face image and title go to a fixed icon and
 * button. hasNonDefaultRank picks one of two layouts: five entries including the local rank, or
 * four entries with the local slot hidden. On failure the whole panel is hidden.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.liveview.RankCategory;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class HotRankJsonHandler extends MojiJsonHttpResponseHandler {

    final HotLiveViewFragment fragment;

    HotRankJsonHandler(HotLiveViewFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // The panel is made visible before parsing, so it stays visible even if the parse yields
        // nothing or filling fails below.
        fragment.rankingListLayout.setVisibility(View.VISIBLE);
        fragment.rankCategory = (RankCategory) JsonUtils.fromJson(response.toString(), RankCategory.class);
        // Any exception while filling, such as a list shorter than the entries read, is caught and
        // logged. The icons and buttons already set stay as they are.
        try {
            // Nothing is filled when the parse returns null or the rank list is null.
            if (fragment.rankCategory != null && fragment.rankCategory.photo_rank_list != null) {
                // When true, entries 0 to 4 map in order to country, new person, local, world and
                // oversea, so the list must hold at least five entries.
                if (fragment.hasNonDefaultRank(fragment.rankCategory)) {
                    fragment.displayImageWithOptions(
                            fragment.countryRankIcon,
                            fragment.rankCategory.photo_rank_list.get(0).face_url,
                            fragment.imageOptions);
                    fragment.countryButton.setText(fragment.rankCategory.photo_rank_list.get(0).title);
                    fragment.displayImageWithOptions(
                            fragment.newRankIcon,
                            fragment.rankCategory.photo_rank_list.get(1).face_url,
                            fragment.imageOptions);
                    fragment.newPersonButton.setText(fragment.rankCategory.photo_rank_list.get(1).title);
                    fragment.displayImageWithOptions(
                            fragment.localRankIcon,
                            fragment.rankCategory.photo_rank_list.get(2).face_url,
                            fragment.imageOptions);
                    fragment.localButton.setText(fragment.rankCategory.photo_rank_list.get(2).title);
                    fragment.displayImageWithOptions(
                            fragment.worldRankIcon,
                            fragment.rankCategory.photo_rank_list.get(3).face_url,
                            fragment.imageOptions);
                    fragment.worldButton.setText(fragment.rankCategory.photo_rank_list.get(3).title);
                    fragment.displayImageWithOptions(
                            fragment.overseaRankIcon,
                            fragment.rankCategory.photo_rank_list.get(4).face_url,
                            fragment.imageOptions);
                    fragment.overseaButton.setText(
                            fragment.rankCategory.photo_rank_list.get(4).title);
                } else {
                    // Otherwise entries 0 to 3 go to country, new person, world and oversea. For
                    // example, in a four-entry list entry 2 lands on the world button instead of
                    // local.
                    fragment.displayImageWithOptions(
                            fragment.countryRankIcon,
                            fragment.rankCategory.photo_rank_list.get(0).face_url,
                            fragment.imageOptions);
                    fragment.countryButton.setText(fragment.rankCategory.photo_rank_list.get(0).title);
                    fragment.displayImageWithOptions(
                            fragment.newRankIcon,
                            fragment.rankCategory.photo_rank_list.get(1).face_url,
                            fragment.imageOptions);
                    fragment.newPersonButton.setText(fragment.rankCategory.photo_rank_list.get(1).title);
                    fragment.displayImageWithOptions(
                            fragment.worldRankIcon,
                            fragment.rankCategory.photo_rank_list.get(2).face_url,
                            fragment.imageOptions);
                    fragment.worldButton.setText(fragment.rankCategory.photo_rank_list.get(2).title);
                    fragment.displayImageWithOptions(
                            fragment.overseaRankIcon,
                            fragment.rankCategory.photo_rank_list.get(3).face_url,
                            fragment.imageOptions);
                    fragment.overseaButton.setText(
                            fragment.rankCategory.photo_rank_list.get(3).title);
                    // This is the only change to localRankLayout in this handler. A later
                    // five-entry reply fills the local icon and button but does not make the
                    // layout visible again here.
                    fragment.localRankLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(fragment, "", e);
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // A failed request hides the whole ranking panel, undoing the visibility set on success.
        fragment.rankingListLayout.setVisibility(View.GONE);
    }
}
