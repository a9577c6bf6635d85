/*
 * Runs UI updates posted to the activity's handler, chosen by msg.what. Code 10 sets the upload
 * progress view to the percent in arg1. Code 11 inserts cached messages at the top. Code 12 stops
 * the refresh animation, and FeedBackListJsonHandler sends it with a delay.
 */
package com.dradenix.mjweather.activity.settings;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dradenix.mjweather.data.liveview.FeedBackData;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.List;

class SuggestMessageHandler extends Handler {

	final SuggestActivity activity;

	SuggestMessageHandler(SuggestActivity suggestActivity) {
		super();
		this.activity = suggestActivity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what){
        case 10:
            activity.progressView.setAngle(msg.arg1);
            // The progress view hides itself once it reaches 100.
            if(msg.arg1 == 100 && activity.progressView.getVisibility() == View.VISIBLE){
            	activity.progressView.setVisibility(View.GONE);
            }
            break;
        case 11:
        	List<FeedBackData> tempDatas = (ArrayList<FeedBackData>) msg.obj;
			MojiLog.debug("gffggsgfg",""+tempDatas.size());
			activity.feedDataList.addAll(0,tempDatas);
			activity.tempDataList.addAll(0, tempDatas);
			activity.adapter.notifyDataSetChanged();
			// arg1 is the first visible index and arg2 the pixel offset from before the insert. A
			// batch under 15 items moves one row less; for example, 9 items with arg1 2 selects
			// position 10.
			if(tempDatas.size()<15){
				activity.listView.setSelectionFromTop(tempDatas.size()+msg.arg1-1, msg.arg2);
			}else{
				activity.listView.setSelectionFromTop(tempDatas.size()+msg.arg1, msg.arg2);
			}
			break;
        case 12:
        	activity.refreshing = false;
        	activity.refreshButton.clearAnimation();
        	break;
        }
	}
}
