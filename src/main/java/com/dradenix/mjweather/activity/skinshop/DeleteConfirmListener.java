/*
 * Decides what a confirmed skin deletion does. It refreshes the activity's current skin directory
 * from Gl, then compares it with dirPathName. It either shows a refusal message or starts a
 * background delete task for that directory.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SkinDownloadDetailActivity activity;

    DeleteConfirmListener(SkinDownloadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Stored on the activity before the comparison, so the check uses the skin that is in use
        // at the moment of the click.
        activity.currentSkinDir = Gl.getCurrentSkinDir();
        if (activity.currentSkinDir.equals(activity.dirPathName)) {
            activity.showMessageDialog(activity.getResources().getString(R.string.skin_prompt_delete_using));
        } else if (!activity.dirPathName.equals("ORG") && !activity.dirPathName.startsWith("ORGF")) {
            // Kept in activity.deleteTask so the activity holds a reference to the running task;
            // it is executed with an empty Void array.
            activity.deleteTask = activity.new SkinDeleteTask(activity.dirPathName);
            activity.deleteTask.execute(new Void[0]);
        } else {
            // built-in skins cannot be deleted
            activity.showMessageDialog(activity.getResources().getString(R.string.skin_prompt_delete_default));
        }
    }
}
