/*
 * Maps a caller's simple class name to one of the string lists held by the SnsMgr singleton and
 * joins that list into a comma-separated string. It also reads a per-caller string from SnsMgr's
 * extraInfo and stores a close time for the bottom single-picture ad through Gl. All shared state
 * lives in SnsMgr or Gl. This class holds only its own lazily created instance, so callers go
 * through getInstance and see whatever those lists contain at the moment of the call.
 */
package com.dradenix.mjweather.util.liveview;

import android.os.RemoteException;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.liveview.PersonalPhotosFragment;
import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.activity.liveview.SubjectActivity;
import com.dradenix.mjweather.activity.liveview.waterfall.AddCityLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.CityLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.FriendLiveviewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.HotActivityFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.HotLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.MoreHotLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.MoreNewLiveViewFragment;
import com.dradenix.mjweather.activity.liveview.waterfall.NewActivityFragment;
import com.dradenix.mjweather.activity.searchweather.SearchWeatherResultFragment;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;

import java.util.ArrayList;

public class LiveViewMgr {

	public static LiveViewMgr instance;

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build two
	 * instances. The first call creates the manager and later calls return that same object.
	 */
	public static synchronized LiveViewMgr getInstance() {
		if (instance == null) {
			instance = new LiveViewMgr();
		}
		return instance;
	}

	/**
	 * 转url的id为以逗号分隔的String类型
	 * 
	 * @return 以逗号分隔的String类型Id列表
	 */
	public String getIdList(String callerName) throws RemoteException {
		ArrayList<String> IdList = null;

		// Callers are matched by Class.getSimpleName(), so renaming one of these classes changes
		// the key a caller must pass. One branch compares against a literal name instead of a
		// class. A name that matches no branch leaves IdList null.
		if (HotLiveViewFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().sharePaths;
		} else if (CityLiveViewFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().photoPaths;
		} else if (SubjectActivity.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().cityNames;
		} else if (PersonalPhotosFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().selectedTags;
		} else if (FriendLiveviewFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().friendNames;
		} else if (HotActivityFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().cachePaths;
		} else if (NewActivityFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().shareTexts;
		} else if ("NearNowLiveviewFragment".equals(callerName)) {
			IdList = SnsMgr.getInstance().topicNames;
		} else if (MoreHotLiveViewFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().savedPaths;
		} else if (MoreNewLiveViewFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().uploadPaths;
		} else if (AddCityLiveViewFragment.class.getSimpleName().equals(callerName)) {
			IdList = SnsMgr.getInstance().pendingUrls;
		} else if(SearchWeatherResultFragment.class.getSimpleName().equals(callerName)){
			IdList = SnsMgr.getInstance().atNames;
		}

		// Each id is followed by a comma, so the result keeps a trailing comma: a list of "12" and
		// "34" gives "12,34,". A null list, an empty list or an unknown caller returns null rather
		// than an empty string.
		StringBuilder sb = new StringBuilder();
		if (IdList != null && !IdList.isEmpty()) {
			for (String id : IdList) {
				sb.append(id).append(",");
			}
			return sb.toString();
		}
		return null;
	}

	/**
	 * 获取调用方名称对应的内容
	 */
	public String getDraft(String callerName) throws RemoteException {
		return SnsMgr.getInstance().extraInfo.get(callerName);
	}

	/**
	 * 设置图片广告的关闭时间
	 */
	public void setPicAdCloseTime(long time) throws RemoteException {
		// The ad type is fixed to the bottom single-picture ad, and the time is passed on
		// unchanged.
		Gl.saveAdCloseTime(AD_TYPE.AD_SINGLE_PICTURE_BOTTOM, time);
	}

}
