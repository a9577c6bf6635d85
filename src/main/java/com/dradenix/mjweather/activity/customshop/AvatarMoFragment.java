/*
 * Shows the official avatar list in a grid inside CustomShopActivity's drag layout. onCreateView
 * binds the views, registers the click, scroll and pull-to-refresh listeners, creates the adapter
 * and starts the first load. Scrolling turns dragging of the activity's top panel on or off
 * depending on whether the grid is at its top, and reaching the bottom can append a page.
 * AvtStateChangedEvent delivered to onEventMainThread copies the new state machine into the
 * matching list entry.
 */
package com.dradenix.mjweather.activity.customshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;
import com.dradenix.mjweather.activity.customshop.view.AttachUtil;
import com.dradenix.mjweather.activity.customshop.view.DragTopLayout;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.view.PullToFreshContainer;

public class AvatarMoFragment extends CustomShopBaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {
    public GridView gridView;

    PullToFreshContainer refreshContainer;

    LinearLayout loadFailLayout;

    private TextView reloadView;

    /**
     * The panel state recorded the last time dragging followed the list; after a refresh, it is
     * compared with the current state to tell whether the panel has moved.
     */
    public DragTopLayout.PanelState panelState = DragTopLayout.PanelState.EXPANDED;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_avatar_shop_mo, container, false);
        bindViews(view);
        logViewName();
        loadInitialData();
        return view;
    }

    private void bindViews(View view) {
        reloadView = (TextView) view.findViewById(R.id.tv_reload);
        loadFailLayout = (LinearLayout) view.findViewById(R.id.ll_load_fail);
        gridView = (GridView) view.findViewById(R.id.gv_voice_shop);
        refreshContainer = (PullToFreshContainer) view.findViewById(R.id.ptfc_voice_shop);
        refreshContainer.setShowHeaderText(false);
    }

    /**
     * Registers the grid's item-click and scroll listeners and the pull-to-refresh listener.
     */
    private void logViewName() {
        gridView.setOnItemClickListener(this);
        gridView.setOnScrollListener(this);
        refreshContainer.setOnRefreshListener(new AvatarMoRefreshListener(this));
    }

    private void loadInitialData() {
        EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_TAB_MOJI_SHOW);
        createAdapter(ITEM_TYPE.OFFIC_AVATAR);
        gridView.setAdapter(adapter);
        // The first load asks for official avatars with the flag set to true, and the results go
        // to AvatarMoResultListener.
        loadData(ITEM_TYPE.OFFIC_AVATAR, true, new AvatarMoResultListener(this));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Drag control reads the host's mPosition and mDragLayout through a cast, so this fragment
        // must be hosted by a CustomShopActivity.
        if (getActivity() != null) {
            if (!refreshed) { //未下拉刷新
                if (((CustomShopActivity) getActivity()).mPosition == 0)//当前展示的是第一个Tab
                {
                    ((CustomShopActivity) getActivity()).mDragLayout.setDragEnabled(AttachUtil.isListAtTop(view));
                    panelState = ((CustomShopActivity) getActivity()).mDragLayout.getPanelState();
                }
            } else {
                // After a pull refresh, dragging stays on until the list is back at its top with
                // the panel state unchanged. Only then, on tab 0, is refreshed cleared and normal
                // control resumed.
                if (panelState != ((CustomShopActivity) getActivity()).mDragLayout.getPanelState() || !AttachUtil.isListAtTop(view))//没回滚到top
                    ((CustomShopActivity) getActivity()).mDragLayout.setDragEnabled(true);
                else if (((CustomShopActivity) getActivity()).mPosition == 0) { //回滚到了top同时当前展示的是第一个Tab
                    refreshed = false;
                    ((CustomShopActivity) getActivity()).mDragLayout.setDragEnabled(AttachUtil.isListAtTop(view));//可以滑动
                    panelState = ((CustomShopActivity) getActivity()).mDragLayout.getPanelState();
                }
            }
        }
        // 判断是否滚动到底部
        boolean loadMore = totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        // Example: first 10, visible 8 and total 18 give 18 ≥ 18, so the bottom counts as reached;
        // an empty grid with total 0 never loads more.
        if (loadMore && avsList != null && !avsList.isEmpty() && !hasSelection && !loading && !hasMore) {
            loadData(ITEM_TYPE.OFFIC_AVATAR, false, new AvatarMoAppendListener(this));
        }
    }

    public void onEventMainThread(AvtStateChangedEvent event) {

        // Events with state 2 are ignored. Others copy the state machine into the entry with the
        // same id, and the grid is refreshed even when no entry matches.
        if (adapter != null && event != null && event.state != 2) {
            if (avsList != null && !avsList.isEmpty() && event.avatar != null) {
                for (AvsData avsData : avsList) {
                    if (avsData.id == event.avatar.id) {
                        avsData.setStateMachine(event.avatar.getStateMachine());
                        break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_reload:
                // Reload resets paging to page 1 and clears the selection before loading again,
                // with the results going to AvatarMoReloadListener.
                hasMore = true;
                hasSelection = false;
                pageNo = 1;
                loadData(ITEM_TYPE.OFFIC_AVATAR, true, new AvatarMoReloadListener(this));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond avsList.size() are ignored, and so are clicks while the list is
        // null or empty.
        if (avsList != null && !avsList.isEmpty() && position < avsList.size()) {
            setItemClick(avsList.get(position));
        }
    }
}
