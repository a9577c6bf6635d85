/*
 * The confirm button dismisses the dialog and reads the label of the checked radio button from the
 * dialog layout. It then hands that label, with the fragment's picId, to a new ReportTask.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dradenix.mjweather.util.liveviewtask.ReportTask;
import com.dradenix.mjweather.view.RadioGroupExtend;

/**
 * Reports the photo for the reason picked in the report dialog.
 */
class ReportConfirmClickListener implements DialogInterface.OnClickListener {

    final PictureFragment fragment;
    final LinearLayout layout;
    final RadioGroupExtend radioGroup;

    ReportConfirmClickListener(PictureFragment fragment, LinearLayout layout, RadioGroupExtend radioGroup) {
        this.fragment = fragment;
        this.layout = layout;
        this.radioGroup = radioGroup;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        RadioButton checked = (RadioButton) layout.findViewById(radioGroup.getCheckedId());
        // If no view in the layout matches the checked id, checked is null and the report goes out
        // with an empty reason instead of failing.
        String reason = checked == null ? "" : checked.getText().toString();
        // Type 1 reports a picture (type 2 would be a comment).
        new ReportTask(fragment).report(1, reason, fragment.picId);
    }
}
