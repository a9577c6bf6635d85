/*
 * Inserts the tapped face text at the comment box's caret, or over the current selection. When
 * SnsMgr has a bitmap for the face, the text carries an ImageSpan, so the box shows a picture
 * while its content stays "[name]".
 */
package com.dradenix.mjweather.view.liveview;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.dradenix.mjweather.activity.liveview.SnsMgr;

/**
 * Puts the tapped face ("[name]") into the comment box at the cursor, drawn as its image.
 */
class FaceClickListener implements View.OnClickListener {

	final EmotionFragment fragment;
	final String face;

	FaceClickListener(EmotionFragment fragment, String face) {
		this.fragment = fragment;
		this.face = face;
	}

	@Override
	public void onClick(View v) {
		EditText edit = fragment.commentEdit;
		if (edit == null) {
			return;
		}
		SpannableString text = new SpannableString(face);
		Bitmap bitmap = SnsMgr.getInstance().getEmotionBitmap(face);
		if (bitmap != null) {
			text.setSpan(new ImageSpan(v.getContext(), bitmap), 0, face.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// With no selection the positions can be -1, so they are clamped to 0 and put in order; a
		// backward selection from 5 to 2 becomes replace(2, 5).
		int start = Math.max(edit.getSelectionStart(), 0);
		int end = Math.max(edit.getSelectionEnd(), 0);
		edit.getText().replace(Math.min(start, end), Math.max(start, end), text);
	}
}
