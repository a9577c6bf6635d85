/*
 * Watches the device's external image store and, when an entry under it changes and can be
 * queried, pops up a TakeScreenshotView. A ContentObserver posts message 1 to a Handler, which
 * calls back into the monitor on the handler's thread to show the view. The monitor acts as the
 * view's listener and forwards share clicks and the show check to the listener given to
 * setDoTakeScreenshot. startMonitor registers the observer; stopMonitor unregisters it and drops
 * the listener.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.TakeScreenshotView;
import com.dradenix.mjweather.view.TakeScreenshotView.TakeScreenshotListener;

import java.lang.ref.WeakReference;

public class ScreenshotMonitor implements TakeScreenshotListener {

	private static final String TAG = ScreenshotMonitor.class.getSimpleName();
	
	private Context context;
	private ContentObserver observer;
	private boolean isRegistered = false;
	private TakeScreenshotView floatView;
	
	private TakeScreenshotListener listener;
	
	/**
	 * Built in the constructor on the calling thread, which therefore needs a Looper; observer
	 * callbacks and the popup run on that thread.
	 */
	private ScreenshotHandler handler;
	
	public ScreenshotMonitor(Context context) {
		this.context = context;
		handler =  new ScreenshotHandler(this);
		observer = new ScreenshotObserver(handler);
	}
	
	public void setDoTakeScreenshot(TakeScreenshotListener listener) {
		this.listener = listener;
	}
	
	/**
	 * isRegistered keeps repeated calls to one registration, and an observer cleared by
	 * stopMonitor is rebuilt here; notifyForDescendants is true so changes to single image URIs
	 * below EXTERNAL_CONTENT_URI are reported.
	 */
	public void startMonitor() {
		if (isRegistered == false) {
			isRegistered = true;
			if (observer == null) {
				observer = new ScreenshotObserver(handler);
			}
			context.getContentResolver().registerContentObserver(
					Media.EXTERNAL_CONTENT_URI, true, observer);
		}
	}

	public void stopMonitor() {
		MojiLog.info(TAG, "--------------stopScreenshotMonitor");
		if (observer != null) {
			context.getContentResolver().unregisterContentObserver(observer);
		}
		isRegistered = false;
		observer = null;
		// With the listener cleared, isShowTakeScreenshotView answers true and share clicks are
		// dropped until setDoTakeScreenshot is called again.
		listener = null;
	}
	
	private void showScreenshotView() {
		// A view that is still showing is kept, so a burst of messages yields one popup.
		if (floatView == null || floatView.isShowing() == false) {
			floatView = new TakeScreenshotView(context);
			floatView.setDoTakeScreenshot(this);
			floatView.show(5000L);
		}
	}
	
	public void dismissScreenshotView() {
		if (floatView != null) {
			floatView.dismiss();
			floatView = null;
		}
	}

	@Override
	public void clickShareBtn() {
		if (listener != null) {
			listener.clickShareBtn();
		}
	}

	@Override
	public boolean isShowTakeScreenshotView() {
		if (listener != null) {
			return listener.isShowTakeScreenshotView();
		} else {
			return true;
		}
	}

	static class ScreenshotHandler extends Handler{
		/**
		 * Weak reference so queued messages do not keep the monitor reachable; once it is
		 * collected, messages are ignored.
		 */
		private WeakReference<ScreenshotMonitor> monitorRef;

		public ScreenshotHandler(ScreenshotMonitor monitor){
			monitorRef = new WeakReference<ScreenshotMonitor>(monitor);
		}

		@Override
		public void handleMessage(Message msg) {
			ScreenshotMonitor fragment = monitorRef.get();
			if (fragment == null) {
				return;
			}
			switch (msg.what) {
				case 1:
					fragment.showScreenshotView();
					break;
				case 2:
					fragment.dismissScreenshotView();
					break;
				default:
					break;
			}
		}
	}

	private class ScreenshotObserver extends ContentObserver{

		private Handler handler;

		public ScreenshotObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			MojiLog.info(TAG, "------------------ take_screen_shot_change:"
					+ uri.toString());
			if (isScreenshotPath(uri.toString())) {
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(uri,
							new String[] { Media.DISPLAY_NAME },
							null, null, null);
					// Only a URI that resolves to a row triggers the popup; an entry that no
					// longer exists queries empty.
					if (cursor != null && cursor.moveToFirst()) {
						int index = cursor.getColumnIndex(Media.DISPLAY_NAME);
						String fileName = cursor.getString(index);
						MojiLog.debug(TAG,
								"------------------screen shot added "
										+ fileName);
						// Dropping any queued 1 before sending collapses several quick change
						// notifications into one pending show.
						handler.removeMessages(1);
						handler.sendEmptyMessage(1);
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			super.onChange(selfChange, uri);
		}

		private boolean isScreenshotPath(String path) {
			if(TextUtils.isEmpty(path)){
				MojiLog.error(TAG, "--------------path is null!");
			}
			MojiLog.info(TAG, "--------------picture path :" + Media.EXTERNAL_CONTENT_URI.toString());
			// Any URI under the external images URI passes, not only screenshots.
			return path.startsWith(Media.EXTERNAL_CONTENT_URI.toString());
		}
	}

}
