/*
 * Shows the bind-app tutorial page. It displays the background bitmap prepared by
 * LiveViewTutorialActivity and passes check box changes to checkChanged, which adds the offered
 * app back or empties the app list, and that decides whether the open button starts a download.
 * The activity is cast in onCreate, so this fragment only works inside LiveViewTutorialActivity.
 */
package com.dradenix.mjweather.activity.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.fragment.BaseFragment;

import java.util.Locale;

public class TutorialFragmentBindApp extends BaseFragment {

    private LiveViewTutorialActivity activity;
    private ImageView bgImage;
    private String languageName;
    private Locale locale;
    private AlphaAnimation fadeAnimation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageName = Gl.getCurrentLanguage(false).name();
        locale = Gl.Ct().getResources().getConfiguration().locale;
        // Can be null if the fragment is not attached; onCreateView checks for that before reading
        // the bitmap.
        activity = (LiveViewTutorialActivity) getActivity();
        initFadeAnimation();
    }

    private void initFadeAnimation() {
        fadeAnimation = new AlphaAnimation(0f, 1.0f);
        fadeAnimation.setDuration(1000);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_gallery_bindapp, null);
        ImageView imageViewContent = (ImageView) view.findViewById(R.id.ImageView_content);

        bgImage = (ImageView) view.findViewById(R.id.riv_app_image);
        // Without a bitmap, the image set in the layout stays.
        if (activity != null && activity.bgBitmap != null) {
            bgImage.setImageBitmap(activity.bgBitmap);
        }
        ((CheckBox) view.findViewById(R.id.cb_checkbox)).setOnCheckedChangeListener(new BindAppOnCheckChangeListener());

        return view;
    }

    public class BindAppOnCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The activity is looked up again at click time, and a null result after detach is
            // skipped.
            LiveViewTutorialActivity activity = (LiveViewTutorialActivity) getActivity();
            if (activity != null) {
                activity.checkChanged(isChecked);
            }
        }
    }

}
