/*
 * Lets the user pick the voice playback language from a single-choice list with one row per
 * VOICE_LANGUAGE value, placed by ordinal. onCreate loads the current choice from Gl and checks
 * its row, and taps only update selectedIndex. The title button saves the choice through Gl, logs
 * the index and calls Gl.sendCliendIdHttp() before closing. There is no onResume reset, so a tap
 * that was not confirmed is kept across a pause.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

public class ChangeVoiceLanguageActivity extends BaseFragmentActivity
		implements View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String logTag = ChangeVoiceLanguageActivity.class.getSimpleName();
	/**
	 * selectedIndex is a list position equal to a VOICE_LANGUAGE ordinal; languageCount bounds it
	 * when saving.
	 */
	private int selectedIndex = 0, languageCount = 0;
	private ListView listView;
	/**
	 * Passed as the parent when inflating the title view, with attachToRoot false, so the title
	 * view is not added to it.
	 */
	protected RelativeLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		languageCount = VOICE_LANGUAGE.values().length;
		String[] descriptions = new String[languageCount];
		for (VOICE_LANGUAGE language : VOICE_LANGUAGE.values()) {
			descriptions[language.ordinal()] = ResUtil.getString2(language
					.getDescId());
		}
		// Gl.getVoiceLanguage(true) supplies the starting choice, and its ordinal is the row
		// checked below.
		selectedIndex = Gl.getVoiceLanguage(true)
				.ordinal();
		VoiceLanguageAdapter adapter = new VoiceLanguageAdapter(
				this, 0, 0, descriptions);
		getListView().setAdapter(adapter);
		getListView().setItemsCanFocus(false);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		getListView().setItemChecked(selectedIndex, true);
		getListView().setSelector(R.drawable.owner_white_rl_click);
		getListView().setOnItemClickListener(this);
	}

	private ListView getListView() {
		if (listView == null) {
			listView = (ListView) findViewById(android.R.id.list);
		}
		return listView;
	}

	@Override
	protected void initActionBar() {
		View customView = LayoutInflater.from(this).inflate(
				R.layout.change_setting_title, container, false);
		Button titleButton = (Button) customView
				.findViewById(R.id.change_setting_title_btn);
		titleButton.setOnClickListener(this);
		initTitleBar();
		setCustomView(customView);
		mTitleName.setText(R.string.change_voice_language);
	}

	private class VoiceLanguageAdapter extends ArrayAdapter<String> {
		public VoiceLanguageAdapter(Context context, int resource,
				int textViewResourceId, String[] objects) {
			super(context, resource, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(position, convertView, parent, 0);
		}
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getItemView(position, convertView, parent, 0);
		}

		/**
		 * Inflates a new row on every call and shows the description string for that position.
		 */
		private View getItemView(int position, View convertView,
				ViewGroup parent, int resource) {
			final View root = getLayoutInflater().inflate(
					R.layout.layout_item_change_voice_language, parent, false);
			TextView textView = (TextView) root.findViewById(android.R.id.title);
			textView.setText(getItem(position));
			return root;
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home :
				finish();
				break;
			default :
				break;
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int which,
			long arg3) {
		MojiLog.debug(logTag, "閫夋嫨" + which);
		// Stores the raw position; the range check happens when saving in onClick.
		selectedIndex = which;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.activity_change_language);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.change_setting_title_btn :
				// Positions outside 0 to languageCount-1 save nothing, but the client id request
				// and finish still run.
				if (selectedIndex >= 0 && selectedIndex < languageCount) {
					Gl.setVoiceLanguage(VOICE_LANGUAGE.values()[selectedIndex]);
					EventManager.getInstance().logEventWithParams(
							EVENT_TAG.SET_VOICE_PLAY_LANGUAGE_RESULT,
							selectedIndex + "");
				}
				Gl.sendCliendIdHttp();
				finish();
				break;
		}
	}
}
