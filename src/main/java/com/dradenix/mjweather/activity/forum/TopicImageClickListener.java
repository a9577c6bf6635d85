/*
 * Opens the full-screen picture viewer for a tapped topic image, passing the image path and id,
 * the topic id and the source screen name.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.PictureShowActivity;
import com.dradenix.mjweather.data.forum.Topic;
import com.dradenix.mjweather.util.Util;

class TopicImageClickListener implements View.OnClickListener {
    final TopicActivity activity;

    TopicImageClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Util.canClick gates the tap; when it returns false, nothing opens.
        if (Util.canClick()) {

            Intent intent = new Intent(activity, PictureShowActivity.class);
            // The view's tag must hold a Topic.TopicImage; any other tag makes the cast throw.
            Topic.TopicImage topicImage = (Topic.TopicImage) v.getTag();
            intent.putExtra("picUrl", topicImage.path);
            intent.putExtra("topic_id", activity.topicId);
            intent.putExtra("come_from",
                    TopicActivity.class.getSimpleName());
            intent.putExtra("image_id", topicImage.id);

            activity.startActivity(intent);
        }
    }
}
