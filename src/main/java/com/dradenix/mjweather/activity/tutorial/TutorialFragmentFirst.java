/*
 * Shows the first tutorial page and swaps in a traditional-Chinese image when the device locale is
 * zh_HK or zh_TW.
 */
package com.dradenix.mjweather.activity.tutorial;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.fragment.BaseFragment;

import java.util.Locale;

public class TutorialFragmentFirst extends BaseFragment {

    private String languageName;
    private Locale locale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageName = Gl.getCurrentLanguage(false).name();
        // The locale is read once in onCreate, so a locale change only shows up after the fragment
        // is recreated.
        locale = Gl.Ct().getResources().getConfiguration().locale;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_gallery_1, null);
        ImageView imageViewContent = (ImageView) view.findViewById(R.id.ImageView_content);
        // Locale.toString must match exactly; zh_TW matches, but a locale with a script, such as
        // zh_TW_#Hant, does not, and the layout's default image is kept.
        if (locale != null && (locale.toString().equals("zh_HK") || locale.toString().equals("zh_TW"))) {
            imageViewContent.setImageResource(R.drawable.hant_tutorial_back_1);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
