/*
 * Lists the skins of one topic inside SkinTopRecommendActivity. fetchSkins builds a request path
 * from the paging fields nextPage and nextOffset, the display size, and the host activity's type
 * and recommend id. It fetches that path through MjServerApiImpl and parses the reply with
 * SkinPullParser. A header with the topic title and description appears only when both intent
 * extras are non-empty.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

/**
 * 皮肤专辑
 * 
 * 
 */
public class SkinTopRecommendFragment extends SkinBaseFragment {
	private String title;
	private String desc;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the title and desc extras before the base class builds the view.
		title = getActivity().getIntent().getStringExtra("title");
		desc = getActivity().getIntent().getStringExtra("desc");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * 专题皮肤列表的请求地址
	 */
	private String buildRecommendUrl(int from, int to) {
		String requestStr = "";
		// The cast requires SkinTopRecommendActivity as the host; any other host throws
		// ClassCastException.
		SkinTopRecommendActivity skinTopRecommendActivity = (SkinTopRecommendActivity) getActivity();
		// For example, from 1, to 20, a 1080x1920 display and type 0 give
		// /skin/TopRecommendSkin?<common
		// params>&From=1&To=20&Width=1080&Height=1920&Type=0&recommendid=<id>. A missing id is
		// added as the text null.
		requestStr = "/skin/TopRecommendSkin?" + UrlUtil.getCommonParams()
				+ "&From=" + from + "&To=" + to + "&Width="
				+ UiUtil.getDisplayWidth() + "&Height=" + UiUtil.getDisplayHeight() + "&Type="
				+ skinTopRecommendActivity.mType+"&recommendid="
				+ skinTopRecommendActivity.mBannerRecommendid;
		return requestStr;
	}

	@Override
	protected List<SkinSDInfo> fetchSkins() {
		// Returns null when the request or the parsing throws; only the exception message is
		// logged.
		List<SkinSDInfo> skinSDInfos = null;
		String url = buildRecommendUrl(nextPage, nextOffset);
		try {
			String result = MjServerApiImpl.getInstance()
					.fetchStringByKeyC(url);
			skinSDInfos = SkinPullParser.getInstance().getSkinInfos(result);
		} catch (Exception e) {
			MojiLog.debug("", e.getMessage() + "");
		}
		return skinSDInfos;
	}

	@Override
	protected View logViewName() {
		View v = null;
		// Returns null, meaning no header, when either title or desc is empty.
		if (!Util.isEmpty(title) && !Util.isEmpty(desc)) {
			v = View.inflate(getActivity(),
					R.layout.head_view_skintoprecommend_fragment, null);
			TextView tvTitle = (TextView) v
					.findViewById(R.id.tv_hotpicture_subject_name);
			TextView tvDesc = (TextView) v
					.findViewById(R.id.tv_hotpicture_subject_introduce);
			tvTitle.setText(title);
			tvDesc.setText(desc);
		}
		return v;
	}
}
