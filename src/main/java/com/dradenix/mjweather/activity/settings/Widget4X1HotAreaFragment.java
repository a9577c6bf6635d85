/*
 * Configures what one tap area of a 4x1 widget opens, using slot 2 under key "4x1" in `Gl`
 * storage. A preview shows the current choice in a text label, and tapping the left image shakes a
 * lock icon. Picking a list entry saves both the app name and its value. The stored
 * "huangli|huangli" value is rewritten to the phone clock whenever the preview is built.
 */
package com.dradenix.mjweather.activity.settings;

import android.annotation.TargetApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;

@TargetApi(8)
public class Widget4X1HotAreaFragment extends WidgetHotAreaBaseFragment implements View.OnClickListener {

	private ImageView lockImage;
	private TextView rightText;

	@Override
	protected void addPreview(final LinearLayout linearLayout) {
		final FrameLayout previewLayout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.hotarea_preview_4x1, null);
		previewLayout.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		linearLayout.addView(previewLayout);
		lockImage = (ImageView) previewLayout.findViewById(R.id.image_4x1_lock);
		final ImageView leftImage = (ImageView) previewLayout.findViewById(R.id.imageview_4x1_left);
		final RadioButton radioButton = (RadioButton) previewLayout.findViewById(R.id.radio_4x1_right);

		leftImage.setOnClickListener(this);
		radioButton.setOnClickListener(this);
		rightText = (TextView) previewLayout.findViewById(R.id.text_4x1_right);

		// Rewrites that stored value and its name to the clock before the label is read below, so
		// the label shows the clock.
		if (Gl.getHotAreaCustomLoaderValue(2, "4x1").equals("huangli|huangli")) {
			Gl.saveHotAreaCustomLoaderValue("phone_clock|phone_clock", 2, "4x1");
			Gl.saveHotAreaCustomLoaderName(getString(R.string.custom_app_clock), 2, "4x1");
		}
		final String packageName = Gl.getHotAreaCustomLoaderName(2, "4x1");

		// The default value, or that one specific stored name, is shown as the clock label rather
		// than the stored name.
		if (Gl.getHotAreaCustomLoaderValue(2, "4x1").equals("default|default")
				|| "墨迹九宫格".equals(packageName)) {
			rightText.setText(getString(R.string.custom_app_clock));
		} else {
			rightText.setText(packageName);
		}
	}

	@Override
	protected void setLayoutWeights(final LinearLayout preview, final LinearLayout list) {
		final LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				2);
		preview.setLayoutParams(previewParams);

		final LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
		list.setLayoutParams(listParams);
	}

	@Override
	public void setAdapter(final CharSequence[] names) {
		super.setAdapter(names);
		// Marks the list entry whose value equals the stored value for this slot.
		setListChecked(Gl.getHotAreaCustomLoaderValue(2, "4x1"));
	}

	@Override
	public void onClick(final View v) {
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		// Only the left image reacts here; the radio button's clicks reach the default branch and
		// do nothing.
		case R.id.imageview_4x1_left:
			shakeAnim(lockImage);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The name and package lists are parallel, so one position gives both the label and the
		// stored value. The default name is swapped for the clock label before it is displayed and
		// saved, matching what `addPreview` shows.
		String appName = (String) settingActivity.getAppNameList()[position];
		final String value = (String) settingActivity.getAppPackageList()[position];
		if (appName.equals(getString(R.string.custom_app_default))) {
			appName = getString(R.string.custom_app_clock);
		}
		rightText.setText(appName);
		Gl.saveHotAreaCustomLoaderName(appName, 2, "4x1");
		Gl.saveHotAreaCustomLoaderValue(value, 2, "4x1");

	}
}
