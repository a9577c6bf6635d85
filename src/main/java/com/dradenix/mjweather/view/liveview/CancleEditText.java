/*
 * EditText that shows a clear icon at its right end while it holds text, hides it when focus
 * leaves, and reports taps on its left and right compound drawables to optional listeners. Icon
 * visibility is driven by the view's own TextWatcher and focus listener, both registered in
 * initClearIcon. Tapping the icon does not clear the text; a DrawableRightListener has to do that.
 */
package com.dradenix.mjweather.view.liveview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dradenix.mjweather.R;

public class CancleEditText extends EditText implements TextWatcher, android.view.View.OnFocusChangeListener {

    private Drawable clearIcon;

    /**
     * Positions in the array returned by getCompoundDrawables(): left, top, right, bottom.
     */
    final int DRAWABLE_LEFT_INDEX = 0;
    final int DRAWABLE_TOP_INDEX = 1;
    final int DRAWABLE_RIGHT_INDEX = 2;
    final int DRAWABLE_BOTTOM_INDEX = 3;

    public CancleEditText(Context context) {
        super(context);
    }

    public CancleEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon();
    }

    public CancleEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This constructor and the two-argument one set up the clear icon and its listeners. The
        // one-argument constructor leaves the field without them.
        initClearIcon();
    }

    private void initClearIcon() {
        // A right drawable declared in XML wins over the default clear resource. Bounds are set
        // because setCompoundDrawables draws with the drawable's own bounds, and empty bounds
        // would draw nothing.
        clearIcon = getCompoundDrawables()[DRAWABLE_RIGHT_INDEX];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.search_weather_clear);
        }
        if (clearIcon != null) {
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }

        // The icon starts hidden. Setting a different focus listener later replaces this one and
        // stops the focus-driven hiding.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearIconVisible(boolean visible) {
        // With the one-argument constructor, clearIcon is still null here and is loaded on first
        // use.
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.search_weather_clear);
            if (clearIcon != null) {
                clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
            }

        }

        Drawable rightDrawable = visible ? clearIcon : null;
        // Only the right slot changes; the other three drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable,
                getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Focus is not checked, so a text change while unfocused, such as setText, also shows the
        // icon.
        setClearIconVisible(getText().length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    private boolean focused;

    DrawableRightListener rightListener;
    DrawableLeftListener leftListener;

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.leftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.rightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (rightListener != null) {
                    Drawable drawableRight = getCompoundDrawables()[2];
                    // Hit test on ACTION_UP only: x at or past width minus icon width, so with
                    // width 600 and a 48 px icon, x >= 552 counts. A hidden icon leaves slot 2
                    // null, so taps there are ignored.
                    if (drawableRight != null && event.getX() >= (getWidth() - drawableRight.getBounds().width())) {
                        rightListener.onDrawableRightClick(this);
                    }
                }
                if (leftListener != null) {
                    Drawable drawableLeft = getCompoundDrawables()[0];
                    // Left hit test: x from 0 up to the left drawable's width.
                    if (drawableLeft != null && event.getX() <= drawableLeft.getBounds().width()) {
                        leftListener.onDrawableLeftClick(this);
                    }
                }
                break;
            default:
                break;
        }
        // The event always reaches EditText, so normal cursor and focus handling continues after a
        // drawable tap.
        return super.onTouchEvent(event);
    }

    public static interface DrawableRightListener {
        void onDrawableRightClick(View view);
    }

    public static interface DrawableLeftListener {
        void onDrawableLeftClick(View view);
    }
}
