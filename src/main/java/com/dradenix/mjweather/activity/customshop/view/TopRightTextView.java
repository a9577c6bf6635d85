/*
 * Draws its text normally. When the badge flag is set, it also overlays a small bold green NEW
 * label near the top-right. setTopRightVisibility changes the flag and forces a redraw.
 */
package com.dradenix.mjweather.activity.customshop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

public class TopRightTextView extends TextView {
	
	//右上角NEW提示
	private boolean badgeVisible;

	public TopRightTextView(Context context) {
		super(context);
		
	}

	public TopRightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopRightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (badgeVisible) {
			int textSize = (int) (6 * ResUtil.getDensity());
			int width = getPaddingRight();
			Paint mPaint = new Paint();
			mPaint.setTextSize(textSize);
			mPaint.setColor(ResUtil.getColor2(R.color.avatar_green));
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			Paint.FontMetricsInt fontMetricsInt = mPaint.getFontMetricsInt();
			double textHeight  = textSize * 1.8;
			// Centres the text vertically in a box 1.8 text sizes tall at the top of the view. It
			// takes half the height left over beside the glyph box, then shifts down by -top to
			// reach the baseline.
			int baseline = (int) ((textHeight - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top);
			String content =  "NEW";
			// x starts at the inner edge of the right padding plus one text size, so the label
			// begins inside the padding area.
			canvas.drawText(content, (getMeasuredWidth() - width) + textSize , baseline, mPaint);
		}
	}

	public void setTopRightVisibility(boolean isShow) {
		badgeVisible = isShow;
		invalidate();
	}

}
