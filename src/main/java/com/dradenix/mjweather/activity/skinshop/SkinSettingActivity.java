/*
 * Widget settings screen. Its rows open the SD-card skin installer and the hot-area screen, pick a
 * background for two widget variants through a radio-list dialog, toggle clock animation, and ask
 * before resetting defaults. A background choice is saved through Gl, copied into a summary
 * TextView and followed by a save thread. The animation toggle is saved in onCheckedChanged. The
 * dialog field is shared between showBackgroundDialog and WidgetBgItemClickListener, which
 * dismisses whichever dialog was opened last.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.settings.WidgetHotAreaSettingActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.widget.MJWidgetManager;

import java.util.ArrayList;

public class SkinSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Set in initWindow and reset to null in onDestroy, so it is null whenever no instance sits
	 * between those two calls.
	 */
	public static SkinSettingActivity sInstance = null;

	public boolean mIsCancled = false;

	private CDialogManager dialogManager;
	/**
	 * 从SD卡安装皮肤
	 */
	private RelativeLayout skinFromSdLayout;
	/**
	 * 小部件热区设置
	 */
	private RelativeLayout hotAreaLayout;
	/**
	 * 小部件背景设置
	 */
	private RelativeLayout backSettingLayout;
	/**
	 * 小部件背景 设置官方
	 */
	private RelativeLayout backSettingOrgLayout;
	/**
	 * 恢复默认设置
	 */
	private RelativeLayout resetDefaultLayout;
	/** 小部件动画 */
	private RelativeLayout animationLayout;
	private ToggleButton animationToggle;
	/** weidget背景 */
	private TextView bkgSummary;
	/** weidget背景官方 */
	private TextView bkgSummaryOrg;
	/**
	 * Current background picker; each showBackgroundDialog call replaces it, and the item listener
	 * dismisses it.
	 */
	Dialog dialog;

	@Override
	protected void initWindow() {
		setContentView(R.layout.layout_skin_setting);
		dialogManager = new CDialogManager(this);
		sInstance = this;
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.widget_hotarea_9grid_widget_setting);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		sInstance = null;
	}

	@Override
	protected void initEvent() {
		// Uses the views looked up in initView, so initView must have run first or these calls
		// throw NullPointerException.
		skinFromSdLayout.setOnClickListener(this);
		hotAreaLayout.setOnClickListener(this);
		backSettingLayout.setOnClickListener(this);
		backSettingOrgLayout.setOnClickListener(this);
		resetDefaultLayout.setOnClickListener(this);
		animationLayout.setOnClickListener(this);
		animationToggle.setOnCheckedChangeListener(this);
	}

	@Override
	protected void initView() {
		skinFromSdLayout = (RelativeLayout) findViewById(R.id.rl_skin_from_SD);
		hotAreaLayout = (RelativeLayout) findViewById(R.id.rl_widget_hotarea_setting);
		backSettingLayout = (RelativeLayout) findViewById(R.id.rl_widget_back_setting);
		backSettingOrgLayout = (RelativeLayout) findViewById(R.id.rl_widget_back_setting_org);
		resetDefaultLayout = (RelativeLayout) findViewById(R.id.rl_reset_default_setting);
		animationLayout = (RelativeLayout) findViewById(R.id.rl_widget_animation);
		animationToggle = (ToggleButton) findViewById(R.id.checkbox_animation);
		bkgSummary = (TextView) findViewById(R.id.wdiget_bkg_summary);
		bkgSummaryOrg = (TextView) findViewById(R.id.wdiget_bkg_summary_org);
	}

	@Override
	protected void initData() {
		// init toggle
		if (Gl.getClockAimationEnable()) {
			MojiLog.debug("SkinSetting",
					"getClockAimationEnable=" + Gl.getClockAimationEnable());
			animationToggle.setChecked(true);
		} else {
			MojiLog.debug("SkinSetting",
					"getClockAimationEnable=" + Gl.getClockAimationEnable());
			animationToggle.setChecked(false);
		}
		Gl.Ct().getResources()
				.getStringArray(R.array.clock_anim_entries);
		String[] arryBackGround = Gl.Ct().getResources()
				.getStringArray(R.array.array_widget_bg);
		// The stored indexes select labels from array_widget_bg and must lie within that array, or
		// the lookup throws.
		bkgSummary.setText(arryBackGround[Gl.getWidgetUseBackground()]);
		bkgSummaryOrg
				.setText(arryBackGround[Gl.getOrgWidgetUseBackground()]);
	}

	private final static String TAG = "SkinSetting";

	/** 点击事件 */
	public void onClick(View v) {
		// Drops the click when Util.canClick returns false.
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.rl_widget_animation:
				// performClick flips the toggle, which reaches onCheckedChanged, where the new
				// value is saved.
				animationToggle.performClick();
				StatUtil.eventBoth(STAT_TAG.skin_set_animation);
				break;
			case R.id.rl_widget_back_setting:// 小部件背景
				showBackgroundDialog(1);
				break;
			case R.id.rl_widget_back_setting_org:
				MojiLog.verbose(TAG, "onClick:rl_widget_back_setting_org");
				showBackgroundDialog(2);
				break;
			case R.id.rl_skin_from_SD:
				Intent intent = new Intent(this, SkinInstallerActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_widget_hotarea_setting:// 热区设置
				Intent intent2 = new Intent(this,
						WidgetHotAreaSettingActivity.class);
				startActivity(intent2);
				break;
			case R.id.rl_reset_default_setting:
				StatUtil.eventBoth(STAT_TAG.skin_set_reset);
				MojiLog.debug(TAG, "dialog");
				// Builds a non-cancelable confirm dialog whose positive and negative buttons go to
				// ResetDefaultConfirmListener and ResetDefaultCancelListener, each given this
				// activity.
				CustomDialog dia = new CustomDialog.Builder(SkinSettingActivity.this)
						.setCancelable(false)
						.setMessage(getResources().getString(
								R.string.dialog_back_defaultweight))
						.setPositiveButton(R.string.ok, new ResetDefaultConfirmListener(this))
						.setNegativeButton(R.string.cancel, new ResetDefaultCancelListener(this)).create();
				dia.show();
				break;

			default:
				break;
		}
	}

	/**
	 * Starts the widget update service with code 4 through the application context, which outlives
	 * this activity.
	 */
	final void refreshWidget() {
		// 刷新小部件
		MJWidgetManager.startUpdateService(getApplicationContext(), 4);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Builds and shows the background picker. Mode 1 edits the standard widget background and
	 * bkgSummary; mode 2 edits the org variant and bkgSummaryOrg. Both modes take their labels
	 * from array_widget_bg.
	 */
	private void showBackgroundDialog(final int mode) {
		int count;
		MojiLog.verbose(TAG, "showMyDialog:" + mode);
		View view = View.inflate(this, R.layout.dialog_notify_colorlist, null);
		RadioGroup tmpTypeLayout = (RadioGroup) view
				.findViewById(R.id.dialog_list);
		RelativeLayout dialog_cancel = (RelativeLayout) view
				.findViewById(R.id.dialog_cancel);
		TextView title = (TextView) view.findViewById(R.id.dialog_title_name);
		dialog_cancel.setOnClickListener(new DialogCancelClickListener(this));

		ArrayList<RadioButton> rlist = new ArrayList<RadioButton>();
		String[] arryBackGround = new String[100];
		TextView targetView = new TextView(this);
		if (1 == mode) {
			arryBackGround = Gl.Ct().getResources()
					.getStringArray(R.array.array_widget_bg);
			targetView = bkgSummary;
			title.setText(R.string.dialog_widget_select_bg);
		} else if (2 == mode) {
			arryBackGround = Gl.Ct().getResources()
					.getStringArray(R.array.array_widget_bg);
			targetView = bkgSummaryOrg;
			title.setText(R.string.dialog_widget_select_bg);
		}
		count = arryBackGround.length;
		// Only two check states exist: a stored index of 0 checks row 0, and any other index
		// checks row 1. For example, a stored 1 gives {false, true}. Rows read checkBox[i], so the
		// label array must not have more than two entries.
		Boolean[] checkBox = new Boolean[2];
		if (2 == mode) {
			if (Gl.getOrgWidgetUseBackground() == 0) {
				checkBox[0] = true;
				checkBox[1] = false;
			} else {
				checkBox[0] = false;
				checkBox[1] = true;
			}
		} else {
			if (Gl.getWidgetUseBackground() == 0) {
				checkBox[0] = true;
				checkBox[1] = false;
			} else {
				checkBox[0] = false;
				checkBox[1] = true;
			}
		}
		for (int i = 0; i < count; i++) {
			View tmp = View.inflate(this, R.layout.dialog_setting_item, null);
			TextView itemName = (TextView) tmp
					.findViewById(R.id.dialog_item_name);
			// One listener per row is shared by the row view and its radio button, so tapping
			// either selects index i.
			SkinSettingActivity.WidgetBgItemClickListener l = new SkinSettingActivity.WidgetBgItemClickListener(
					mode, i, rlist, targetView, arryBackGround);
			RadioButton rdb = (RadioButton) tmp
					.findViewById(R.id.dialog_item_raidobutton);
			rlist.add(rdb);
			itemName.setText(arryBackGround[i]);
			tmp.setOnClickListener(l);
			if (1 == mode) {
				rdb.setChecked(checkBox[i]);
			} else if (2 == mode) {
				rdb.setChecked(checkBox[i]);
			}

			// Hides the divider under the last row only.
			if (i == count - 1) {
				tmp.findViewById(R.id.dialog_item_divider).setVisibility(
						View.GONE);
			}
			rdb.setOnClickListener(l);
			// Each row is 45 dp tall, converted to pixels; at density 2.0 that is 90 px.
			tmpTypeLayout.addView(
					tmp,
					i,
					new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
							(int) (45 * ResUtil.getDensity())));
		}

		dialog = new CustomDialog(this);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		// Dialog width is the screen width less a 15 dp margin; for example, 1080 px at density
		// 3.0 gives 1080 - 45 = 1035 px.
		dialog.getWindow().getAttributes().width = UiUtil.getScreenWidth()
				- (int) (15 * ResUtil.getDensity());
		dialog.show();
	}

	/**
	 * Click handler for one row of the background picker. It holds that row's mode and index, plus
	 * the radio-button list, summary view and label array shared by all rows of the same dialog.
	 */
	class WidgetBgItemClickListener implements View.OnClickListener {
		final SkinSettingActivity activity = SkinSettingActivity.this;
		private final int mode, index;
		private final ArrayList<RadioButton> radioButtons;
		private final TextView targetView;
		private final String[] items;

		public WidgetBgItemClickListener(final int mode, final int index,
										 final ArrayList<RadioButton> radioButtons,
										 final TextView targetView, final String[] items) {
			this.mode = mode;
			this.index = index;
			this.radioButtons = radioButtons;
			this.targetView = targetView;
			this.items = items;
		}

		public void onClick(View v) {
			MojiLog.debug(TAG, "index=" + index);
			if (!Util.canClick()) {

				return;
			}
			if (1 == mode) {
				// Checks only the tapped index and unchecks every other button, so exactly one row
				// appears selected.
				for (int i = 0; i < radioButtons.size(); i++) {
					if (i == index) {
						radioButtons.get(i).setChecked(true);
					} else {
						radioButtons.get(i).setChecked(false);
					}
				}
				// Mode 1 also clears the ORG2 black-background flag before saving the index.
				Gl.setORG2UseBlackBkg(false);
				Gl.saveWidgetUseBackground(index);
				targetView.setText(items[index]);
				// The dialog is dismissed before the save thread starts; the thread receives this
				// listener.
				dialog.dismiss();
				(new WidgetBgSaveThread(this)).start();
			} else if (2 == mode) {
				for (int i = 0; i < radioButtons.size(); i++) {
					if (i == index) {
						radioButtons.get(i).setChecked(true);
					} else {
						radioButtons.get(i).setChecked(false);
					}
				}
				Gl.saveOrgWidgetUseBackground(index);
				targetView.setText(items[index]);
				dialog.dismiss();
				(new OrgWidgetBgSaveThread(this)).start();
			}

			// Closes the dialog in any remaining case, such as a mode other than 1 or 2, where
			// neither branch dismissed it.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == animationToggle) {
			if (isChecked) {
				MojiLog.debug("SkinSetting", "getClockAimationEnable=" + isChecked);
				animationToggle.setChecked(true);
				Gl.setClockAnimationEnable(true);
			} else {
				MojiLog.debug("SkinSetting", "getClockAimationEnable=" + isChecked);
				animationToggle.setChecked(false);
				Gl.setClockAnimationEnable(false);
			}
		}

	}
}
