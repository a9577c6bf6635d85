/*
 * Shows the last tutorial page, with a traditional-Chinese image for zh_HK or zh_TW and the button
 * that leaves the tutorial. The button's listener keeps this fragment and reaches the host
 * activity through its package-visible activity field, set in onCreate. Through it the listener
 * starts the avatar task or goes to the main screen, then starts the bind-app download.
 * collectDotViews gathers image views by ID from a shared resource map.
 */
package com.dradenix.mjweather.activity.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class TutorialFragmentThird extends BaseFragment {

    private String languageName;
    private Locale locale;
    /**
     * Package-visible so TutorialOpenClickListener and AvatarPrepareTask can reach the activity;
     * it is null if getActivity returned null in onCreate.
     */
    LiveViewTutorialActivity activity;
    private Map<String, Integer> resourceIds = new HashMap<>();
    private ArrayList<ImageView> dotViews = new ArrayList<ImageView>();
    private Button openButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageName = Gl.getCurrentLanguage(false).name();
        locale = Gl.Ct().getResources().getConfiguration().locale;
        activity = (LiveViewTutorialActivity) getActivity();
        // Replaces the empty map with the shared image-ID map, whose keys collectDotViews reads.
        resourceIds = ResourceUtil.getInstance().imageIds;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tutorial_gallery_3, null);
        ImageView imageViewContent = (ImageView) view.findViewById(R.id.ImageView_content);
        if (locale != null && (locale.toString().equals("zh_HK") || locale.toString().equals("zh_TW"))) {
            imageViewContent.setImageResource(R.drawable.hant_tutorial_back_3);
        }

        openButton = (Button) view.findViewById(R.id.btn_open_moji);
        // The listener is set on every new view, because the pager adapter can call onCreateView
        // again for a recreated page.
        bindOpenButton();
        collectDotViews(view);

        return view;
    }

    /**
     * 绑定进入按钮
     */
    private void bindOpenButton() {
        openButton.setOnClickListener(new TutorialOpenClickListener(this));
    }

    /**
     * 按资源id收集图片view
     */
    private void collectDotViews(View view) {
        if (!resourceIds.isEmpty()) {
            for (int i = 0; i < resourceIds.size(); i++) {
                // Keys tutorial_1 to tutorial_N must exist for a map of N entries; with 3 entries
                // it reads tutorial_1, tutorial_2 and tutorial_3. get returns an Integer, and
                // unboxing a missing entry throws NullPointerException.
                int id = resourceIds.get("tutorial_" + String.valueOf(i + 1));
                // An ID not present in this layout gives null, which is still added to the list.
                ImageView dotImage = (ImageView) view.findViewById(id);
                dotViews.add(dotImage);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
