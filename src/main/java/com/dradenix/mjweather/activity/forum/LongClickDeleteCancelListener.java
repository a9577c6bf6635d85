/*
 * Dialog button listener with no state of its own, so one instance can be set on any dialog's
 * button and will close whichever dialog was clicked.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

/**
 * Cancel button: closes the dialog without acting.
 */
final class LongClickDeleteCancelListener
        implements android.content.DialogInterface.OnClickListener
{

    LongClickDeleteCancelListener()
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
