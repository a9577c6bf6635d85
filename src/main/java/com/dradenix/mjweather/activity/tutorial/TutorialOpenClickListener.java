/*
 * Handles the open button on the last tutorial page when Util.canClick allows the click. If the
 * avatar switch is on and the avatar in use is missing but ready, it runs AvatarPrepareTask;
 * otherwise it starts the loading text and goes to the main screen. In both cases it then starts
 * the bind-app download.
 */
package com.dradenix.mjweather.activity.tutorial;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

/**
 * 点击按钮进入首页的监听类
 */
class TutorialOpenClickListener implements View.OnClickListener {


	final TutorialFragmentThird fragment;
	

	TutorialOpenClickListener(TutorialFragmentThird fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		if (Util.canClick()) {
			if(Gl.getAvatarSwitchState() && AvatarImageUtil.isUsingAvatarMissing(Gl.getUsingAvatarID())
					&& AvatarImageUtil.isAvatarReady(Gl.getUsingAvatarID(), Gl.getUsingAvatarPrefix())) {
				AvatarPrepareTask task = new AvatarPrepareTask(this);
				task.execute();
			}else{
				if(fragment.activity != null){
					fragment.activity.statrTextAnimation();
					fragment.activity.intent2Tab();
				}
			}

			if(fragment.activity != null){
				fragment.activity.downloadBindApp();
			}

		}

	}


}
