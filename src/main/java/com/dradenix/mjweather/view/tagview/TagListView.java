/*
 * Makes one TagView per Tag, stores the Tag on it for click lookup, and places the children in
 * rows. onMeasure and onLayout walk the same left-to-right wrap with 8dp gaps between tags and
 * between rows, so a change to one must be made to the other.
 */
package com.dradenix.mjweather.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Lays out one TagView per Tag from left to right, wrapping to a new row when a row is full,
 * and reports clicks on them.
 */
public class TagListView extends ViewGroup implements View.OnClickListener {

	public interface OnTagClickedListener {
		void onTagClicked(TagView tagView, Tag tag);
	}

	private OnTagClickedListener onTagClickListener;
	private final int spacing;

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
	}

	public void setOnTagClickListener(OnTagClickedListener listener) {
		onTagClickListener = listener;
	}

	/**
	 * Replaces every current child; a null list leaves the view empty. Each tag's checked state
	 * becomes its view's selected state.
	 */
	public void setTags(List<Tag> list) {
		removeAllViews();
		if (list == null) {
			return;
		}
		for (Tag tag : list) {
			TagView tagView = new TagView(getContext());
			tagView.setText(tag.getTitle());
			tagView.setTag(tag);
			tagView.setSelected(tag.isChecked());
			tagView.setOnClickListener(this);
			addView(tagView);
		}
	}

	@Override
	public void onClick(View v) {
		// The cast to Tag relies on setTags having stored a Tag on each TagView.
		if (v instanceof TagView && onTagClickListener != null) {
			onTagClickListener.onTagClicked((TagView) v, (Tag) v.getTag());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int available = maxWidth - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int rowHeight = 0;
		int height = 0;
		int usedWidth = 0;
		// Children get an unspecified height. Their width is capped at the inner width unless the
		// parent gives no width limit, in which case no wrapping happens and all tags share one
		// row.
		int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			child.measure(widthMode == MeasureSpec.UNSPECIFIED ? childSpec
					: MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), childSpec);
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			// A tag moves to a new row only if its row already holds one, so a tag wider than the
			// row stays alone on it. With an inner width of 300 and 16 px spacing, tags of 120,
			// 120 and 80 reach x = 272 and the third one wraps.
			if (x > 0 && widthMode != MeasureSpec.UNSPECIFIED && x + cw > available) {
				height += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			x += cw + spacing;
			usedWidth = Math.max(usedWidth, x - spacing);
			rowHeight = Math.max(rowHeight, ch);
		}
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		// An EXACTLY spec keeps the parent's width; otherwise the width is the widest row plus
		// padding.
		int width = widthMode == MeasureSpec.EXACTLY ? maxWidth : usedWidth + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int available = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0;
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int cw = child.getMeasuredWidth();
			int ch = child.getMeasuredHeight();
			if (x > 0 && x + cw > available) {
				y += rowHeight + spacing;
				x = 0;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + cw, y + ch);
			x += cw + spacing;
			rowHeight = Math.max(rowHeight, ch);
		}
	}
}
