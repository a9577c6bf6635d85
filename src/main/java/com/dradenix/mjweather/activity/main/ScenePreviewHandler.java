/*
 * Switches the scene preview on message 1 by restarting the render thread for the next scene and
 * showing its name; other message codes do nothing.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.util.log.MojiLog;

class ScenePreviewHandler extends Handler {

	final ScenePreviewActivity activity;

	ScenePreviewHandler(ScenePreviewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				try {
					// The renderer gets sceneId + 1 but the title uses sceneId, so sceneId 0
					// passes 1 to restartRenderThread and shows sceneNames[0]. An exception, such
					// as an index past the end of sceneNames, is logged and the message dropped.
					activity.sceneView.restartRenderThread(true, activity.sceneId + 1, true);
					activity.titleText.setText(activity.sceneNames[activity.sceneId]);

				} catch (Exception e) {
					MojiLog.errorWithObjectException(activity, "", e);
				}
				break;
		}
	}
}
