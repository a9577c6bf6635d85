package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Cancel in the share-text dialog: the page keeps its text, and its counter goes back to it.
 */
class NegativeClickListener implements DialogInterface.OnClickListener {

	final ManualShareWorkspace workspace;
	final EditText edit;

	NegativeClickListener(ManualShareWorkspace workspace, EditText edit) {
		this.workspace = workspace;
		this.edit = edit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		workspace.getLeftWordsView().setText(workspace.getCurrentContextText().length() + "/140");
		InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		dialog.dismiss();
	}
}
