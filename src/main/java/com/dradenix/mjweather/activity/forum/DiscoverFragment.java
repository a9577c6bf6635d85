/*
 * Hosts two tabs, a coterie list and a discussion list, and shows the matching child fragment in
 * R.id.container when a tab is tapped. Each child fragment is created the first time it is shown
 * and is then hidden or shown instead of being recreated. Every switch logs a tab-click event with
 * "1" for discussion or "2" for coterie. The coterie tab is selected and shown as soon as the view
 * is created.
 */
package com.dradenix.mjweather.activity.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.Util;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

    private TextView discussTab;
    private TextView coterieTab;
    private DiscussFragment discussFragment;
    private CoterieFragment coterieFragment;
    public boolean isEnabled = true;
    private boolean isFirstShow = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_discover, container, false);
        bindViews(v);
        setupTabs();
        logViewName();
        return v;
    }

    /**
     * Coterie starts selected to match the fragment that logViewName shows right after.
     */
    protected void setupTabs() {
        coterieTab.setSelected(true);
        discussTab.setSelected(false);
        discussTab.setOnClickListener(this);
        coterieTab.setOnClickListener(this);
    }

    protected void bindViews(View v) {
        discussTab = (TextView) v.findViewById(R.id.tv_moisland_discuss);
        coterieTab = (TextView) v.findViewById(R.id.tv_moisland_coterie);
    }

    /**
     * Opens the coterie tab as the initial content of the view.
     */
    protected void logViewName() {
        showCoterieTab();
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            switch (v.getId()) {
                case R.id.tv_moisland_discuss: {
                    showDiscussTab();
                    break;
                }
                case R.id.tv_moisland_coterie: {
                    showCoterieTab();
                    break;
                }
            }
        }
    }

    /**
     * 展示讨一讨tab
     */
    private void showDiscussTab() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        coterieTab.setSelected(false);
        discussTab.setSelected(true);
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_MORE_TAB_CLICK, "1");
        // The other child is hidden, not removed, so the fragment instance survives switching
        // back.
        if (coterieFragment != null) {
            transaction.hide(coterieFragment);
        }
        if (discussFragment == null) {
            // Any fragment already registered under "discovery" is removed first, so that tag maps
            // only to the new DiscussFragment.
            Fragment fragment = fragmentManager.findFragmentByTag("discovery");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            discussFragment = new DiscussFragment();
            transaction.add(R.id.container, discussFragment, "discovery");
        } else {
            transaction.show(discussFragment);
        }
        // commit schedules the transaction, so the switch appears once the fragment manager runs
        // it, not within this call.
        transaction.commit();
    }

    /**
     * 展示魔友圈tab
     */
    private void showCoterieTab() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        discussTab.setSelected(false);
        coterieTab.setSelected(true);
        EventManager.getInstance().logEventWithParams(EVENT_TAG.C_MORE_TAB_CLICK, "2");
        if (discussFragment != null) {
            transaction.hide(discussFragment);
        }
        if (coterieFragment == null) {
            // The coterie tab also clears any "discovery" fragment, then uses replace, which
            // removes every fragment in R.id.container before adding this one under the "coterie"
            // tag.
            Fragment fragment = fragmentManager.findFragmentByTag("discovery");
            if (fragment != null) {
                transaction.remove(fragment);
            }
            coterieFragment = new CoterieFragment();
            transaction.replace(R.id.container, coterieFragment, "coterie");
        } else {
            transaction.show(coterieFragment);
        }
        transaction.commit();
    }
}
