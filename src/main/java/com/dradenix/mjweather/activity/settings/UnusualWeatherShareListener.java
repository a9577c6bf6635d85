/*
 * Builds a shareable card for an unusual-weather warning and hands it to Util.shareView. It
 * inflates a standalone layout and fills in the activity's city, warning title and description. It
 * adds a QR code for the activity's domainUrl when one can be made, then logs a share event.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

class UnusualWeatherShareListener implements View.OnClickListener {
    final UnusualDialogActivity activity;

	UnusualWeatherShareListener(UnusualDialogActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
        // Inflated with no parent, so the card is never attached to the screen; it exists only as
        // the view passed to Util.shareView.
        View layout = View.inflate(activity, R.layout.layout_unusual_weather_share, null);
        TextView city = (TextView) layout.findViewById(R.id.tv_unusual_city);
        TextView warn = (TextView) layout.findViewById(R.id.tv_unusual_warn);
        TextView describe = (TextView) layout.findViewById(R.id.tv_unusual_describe);
        ImageView qr = (ImageView) layout.findViewById(R.id.iv_unusual_two);
        city.setText(activity.cityName);
        warn.setText(activity.warnTitle);
        describe.setText(activity.warnDesc);
        // The bitmap is stored on the activity, and both sides use the same dimension, so the code
        // is square.
        activity.bitmap = Util.createQrCode(activity.domainUrl, (int) ResUtil.getDimension(R.dimen.unusual_weather_qr),
                (int) ResUtil.getDimension(R.dimen.unusual_weather_qr));
        // The QR image is shown only if the URL is non-empty and a bitmap came back; otherwise it
        // is GONE and the card lays out without it.
        if (!Util.isEmpty(activity.domainUrl) && activity.bitmap != null) {
            qr.setVisibility(View.VISIBLE);
            qr.setImageBitmap(activity.bitmap);
        } else {
            qr.setVisibility(View.GONE);
        }
        Util.shareView(activity, layout, activity.warnTitle, activity.warnDesc);
        EventManager.getInstance().logEvent(EVENT_TAG.UNUSUAL_WEATHER_SHARE);
	}
}
