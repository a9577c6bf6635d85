/*
 * Handles the user-info reply for the home page. It marks its part of the loading state as done
 * and stores the parsed User. It then fills in the name, the follow button, the picture count, the
 * background image and up to three picture thumbnails. The name and button depend on whether
 * another person's page is shown.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.liveview.User;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;

import org.json.JSONObject;

class UserInfoResponseHandler extends MojiJsonHttpResponseHandler {
    final HomePageActivity activity;
    UserInfoResponseHandler(HomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        activity.flagT = true;
        if (activity.flagU && activity.flagS && activity.flagT && activity.hasOtherTopicFlag) {
            activity.loadingLayout.setVisibility(View.GONE);
        }
        activity.user = JsonUtils.fromJson(response.toString(), User.class);
        if (activity.user != null) {
            // On another person's page the nickname comes from the activity, not from the reply,
            // and the edit button becomes a follow toggle.
            if (activity.isOtherPerson) {
                activity.userNameText.setText(activity.mOtherSnsNick);
                activity.editButton.setVisibility(View.VISIBLE);
                // A value of "false" or "" shows the follow label; any other value, null included,
                // shows the cancel label.
                if ("false".equals(activity.user.is_following) || "".equals(activity.user.is_following)) {
                    activity.editButton.setText(R.string.follow);
                } else {
                    activity.editButton.setText(R.string.cancel);
                }
            } else {
                activity.userNameText.setText(activity.userInfo.getSnsUserNickName());
                // On the user's own page, the background address built from background_url is
                // saved when nothing is stored yet or when the stored address differs.
                if (Util.isEmpty(Gl.getPersonalBgUrl())
                        || (Util.isNotEmpty(Gl.getPersonalBgUrl()) && !(Gl.getPersonalBgUrl()
                        .equals("http://cdn.weather.example/images/background/" + activity.user.background_url)))) {
                    Gl.savePersonalBgUrl("http://cdn.weather.example/images/background/" + activity.user.background_url);
                }
            }
            activity.liveViewCountText.setText(activity.user.picture_count);
            if (Util.isEmpty(activity.user.background_url)) {
                if (Util.isNewYear()) {
                    activity.loadImage(activity.backgroundImage, "drawable://" + R.drawable.bg_new_year,
                            ImageLoaderUtil.createDefaultOptionsBuilder().a());
                } else {
                    activity.loadImage(activity.backgroundImage, "drawable://" + R.drawable.personal_back_default,
                            ImageLoaderUtil.createDefaultOptionsBuilder().a());
                }
            } else {
                if (Util.isNewYear()) {
                    activity.loadImage(activity.backgroundImage, "http://cdn.weather.example/images/background/" + activity.user.background_url,
                            R.drawable.personal_back_new_year);
                } else {
                    activity.loadImage(activity.backgroundImage, "http://cdn.weather.example/images/background/" + activity.user.background_url,
                            R.drawable.personal_back);
                }
            }
            // Only the first three pictures fill image1 to image3; slots without a picture keep
            // whatever they showed before.
            if (activity.user.picture_list != null && activity.user.picture_list.size() != 0) {
                for (int i = 0; i < activity.user.picture_list.size(); i++) {
                    switch (i) {
                        case 0:
                            activity.loadImage(activity.image1, "http://cdn.weather.example/images/sthumb/"
                                    + activity.user.picture_list.get(i).path, activity.getDefaultDrawable());
                            break;
                        case 1:
                            activity.loadImage(activity.image2, "http://cdn.weather.example/images/sthumb/"
                                    + activity.user.picture_list.get(i).path, activity.getDefaultDrawable());
                            break;
                        case 2:
                            activity.loadImage(activity.image3, "http://cdn.weather.example/images/sthumb/"
                                    + activity.user.picture_list.get(i).path, activity.getDefaultDrawable());
                            break;
                    }
                }
            } else {
                // With no pictures, image1 gets a placeholder photo resource.
                activity.image1.setImageResource(R.drawable.personal_today_photo);
            }
        }
    }
}
