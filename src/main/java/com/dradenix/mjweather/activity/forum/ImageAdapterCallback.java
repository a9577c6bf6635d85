/*
 * Forwards image adapter callbacks to TopicActivity: adding an image opens the photo source
 * dialog, and removing one refreshes the image section.
 */
package com.dradenix.mjweather.activity.forum;

class ImageAdapterCallback implements ImageAdapter.ImageAdapterListener {
    final TopicActivity activity;

    ImageAdapterCallback(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onAddImage() {
        activity.showPhotoSourceDialog();
    }

    @
    Override
    public void onRemoveImage() {
        activity.refreshImageSection();
    }
}
