/*
 * Settings screen for the weather notification: a main switch, an extended-notification switch,
 * and text-colour and background-colour choices taken from string arrays. Values are read and
 * stored through Gl. After each change that affects the notification, the code clears notification
 * id 100 and, if the weather switch is on, starts NotifyService. Row clicks either forward to a
 * switch or open showColorDialog, which builds one radio item per colour. Each item's
 * ColorItemClickListener saves the chosen index, updates the matching summary TextView and
 * dismisses the shared colorDialog.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.service.NotifyService;
import com.dradenix.mjweather.util.NotificationUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;

public class NotifySettingActivity extends BaseFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private RelativeLayout weatherRow;
	private ToggleButton weatherSwitch;
	/**
	 * Replaced each time showColorDialog runs; the item listeners dismiss whichever dialog was
	 * created last.
	 */
	Dialog colorDialog;
	private TextView colorValueText;
	private RelativeLayout colorRow;
	private ImageView dividerImage;
	private RelativeLayout extendRow;
	private ToggleButton extendSwitch;
    private TextView backColorValueText;
    private RelativeLayout backColorRow;

    @Override
	protected void initWindow() {
		setContentView(R.layout.layout_setting_notify);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
		mTitleName.setText(R.string.Setting_notify_weather);
	}

	@Override
	protected void initView() {
		weatherRow = (RelativeLayout) findViewById(R.id.rl_weather);
		colorRow = (RelativeLayout) findViewById(R.id.rl_color);
		backColorRow= (RelativeLayout) findViewById(R.id.rl_back_color);
		ImageView line1 = (ImageView) findViewById(R.id.iv_notify_line1);
		ImageView line2 = (ImageView) findViewById(R.id.iv_notify_line2);
		dividerImage = (ImageView) findViewById(R.id.iv_devider);
		extendRow = (RelativeLayout) findViewById(R.id.rl_extend);
		weatherSwitch = (ToggleButton) findViewById(R.id.checkbox_notify_weather);
		colorValueText = (TextView) findViewById(R.id.tv_color);
        backColorValueText = (TextView) findViewById(R.id.tv_back_color);
		extendSwitch = (ToggleButton) findViewById(R.id.checkbox_extend);
		// On API levels below 16, the extended-notification row and its divider are hidden.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

			dividerImage.setVisibility(View.GONE);
			extendRow.setVisibility(View.GONE);
		}
		// Hides both colour rows and their two separator lines together.
		if (Util.isNotifyColorSettingHidden()) {
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			colorRow.setVisibility(View.GONE);
            backColorRow.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvent() {
		// Each row and its switch are both registered. A row click reaches the switch through
		// performClick, which toggles it and fires onCheckedChanged.
		weatherRow.setOnClickListener(this);
		weatherSwitch.setOnCheckedChangeListener(this);
		colorRow.setOnClickListener(this);
        backColorRow.setOnClickListener(this);
		extendRow.setOnClickListener(this);
		extendSwitch.setOnCheckedChangeListener(this);

	}

	@Override
	protected void initData() {
		int color = Gl.getNotifyTextColor();
		String[] colorArray = Gl.Ct().getResources().getStringArray(R.array.notify_color_type);
		// A stored index past the end of the array is reset. For example, with 3 entries a stored
		// 3 exceeds 2, so 0 is saved and used.
		if (color > colorArray.length - 1) {
			Gl.setNotifyTextColor(0);
			color = 0;
			// The notification is cleared and the service restarted, so the notification drawn
			// with the out-of-range colour is rebuilt with colour 0.
			NotificationUtil.clearNotification(100);
			if (Gl.getNotifyWeatherSwitch()) {
				Gl.Ct().startService(new Intent(Gl.Ct(), NotifyService.class));
			}
		}
		colorValueText.setText(colorArray[color]);
        int backColor = Gl.getNotifyBackColor();
        String[] backcolorArray = Gl.Ct().getResources().getStringArray(R.array.notify_back_color_type);
        if (backColor > backcolorArray.length - 1) {
            Gl.setNotifyBackColor(0);
            backColor = 0;
            NotificationUtil.clearNotification(100);
            if (Gl.getNotifyWeatherSwitch()) {
                Gl.Ct().startService(new Intent(Gl.Ct(), NotifyService.class));
            }
        }
        backColorValueText.setText(backcolorArray[backColor]);

		// If initEvent has already registered the listener, a state change here runs
		// onCheckedChanged, which saves the same value again.
		if (Gl.getNotifyWeatherSwitch()) {
			weatherSwitch.setChecked(true);
		} else {
			weatherSwitch.setChecked(false);
		}
		if (Gl.getExtendNotificationEnable()) {
			extendSwitch.setChecked(true);
		} else {
			extendSwitch.setChecked(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MojiLog.verbose("NotifySettingActivity", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MojiLog.verbose("NotifySettingActivity", "onPause");
	}

	@Override
	public void onClick(View v) {
		// If Util.isClickAllowed returns false, the tap is dropped.
		if (!Util.isClickAllowed()) {
			return;
		}
		if (v == weatherRow) {
			// performClick toggles the switch just as a direct tap would, so the same
			// onCheckedChanged path runs.
			weatherSwitch.performClick();
		} else if (v == extendRow) {
			extendSwitch.performClick();
		} else if (v == colorRow) {
			showColorDialog(0);
        } else if (v == backColorRow) {
            showColorDialog(1);
        }
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {

		if (button == weatherSwitch) {
			// The new state is saved first, so the Gl read below sees it.
			Gl.setNotifyWeatherSwitch(isChecked);
			if (isChecked) {
				// 需要清除通知栏再开启
				NotificationUtil.clearNotification(100);
				if (Gl.getNotifyWeatherSwitch()) {
					Gl.Ct().startService(new Intent(Gl.Ct(), NotifyService.class));
				}

			} else {
				// The service is stopped before notification 100 is cleared, so no notification is
				// left showing after the switch is turned off.
				Gl.Ct().stopService(new Intent(Gl.Ct(), NotifyService.class));
				NotificationUtil.clearNotification(100);
			}
		} else if (button == extendSwitch) {
			Gl.setExtendNotification(isChecked);
			// Re-syncs the switch with the stored value. CompoundButton does not fire the listener
			// again when the state is unchanged, so there is no recursion.
			if (Gl.getExtendNotificationEnable()) {
				extendSwitch.setChecked(true);
			} else {
				extendSwitch.setChecked(false);
			}
			// The notification is rebuilt so the extended setting takes effect, but only while the
			// weather switch is on.
			NotificationUtil.clearNotification(100);
			if (Gl.getNotifyWeatherSwitch()) {
				Gl.Ct().startService(new Intent(Gl.Ct(), NotifyService.class));
			}
		}
	}

	/**
	 * kind 0 edits the text colour and kind 1 edits the background colour; it chooses the array,
	 * the dialog title and the summary TextView to update.
	 */
	private void showColorDialog(int kind) {
		View view = View.inflate(this, R.layout.dialog_notify_colorlist, null);
		RadioGroup groupList = (RadioGroup) view.findViewById(R.id.dialog_list);
		RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.dialog_cancel);
		TextView dialogTitleName = (TextView) view.findViewById(R.id.dialog_title_name);
		cancelLayout.setOnClickListener(new NotifyDismissClickListener(this));
		ArrayList<RadioButton> radioBtns = new ArrayList<RadioButton>();
		String[] valueArray = new String[100];
		TextView colorText=new TextView(this);
		if (kind == 0) {
			valueArray = Gl.Ct().getResources().getStringArray(R.array.notify_color_type);
            colorText=colorValueText;
			dialogTitleName.setText(R.string.notify_color_setting);
		} else if(kind == 1) {
			valueArray = Gl.Ct().getResources().getStringArray(R.array.notify_back_color_type);
            colorText=backColorValueText;
            dialogTitleName.setText(R.string.notify_back_color_setting);
		}
		int size = valueArray.length;
		for (int i = 0; i < size; i++) {
			View itemView = View.inflate(this, R.layout.dialog_setting_item, null);
			TextView itemNameText = (TextView) itemView.findViewById(R.id.dialog_item_name);
			RadioButton itemBtn = (RadioButton) itemView.findViewById(R.id.dialog_item_raidobutton);
			radioBtns.add(itemBtn);
			itemNameText.setText(valueArray[i]);
			// The whole row and its radio button get separate listeners with the same arguments,
			// so tapping either one selects index i.
			itemView.setOnClickListener(new ColorItemClickListener(kind, i, radioBtns, colorText, valueArray));
            // Pre-checks the button whose index matches the stored value for this kind.
            if (kind == 0) {
                if (Gl.getNotifyTextColor() == i) {
                    itemBtn.setChecked(true);
                }
            }else if(kind==1){
                if (Gl.getNotifyBackColor() == i) {
                    itemBtn.setChecked(true);
                }
            }
			// The last item hides its divider so none shows under the final entry.
			if (i == size - 1) {
				View view_divider = itemView.findViewById(R.id.dialog_item_divider);
				view_divider.setVisibility(View.GONE);
			}
			// All listeners of one dialog share radioBtns, so a click can uncheck the other items'
			// buttons.
			itemBtn.setOnClickListener(new ColorItemClickListener(kind, i, radioBtns, colorText, valueArray));
			// Each row is 45 dp tall, converted to pixels by density; at density 2.0 that is 90
			// px.
			groupList.addView(itemView, i, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, (int) (45 * ResUtil.getDensity())));
		}
		colorDialog = new Dialog(this, R.style.Daily_datail_windws);
		colorDialog.setContentView(view);
		colorDialog.setCanceledOnTouchOutside(true);
		// The dialog is the screen width minus 15 dp; on a 1080 px screen at density 3 that is
		// 1035 px.
		colorDialog.getWindow().getAttributes().width = UiUtil.getScreenWidth() - (int) (15 * ResUtil.getDensity());
		colorDialog.show();
	}

	/**
	 * Handles a click on a colour item. The buttons sit inside inflated item views rather than
	 * directly under the RadioGroup, so the group does not uncheck them by itself, and this
	 * listener unchecks them by hand.
	 */
	private class ColorItemClickListener implements View.OnClickListener {
		private final int kind;
		private final int index;
		private final ArrayList<RadioButton> radioBtns;
		private final TextView color;
		private final String[] valueArray;

		public ColorItemClickListener(int kind, int i, ArrayList<RadioButton> radioBtns, TextView colorValueText, String[] valueArray) {
			this.kind = kind;
			this.index = i;
			this.radioBtns = radioBtns;
			this.color = colorValueText;
			this.valueArray = valueArray;
		}

		@Override
		public void onClick(View v) {
			if (!Util.isClickAllowed()) {
				return;
			}
			MojiLog.debug("NotifySettingActivity", "index=" + index);
			if (kind == 0) {
				// Choosing the index already stored skips saving, logging and the restart, but
				// still dismisses the dialog.
				if (Gl.getNotifyTextColor() != index) {
					for (int j = 0; j < radioBtns.size(); j++) {
						if (j == index) {
							radioBtns.get(j).setChecked(true);
						} else {
							radioBtns.get(j).setChecked(false);
						}
					}
					// Logs an analytics event with the chosen index as its parameter.
					EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_NOTIFY_TEXT_COLOR, String.valueOf(index));

					Gl.setNotifyTextColor(index);
					// 需要清除通知栏再开启
					NotificationUtil.clearNotification(100);
					if (Gl.getNotifyWeatherSwitch()) {
						Gl.Ct().startService(new Intent(Gl.Ct(), NotifyService.class));
					}
					// Updates the summary row on the settings screen to show the chosen label.
					color.setText(valueArray[index]);
				}
			}else if(kind==1){
                if (Gl.getNotifyBackColor() != index) {
                    for (int j = 0; j < radioBtns.size(); j++) {
                        if (j == index) {
                            radioBtns.get(j).setChecked(true);
                        } else {
                            radioBtns.get(j).setChecked(false);
                        }
                    }
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.SET_NOTIFY_BACK_COLOR, String.valueOf(index));

                    Gl.setNotifyBackColor(index);
                    // 需要清除通知栏再开启
                    NotificationUtil.clearNotification(100);
                    if (Gl.getNotifyWeatherSwitch()) {
                        Gl.Ct().startService(new Intent(Gl.Ct(), NotifyService.class));
                    }
                    color.setText(valueArray[index]);
                }

            }
			// Runs for every click that passes the isClickAllowed check, whether or not the value
			// changed.
			colorDialog.dismiss();
		}
	}

}
