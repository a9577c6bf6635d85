/*
 * Dismisses the clicked dialog whatever button index is passed, with no other effect.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

/**
 * 仅关闭弹出框Listener
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
