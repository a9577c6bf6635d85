/*
 * Forwards the image adapter's add and remove callbacks to VoteTopicActivity: adding opens the
 * photo picker, and removing updates the image count.
 */
package com.dradenix.mjweather.activity.forum;

class VoteTopicImageListener
        implements ImageAdapter.ImageAdapterListener
{

    final VoteTopicActivity activity;

    VoteTopicImageListener(VoteTopicActivity voteTopicActivity)
    {
        activity = voteTopicActivity;
    }

    @Override
    public void onAddImage()
    {
        activity.showPhotoPickDialog();
    }

    @Override
    public void onRemoveImage()
    {
        activity.updateImageCount();
    }
}
