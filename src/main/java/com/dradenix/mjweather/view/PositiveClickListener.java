/*
 * Copies the dialog's EditText content into the workspace as the current text, shows its length
 * over 140 in the counter, hides the soft keyboard and closes the dialog.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * OK in the share-text dialog: the edited text becomes the current page's text.
 */
class PositiveClickListener implements DialogInterface.OnClickListener {

	final ManualShareWorkspace workspace;
	final EditText edit;

	PositiveClickListener(ManualShareWorkspace workspace, EditText edit) {
		this.workspace = workspace;
		this.edit = edit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = edit.getText().toString();
		workspace.setCurrentContextText(text);
		workspace.getLeftWordsView().setText(text.length() + "/140");
		// The keyboard is hidden through the edit's window token, which is only valid while the
		// edit is attached.
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		dialog.dismiss();
	}
}
