/*
 * Refreshes the page's counter after every edit; the two earlier TextWatcher callbacks do nothing.
 */
package com.dradenix.mjweather.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * While the share text is edited, the current page's counter shows its length out of 140.
 */
class ContextTextWatcher implements TextWatcher {

	final ManualShareWorkspace workspace;
	final EditText edit;

	ContextTextWatcher(ManualShareWorkspace workspace, EditText edit) {
		this.workspace = workspace;
		this.edit = edit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		TextView leftWords = workspace.getLeftWordsView();
		// The page may have no counter view, in which case the edit goes uncounted.
		if (leftWords != null) {
			// The length is not capped: 25 characters show "25/140", and 150 characters show
			// "150/140".
			leftWords.setText(s.length() + "/140");
		}
	}
}
