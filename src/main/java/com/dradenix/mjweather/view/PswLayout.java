/*
 * Wraps an inflated password field and a clock icon, and clicking the icon runs a
 * PasswordToggleListener that is given this layout. Callers read the field through getPswEditText
 * and set its hint from a string resource.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradenix.mjweather.R;

public class PswLayout extends RelativeLayout {
    EditText pswEditText;
    ImageView clockIcon;

    public PswLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated against this layout, so the XML root keeps its layout params.
        View pswLayoutView = LayoutInflater.from(getContext()).inflate(R.layout.view_psw_layout, this, false);
        this.addView(pswLayoutView);
        pswEditText = (EditText) pswLayoutView.findViewById(R.id.edit_login_pw);
        clockIcon = (ImageView) pswLayoutView.findViewById(R.id.numClock);
        clockIcon.setOnClickListener(new PasswordToggleListener(this));
    }

    public EditText getPswEditText() {
        return pswEditText;
    }

    /**
     * resId is a string resource id.
     */
    public void setPswHintText(int resId) {
        pswEditText.setHint(resId);
    }
}
