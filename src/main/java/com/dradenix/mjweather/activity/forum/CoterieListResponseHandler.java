/*
 * Receives the circle list response for ForumMainFragment, copies it into the fragment's shared
 * coterieList, and refreshes the grid and its page indicator. It then sets isVisibleToUser;
 * TabloidResponseHandler sets isPageShown, and each tests both flags plus needsRefresh, so the
 * pull-to-refresh needs both responses to have set their flag. Every step is skipped once the
 * fragment is destroyed.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;

import com.dradenix.mjweather.data.forum.CoterieList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * 获取圈子列表
 */
class CoterieListResponseHandler extends MojiJsonHttpResponseHandler {
    final ForumMainFragment fragment;
    final boolean                refresh;

    CoterieListResponseHandler(ForumMainFragment fragment, final Context context, boolean refresh) {
        super(context);
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void jsonSuccess(JSONObject object) throws Exception {
        if (!fragment.destroyed) {
            CoterieList clist = JsonUtils.fromJson(object.toString(), CoterieList.class);
            if (clist != null) {
                // The existing list object is kept and refilled in place; a null parse leaves its
                // old contents.
                fragment.coterieList.rc = clist.rc;
                fragment.coterieList.list.clear();
                fragment.coterieList.list.addAll(clist.list);
            }
            if (fragment.coterieList != null) {
                // The page count is the item count in groups of eight, rounded up: 17 circles give
                // 3, 16 give 2, and an empty list gives 0.
                fragment.coterieIndexControl.selectIndex(
                        (int) Math.ceil(fragment.coterieList.list.size() / 8.0), 0);
                fragment.coterieGridAdapter.updateData(fragment.coterieList.list);
            }
            fragment.isVisibleToUser = true;
            if (refresh && fragment.isVisibleToUser && fragment.isPageShown
                    && fragment.needsRefresh) {
                fragment.pullToRefreshContainer.startRefresh();
            }
        }
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if (!fragment.destroyed) {
            fragment.isVisibleToUser = true;
            if (refresh && fragment.isVisibleToUser && fragment.isPageShown
                    && fragment.needsRefresh) {
                fragment.pullToRefreshContainer.startRefresh();
            }
        }
    }
}
