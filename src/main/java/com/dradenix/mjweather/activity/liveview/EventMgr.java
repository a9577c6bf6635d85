package com.dradenix.mjweather.activity.liveview;

/**
 * 活动管理类
 */
public class EventMgr {
	
	/**
	 * One eagerly created shared instance. Its fields are public and are written both directly and
	 * through the setters.
	 */
	private final static EventMgr instance = new EventMgr();
	
    /**
     * EventIntroduceActivity.onBackPressed puts this back to false and restores the empty event
     * state.
     */
    public boolean active = false;
    
    /** 当前活动的活动名称 */
    public String eventTitle;
    
    /** 当前活动的活动id */
    public int eventId;
    
    /** 当前活动的水印文字 */
	public String eventWaterMark;
    
	public static EventMgr getInstance(){
		return instance;
	}

	/**
	 * Gets the eventTitle
	 * @return the eventTitle
	 */
	public String getEventTitle() {
		return eventTitle;
	}

	/**
	 * Sets the eventTitle to eventTitle
	 * @param eventTitle the eventTitle to set
	 */
	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	/**
	 * Gets the eventId
	 * @return the eventId
	 */
	public int getEventId() {
		return eventId;
	}

	/**
	 * Sets the eventId to eventId
	 * @param eventId the eventId to set
	 */
	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	/**
	 * Gets the eventWaterMark
	 * @return the eventWaterMark
	 */
	public String getEventWaterMark() {
		return eventWaterMark;
	}

	/**
	 * Sets the eventWaterMark to eventWaterMark
	 * @param eventWaterMark the eventWaterMark to set
	 */
	public void setEventWaterMark(String eventWaterMark) {
		this.eventWaterMark = eventWaterMark;
	}
}
