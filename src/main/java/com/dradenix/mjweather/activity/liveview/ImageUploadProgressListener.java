package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class ImageUploadProgressListener implements CustomMultiPartEntity.ProgressListener
{
    private final PersonalHomepageActivity.DraftUploadTask publisher;

    ImageUploadProgressListener(PersonalHomepageActivity.DraftUploadTask publisher)
    {
        this.publisher = publisher;
    }

    public void onProgress(long transferred, long total)
    {
        publisher.publishProgress((int) (((float) transferred / total) * 100));
    }
}
