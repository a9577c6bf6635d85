/*
 * Shows the stored voice alarms as an expandable list, lets the user add one through a time-picker
 * dialog, and offers a title-bar menu plus a popup "more" menu. The base-class hooks split the
 * setup: the layout, the dialog manager and inflater, the title-bar menu and popup, then the
 * cursor-backed list, then a check for the downloaded voice data. The `cursor` field is opened in
 * `initView` (or in `deleteAlarm` if still null) and closed in `onDestroy`. `AlarmTimeAdapter`
 * caches each row's views in an `ItemHolder` stored as the view tag and attaches fresh listeners
 * on every bind.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.CustomTimePicker;
import com.dradenix.mjweather.voice.VoiceConstants;

import java.io.File;
import java.util.Calendar;

public class VoiceSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
	static final String logTag = VoiceSettingActivity.class.getSimpleName();
	private ListView listView;
	private LayoutInflater inflater;
	private AlarmTimeAdapter adapter;
	private CDialogManager dialogManager;
	Interpolator showInterpolator, hideInterpolator;
	LinearLayout emptyLayout;
	private View menuView;
	PopupWindow moreMenuWindow;
	/**
	 * Stays null when the query returns null or throws, so every use checks for null first.
	 */
	private Cursor cursor = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_voice_setting);

	}

	@Override
	protected void initArgs() {
		dialogManager = new CDialogManager(VoiceSettingActivity.this);
		inflater = LayoutInflater.from(this);

	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		// 初始化menu
		menuView = LayoutInflater.from(this).inflate(R.layout.voice_setting_menu, null);
		final FrameLayout flAddVoice = (FrameLayout) menuView
				.findViewById(R.id.fl_voice_setting_add_voice);
		final FrameLayout flMoreSelection = (FrameLayout) menuView
				.findViewById(R.id.fl_voice_setting_more_selection);
		flAddVoice.setOnClickListener(this);
		flMoreSelection.setOnClickListener(this);
		setCustomView(menuView);
		// 设置标题显示文本
		mTitleName.setText(R.string.voice_setting_title);

		initMoreMenu();
	}

	/**
	 * Builds the popup once; `showMoreMenu` and the menu key only show or dismiss this same
	 * instance.
	 */
	private void initMoreMenu() {
		// 初始化更多菜单窗口对象
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View viewMoreMenu = layoutInflater
				.inflate(R.layout.voice_setting_more_selection_win, null);
		final FrameLayout flCheckUpdate = (FrameLayout) viewMoreMenu
				.findViewById(R.id.fl_voice_setting_more_check_update);
		final FrameLayout flHelp = (FrameLayout) viewMoreMenu
				.findViewById(R.id.fl_voice_setting_more_help);
		// 使popWindow的内容可获得焦点以接收按键
		viewMoreMenu.setFocusableInTouchMode(true);
		// The key listener only receives keys because the content view was made focusable in touch
		// mode just above and the window is created focusable.
		viewMoreMenu.setOnKeyListener(new MenuKeyDismissListener(VoiceSettingActivity.this));
		flHelp.setOnClickListener(this);
		flCheckUpdate.setOnClickListener(this);
		// The width is 100 dp in pixels (density 2 gives 200 px), the same amount `showMoreMenu`
		// subtracts from the screen width to place the window.
		moreMenuWindow = new PopupWindow(viewMoreMenu, (int) (100 * ResUtil.getDensity()),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置背景，点击外部时菜单会自动消失
		moreMenuWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory
				.decodeResource(getResources(), R.drawable.clear)));
		moreMenuWindow.setOutsideTouchable(true);

	}

	@Override
	protected void initView() {
		showInterpolator = new DecelerateInterpolator(1.0f);
		hideInterpolator = new DecelerateInterpolator(0.7f);
		emptyLayout = (LinearLayout) findViewById(R.id.layout_voice_empty);
		listView = (ListView) findViewById(R.id.listView_voice_content);
		listView.setCacheColorHint(0);// 把cacheColorHint设为透明
		// Any failure while querying is swallowed, so the screen still opens, with an empty list
		// and no empty-state view.
		try {
			cursor = AlarmsData.queryAlarms(getContentResolver());
			if (cursor != null) {
				adapter = new AlarmTimeAdapter(this, cursor);
				listView.setAdapter(adapter);
				// A false `moveToFirst` means the query has no rows, so the empty-state layout is
				// shown instead.
				if (!cursor.moveToFirst()) {
					emptyLayout.setVisibility(View.VISIBLE);
				}
			}
		} catch (final Exception e) {
			// 读取闹钟失败时保持界面可用
		}

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		// 如果语音数据不存在，弹出对话框
		if (!new File(VoiceConstants.hasDownloadFlagFile).exists()) {
			// The cast to `AlarmData` picks the `showDialog` overload that takes an alarm and
			// passes no alarm to it.
			dialogManager.showDialog(R.string.VoicePlayData, (AlarmData) null);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the cursor shared by the adapter and `deleteAlarm`, which exists only if a
		// query succeeded.
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void addVoice() {
		showTimePickerDialog();
	}

	/**
	 * Starts from a fresh `AlarmData`, whose hour and minute seed the picker. The picker is always
	 * 24-hour whatever the system setting. `AlarmTimeConfirmListener` receives the picker and that
	 * data when OK is pressed.
	 */
	private void showTimePickerDialog() {
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		final View timePickerLayout = layoutInflater.inflate(
				R.layout.layout_custom_time_picker_dialog, null);
		final TimePicker timePicker = (CustomTimePicker) timePickerLayout
				.findViewById(R.id.timePicker);
		final AlarmData data = new AlarmData();
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(data.hour);
		timePicker.setCurrentMinute(data.minute);
		final CustomDialog dialog = new CustomDialog.Builder(VoiceSettingActivity.this)
				.setView2(timePickerLayout)
				.setTitle3(ResUtil.getString2(R.string.nut_setting_time))
				.setPositiveButton(R.string.ok,
						new AlarmTimeConfirmListener(this, timePicker, data))
				.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Deletes by id, queries again only if no cursor exists yet, and shows the empty-state layout
	 * when the cursor has no first row. An existing cursor is reused, not requeried here, and any
	 * exception is ignored.
	 */
	final void deleteAlarm(final int id) {
		try {
			AlarmsData.deleteAlarm(VoiceSettingActivity.this, id);
			if (cursor == null) {
				cursor = AlarmsData.queryAlarms(getContentResolver());
			}
			if ((cursor != null) && !cursor.moveToFirst()) {
				emptyLayout.setVisibility(View.VISIBLE);
			}

		} catch (final Exception ex) {
			// 删除失败时忽略
		}
	}

	/**
	 * Binds each alarm row of the cursor into one list item; `expandItem` and `collapseItem` are
	 * driven from the listeners set in `bindView`.
	 */
	class AlarmTimeAdapter extends CursorAdapter {
		final VoiceSettingActivity activity = VoiceSettingActivity.this;

		final int bottomPadding;

		public AlarmTimeAdapter(final Context context, final Cursor cursor) {
			// The third argument turns on auto-requery, so the adapter refreshes its cursor when
			// the underlying content changes.
			super(context, cursor, true);
			// 45 dp in pixels, e.g. 67 px at density 1.5 after the int cast truncates 67.5.
			bottomPadding = (int) (45 * ResUtil.getDensity());
		}

		@Override
		public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
			// Only inflates; the holder is built lazily in `bindView` the first time a view lacks
			// a tag.
			return inflater.inflate(R.layout.layout_voice_content_item, null);
		}

		@Override
		public void bindView(final View itemView, final Context context, final Cursor cursor) {
			MojiLog.debug(logTag, "bindView");
			final AlarmData data = new AlarmData(cursor);
			// A recycled view already carries its `ItemHolder`, so the `findViewById` lookups run
			// once per view, not once per bind.
			if (itemView.getTag() == null) {
				MojiLog.debug(logTag, "tag == null");
				createHolder(itemView);
			}

			final ItemHolder itemHolder = (ItemHolder) itemView.getTag();
			itemHolder.collapseExpand
					.setOnClickListener(new AlarmItemClickListener(this, itemHolder, data));
			showTime(data, itemHolder.timeText, itemHolder.amPmText);

			final String repeatText = data.daysOfWeek.describe(VoiceSettingActivity.this, true);
			itemHolder.repeatText.setText(repeatText);

			// The listener is removed before `setChecked` so that restoring this row's stored
			// state on a recycled view does not fire the previous row's listener.
			itemHolder.alarmSwitch.setOnCheckedChangeListener(null);
			itemHolder.alarmSwitch.setChecked(data.enabled);
			itemHolder.alarmSwitch.setOnCheckedChangeListener(new AlarmSwitchListener(this,
					itemHolder, data));
			itemHolder.timeText
					.setOnClickListener(new AlarmDetailClickListener(this, data, itemHolder));
			itemHolder.deleteButton.setOnClickListener(new AlarmDeleteClickListener(this, data));

			// Index i of the day array matches `repeatBoxes[i]`, which `createHolder` fills from
			// ids numbered 1 to 7.
			final boolean[] bDayOfWeek = data.daysOfWeek.toBooleanArray();
			for (int i = 0; i < 7; i++) {
				final boolean bChecked = bDayOfWeek[i];
				itemHolder.repeatBoxes[i].setOnCheckedChangeListener(null);
				itemHolder.repeatBoxes[i].setChecked(bChecked);
				itemHolder.repeatBoxes[i].setOnCheckedChangeListener(new AlarmWeekCheckListener(
						this, data, itemHolder));
			}
			itemHolder.vibrateSwitch.setOnCheckedChangeListener(null);
			itemHolder.vibrateSwitch.setChecked(data.vibrate);
			itemHolder.vibrateSwitch.setOnCheckedChangeListener(new AlarmOptionCheckListener(this,
					data, itemHolder));
			itemHolder.vibrateLayout.setOnClickListener(new AlarmCheckToggleListener(this,
					itemHolder));
		}

		/**
		 * The height is read before the expand area becomes visible, so the pre-draw listener gets
		 * the old height to animate from. Before Honeycomb there is no such listener, and the
		 * repeat summary and arrow are switched at once.
		 */
		void expandItem(final ItemHolder itemHolder) {
			itemHolder.backgroundLayout.setBackgroundColor(Color.WHITE);
			final int layoutHeight = itemHolder.backgroundLayout.getHeight();
			itemHolder.expandArea.setVisibility(View.VISIBLE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				final ViewTreeObserver observer = listView.getViewTreeObserver();
				observer.addOnPreDrawListener(new AlarmCollapsePreDrawListener(this, observer,
						itemHolder, layoutHeight));
			} else {
				itemHolder.repeatText.setVisibility(View.GONE);
				itemHolder.arrowImage.setImageResource(R.drawable.ic_expand_up_selector);
			}

		}

		/**
		 * Mirrors `expandItem`: the height is taken before the expand area is hidden, and older
		 * platforms restore the repeat summary and the down arrow directly.
		 */
		final void collapseItem(final ItemHolder itemHolder, final AlarmData data) {
			final int layoutHeight = itemHolder.backgroundLayout.getHeight();
			itemHolder.backgroundLayout.setBackgroundColor(ResUtil.getColor2(R.color.common_white_background));
			itemHolder.expandArea.setVisibility(View.GONE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				final ViewTreeObserver observer = listView.getViewTreeObserver();
				observer.addOnPreDrawListener(new AlarmExpandPreDrawListener(this, observer,
						itemHolder, layoutHeight));
			} else {
				itemHolder.repeatText.setVisibility(View.VISIBLE);
				itemHolder.arrowImage.setImageResource(R.drawable.ic_expand_down_selector);
			}
		}

		public class ItemHolder {
			TextView timeText, amPmText, repeatText;
			ToggleButton alarmSwitch;
			LinearLayout expandArea;
			ImageView deleteButton, arrowImage;
			ToggleButton vibrateSwitch;
			LinearLayout vibrateLayout, backgroundLayout, collapseExpand;
			final CheckBox[] repeatBoxes = new CheckBox[7];
			ImageView hairlineImage;
		}

		private void createHolder(final View itemView) {
			final ItemHolder itemHolder = new ItemHolder();
			itemHolder.timeText = (TextView) itemView
					.findViewById(R.id.alarm_itme_textView_time);
			itemHolder.amPmText = (TextView) itemView
					.findViewById(R.id.alarm_item_textView_am);
			itemHolder.repeatText = (TextView) itemView
					.findViewById(R.id.alarm_item_textView_repeat);
			itemHolder.alarmSwitch = (ToggleButton) itemView
					.findViewById(R.id.layout_alarm_switch);
			itemHolder.collapseExpand = (LinearLayout) itemView
					.findViewById(R.id.collapse_expand);
			itemHolder.expandArea = (LinearLayout) itemView.findViewById(R.id.expand_area);
			itemHolder.vibrateLayout = (LinearLayout) itemView
					.findViewById(R.id.vibrate_layout);
			// Before Honeycomb the expand area loses its margins and gets 4 dp top and 45 dp
			// bottom padding instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemHolder.expandArea
						.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				itemHolder.expandArea.setPadding(0, (int) (4 * ResUtil.getDensity()), 0,
						(int) (45 * ResUtil.getDensity()));

			}

			itemHolder.deleteButton = (ImageView) itemView.findViewById(R.id.delete);
			itemHolder.arrowImage = (ImageView) itemView.findViewById(R.id.arrow);
			itemHolder.vibrateSwitch = (ToggleButton) itemView
					.findViewById(R.id.vibrate_onoff);
			itemHolder.backgroundLayout = (LinearLayout) itemView
					.findViewById(R.id.background_fl);
			itemHolder.hairlineImage = (ImageView) itemView.findViewById(R.id.hairline);

			final Resources res = getApplicationContext().getResources();
			// Box c is found through the id named "alarm_set_radioButton" plus c+1, so the array
			// holds buttons 1 to 7 in order.
			for (int c = 0; c < itemHolder.repeatBoxes.length; ++c) {
				final int resId = res.getIdentifier("alarm_set_radioButton" + (c + 1), "id",
						getPackageName());
				itemHolder.repeatBoxes[c] = (CheckBox) itemView.findViewById(resId);
			}
			itemView.setTag(itemHolder);
		}

		/**
		 * Puts the alarm's hour and minute on today's calendar to get AM/PM and the formatted
		 * text. For example, hour 14 with a 12-hour setting shows "2:00" with the PM label, while
		 * the 24-hour format uses "kk:mm".
		 */
		private void showTime(final AlarmData data, final TextView timeText,
				final TextView amText) {
			final Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, data.hour);
			calendar.set(Calendar.MINUTE, data.minute);
			final int showAM = calendar.get(Calendar.AM_PM);
			final boolean is24 = AlarmsData.is24HourFormat(VoiceSettingActivity.this);
			if (!is24) {
				amText.setVisibility(View.VISIBLE);
				if (showAM == Calendar.AM) {
					amText.setText(getString(R.string.am));
				} else {
					amText.setText(getString(R.string.pm));
				}
			}
			final String format = is24 ? "kk:mm" : "h:mm";
			timeText.setText(DateFormat.format(format, calendar));
		}

		/**
		 * Same dialog as `showTimePickerDialog`, but the picker starts at this alarm's time and OK
		 * goes to `AlarmTimePickListener` with the row's data.
		 */
		final void showChangeTimeDialog(final AlarmData data, final TextView timeText,
				final TextView amText) {
			final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View timePickerLayout = layoutInflater.inflate(
					R.layout.layout_custom_time_picker_dialog, null);
			final TimePicker timePicker = (CustomTimePicker) timePickerLayout
					.findViewById(R.id.timePicker);
			timePicker.setIs24HourView(true);
			timePicker.setCurrentHour(data.hour);
			timePicker.setCurrentMinute(data.minute);
			new CustomDialog.Builder(VoiceSettingActivity.this)
					.setView2(timePickerLayout)
					.setTitle3(ResUtil.getString2(R.string.change_time))
					.setPositiveButton(R.string.ok,
							new AlarmTimePickListener(this, timePicker, data))
					.setCanceledOnTouchOutside(true).create().show();
		}

	}

	@Override
	public void onClick(final View v) {
		// Every click is ignored while `Util.canClick()` returns false.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.fl_voice_setting_add_voice:
			addVoice();
			break;
		case R.id.fl_voice_setting_more_selection:
			showMoreMenu();
			break;
		// Check-update only dismisses the popup; no other action follows.
		case R.id.fl_voice_setting_more_check_update:
			// 把窗口消失掉
			if (moreMenuWindow != null) {
				moreMenuWindow.dismiss();
			}

			break;
		case R.id.fl_voice_setting_more_help:
			// 把窗口消失掉
			if (moreMenuWindow != null) {
				moreMenuWindow.dismiss();
			}
			dialogManager.showHelpDialog();
			break;
		default:
			break;
		}
	}

	private void showMoreMenu() {
		// The offset is the screen width minus the popup width, e.g. 1080 px at density 3 gives
		// 1080 − 300 = 780.
		final int xPos = (int) (UiUtil.getScreenWidth() - 100 * ResUtil.getDensity());
		if (moreMenuWindow != null) {
			moreMenuWindow.showAsDropDown(menuView, xPos, 0);

		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		MojiLog.debug(logTag, "event.getKeyCode():" + event.getKeyCode());
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_MENU:
			// 判断菜单是否已经打开
			if ((moreMenuWindow != null) && moreMenuWindow.isShowing()) {
				moreMenuWindow.dismiss();
			} else {
				showMoreMenu();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
