package com.dradenix.mjweather.activity.forum;

import android.content.DialogInterface;

/**
 * Cancel button: closes the dialog without acting.
 */
final class DialogCancelListener2
        implements android.content.DialogInterface.OnClickListener
{

    DialogCancelListener2()
    {
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }
}
