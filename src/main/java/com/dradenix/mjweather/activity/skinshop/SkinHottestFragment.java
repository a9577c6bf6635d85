/*
 * Supplies the skin list for SkinBaseFragment. fetchSkins builds a relative request path from
 * common parameters, the inherited nextPage and nextOffset range and the screen size. It fetches
 * the response through MjServerApiImpl and parses it with SkinPullParser.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

public class SkinHottestFragment extends SkinBaseFragment {

    @Override
    protected View logViewName() {
        // No view is supplied for logging.
        return null;
    }

    private String buildUrl(int from, int to) {
        String url = "/skin/HotestSkinList?";
        url += UrlUtil.getCommonParams();
        // nextPage goes in as From and nextOffset as To.
        url += ("&From=" + from + "&To=" + to);
        url += ("&Width=" + UiUtil.getScreenWidth());
        url += ("&Height=" + UiUtil.getScreenHeight());
        return url;
    }

    @Override
    protected List<SkinSDInfo> fetchSkins() {
        String url = buildUrl(nextPage, nextOffset);
        List<SkinSDInfo> list = null;
        try {
            String response = MjServerApiImpl.getInstance().fetchStringByKeyC(url);
            list = SkinPullParser.getInstance().getSkinInfos(response);
        } catch (Exception e) {
            MojiLog.error("", "" + e.getMessage());
        }
        return list;
    }


}
