/*
 * Shows the second tutorial page and uses a traditional-Chinese image when the device locale
 * string is exactly zh_HK or zh_TW.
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

public class TutorialFragmentSecond extends BaseFragment {
    private String languageName;
    private Locale locale;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageName = Gl.getCurrentLanguage(false).name();
        // Read once here, so onCreateView picks its image from the locale that was in effect when
        // the fragment was created.
        locale = Gl.Ct().getResources().getConfiguration().locale;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tutorial_gallery_2, null);
        ImageView imageViewContent = (ImageView) view.findViewById(R.id.ImageView_content);
        // Any other locale, including zh_CN or a zh_TW locale with a script suffix, keeps the
        // image given in the layout.
        if (locale != null && (locale.toString().equals("zh_HK") || locale.toString().equals("zh_TW"))) {
            imageViewContent.setImageResource(R.drawable.hant_tutorial_back_2);
        }
        return view;
    }


}
