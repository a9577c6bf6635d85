/*
 * Forwards the image adapter's add and remove events to NewTopicActivity: adding opens the photo
 * dialog and removing refreshes the image state.
 */
package com.dradenix.mjweather.activity.forum;

class NewTopicImageListener implements ImageAdapter.ImageAdapterListener {
    private final NewTopicActivity activity;

    NewTopicImageListener(NewTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddImage() {
        activity.showPhotoDialog();
    }

    @Override
    public void onRemoveImage() {
        activity.updateImageState();
    }
}
