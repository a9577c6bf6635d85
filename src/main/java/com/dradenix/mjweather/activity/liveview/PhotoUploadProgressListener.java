package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.util.http.CustomMultiPartEntity;

class PhotoUploadProgressListener implements CustomMultiPartEntity.ProgressListener
{
    private final PersonalHomepageActivity.UploadBackgroundTask publisher;

    PhotoUploadProgressListener(PersonalHomepageActivity.UploadBackgroundTask publisher)
    {
        this.publisher = publisher;
    }

    public void onProgress(long transferred, long total)
    {
        publisher.publishProgress((int) (((float) transferred / total) * 100));
    }

}
