/*
 * Shows a dialog-style screen with two buttons. It records a show stat, then gives the dismiss and
 * open-web buttons listener objects built with this activity. The back key closes it.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

public class WidgetAlertActivity extends Activity {
	Button dismissButton, openWebButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.widget_system_dialog);

		dismissButton = (Button) findViewById(R.id.widget_dialog_dismiss);
		openWebButton = (Button) findViewById(R.id.widget_dialog_openweb);

		StatUtil.eventBoth(STAT_TAG.skin_alert_show);

		dismissButton.setOnClickListener(new WidgetAlertCloseListener(this));

		openWebButton.setOnClickListener(new WidgetAlertHelpListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key finishes the screen and is consumed; every other key goes to the default
		// handling in super.onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
