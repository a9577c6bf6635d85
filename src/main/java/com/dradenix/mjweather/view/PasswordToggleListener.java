package com.dradenix.mjweather.view;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

/**
 * Tap on the icon of a PswLayout: shows the password as plain text, or hides it again.
 * The icon is selected while the password is shown; the cursor stays at the end.
 */
class PasswordToggleListener implements View.OnClickListener {

	final PswLayout layout;

	PasswordToggleListener(PswLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View v) {
		EditText edit = layout.pswEditText;
		boolean show = edit.getTransformationMethod() instanceof PasswordTransformationMethod;
		edit.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
				: PasswordTransformationMethod.getInstance());
		layout.clockIcon.setSelected(show);
		edit.setSelection(edit.getText().length());
	}
}
