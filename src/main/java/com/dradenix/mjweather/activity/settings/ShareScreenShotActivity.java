/*
 * Displays a screenshot decoded from the file path passed in the "thumbnail_path" extra, in a
 * window 95% of the screen wide and 85% high. A tap on the image goes to
 * ShareScreenShotCloseListener, leaving the screen finishes it, and onDestroy recycles the bitmap.
 */
package com.dradenix.mjweather.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;

/**
 * 分享截图页面
 */
public class ShareScreenShotActivity extends Activity {
	private ImageView screenShotView;
	private Bitmap screenBitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_shot);
		setWindow();
	
		Intent intent = getIntent();
		String path= intent.getStringExtra("thumbnail_path");
		
		
		screenShotView=(ImageView)findViewById(R.id.screenShot);
		
		// decodeFile returns null for a missing or unreadable file, which leaves the image view
		// empty.
		screenBitmap=BitmapFactory.decodeFile(path);
		if(screenBitmap!=null){
			screenShotView.setImageBitmap(screenBitmap);
		}
		
		screenShotView.setOnClickListener(new ShareScreenShotCloseListener(this));
	}

	public void setWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// E.g. a 1920 by 1080 screen gives a window 1632 high and 1026 wide; the casts truncate
		// any fraction.
		params.height = (int) (Util.getScreenHeight() * 0.85);
		params.width = (int) (Util.getScreenWidth() * 0.95);
		getWindow().setAttributes(params);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.recycleBitmap(screenBitmap);
		screenBitmap = null;
	}

}
