/*
 * Groups picture comment models. PicCMInfoList pairs one primary comment record with lists of
 * comments and of praise entries, and PicCommentsInfo is a serializable record of one comment with
 * its author, counts and flags. PicCmTag and AttentionTag have no members.
 */
package com.dradenix.mjweather.data;

import android.text.SpannableString;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PictureData {
	public static class PicCmTag {
	}

	public static class AttentionTag {
	}

	public static class PicCMInfoList {
		public PicCommentsInfo picCmInfo = new PicCommentsInfo();
		/**
		 * final fixes only the list reference, so code adds to or clears these same lists instead
		 * of replacing them.
		 */
		public final List<PicCommentsInfo> commentsList = new ArrayList<PicCommentsInfo>();
		public final List<PicCommentsInfo> praiseList = new ArrayList<PicCommentsInfo>();
	}

	public static class PicCommentsInfo implements Serializable {
		private static final long serialVersionUID = 836962664904173200L;
		public String nick;
		public String comment;
		public String hasnameValue;
		public String date;
		public String timestamp;
		public String snsId;
		public String userId;
		public String ispraised;
		public String count;
		public String pm;
		public String commentId;
		public String sface;
		public String lv;
		public String value ;
		public String name ;
		public String commentIsLike;
		public int commentcount;
		public String totalcount;
		public SpannableString wholeCommentStr ;
		public String face;
		public String recommentStr ;
		public boolean isAd ;
		public String nonameValue ;
		public String voteScore ;
		public int commentLikeNum ;
		public boolean isGag = false;
		/**
		 * 判断评论是否相同
		 * 
		 * @param o
		 *            要比较的对象
		 * @return boolean
		 */
		@Override
		public boolean equals(Object o) {
			boolean flag = false;
			if (o instanceof PicCommentsInfo) {
				PicCommentsInfo c = ((PicCommentsInfo) o);
				// Two records are equal only when comment, snsId and commentId all match; every
				// other field, such as nick or date, is ignored. TextUtils.equals treats two nulls
				// as equal, so two records with all three fields null compare equal.
				if (TextUtils.equals(comment, c.comment) && TextUtils.equals(snsId, c.snsId) && TextUtils.equals(commentId, c.commentId)) {
					flag = true;
				}
			}
			return flag;
		}

	}
}
