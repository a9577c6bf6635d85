/*
 * Click listener for a view inside a dialog: the Dialog passed at construction is the one closed,
 * whichever view the listener is attached to.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog and does nothing else.
 */
final class LongClickDialogCancelListener
        implements android.view.View.OnClickListener
{

    final Dialog dialog;

    LongClickDialogCancelListener(Dialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
