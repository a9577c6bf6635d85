package com.dradenix.mjweather.view.liveview;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.dradenix.mjweather.activity.liveview.SnsMgr;

/**
 * The delete cell of the emotion panel: removes what stands before the cursor, a whole face
 * ("[name]") when the text there ends with one, else one character.
 */
class DeleteClickListener implements View.OnClickListener {

	final EmotionFragment fragment;

	DeleteClickListener(EmotionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		EditText edit = fragment.commentEdit;
		if (edit == null) {
			return;
		}
		Editable text = edit.getText();
		int end = edit.getSelectionStart();
		if (end <= 0) {
			return;
		}
		int start = end - 1;
		if (text.charAt(end - 1) == ']') {
			int open = text.toString().lastIndexOf('[', end - 1);
			if (open >= 0 && SnsMgr.getInstance().getEmotionBitmap(text.subSequence(open, end).toString()) != null) {
				start = open;
			}
		}
		text.delete(start, end);
	}
}
