/*
 * Blank, untitled screen that starts the camera through SnsMgr once, then waits for the result and
 * closes itself. A result with request code 456 is first passed to SnsMgr's photo-share flow. The
 * shared flag Gl.mFirstRunEmptyActivit must be set true before this screen opens.
 */
package com.dradenix.mjweather.activity.liveview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * 实况交流的空Activity，进入拍照Activity流程的一环。
 */
public class EmptyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MojiLog.debug(this,"onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_empty);
		// The flag is cleared in startPhotographActivity, so a re-created instance does not launch
		// the camera a second time.
		if(Gl.mFirstRunEmptyActivit){
			MojiLog.debug(this,"FirstRunEmptyActivit");
			startPhotographActivity();
		}else{	
			MojiLog.debug(this,"not FirstRunEmptyActivit");
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==456)
		{
			SnsMgr.getInstance().intent2PhotoShare(this);
		}
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	public void startPhotographActivity(){
		AnimationUtil.cacheEnabled=false;
		SnsMgr.getInstance().startCamera(this,Constants.CAMERA_CODE);
		Gl.mFirstRunEmptyActivit=false;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	

}
