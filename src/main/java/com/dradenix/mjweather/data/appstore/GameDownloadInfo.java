package com.dradenix.mjweather.data.appstore;

/**  文件下载状态 */
public class GameDownloadInfo {
	public static enum State {
		/** 开始 */
		START,
		/** 正在下载 */
		DOWNLOADING,
		/** 下载完成 */
		DOWNLOADED,
		/** 下载失败*/
		DOWNLOADFAIL;  
	}

	/**
	 * A new instance always starts in START until gameState is reassigned.
	 */
	public State gameState = State.START;
}
