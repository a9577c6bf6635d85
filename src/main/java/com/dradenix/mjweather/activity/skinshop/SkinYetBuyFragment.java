/*
 * Loads the logged-in user's purchased skins page by page. fetchSkins sends nextPage, nextOffset
 * and the SNS id through MjServerApiImpl, and parseSkinList turns the JSON reply into SkinSDInfo
 * entries. logViewName supplies a centred reminder text as the list header.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已购买皮肤列表
 * 
 * 
 */
public class SkinYetBuyFragment extends SkinBaseFragment {
	private final static String TAG = SkinYetBuyFragment.class.getSimpleName();

	@Override
	protected List<SkinSDInfo> fetchSkins() {
		// Returns null when the user is not logged in, the reply is empty or the request throws; a
		// thrown exception is logged.
		List<SkinSDInfo> skinSDInfos = null;
		if (Gl.isSnsLogin()) {
			try {
				String result = MjServerApiImpl.getInstance()
						.fetchStringThreeStringsD(
								String.valueOf(nextPage),
								String.valueOf(nextOffset), Gl.getSnsID());
				if (!Util.isEmpty(result)) {
					skinSDInfos = parseSkinList(result);
				}
			} catch (Exception e) {
				MojiLog.errorWithException(TAG, "", e);
			}
		}
		return skinSDInfos;
	}

	/**
	 * 填充基类加不进的提示信息
	 */
	@Override
	protected View logViewName() {
		// The reminder is a 13 sp, fully opaque (alpha 0xff) TextView centred inside a full-width
		// RelativeLayout wrapper.
		RelativeLayout rlGroup = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		TextView tips = new TextView(getActivity());
		tips.setTextSize(13);
		tips.setText(getResources().getString(R.string.skin_yet_buy_reminder));
		tips.setTextColor(0xff8c93aa);
		tips.setGravity(Gravity.CENTER);
		rlGroup.addView(tips, layoutParams);
		return rlGroup;
	}

	/**
	 * Expects {"rc":{"c":...,"p":...},"skinBeans":[...]}. Only c equal to "0" parses the array;
	 * any other code shows p as a toast and returns an empty list. Each bean must carry icon,
	 * image1, image2, image3 and skin objects, because getJSONObject throws when one is missing.
	 * The exception is then logged, and the entries added before it are still returned.
	 */
	private List<SkinSDInfo> parseSkinList(String result) {
		List<SkinSDInfo> skinSDInfos = new ArrayList<SkinSDInfo>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONObject rc = jsonObject.getJSONObject("rc");
			String errorCode = rc.optString("c");
			String errorMessage = rc.optString("p");
			if ("0".equals(errorCode)) {
				JSONArray jarray = jsonObject.getJSONArray("skinBeans");
				for (int i = 0; i < jarray.length(); i++) {
					SkinSDInfo skininfo = new SkinSDInfo();
					JSONObject obj = jarray.getJSONObject(i);
					JSONObject icon = obj.getJSONObject("icon");
					JSONObject image1 = obj.getJSONObject("image1");
					JSONObject image2 = obj.getJSONObject("image2");
					JSONObject image3 = obj.getJSONObject("image3");
					JSONObject skin = obj.getJSONObject("skin");
					// Optional fields fall back to the org.json defaults: an empty string for
					// optString, NaN for optDouble (the float cast keeps it NaN) and 0 for optInt.
					skininfo.setPublishTime(obj.optString("publishTime"));
					skininfo.setCommentsNum(obj.optString("commentNumber"));
					skininfo.setSkinIconAddress(icon.optString("urlPath"));
					skininfo.setSkinIconHeight(icon.optString("height"));
					skininfo.setSkinIconWidth(icon.optString("width"));
					skininfo.setSkinImage1(image1.optString("urlPath"));
					skininfo.setSkinImage1_Height(image1.optString("height"));
					skininfo.setSkinImage1_Width(image1.optString("width"));
					skininfo.setSkinImage2(image2.optString("urlPath"));
					skininfo.setSkinImage2_Height(image2.optString("height"));
					skininfo.setSkinImage2_Width(image2.optString("width"));
					skininfo.setSkinImage3(image3.optString("urlPath"));
					skininfo.setSkinImage3_Height(image3.optString("height"));
					skininfo.setSkinImage3_Width(image3.optString("width"));
					skininfo.setId(skin.optString("id"));
					skininfo.setName(skin.optString("name"));
					skininfo.setAuthor(skin.optString("author"));
					skininfo.setDescription(skin.optString("description"));
					skininfo.setSkinEnginVersion((float) skin
							.optDouble("version"));
					skininfo.setDownNumber(skin.optString("downloadTimes"));
					skininfo.setRating(skin.optString("avgVoteScore"));
					skininfo.setSkinSize(skin.optString("size"));
					skininfo.setPayType(skin.optString("payType"));
					skininfo.setPrice(skin.optInt("price"));
					skininfo.setSkinZipAddress(skin.optString("path"));
					skininfo.setShowType(skin.optString("showType"));
					skininfo.setSkinApkAddress(skin.optString(""));
					skinSDInfos.add(skininfo);
				}
			} else {
				// The toast shows whatever text rc.p carries, which is an empty string when p is
				// absent.
				Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			MojiLog.errorWithException(TAG, "", e);
		}
		return skinSDInfos;
	}

}
