/*
 * Hosts the voice shop grid. onCreateView finds the views, creates the VoiceShopAdapter and starts
 * the first fetch through VoiceDataManager. The fetched list is kept in voiceDataList and shared
 * by reference with the adapter, so the onEventMainThread handlers change item status in place and
 * then redraw with notifyDataSetChanged. A failed fetch replaces the grid with a failure layout
 * whose reload text calls loadData again, and onDestroy releases the adapter's media player.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.CustomShopBaseFragment;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceFileDownLoadProgressUpdateEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceDownLoadFinishEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceListDeleteEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceUsingIdChangeEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceStat;
import com.dradenix.mjweather.view.PullToFreshContainer;

import java.util.ArrayList;
import java.util.List;

public class VoiceShopFragment extends CustomShopBaseFragment {
	private LinearLayout failLayout;
	private TextView reloadText;
	public GridView voiceGrid;
	/**
	 * After showVoiceList this is the same list object the adapter draws; before the first success
	 * it is empty, so events that arrive earlier change nothing.
	 */
	private List<VoiceData> voiceDataList = new ArrayList<VoiceData>();
	VoiceDataManager dataManager;
	PullToFreshContainer refreshContainer;


	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_custom_shop_voice_shop, container, false);
		initViews(root);
		setupAdapter();
		return root;
	}

	private void initViews(View root) {
		failLayout = (LinearLayout) root.findViewById(R.id.ll_load_fail);
		voiceGrid = (GridView) root.findViewById(R.id.gv_voice_shop);
		refreshContainer = (PullToFreshContainer) root.findViewById(R.id.ptfc_voice_shop);
		reloadText = (TextView) root.findViewById(R.id.tv_reload);
		// The fragment handles the reload tap itself, in onClick.
		reloadText.setOnClickListener(this);
		refreshContainer.setShowHeaderText(false);
		refreshContainer.setOnRefreshListener(new VoiceShopRefreshListener(this));

	}

	private void setupAdapter() {
		// The adapter field is inherited, and later code casts it back to VoiceShopAdapter, so it
		// must stay that type.
		adapter = new VoiceShopAdapter(getActivity());
		voiceGrid.setAdapter(adapter);
		dataManager = new VoiceDataManager();
		// The fetch starts only after the adapter is attached, so showVoiceList has an adapter to
		// hand the result to.
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		((VoiceShopAdapter) adapter).release();
	}

	void showVoiceList(List<VoiceData> voiceList) {
		// Keeping the same reference lets the event handlers change the very objects the adapter
		// draws.
		voiceDataList = voiceList;
		((VoiceShopAdapter) adapter).setVoiceDataList(voiceList);
		failLayout.setVisibility(View.GONE);
		voiceGrid.setVisibility(View.VISIBLE);
	}

	final void showLoadFailed() {
		voiceGrid.setVisibility(View.GONE);
		failLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Marks the deleted voice as not downloaded (0); the loop stops at the first id match, and the
	 * grid redraws even with no match.
	 */
	public void onEventMainThread(VoiceListDeleteEvent event) {
		for (VoiceData voiceData : voiceDataList) {
			if (voiceData.getEntity().getId() == event.getVoiceId()) {
				voiceData.getStat().setStatus(0);
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A successful download makes the voice usable (3); a failed one puts it back to 0 and shows a
	 * network toast. Only the first id match changes.
	 */
	public void onEventMainThread(VoiceDownLoadFinishEvent event) {
		for (VoiceData voiceData : voiceDataList) {
			if (event.getVoiceId() == voiceData.getEntity().getId()) {
				if (event.isSuccess()) {
					voiceData.getStat().setStatus(3);
				} else {
					voiceData.getStat().setStatus(0);
					Toast.makeText(getActivity(), R.string.network_exception_prompt, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Each progress event sets status 1 and the new progress on the matching item, so its row
	 * shows the progress bar.
	 */
	public void onEventMainThread(VoiceFileDownLoadProgressUpdateEvent event) {
		for (VoiceData voiceData : voiceDataList) {
			if (voiceData.getEntity().getId() == event.getVoiceId()) {
				voiceData.getStat().setStatus(1);
				voiceData.getStat().setProgress(event.getProgress());
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Makes the event's id the only item in use: the earlier one at status 2 drops to 3, and the
	 * matching id becomes 2 whatever it was. Example: with id 4 at 2 and id 7 at 3, an event for
	 * id 7 leaves 4 at 3 and 7 at 2.
	 */
	public void onEventMainThread(VoiceUsingIdChangeEvent event) {
		for (VoiceData voiceData : voiceDataList) {
			VoiceStat stat = voiceData.getStat();
			int id = voiceData.getEntity().getId();
			if (id != event.getId() && stat.getStatus() == 2) {
				stat.setStatus(3);
			} else if (id == event.getId()) {
				stat.setStatus(2);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_reload:
				// hasMore is reset before the retry fetch.
				hasMore = true;
				loadData();
				break;
			default:
				break;
		}
	}

	private void loadData() {
		dataManager.fetchVoiceList(getContext(), new VoiceDataRequestCallback(this));
	}
}
