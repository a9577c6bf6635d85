package com.dradenix.mjweather.data.liveview;

/**
 * One picture or video row of the MediaStore, filled by the photo pickers.
 */
public class MediaItem {

    public static final int MEDIA_TYPE_IMAGE = 0;
    public static final int MEDIA_TYPE_VIDEO = 1;

    public long mId;
    public String mCaption;
    public String mMimeType;
    public double mLatitude;
    public double mLongitude;
    public long mDateTakenInMs;
    public long mDateAddedInSec;
    public long mDateModifiedInSec;
    public String mFilePath;
    public String mThumbnailFilePath;
    public String mContentUri;
    public int mRotation;
    public int mDurationInSec;
    public boolean mIsSelect;

    public MediaItem() {
    }

    /** 0 for an image, 1 for a video (by its mime type). */
    public int getMediaType() {
        if (mMimeType != null && mMimeType.startsWith("video/")) {
            return MEDIA_TYPE_VIDEO;
        }
        return MEDIA_TYPE_IMAGE;
    }
}
