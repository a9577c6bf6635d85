/*
 * Receives the profile reply that SkinOrderBuyDialog requests and drives the next step of its
 * order flow. On success it stores the parsed PersonalInfo on the dialog, makes the buy and cancel
 * buttons unclickable and starts LoadOrderTask for the dialog's skin. refreshPayState makes the
 * buttons clickable again once the order arrives.
 */
package com.dradenix.mjweather.activity.skinshop.charge;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PersonalInfoHandler extends MojiJsonHttpResponseHandler {
    final SkinOrderBuyDialog dialog;

    PersonalInfoHandler(SkinOrderBuyDialog dialog, Context ctx) {
        super(ctx);
        this.dialog = dialog;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        dialog.personalInfo = JsonUtils.fromJson(jsonObject.toString(), PersonalInfo.class);
        dialog.buyButton.setClickable(false);
        dialog.cancelButton.setClickable(false);
        dialog.new LoadOrderTask().execute(new SkinSDInfo[]{dialog.skinInfo});
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // Without profile data no order is loaded, so the sheet closes after the toast.
        Toast.makeText(dialog, R.string.skin_perinfo_fail, Toast.LENGTH_SHORT).show();
        dialog.finish();
    }
}
