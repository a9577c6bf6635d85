/*
 * Shows the star avatar list in the custom shop and keeps it in step with avatar downloads.
 * onCreateView inflates the layout, finds the views, registers listeners, attaches an adapter for
 * STAR_AVATAR items and loads the first page. Scrolling loads further pages at the bottom and sets
 * the activity's drag layout touch mode from whether the list is at its top. State-change events
 * copy a new state machine into the matching list item and redraw. Paging and loading flags,
 * adapter and avsList are inherited from CustomShopBaseFragment.
 */
package com.dradenix.mjweather.activity.customshop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;
import com.dradenix.mjweather.activity.customshop.view.AttachUtil;
import com.dradenix.mjweather.activity.customshop.view.DragTopLayout;
import com.dradenix.mjweather.view.PullToFreshContainer;

public class AvatarStarFragment extends CustomShopBaseFragment implements
        AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {


    PullToFreshContainer pullToFreshContainer;

    ListView listView;


    LinearLayout loadFailLayout;


    private TextView reloadTextView;
    public DragTopLayout.PanelState panelState = DragTopLayout.PanelState.EXPANDED;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View avatarShpoView = inflater.inflate(R.layout.fragment_avatar_shop_star, container, false);
        initViews(avatarShpoView);
        logViewName();
        loadData();
        return avatarShpoView;
    }

    private void initViews(View rootView) {
        reloadTextView = (TextView) rootView.findViewById(R.id.tv_reload);
        loadFailLayout = (LinearLayout) rootView.findViewById(R.id.ll_load_fail);
        listView = (ListView) rootView.findViewById(R.id.lv_star);
        pullToFreshContainer = (PullToFreshContainer) rootView.findViewById(R.id.ptfc_avatar_star);
        pullToFreshContainer.setShowHeaderText(false);
    }

    /**
     * Registers the item click, reload click, scroll and pull-to-refresh listeners. It must run
     * after initViews, since it uses the views found there.
     */
    private void logViewName() {
        listView.setOnItemClickListener(this);
        reloadTextView.setOnClickListener(this);
        listView.setOnScrollListener(this);
        pullToFreshContainer.setOnRefreshListener(new AvatarStarRefreshListener(this));
    }

    private void loadData() {
        // The adapter is created and attached before the first-page request (true), so results
        // have somewhere to go.
        createAdapter(ITEM_TYPE.STAR_AVATAR);
        listView.setAdapter(adapter);
        loadData(ITEM_TYPE.STAR_AVATAR, true, new AvatarStarResultListener(this));
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getActivity() != null) {
            // Only acts when the activity's position is 1. Before a refresh, the drag layout can
            // be dragged only while the list is at its top. After a refresh, it stays draggable
            // until the list is back at its top with the panel state unchanged; then refreshed is
            // cleared.
            if (!refreshed) {
                if (((CustomShopActivity) getActivity()).mPosition == 1) {
                    ((CustomShopActivity) getActivity()).mDragLayout.setTouchMode(AttachUtil.isListAtTop(view));
                    panelState = ((CustomShopActivity) getActivity()).mDragLayout.getState();
                }
            } else {
                if (panelState == ((CustomShopActivity) getActivity()).mDragLayout.getState()
                        && AttachUtil.isListAtTop(view)) {
                    if (((CustomShopActivity) getActivity()).mPosition == 1) {
                        refreshed = false;
                        ((CustomShopActivity) getActivity()).mDragLayout.setTouchMode(AttachUtil.isListAtTop(view));
                        panelState = ((CustomShopActivity) getActivity()).mDragLayout.getState();
                    }
                } else {
                    ((CustomShopActivity) getActivity()).mDragLayout.setTouchMode(true);
                }
            }
        }

        // 滑到底部时加载下一页
        if (totalItemCount != 0
                && (firstVisibleItem + visibleItemCount >= totalItemCount)
                && avsList != null
                && !avsList.isEmpty()
                && !hasSelection
                && !loading
                && !hasMore) {

            // Fires when the last row is visible; for example, first 10 plus visible 5 reaches
            // total 15. The loading flag stops a second request while one is in flight, and an
            // empty list never pages.
            loadData(ITEM_TYPE.STAR_AVATAR, false, new AvatarStarAppendListener(this));
        }
    }

    public void onEventMainThread(AvtStateChangedEvent event) {
        // Events with state 3 are ignored. Only the first item with a matching id gets the event's
        // machine, and the list redraws even when nothing matched.
        if (adapter != null && event != null && event.state != 3) {
            if (avsList != null && !avsList.isEmpty() && event.avatar != null) {
                for (AvsData data : this.avsList) {
                    if (data.id == event.avatar.id) {
                        data.setStateMachine(event.avatar.getStateMachine());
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
                // Reload resets paging to page 1 and clears the flags, so scroll paging can start
                // again after the reloaded first page.
                hasMore = true;
                hasSelection = false;
                pageNo = 1;
                loadData(ITEM_TYPE.STAR_AVATAR, true, new AvatarStarReloadListener(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions beyond the loaded list, or an empty list, are ignored.
        if (avsList != null && !avsList.isEmpty() && position < avsList.size()) {
            setItemClick(avsList.get(position));
        }
    }
}
