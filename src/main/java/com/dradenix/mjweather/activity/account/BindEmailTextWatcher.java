/*
 * Watches the email input of the bind-email activity and, after every edit, switches the tip text
 * between a warning and the normal hint. Only afterTextChanged does any work; the other two
 * callbacks are empty.
 */
package com.dradenix.mjweather.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

class BindEmailTextWatcher implements TextWatcher {
	final BindEmailActivity activity;

	BindEmailTextWatcher(BindEmailActivity bindEmailActivity) {
		this.activity = bindEmailActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String email = activity.emailInput.getText().toString();
		String oldEmail = Gl.getModifyEmailNum();
		// The warning shows only when a saved modify-email value exists and the input equals it
		// exactly, case included; when Util.isEmpty reports the saved value empty, the normal hint
		// is shown whatever was typed.
		if (!Util.isEmpty(oldEmail) && oldEmail.equals(email)) {
			activity.tipsText.setTextColor(ResUtil
					.getColor(R.color.common_error_message));
			activity.tipsText.setText(R.string.acount_modify_email_send_second_tips);
		} else {
			activity.tipsText.setTextColor(ResUtil
					.getColor(R.color.common_black_60));
			activity.tipsText.setText(R.string.acount_bind_email_tipd);
		}
	}
}
