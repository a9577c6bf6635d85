/*
 * Carries either an EventMessage or a list of TutorialAppInfo, depending on which constructor
 * built it; the field the chosen constructor skips stays null.
 */
package com.dradenix.mjweather.data.event;

import com.dradenix.mjweather.activity.bindapp.TutorialAppInfo;

import java.util.ArrayList;

public class ChangeEvent {
    public enum EventMessage {
        UPDATE_UI,//从新刷新界面。
        FINISH_ACTIVITY, //结束activity。
        POINT_CHANGED,
        STATION_LIST_UPDATED,
        LOAD_HISTOEY_DATA,
        LOGIN,
        LOGOUT,
        CHANGE_BACKGROUND,
        UPDATE_NICK_FACE,
        FORUM_UPDATE_TOPIC_LIST,//更新论坛列表
    }

    private EventMessage message;
    private ArrayList<TutorialAppInfo> mTutorialAppInfoList;

	 /**
	  * Leaves the app list unset, so getAppList returns null for message events.
	  */
	 public ChangeEvent (EventMessage message) {
		this.message = message;
		
	}

    /**
     * Leaves message unset, so getMessage returns null for events that carry an app list.
     */
    public ChangeEvent (ArrayList<TutorialAppInfo> tutorialAppInfoList) {
		mTutorialAppInfoList = tutorialAppInfoList;

    }

    public ArrayList<TutorialAppInfo> getAppList() {
		return mTutorialAppInfoList;
    }

	public EventMessage getMessage () {
		return message;
	}
}
