/*
 * A RelativeLayout that hosts one BadgeView and places it at a corner, an edge or the center, as
 * chosen by ALIGN_TYPE. Alignment is not applied directly: setBadgeAlign records pendingAlign and
 * requests a redraw. onDraw then removes the badge and adds it again with newly built layout
 * params, and clears pendingAlign. Margins are given in dp, converted to pixels, and only take
 * effect when layout params are next built. Calls for text, visibility and message type are passed
 * through to the BadgeView.
 */
package com.dradenix.mjweather.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.event.MessageEvent;

public class BadgeLayout extends RelativeLayout {
	
	/**
	 * Alignment used until setBadgeAlign is called.
	 */
	public static final ALIGN_TYPE DEFAULT_ALIGN=ALIGN_TYPE.RIGHT_TOP;
	
	private BadgeView badgeView=null;
	
	protected final Context context;
	
	private int leftMargin,topMargin,rightMargin,bottomMargin;
	/**
	 * A null value means the badge is already placed and onDraw leaves it alone.
	 */
	private ALIGN_TYPE pendingAlign=null;//将要设置为的对齐方式，necessary for refresh 
	
	public BadgeLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public BadgeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public BadgeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	//初始化
	private void init(){
		leftMargin=topMargin=rightMargin=bottomMargin=dpToPx(5);//默认上下左右边际都为5dp
		pendingAlign=DEFAULT_ALIGN;
		// The layout itself is the badge's anchor. The badge becomes a child only at the first
		// onDraw, because init sets pendingAlign.
		badgeView=new BadgeView(context, this);
		setWillNotDraw(false);// without a background a ViewGroup skips onDraw, where the badge is added
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(pendingAlign!=null){
			removeView(badgeView);//如果已经添加了badgeview，则将其移除
			// Adding the badge again with new params is the only way alignment and margins change
			// position.
			addView(badgeView, createLayoutParams(pendingAlign));
			// Clearing the field stops every later draw from rebuilding the badge.
			pendingAlign=null;
		}
		super.onDraw(canvas);
	}
	
	//创建layoutParams
	private RelativeLayout.LayoutParams createLayoutParams(ALIGN_TYPE alignType){
        // Both sizes wrap the badge's content. A null or unmatched alignment returns these params
        // with no rules, which leaves the badge at the layout's top-left.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        if(alignType!=null){
			switch (alignType) {
			case LEFT_TOP:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.setMargins(leftMargin, topMargin, 0, 0);
				break;
			case RIGHT_TOP:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.setMargins(0, topMargin, rightMargin, 0);
				break;
			case LEFT_BOTTOM:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.setMargins(leftMargin, 0,0,bottomMargin);
				break;
			case RIGHT_BOTTOM:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.setMargins(0, 0, rightMargin, bottomMargin);
				break;
			// Centering applies no margins.
			case CENTER:
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				break;
			case CENTER_BOTTOM:
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.setMargins(0, 0, 0, bottomMargin);
				break;
			case CENTER_TOP:
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.setMargins(0, topMargin, 0, 0);
				break;
			case LEFT_CENTER:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(leftMargin, 0, 0, 0);
				break;
			case RIGHT_CENTER:
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(0, 0, rightMargin, 0);
				break;
			default:
				break;
			}
        }
		return layoutParams;
	}
	
	private int dpToPx(int dp){ 	 
    	// For example, 5 dp at density 2.0 gives 10 px; the cast drops any fraction.
    	return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, getResources().getDisplayMetrics()); 
    }
	
	//设置消息类型
	public void setMessageType(MessageEvent.TYPE type) {
		if(badgeView!=null){
			badgeView.setMessageType(type);
		}
	}

	//传出messageType
	public MessageEvent.TYPE getMessageType(){
		// Returns null when there is no badge.
		return badgeView!=null?badgeView.getMessageType():null;
	}
	
	//将badgeView移动到指定位置
	public void setBadgeAlign(ALIGN_TYPE alignType){
		pendingAlign=alignType;
		postInvalidate();
	}
	
	//设置上下左右边距
	public void setMarginValues(int left, int top, int right, int bottom){
		// These values affect placement only when onDraw next rebuilds the layout params, which
		// happens after a setBadgeAlign call.
		leftMargin=dpToPx(left);
		topMargin=dpToPx(top);
		rightMargin=dpToPx(right);
		bottomMargin=dpToPx(bottom);
		postInvalidate();
	}

	//清除数字显示
	public void clearBadge(){
		if(badgeView!=null){
			// Hides without animation by setting the badge to GONE.
			badgeView.hideNow();
			postInvalidate();
		}
	}
	
	//设置显示文字并显示
	public void setBadgeTextAndShow(String text){
		if(badgeView!=null){
			badgeView.setText(text, TextView.BufferType.NORMAL);
			badgeView.showNow();
			postInvalidate();
		}
	}
}
