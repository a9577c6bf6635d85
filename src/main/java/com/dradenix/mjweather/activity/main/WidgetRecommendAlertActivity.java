/*
 * Shows a widget recommendation dialog whose back key is ignored for its first 1.5 seconds. It
 * records a show stat and gives its two buttons listener objects built with this activity. It
 * stores -2 as the app use count when closed by back, or when destroyed while the count is zero or
 * more.
 */
package com.dradenix.mjweather.activity.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public class WidgetRecommendAlertActivity extends Activity {
	Button dismissButton, nextButton;
	TextView messageText;
	long openedAt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openedAt = System.currentTimeMillis();
		setContentView(R.layout.widget_recommend_dialog);

		dismissButton = (Button) findViewById(R.id.widget_recommend_dialog_dismiss);
		messageText = (TextView) findViewById(R.id.widget_recommend_dialog_text1);
		nextButton =  (Button) findViewById(R.id.widget_recommend_dialog_next);

		StatUtil.eventBoth(STAT_TAG.widget_alert_show);

		dismissButton.setOnClickListener(new WidgetRecommendKnownListener(this));

		nextButton.setOnClickListener(new WidgetRecommendDetailListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		MojiLog.debug("WidgetRecommendAlertActivity", "窗口打开时间："+(System.currentTimeMillis() - openedAt));
		// Every key is consumed because the method always returns true, and back works only after
		// 1500 ms: a press 1000 ms after onCreate is dropped, while one at 2000 ms records the
		// stat and finishes.
		if(System.currentTimeMillis() - openedAt > 1500){
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				StatUtil.eventBoth(STAT_TAG.widget_alert_known);
				Gl.saveAppUseTimes(-2);
				finish();		
			}
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		// Counts already below zero, such as the -2 stored on back, are left unchanged.
		if(Gl.getAppUseTimes()>=0){
			Gl.saveAppUseTimes(-2);
		}
		super.onDestroy();
	}
}
