/*
 * Process-wide singleton that keeps the ids of paid skins in a list and offers add, lookup, empty
 * check and clear. Adds do not check for existing ids, so duplicates are kept, and each lookup
 * scans the list.
 */
package com.dradenix.mjweather.data.skin;

import java.util.ArrayList;

public class SkinPayedStateMgr {

	private static SkinPayedStateMgr sInstance = null;
	private final ArrayList<String> payedSkinList = new ArrayList<String>();

	private SkinPayedStateMgr() {
	}

	/**
	 * Creates the instance lazily under the class lock, so callers that arrive together at first
	 * use still share one instance.
	 */
	public static synchronized SkinPayedStateMgr getInstance() {
		if (null == sInstance)
			sInstance = new SkinPayedStateMgr();
		return sInstance;
	}

	/**
	 * Appends every id in order, duplicates included; passing a null list throws
	 * NullPointerException.
	 */
	public void addPayedSkin(ArrayList<String> payedSkinList) {
		this.payedSkinList.addAll(payedSkinList);
	}

	public void addPayedSkin(String skinId) {
		this.payedSkinList.add(skinId);
	}

	/**
	 * Matches by equals, so a null id matches only if null was added.
	 */
	public boolean containsPayedSkin(String skinId) {
		return this.payedSkinList.contains(skinId);
	}

	public boolean payedListIsEmpty(){
		return this.payedSkinList.isEmpty();
	}
	
	public void clearPayedList(){
		this.payedSkinList.clear();
	}
}
