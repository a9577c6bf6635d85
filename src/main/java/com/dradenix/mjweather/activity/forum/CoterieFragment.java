/*
 * Shows a grid of coteries in a pull-to-refresh container and routes taps to the matching topic
 * screen. The views are built, then the refresh and scroll listeners are attached; both listeners
 * receive this fragment so they can call loadCoteries and loadForums. loadCoteries asks for the
 * recommended list in cursor-based pages of 20. loadForums asks for the current city's coteries.
 * Each reply goes to a handler that is also given this fragment. The coteries list is shared with
 * CoterieListAdapter and is passed on whole to CityTopicActivity.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.forum.AllTopic;
import com.dradenix.mjweather.data.forum.Coterie;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.network.ForumAsyncClient;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.PullToFreshContainer;

import java.util.ArrayList;

import org.json.JSONObject;

public class CoterieFragment extends BaseFragment {

	PullToFreshContainer refreshContainer;

	LinearLayout loadingView;

	CoterieListAdapter adapter;

	/**
	 * loadCoteries sets this without checking it first, so callers must decide whether to skip a
	 * load while it is true.
	 */
	boolean requesting;

	/**
	 * Sent with page_past 1 when loading more; a refresh sends an empty cursor with page_past 0.
	 */
	String pageCursor;

	private ArrayList<AllTopic.SingleTopic> topics = new ArrayList<AllTopic.SingleTopic>();

	/**
	 * The adapter holds this same list object, so it must be changed in place rather than
	 * reassigned.
	 */
	public ArrayList<Coterie> coteries = new ArrayList<Coterie>();

	boolean reachedEnd;

	// Set when the recommended list (listLoaded) and the city coteries (topListLoaded) have replied.
	boolean listLoaded, topListLoaded;

	boolean refreshing;

	boolean loadingMore;

	private GridView coterieGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_coteriefragment, null);
		initViews(view);
		initListeners();
		logViewName();
		return view;
	}

	protected void initViews(View view) {
		refreshContainer = (PullToFreshContainer) view
				.findViewById(R.id.pulltofresh);
		coterieGrid = (GridView) view.findViewById(R.id.gv_coterie_list);
		adapter = new CoterieListAdapter(getActivity(), coteries);
		adapter.setOnItemClickListener(new ItemClickListener());
		// Inflated without a parent and left hidden.
		loadingView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.loading_view, null);
		loadingView.setVisibility(View.GONE);
		coterieGrid.setAdapter(adapter);
	}

	protected void initListeners() {
		refreshContainer.setOnRefreshListener(new CoterieRefreshListener(this));

		coterieGrid.setOnScrollListener(new CoterieScrollListener(this));
	}

	/**
	 * Only stops the pull-to-refresh indicator, so the fragment opens without a refresh in
	 * progress.
	 */
	protected void logViewName() {
		refreshContainer.stopRefresh();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Not final, unlike loadForums. Failures while building the JSON are logged and swallowed,
	 * with requesting already set to true.
	 */
	void loadCoteries(final boolean refresh) {
		requesting = true;
		try {
			JSONObject j = new JSONObject();
			j.put("page_length", 20);
			if (refresh){
				j.put("page_past", 0);
				j.put("page_cursor", "");
			}else{
				j.put("page_past", 1);
				j.put("page_cursor", pageCursor);
			}
			ForumAsyncClient.getRecommendList(getActivity(), j,
					new CoterieListHandler(this, getActivity(), refresh));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}
	
	/**
	 * Uses the city id from SnsMgr as forum_id with type "1", and does not touch requesting.
	 */
	final void loadForums() {

		try {
			JSONObject json = new JSONObject();
			json.put("forum_id", SnsMgr.getInstance().getCityId());
			json.put("type", "1");
			ForumAsyncClient.getCoterieList(getActivity(), json, 
					new CoterieRefreshHandler(this, getActivity()));
		} catch (Exception e) {
			MojiLog.errorWithObjectException(this, "", e);
		}
	}
	
	private class ItemClickListener implements CoterieListAdapter.OnItemClickListener {

		@Override
		public void onItemClick(Coterie coterie) {
			// Checked in order: a coterie with a path goes to TopicSquareActivity, even if its id
			// is also set. coterie.id must then parse as a long, or parseLong throws.
			if (Util.isNotEmpty(coterie.path)) {
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_MORE_RECOMMENDED_THEME_CLICK, "" + coterie.id);
				Intent intent = new Intent(getActivity(), TopicSquareActivity.class);
				intent.putExtra("square_id", Long.parseLong(coterie.id));
				getActivity().startActivity(intent);
			} else if (Util.isNotEmpty(coterie.id)) {
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_MORE_PLATE_CLICK, coterie.id);
				Intent intent = new Intent(getActivity(), TopicListActivity.class);
				intent.putExtra("coterie_id", coterie.id);
				intent.putExtra("coterie_name", coterie.name);
				intent.putExtra("coterie_color", coterie.colour);
				intent.putExtra("coterie_desc", coterie.desc);
				intent.putExtra("coterie_icon", coterie.icon);
				getActivity().startActivity(intent);
			} else if (Util.isNotEmpty(coterie.forum_id)) {
				// City coteries are logged with the fixed value "C" instead of an id.
				EventManager.getInstance().logEventWithParams(EVENT_TAG.C_MORE_PLATE_CLICK, "C");
				Intent intent = new Intent(getActivity(), CityTopicActivity.class);
				intent.putExtra("forum_id", coterie.forum_id);
				// Passes the fragment's full coteries list, which CityTopicActivity reads back as
				// "coterie_list".
				intent.putExtra("coterie_list", coteries);
				getActivity().startActivity(intent);
			}
			
		}
		
	}

}
