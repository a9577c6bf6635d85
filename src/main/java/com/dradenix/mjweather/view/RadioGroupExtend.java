/*
 * A LinearLayout that keeps a single selection among RadioButtons, whether they are direct
 * children or one level down inside a child ViewGroup. A hierarchy listener attaches one shared
 * check listener to each such button as it is added. That listener unchecks the previously
 * recorded button and records the new one. `checkedId` holds the selection, with -1 meaning none.
 * Programmatic changes go through `check`, `addView` or `onFinishInflate`; these raise
 * `ignoreCheckChange` around their own `setChecked` calls so the shared listener does not react to
 * them. Every update ends in `setCheckedId`, which notifies the external listener.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class RadioGroupExtend extends LinearLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = -1;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    // registers the checked listener on added children and forwards hierarchy events
    private RadioGroupExtend.PassThroughHierarchyChangeListener hierarchyListener;
    // whether the group is currently triggering a check event to prevent recursion
    private boolean ignoreCheckChange = false;

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The internal listener stays installed on the superclass, and the caller's listener only
        // becomes its delegate, so button wiring keeps working whatever callers register.
        hierarchyListener.delegate = listener;
    }

    public static interface OnCheckedChangeListener {
        /**
         * radioButtonId is the newly recorded id, or -1 after `check(-1)`.
         */
        public void onCheckedChanged2(RadioGroupExtend group, int radioButtonId);
    }

    public RadioGroupExtend(Context context, AttributeSet attrs) {
        // Unlike the one-argument constructor, this one leaves the orientation to the XML
        // attributes.
        super(context, attrs);
        init();
    }

    private void init() {
        this.checkedChangeListener = new RadioGroupExtend.CheckedChangeListener();
        this.hierarchyListener = new RadioGroupExtend.PassThroughHierarchyChangeListener();
        // This calls the super method directly because the override above only sets the delegate.
        // It must run before any child is added, or the first children would get no check
        // listener.
        super.setOnHierarchyChangeListener(this.hierarchyListener);
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Worked case: A (id 1) is checked and the user taps B (id 2). B fires, and A is
            // unchecked with the flag up, so A's own callback is ignored. The flag is then cleared
            // and checkedId becomes 2.
            if (!ignoreCheckChange) {
                ignoreCheckChange = true;
                if (checkedId != -1) {
                    setRadioButtonChecked(checkedId, false);
                }
                ignoreCheckChange = false;
                int id = buttonView.getId();
                setCheckedId(id);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // During inflation `addView` may have recorded a pre-checked button; this re-applies its
        // checked state silently and then notifies the listener.
        if (this.checkedId != -1) {
            this.ignoreCheckChange = true;
            setRadioButtonChecked(this.checkedId, true);
            this.ignoreCheckChange = false;
            setCheckedId(this.checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every `ViewGroup.addView` overload ends here, so pre-checked buttons are caught however
        // a child is added. If a nested group holds several checked buttons, the last one scanned
        // wins.
        if ((child instanceof RadioButton)) {
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                this.ignoreCheckChange = true;
                if (this.checkedId != -1) {
                    setRadioButtonChecked(this.checkedId, false);
                }
                this.ignoreCheckChange = false;
                setCheckedId(button.getId());
            }
        } else if ((child instanceof ViewGroup)) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                if ((v instanceof RadioButton) && ((RadioButton) v).isChecked()) {
                    this.ignoreCheckChange = true;
                    if (this.checkedId != -1) {
                        setRadioButtonChecked(this.checkedId, false);
                    }
                    this.ignoreCheckChange = false;
                    setCheckedId(v.getId());
                }
            }
        }
        // The superclass add comes last; it triggers `onChildViewAdded`, which wires the new
        // buttons.
        super.addView(child, index, params);
    }

    public void check(int id) {
        // Re-checking the current id is a no-op, but `check(-1)` always runs and notifies, even
        // when nothing is selected.
        if ((id != -1) && (id == this.checkedId)) {
            return;
        }
        this.ignoreCheckChange = true;
        if (this.checkedId != -1) {
            setRadioButtonChecked(this.checkedId, false);
        }
        if (id != -1) {
            setRadioButtonChecked(id, true);
        }
        this.ignoreCheckChange = false;
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        // This is the single point that stores the selection. It notifies even when the id is
        // unchanged.
        this.checkedId = id;
        if (this.onCheckedChangeListener != null) {
            this.onCheckedChangeListener.onCheckedChanged2(this, this.checkedId);
        }
    }

    private void setRadioButtonChecked(int id, boolean checked) {
        // `findViewById` searches the whole subtree. Ids that are missing or that belong to
        // non-RadioButton views are silently ignored.
        View view = findViewById(id);
        if ((view != null) && ((view instanceof RadioButton))) {
            ((RadioButton) view).setChecked(checked);
        }
    }

    public int getCheckedId() {
        // Returns -1 when nothing is selected.
        return this.checkedId;
    }

    public RadioGroupExtend(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    private class PassThroughHierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        private PassThroughHierarchyChangeListener() {

        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only views added directly to this group are handled, and only one nesting level is
            // scanned.
            if (parent == RadioGroupExtend.this) {
                if ((child instanceof RadioButton)) {
                    // -1 is `View.NO_ID`. Giving an id-less button its hashCode lets `checkedId`
                    // and `findViewById` address it. Any OnCheckedChangeListener already on the
                    // button is replaced.
                    if (child.getId() == -1)
                        child.setId(child.hashCode());
                    ((RadioButton) child)
                            .setOnCheckedChangeListener(RadioGroupExtend.this.checkedChangeListener);
                }
                if ((child instanceof ViewGroup)) {
                    ViewGroup group = (ViewGroup) child;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View v = group.getChildAt(i);
                        if ((v instanceof RadioButton)) {
                            if (v.getId() == -1)
                                v.setId(v.hashCode());
                            ((RadioButton) v)
                                    .setOnCheckedChangeListener(RadioGroupExtend.this.checkedChangeListener);
                        }
                    }
                }
            }
            if (this.delegate != null)
                this.delegate.onChildViewAdded(parent, child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // This detaches the listeners, but `checkedId` is left as it was even if the removed
            // button was the selected one.
            if (parent == RadioGroupExtend.this) {
                if ((child instanceof RadioButton)) {
                    ((RadioButton) child).setOnCheckedChangeListener(null);
                }
                if ((child instanceof ViewGroup)) {
                    ViewGroup group = (ViewGroup) child;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        View v = group.getChildAt(i);
                        if (v instanceof RadioButton) {
                            ((RadioButton) v).setOnCheckedChangeListener(null);
                        }
                    }
                }
            }
            if (this.delegate != null)
                this.delegate.onChildViewRemoved(parent, child);
        }
    }

    /**
     * When null, selection changes are applied without notification.
     */
    private OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(RadioGroupExtend.OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass; ViewGroup replaces any other type when the child is
        // added.
        return p instanceof LayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params default to wrap_content in both directions.
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        @Override
        protected void setBaseAttributes(TypedArray array,
                                         int widthAttr, int heightAttr) {
            // When layout_width or layout_height is missing from XML, WRAP_CONTENT is used instead
            // of the exception the base class raises.
            if (array.hasValue(widthAttr))
                width = array.getLayoutDimension(widthAttr,
                        "layout_width");
            else
                width = WRAP_CONTENT;

            if (array.hasValue(heightAttr))
                height = array.getLayoutDimension(heightAttr,
                        "layout_height");
            else
                height = WRAP_CONTENT;
        }

    }
}
