/*
 * Holds three small model classes for comment and praise data. One keeps a list of picture comment
 * records, one keeps praise, browse and comment counts and a praised flag that are set only
 * through setters, and one has no members.
 */
package com.dradenix.mjweather.data;

import java.util.ArrayList;
import java.util.List;

public class AqiInfoUtil {

	public static class AqiCmAndPraiseInfoUtil {
		/**
		 * The list reuses PictureData.PicCommentsInfo, so any change to that record's fields also
		 * changes what this list holds.
		 */
		public List<PictureData.PicCommentsInfo> commentsList = new ArrayList<PictureData.PicCommentsInfo>();
	}

	public static class AqiCommentAndPraiseInfo {
		private String praiseCount = "";
		private String browseCount = "";
		private int commentsCount;
		/**
		 * Starts false, so an object reads as not praised until setPraised(true) is called.
		 */
		private boolean isPraised = false;

		public void setPraiseCount(String praiseCount) {
			this.praiseCount = praiseCount;
		}

		public void setBrowseCount(String browseCount) {
			this.browseCount = browseCount;
		}

		public void setCommentsCount(int commentsCount) {
			this.commentsCount = commentsCount;
		}

		public void setPraised(boolean praised) {
			isPraised = praised;
		}
	}

	public static class AqiCmInfoTag {
	}

}
