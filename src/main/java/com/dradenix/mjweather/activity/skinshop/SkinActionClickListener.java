/*
 * Handles the main action button on a skin's detail screen by picking a step from the skin's
 * current state. The activity's installed-skin directory list is refreshed first, and SkinUtil
 * then maps the skin to a state. Download or free starts a download task. Price needs a network
 * connection and a login before ordering. Apply either asks the user to add a widget or switches
 * to the skin. Clicks are ignored whenever Util.canClick returns false.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.account.SnsLoginActivity;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.widget.MJAppWidgetProvider;

class SkinActionClickListener implements View.OnClickListener{
	final SkinDetailActivity activity;
	final SkinSDInfo info;

	SkinActionClickListener(SkinDetailActivity activity, SkinSDInfo info){
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View arg0) {
        if (Util.canClick()) {

    		// The list is reloaded on every click, so the state below reflects skins installed
    		// since the screen opened.
    		activity.skinDirList = SkinUtil.getSkinDirList();
        	
            SkinBaseFragment.SkinState state = SkinUtil.getSkinState(info, activity.skinDirList);

            switch (state) {
            case download:
            case free:
            	EventManager.getInstance().logEventWithParams(EVENT_TAG.SKIN_RECOMMEND_DOWNLOAD,
            			activity.skinInfo.getId());
				if (!Util.isNetworkAvailable(activity)) {
					Toast.makeText(activity,
							R.string.network_exception, Toast.LENGTH_LONG).show();
					return;
				}else{
					// The task is added to paidDownloadTasks before it runs, so the activity keeps
					// a reference to every download it started.
					SkinDetailActivity.SkinPaidDownloadTask task = activity.new SkinPaidDownloadTask(info);
					activity.paidDownloadTasks.add(task);
					task.execute(new Void[0]);
				}
                break;
            // Paid skins check the network first, so an offline user gets a toast before any login
            // prompt.
            case price:
    			if (!Util.isNetworkAvailable(activity)) {
    				Toast.makeText(activity,
    						R.string.network_exception, Toast.LENGTH_SHORT).show();
    				return;
    			}
    			// Without a login the user is only sent to the login screen and no order starts,
    			// so the button must be pressed again after logging in.
    			if (!Gl.isSnsLogin()) {
    				Toast.makeText(activity, R.string.skin_login_download, Toast.LENGTH_SHORT).show();
    				Intent intent = new Intent(activity, SnsLoginActivity.class);
    				activity.startActivity(intent);
    			} else {
    				activity.startOrderBuy(info);
    			}
                break;
            case apply:
                // 没有使用中的widget时，弹出Dialog提示添加widget
            	if (MJAppWidgetProvider.getUsingWidgetArr().isEmpty()) {
					// If the tip string resource is missing, the error is only logged and the
					// click shows nothing.
					try {
						String tipString = UiUtil.toHalfWidth(activity
								.getResources().getString(
										R.string.dialog_add_widget_tutorial));
						CDialogManager manager = new CDialogManager(activity);
						manager.ShowMsgOKDialogFromString(tipString);
					} catch (Resources.NotFoundException e) {
						MojiLog.errorWithException("SkinDetailActivity",
								"转换半角 全角出错", e);
					}
				} else {
					 Toast.makeText(activity, ResUtil.getString2(R.string.skin_switch), Toast.LENGTH_SHORT).show();
					 // The switch runs in the background with this skin as its single parameter,
					 // after the toast has already been shown.
					 activity.new ApplyTask(1).execute(new SkinSDInfo[]{info});
				}
                break;
            default:
                break;
            }
        }
	}
}
