/*
 * Configures the four tap zones of the 4x2 widget. A preview shows one radio button and title per
 * corner, and tapping a row in the app list from WidgetHotAreaBaseFragment assigns that app to
 * whichever corner is checked. Corners map to hot-area indices 1 (left top) through 4 (left
 * bottom) under the "4x2" key, and each index has a built-in fallback value and label used when
 * the stored value is "default|default". Selecting a corner highlights its stored value in the
 * list, and onItemClick writes the chosen name and package back through Gl.
 */
package com.dradenix.mjweather.activity.settings;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.dradenix.mjweather.util.log.MojiLog;

@TargetApi(Build.VERSION_CODES.FROYO)
public class Widget4X2HotAreaFragment extends WidgetHotAreaBaseFragment implements View.OnClickListener {
    private static final String TAG = Widget4X2HotAreaFragment.class.getSimpleName();
    private TextView leftTopTitle;
    private TextView rightTopTitle;
    private TextView rightBottomTitle;
    private TextView leftBottomTitle;
    private ImageView lockImage;
    private ImageView centerImage;
    private RadioButton leftTopRadio, rightTopRadio, rightBottomRadio, leftBottomRadio;
    /**
     * Same four corner radios in fixed order, used by selectRadio to keep exactly one checked.
     */
    private RadioButton[] radioButtons;

    @Override
    protected void addPreview(LinearLayout previewLayout) {
        inflatePreview(previewLayout);
    }

    @Override
    public void setAdapter(final CharSequence[] appNames) {
        super.setAdapter(appNames);
        // A fresh adapter has no checked row, so corner 1's raw stored value is highlighted; an
        // unmatched value checks row 0 through findPackagePosition.
        setListChecked(Gl.getHotAreaCustomLoaderValue(1, "4x2"));
    }

    @Override
    protected void setLayoutWeights(LinearLayout topLayout, LinearLayout bottomLayout) {
        // Top section weight 3, bottom 4, out of a total of 7.
        topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 3));
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 4));
    }

    private void inflatePreview(LinearLayout previewLayout) {
        // Inflated without a parent, so its layout params are set by hand before it is added to
        // previewLayout.
        FrameLayout preview = (FrameLayout) LayoutInflater.from(context).inflate(
                R.layout.hotarea_preview_4x2, null);
        preview.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        previewLayout.addView(preview);

        lockImage = (ImageView) preview.findViewById(R.id.image_4x2_lock_b);

        leftTopRadio = (RadioButton) preview.findViewById(R.id.radio_left_top);
        // Corner radios and the center image all route to onClick in this class.
        leftTopRadio.setOnClickListener(this);
        rightTopRadio = (RadioButton) preview.findViewById(R.id.radio_right_top);
        rightTopRadio.setOnClickListener(this);
        rightBottomRadio = (RadioButton) preview.findViewById(R.id.radio_right_bottom);
        rightBottomRadio.setOnClickListener(this);
        leftBottomRadio = (RadioButton) preview.findViewById(R.id.radio_left_bottom);
        leftBottomRadio.setOnClickListener(this);
        centerImage = (ImageView) preview.findViewById(R.id.imageview_left_center);
        centerImage.setOnClickListener(this);
        // Holds only the corner radios; the center image is not part of the selection.
        radioButtons = new RadioButton[]{
                leftTopRadio, rightTopRadio, rightBottomRadio, leftBottomRadio
        };

        leftTopTitle = (TextView) preview.findViewById(R.id.text_left_top);
        rightTopTitle = (TextView) preview.findViewById(R.id.text_right_top);
        rightBottomTitle = (TextView) preview.findViewById(R.id.text_right_bottom);
        leftBottomTitle = (TextView) preview.findViewById(R.id.text_left_bottom);

        // Titles are filled once here, and later changes come from onItemClick setting the text
        // directly.
        refreshLeftTopTitle();
        refreshRightTopTitle();
        refreshRightBottomTitle();
        refreshLeftBottomTitle();

    }

    /**
     * Checks the clicked radio and unchecks the other three, so after any corner click exactly one
     * corner is active.
     */
    private void selectRadio(View selectedView) {
        for (RadioButton radioButton : radioButtons) {
            if (radioButton == selectedView) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Util.canClick gates every tap; when it returns false the click does nothing.
        if (Util.canClick()) {
            switch (v.getId()) {
                case R.id.radio_left_top:
                    selectRadio(v);
                    String value = Gl.getHotAreaCustomLoaderValue(1, "4x2");
                    // "default|default" means no app picked for this corner, so the list
                    // highlights the built-in "phone_clock|phone_clock" row instead, or row 0 if
                    // that value is not in the package list.
                    if (value.equals("default|default")) {
                        value = "phone_clock|phone_clock";
                    }
                    setListChecked(value);
                    break;
                case R.id.radio_right_top:
                    selectRadio(v);
                    // Same pattern for corner 2, whose fallback is
                    // "phone_calendar|phone_calendar".
                    String hotare4X2B = Gl.getHotAreaCustomLoaderValue(2, "4x2");
                    if (hotare4X2B.equals("default|default")) {
                        hotare4X2B = "phone_calendar|phone_calendar";
                    }
                    MojiLog.debugWithObject(TAG, "hotare4X2B = " + hotare4X2B);
                    setListChecked(hotare4X2B);
                    break;
                case R.id.radio_right_bottom:
                    selectRadio(v);
                    // Corner 3 falls back to "updatenow|updatenow".
                    String hotare4X2C = Gl.getHotAreaCustomLoaderValue(3, "4x2");
                    if (hotare4X2C.equals("default|default")) {
                        hotare4X2C = "updatenow|updatenow";
                    }
                    setListChecked(hotare4X2C);
                    break;
                case R.id.radio_left_bottom:
                    selectRadio(v);
                    // Corner 4 falls back to "changecity|changecity".
                    String hotare4X2D = Gl.getHotAreaCustomLoaderValue(4, "4x2");
                    if (hotare4X2D.equals("default|default")) {
                        hotare4X2D = "changecity|changecity";
                    }
                    setListChecked(hotare4X2D);
                    break;
                case R.id.imageview_left_center:
                    // The center image has no corner to select; tapping it only shakes the lock
                    // image.
                    shakeAnim(lockImage);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each refresh method works the same way for its corner: rewrite a stored "huangli|huangli" to
     * the fallback value and label, choose the fallback label for "default|default" or the stored
     * name otherwise, and use the fallback label again when Util.isNull reports the name.
     */
    private void refreshLeftTopTitle() {
        if (leftTopTitle != null) {
            // This rewrite changes stored data, not just the display, so later reads of index 1
            // see "phone_clock|phone_clock".
            if (Gl.getHotAreaCustomLoaderValue(1, "4x2").equals("huangli|huangli")) {
                Gl.saveHotAreaCustomLoaderValue("phone_clock|phone_clock", 1, "4x2");
                Gl.saveHotAreaCustomLoaderName(
                        getString(R.string.custom_app_clock),
                        1, "4x2");
            }
            String clock;
            if (Gl.getHotAreaCustomLoaderValue(1, "4x2").equals("default|default")) {
                clock = getString(R.string.custom_app_clock);
            } else {
                clock = Gl.getHotAreaCustomLoaderName(1, "4x2");
            }
            // Covers a non-default value saved without a name.
            if (Util.isNull(clock)) {
                leftTopTitle.setText(getString(R.string.custom_app_clock));
            } else {
                leftTopTitle.setText(clock);
            }
        }

    }

    /**
     * Uses rightTopTitle without a guard, so this must run only after inflatePreview has bound it.
     */
    private void refreshRightTopTitle() {
        if (Gl.getHotAreaCustomLoaderValue(2, "4x2").equals("huangli|huangli")) {
            Gl.saveHotAreaCustomLoaderValue("phone_calendar|phone_calendar", 2, "4x2");
            Gl.saveHotAreaCustomLoaderName(
                    getString(R.string.custom_app_calendar),
                    2, "4x2");
        }
        String calendar;
        if (Gl.getHotAreaCustomLoaderValue(2, "4x2").equals("default|default")) {
            calendar = getString(R.string.custom_app_calendar);
        } else {
            calendar = Gl.getHotAreaCustomLoaderName(2, "4x2");
        }
        if (Util.isNull(calendar)) {
            rightTopTitle.setText(getString(R.string.custom_app_calendar));
        } else {
            rightTopTitle.setText(calendar);
        }
    }

    private void refreshRightBottomTitle() {
        if (Gl.getHotAreaCustomLoaderValue(3, "4x2").equals("huangli|huangli")) {
            Gl.saveHotAreaCustomLoaderValue("updatenow|updatenow", 3, "4x2");
            Gl.saveHotAreaCustomLoaderName(
                    getString(R.string.custom_app_update_weather),
                    3, "4x2");
        }
        String updateNow;
        if (Gl.getHotAreaCustomLoaderValue(3, "4x2").equals("default|default")) {
            updateNow = getString(R.string.custom_app_update_weather);
        } else {
            updateNow = Gl.getHotAreaCustomLoaderName(3, "4x2");
        }
        if (Util.isNull(updateNow)) {
            rightBottomTitle.setText(getString(R.string.custom_app_update_weather));
        } else {
            rightBottomTitle.setText(updateNow);
        }
    }

    /**
     * Same steps for corner 4 with the change-city label; also requires leftBottomTitle to be
     * bound.
     */
    private void refreshLeftBottomTitle() {
        if (Gl.getHotAreaCustomLoaderValue(4, "4x2").equals("huangli|huangli")) {
            Gl.saveHotAreaCustomLoaderValue("changecity|changecity", 4, "4x2");
            Gl.saveHotAreaCustomLoaderName(
                    getString(R.string.custom_app_change_city),
                    4, "4x2");
        }
        String changeText;
        if (Gl.getHotAreaCustomLoaderValue(4, "4x2").equals("default|default")) {
            changeText = getString(R.string.custom_app_change_city);
        } else {
            changeText = Gl.getHotAreaCustomLoaderName(4, "4x2");
        }
        leftBottomTitle.setText(changeText);
        if (Util.isNull(changeText)) {
            leftBottomTitle.setText(getString(R.string.custom_app_change_city));
        } else {
            leftBottomTitle.setText(changeText);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Name and package arrays are parallel, so position 3 yields name [3] and package [3] for
        // the same app.
        String selectedAppName = settingActivity.getAppNameList()[position].toString().trim();
        String selectedAppPackage = (String) settingActivity.getAppPackageList()[position];
        if (leftTopRadio.isChecked()) {
            // The default row is shown and saved under the corner's own label, while the saved
            // value is still that row's package entry.
            if (selectedAppName.equals(getString(R.string.custom_app_default))) {
                selectedAppName = getString(R.string.custom_app_clock);
            }

            leftTopTitle.setText(selectedAppName);
            Gl.saveHotAreaCustomLoaderName(selectedAppName, 1, "4x2");
            Gl.saveHotAreaCustomLoaderValue(selectedAppPackage, 1, "4x2");

        } else if (rightTopRadio.isChecked()) {
            if (selectedAppName.equals(getString(R.string.custom_app_default))) {
                selectedAppName = getString(R.string.custom_app_calendar);
            }

            rightTopTitle.setText(selectedAppName);
            Gl.saveHotAreaCustomLoaderName(selectedAppName, 2, "4x2");
            Gl.saveHotAreaCustomLoaderValue(selectedAppPackage, 2, "4x2");
        } else if (rightBottomRadio.isChecked()) {
            if (selectedAppName.equals(getString(R.string.custom_app_default))) {
                selectedAppName = getString(R.string.custom_app_update_weather);
            }
            rightBottomTitle.setText(selectedAppName);
            Gl.saveHotAreaCustomLoaderName(selectedAppName, 3, "4x2");
            Gl.saveHotAreaCustomLoaderValue(selectedAppPackage, 3, "4x2");
        } else if (leftBottomRadio.isChecked()) {

            if (selectedAppName.equals(getString(R.string.custom_app_default))) {
                selectedAppName = getString(R.string.custom_app_change_city);
            }
            leftBottomTitle.setText(selectedAppName);
            Gl.saveHotAreaCustomLoaderName(selectedAppName, 4, "4x2");
            Gl.saveHotAreaCustomLoaderValue(selectedAppPackage, 4, "4x2");

        }
    }

}
