/*
 * Handles the reply to saving personal info. On success it closes the loading dialog, copies a
 * changed avatar and nickname into the local SNS user table with matching events, and runs at most
 * one credit task depending on how complete the profile is. It then returns the profile to the
 * caller and finishes. On failure it closes the loading dialog after the base handling.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.credit.CreditTaskHelper;
import com.dradenix.mjweather.data.event.AccountEvent;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.SnsUserInfoSqliteManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class PersonalInfoSaveHandler extends MojiJsonHttpResponseHandler {
    final PersonalInfoActivity activity;
    /**
     * The avatar URL given at construction; it is read only by the face-update check.
     */
    final String newValue;

    PersonalInfoSaveHandler(PersonalInfoActivity activity, Context context, String newValue) {
        super(context);
        this.activity = activity;
        this.newValue = newValue;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        activity.dismissLoadDialog();
        // Both conditions are needed: a non-empty URL and the activity's faceChanged flag. The row
        // keyed by Gl.getSnsID gets the new URL, and UPDATE_NICK_FACE is posted.
        if (Util.isNotEmpty(newValue) && activity.faceChanged) {
            SnsUserInfoSqliteManager sqliteInstance = SnsUserInfoSqliteManager.getInstance();
            sqliteInstance.updateFaceImageUrl(newValue, Gl.getSnsID());
            EventBus.getDefault().post(new ChangeEvent(ChangeEvent.EventMessage.UPDATE_NICK_FACE));
            sqliteInstance.checkOpen();
        }
        // The nickname follows the same pattern with nicknameChanged and a MODIFYNICK event; both
        // blocks can run in one save.
        if (Util.isNotEmpty(activity.personalInfo.nick) && activity.nicknameChanged) {
            SnsUserInfoSqliteManager sqliteInstance = SnsUserInfoSqliteManager.getInstance();
            sqliteInstance.updateNickName(activity.personalInfo.nick, Gl.getSnsID());
            EventBus.getDefault().post(new AccountEvent(AccountEvent.Classify.MODIFYNICK));
            sqliteInstance.checkOpen();
        }
        boolean faceNickNameSet = activity.isFaceNickNameSet(activity.personalInfo);
        // A complete profile runs COMPLETE_PERSONAL_INFO even when face and nick are also set.
        // UPLOAD_FACE_CHANGE_NICK runs only otherwise, and the save_success toast appears only
        // when neither task runs.
        if (activity.isInfoComplete(activity.personalInfo)) {
            CreditTaskHelper.executeTaskQuiet(CreditTaskType.COMPLETE_PERSONAL_INFO, null, true);
        } else if (faceNickNameSet) {
            CreditTaskHelper.executeTaskQuiet(CreditTaskType.UPLOAD_FACE_CHANGE_NICK, null, true);
        } else {
            Toast.makeText(activity, R.string.save_success, Toast.LENGTH_SHORT).show();
        }
        // The updated profile goes back under "personal_info", set before
        // finish() so the caller receives it.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("personal_info", activity.personalInfo));
        activity.finish();
    }

    @Override
    protected void jsonfailure() {
        // Only the loading dialog is closed, so the activity stays open with the user's edits for
        // a retry.
        super.jsonfailure();
        activity.dismissLoadDialog();
    }
}
