/*
 * Fills the pager of the author's other skins from the recommendation response. On success with a
 * skinList, the header list is cleared, the activity parses the list into authorSkinList and a
 * view is added for each skin. The indicator and adapter are then refreshed and auto-paging
 * starts. On failure with no headers yet, the comment section is hidden and an error toast is
 * shown.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class SkinRecommendResponseHandler extends MojiJsonHttpResponseHandler {
	final SkinDetailActivity activity;

	SkinRecommendResponseHandler(SkinDetailActivity activity, Context context)
	{
		super(context);
		this.activity = activity;
	}
	@Override
	protected void jsonSuccess(JSONObject response) throws Exception
	{
		MojiLog.debug("LQDEBUG", response.toString());
		if (response.has("skinList") && response.get("skinList")!=null)
		{
			StatUtil.eventBoth(STAT_TAG.skin_recommend_show);
			// Headers are cleared before parsing, so a repeated response rebuilds the pager
			// instead of adding duplicates.
			activity.authorOthersHeaders.clear();
			activity.parseSkinList(response);

			for (int i = 0; i < activity.authorSkinList.size(); i++) {
				SkinSDInfo info = activity.authorSkinList.get(i);
				activity.addAuthorSkinView(info, i);
			}

			// 设置滑动指示
			activity.authorOthersIndex.selectIndex(activity.authorOthersHeaders.size(), 0);
			activity.authorOthersAdapter.notifyDataSetChanged();
			if (activity.authorOthersHeaders.size() >= 1) {
				activity.authorOthersIndex.setVisibility(View.VISIBLE);
				activity.authorOthersTextContainer.setVisibility(View.VISIBLE);
				activity.authorOthersDivider.setVisibility(View.VISIBLE);
				activity.authorOthersLayout.setVisibility(View.VISIBLE);
				// Starting at size × 1000 places the pager far from position 0; for example, 3
				// headers start at item 3000, a multiple of 3, which leaves room to swipe both
				// ways.
				activity.authorOthersPager.setCurrentItem(
						activity.authorOthersHeaders.size() * 1000, false);
			}
			// The interval of 5 * 1000 is passed to start even when no headers were added.
			activity.authorOthersAdapter.start(5 * 1000);
		}
	}
	@Override
	protected void jsonfailure()
	{
		super.jsonfailure();
		// The error is shown only when nothing is displayed yet, so a failed refresh keeps skins
		// that are already loaded.
		if(activity.authorOthersHeaders.size() == 0){
			activity.commentDivider.setVisibility(View.GONE);
			activity.othersCommentLayout.setVisibility(View.GONE);
			Toast.makeText(activity,ResUtil.getString2(R.string.skin_get_error),Toast.LENGTH_SHORT).show();
		}
	}


}
