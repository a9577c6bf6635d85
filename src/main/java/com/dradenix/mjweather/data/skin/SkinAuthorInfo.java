/*
 * Holds a skin author's profile and statistics in private fields with plain getters and setters.
 * Strings start empty and counts start at 0, so a fresh instance returns no null strings until a
 * setter stores null. The setters accept any value, including negatives and null, without checks.
 */
package com.dradenix.mjweather.data.skin;

public class SkinAuthorInfo {
    /* 作者ID */
    private int authorId;
    /* 作者中文名 */
    private String authorName = "";
    /* 作者个人简介 */
    private String authorDesc = "";
    /* 作者头像URL */
    private String authorIconUrl = "";
    /* 作者分享皮肤数量 */
    private int totalCount = 0;
    /* 作者详情中，显示个人分享皮肤数量 */
    private int personalCount = 0;
    /* 作者详情中，显示共分享皮肤被下载数量 */
    private int downloadCount = 0;
    /* 作者详情中，显示共分享皮肤被点赞数量 */
    private int loveCount = 0;

	/**
	 * Count shown in the author detail; this class does not keep it in step with totalCount.
	 */
	public int getPersonalCount() {
		return personalCount;
	}

	public void setPersonalCount(int personalCount) {
		this.personalCount = personalCount;
	}

	/**
	 * Returns 0 if never set, since the field has no initializer.
	 */
	public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorDesc() {
        return authorDesc;
    }

    public void setAuthorDesc(String authorDesc) {
        this.authorDesc = authorDesc;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public void setAuthorIconUrl(String authorIconUrl) {
        this.authorIconUrl = authorIconUrl;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

	/**
	 * Like the other setters, this stores the value as given; a negative count is not rejected.
	 */
	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public int getDownloadCount() {
		return downloadCount;
	}

	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
	}

	public int getLoveCount() {
		return loveCount;
	}
}
