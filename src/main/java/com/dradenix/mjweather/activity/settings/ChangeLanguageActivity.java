/*
 * Lets the user pick the app language from a single-choice list built from every LANGUAGE value,
 * with each list position equal to the enum ordinal. Taps only record selectedLanguage. The title
 * button compares it with originalLanguage, and when they differ applyLanguageChange stores it
 * through Gl, updates the locale of both the application and activity resources, binds a service,
 * kills matching processes, clears the ad cache and posts a CloseEvent. onResume resets both
 * fields from Gl, so a pick that was not confirmed is dropped when the screen returns. onDestroy
 * unbinds only if the bind step set serviceBound.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.enumdata.LANGUAGE;
import com.dradenix.mjweather.data.event.CloseEvent;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

public class ChangeLanguageActivity extends BaseFragmentActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener {
	private static final String logTag = ChangeLanguageActivity.class
			.getSimpleName();
	/**
	 * originalLanguage is the value loaded from Gl and selectedLanguage is the tapped one; the
	 * change is applied only when the two differ.
	 */
	private LANGUAGE selectedLanguage = LANGUAGE.DEFAULT,
			originalLanguage = LANGUAGE.DEFAULT;
	private int languageCount;
	private ListView listView;
	private Button titleButton;
	private ServiceConnection serviceConnection = new ChangeLanguageServiceConnection(
			this);
	/**
	 * Set only after bindService returns without throwing, so onDestroy does not unbind a
	 * connection that was never bound.
	 */
	private boolean serviceBound = false;

	@Override
  protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Gl.isMIUIV6()) {
			ImmersiveStatusBar.setMiuiStatusBarDarkMode(this, true);
		} else if (Util.isTransparentStatusBarSupported()) {
			ImmersiveStatusBar.statusBarTransparent(this);
		}
		// Both arrays are indexed by ordinal, so row n shows LANGUAGE.values()[n] and onItemClick
		// can map a position straight back to the enum.
		languageCount = LANGUAGE.values().length;
		String[] languageDescs = new String[languageCount];
		String[] languageNames = new String[languageCount];
		for (LANGUAGE language : LANGUAGE.values()) {
			languageDescs[language.ordinal()] = ResUtil
					.getString2(language.getDescId());
			languageNames[language.ordinal()] = ResUtil
					.getString2(language.getNameId());
		}
		// The description strings become the adapter items, and the name strings are kept
		// separately in the adapter's descriptions field.
		LanguageAdapter adapter = new LanguageAdapter(this, languageDescs,
				languageNames);
		getListView().setAdapter(adapter);
		originalLanguage = selectedLanguage = Gl
				.getCurrentLanguage(true);
		getListView().setItemsCanFocus(false);
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Checks the row of the language Gl reports, so the list opens on the current choice.
		getListView().setItemChecked(originalLanguage.ordinal(), true);
		getListView().setSelector(R.drawable.owner_white_rl_click);
		getListView().setOnItemClickListener(this);
	}

	/**
	 * Looks up the list once and caches it; the content view must already be set on the first
	 * call, or findViewById returns null.
	 */
	private ListView getListView() {
		if (listView == null) {
			listView = (ListView) findViewById(android.R.id.list);
		}
		return listView;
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
  public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		// Unbind failures are caught and printed so super.onDestroy() still runs.
		try {
			if (serviceBound) {
				unbindService(serviceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int which, long arg3) {
		MojiLog.debug(logTag, "选择" + which);
		// Out-of-range positions leave the previous selection unchanged.
		if (which >= 0 && which < languageCount)
			selectedLanguage = LANGUAGE.values()[which];
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private class LanguageAdapter extends ArrayAdapter<String> {
		private String[] descriptions = null;

		public LanguageAdapter(Context context, String[] languageDescs,
				String[] languageNames) {
			super(context, 0, 0, languageDescs);
			this.descriptions = languageNames;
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
		 * Inflates a fresh row on every call; the top line shows the name string and the bottom
		 * line the description string from getItem, and the bottom line is hidden when the name is
		 * empty.
		 */
		private View getItemView(int position, View convertView,
				ViewGroup parent, int resource) {
			final View root = getLayoutInflater().inflate(
					R.layout.layout_item_change_language, parent, false);

			TextView topText = (TextView) root.findViewById(android.R.id.title);
			TextView bottomText = (TextView) root
					.findViewById(android.R.id.text2);
			String first = descriptions[position];
			topText.setText(first);
			String second = getItem(position);
			if (Util.isEmpty(first)) {
				bottomText.setVisibility(View.GONE);
			} else {
	  		bottomText.setText(second);
	  		bottomText.setVisibility(View.VISIBLE);
			}
			return root;
		}
	}

	/**
	 * Does nothing when the selection equals the language loaded from Gl.
	 */
	private void applyLanguageChange() {
		if (originalLanguage != selectedLanguage) {
			Gl.setCurrentLanguage(selectedLanguage);
			Resources globalResources = Gl.Ct()
					.getResources();
			Resources curResources = getResources();
			// Reads the locale back from Gl after saving, then applies it to both the
			// application-wide resources and this activity's resources.
			Locale locale = Gl.getCurrentLanguage(false).getLocale();
			Util.updateLocale(globalResources, locale);
			Util.updateLocale(curResources, locale);
			// The bind intent carries user info added by Gl.setAllUserInfo; a failure here is
			// printed and the rest of the change still proceeds.
			try {
				Intent bindIntent = new Intent("com.dradenix.airnut.service.login");
				Gl.setAllUserInfo(bindIntent);
				bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
				serviceBound = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Kill the picture process and the airnut process
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningAppProcesses() can return null, hence the check; every entry whose name
			// matches is killed by its pid, so several matches are all killed.
			List<ActivityManager.RunningAppProcessInfo> processes = am
					.getRunningAppProcesses();
			if (processes != null) {
				MojiLog.debug(logTag, "processes.size=" + processes.size());
				for (int i = 0; i < processes.size(); i++) {
					String processName = processes.get(i).processName;
					MojiLog.debug(logTag, "process" + i + ".name=" + processName);
					if (processName.equals(getPackageName() + ":Picture")) {
						MojiLog.debug(logTag, "kill " + getPackageName()
								+ ":Picture");
						android.os.Process
								.killProcess(processes.get(i).pid);
					}
					if (processName.equals("com.dradenix.airnut")) {
						MojiLog.debug(logTag, "kill com.dradenix.airnut");
						android.os.Process
								.killProcess(processes.get(i).pid);
					}
				}
			}
			// Once the locale and processes are handled, the ad cache is cleared and a CloseEvent
			// is posted on the default EventBus before this screen finishes.
			AdEventUtil.clearAdCache();
			EventBus.getDefault().post(new CloseEvent());
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads Gl on every resume, discarding any selection not yet confirmed with the title
		// button.
		originalLanguage = selectedLanguage = Gl
				.getCurrentLanguage(true);
		getListView().setItemChecked(selectedLanguage.ordinal(), true);
	}

	@Override
	protected void initActionBar() {
		View customView = LayoutInflater.from(ChangeLanguageActivity.this)
				.inflate(R.layout.change_setting_title, mTitleBar, false);
		titleButton = (Button) customView
				.findViewById(R.id.change_setting_title_btn);
		titleButton.setOnClickListener(this);
		initTitleBar();
		setCustomView(customView);
		mTitleName.setText(R.string.Setting_change_language);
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
	/**
	 * With a changed language the order is: toast, applyLanguageChange, city info refresh flag,
	 * event log with the new language, then Gl.sendCliendIdHttp(). With no change the screen just
	 * closes.
	 */
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.change_setting_title_btn :
				if (originalLanguage != selectedLanguage) {
					Toast.makeText(this, R.string.setting_transform_language,
							Toast.LENGTH_SHORT).show();
					applyLanguageChange();
					WeatherData.needCityInfoUpdate();
					EventManager.getInstance().logEventWithParams(
							EVENT_TAG.SET_LANGUAGE_RESULT,
							selectedLanguage + "");
					Gl.sendCliendIdHttp();
				}
				finish();
				break;
		}
	}

}
