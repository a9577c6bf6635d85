/*
 * attachToActivity moves the decor view's first child into this layout and puts this layout into
 * the decor, so the whole page becomes contentView. ViewDragHelper drives the drag. DragCallback
 * captures contentView only when a touch starts on an enabled edge, records that edge in
 * trackingEdge, limits movement to that edge's axis, and turns each position into scrollPercent.
 * onLayout places contentView at contentLeft/contentTop, so layouts keep the dragged offset.
 * computeScroll derives scrimOpacity from scrollPercent and moves the settling animation on; when
 * scrollPercent reaches 1 the activity finishes without a transition.
 */
package com.dradenix.mjweather.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dradenix.mjweather.R;

/**
 * Wraps an activity's content so that dragging it away from a tracked screen edge (left, right
 * or bottom) and letting go past a third of the way, or flinging it, slides the page out and
 * finishes the activity. A shadow is drawn along the edge that leads.
 * Styleable SwipeBackLayout: edge_flag, shadow_left, shadow_right, shadow_bottom.
 */
public class SwipeBackLayout extends FrameLayout {

	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
	public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
	public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;
	public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

	/**
	 * Fraction of the content size plus its shadow, past which a release without velocity slides
	 * the page out.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	private static final int MIN_FLING_VELOCITY = 400; // dp per second
	private static final int FULL_ALPHA = 255;
	private static final int DEFAULT_SCRIM_COLOR = 0x99000000;

	private Activity activity;
	private View contentView;
	private final ViewDragHelper dragHelper;
	private int edgeFlag;
	private int trackingEdge;
	private float scrollPercent;
	private float scrimOpacity;
	private int contentLeft;
	private int contentTop;
	private boolean inLayout;
	private Drawable shadowLeft;
	private Drawable shadowRight;
	private Drawable shadowBottom;
	private final Rect tmpRect = new Rect();

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		dragHelper = ViewDragHelper.create(this, new DragCallback());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle, 0);
		// Without an edge_flag attribute, only the left edge starts a swipe.
		setEdgeTrackingEnabled(a.getInt(R.styleable.SwipeBackLayout_edge_flag, EDGE_LEFT));
		shadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
		shadowRight = a.getDrawable(R.styleable.SwipeBackLayout_shadow_right);
		shadowBottom = a.getDrawable(R.styleable.SwipeBackLayout_shadow_bottom);
		a.recycle();
		// Missing shadow attributes fall back to the app's drawables; their sizes are read in many
		// places below, so they need to be non-null.
		if (shadowLeft == null) {
			shadowLeft = getResources().getDrawable(R.drawable.shadow_left);
		}
		if (shadowRight == null) {
			shadowRight = getResources().getDrawable(R.drawable.shadow_right);
		}
		if (shadowBottom == null) {
			shadowBottom = getResources().getDrawable(R.drawable.shadow_bottom);
		}
		float density = getResources().getDisplayMetrics().density;
		// dp are converted to pixels; at density 2 the minimum fling becomes 800 px/s.
		dragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
	}

	/** Which edges (EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, or'ed) start a swipe. */
	public void setEdgeTrackingEnabled(int edgeFlags) {
		edgeFlag = edgeFlags;
		dragHelper.setEdgeTrackingEnabled(edgeFlag);
	}

	/** Puts this layout between the activity's window and its content. */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		// The theme's window background is put on the content itself, so the background moves with
		// the page when it is dragged.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowBackground});
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		if (background != 0) {
			decorChild.setBackgroundResource(background);
		}
		// The child is removed from the decor first, because a view with a parent cannot be added
		// elsewhere; the decor must already have a child here.
		decor.removeView(decorChild);
		addView(decorChild);
		contentView = decorChild;
		decor.addView(this);
	}

	/** Slides the page out towards the tracked edge; the activity finishes when it is out. */
	public void scrollToFinishActivity() {
		if (contentView == null) {
			return;
		}
		int width = contentView.getWidth();
		int height = contentView.getHeight();
		int left = 0;
		int top = 0;
		// With several edges enabled, left wins over right, and right over bottom. The target is
		// the full size plus the shadow plus 10 px, so the shadow leaves the screen as well.
		if ((edgeFlag & EDGE_LEFT) != 0) {
			left = width + shadowLeft.getIntrinsicWidth() + 10;
			trackingEdge = EDGE_LEFT;
		} else if ((edgeFlag & EDGE_RIGHT) != 0) {
			left = -width - shadowRight.getIntrinsicWidth() - 10;
			trackingEdge = EDGE_RIGHT;
		} else if ((edgeFlag & EDGE_BOTTOM) != 0) {
			top = -height - shadowBottom.getIntrinsicHeight() - 10;
			trackingEdge = EDGE_BOTTOM;
		}
		// smoothSlideViewTo only sets up the slide; the invalidate leads to computeScroll, which
		// runs it.
		dragHelper.smoothSlideViewTo(contentView, left, top);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return dragHelper.shouldInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view, so the helper sees
		// every move.
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// inLayout suppresses the requestLayout calls that placing the content may cause during
		// this pass.
		inLayout = true;
		if (contentView != null) {
			contentView.layout(contentLeft, contentTop, contentLeft + contentView.getMeasuredWidth(),
					contentTop + contentView.getMeasuredHeight());
		}
		inLayout = false;
	}

	@Override
	public void requestLayout() {
		if (!inLayout) {
			super.requestLayout();
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean drawContent = child == contentView;
		boolean ret = super.drawChild(canvas, child, drawingTime);
		// Shadow and scrim are drawn only while the page is being dragged or is settling, and only
		// until it is fully out.
		if (drawContent && scrimOpacity > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			drawShadow(canvas, child);
			drawScrim(canvas, child);
		}
		return ret;
	}

	private void drawScrim(Canvas canvas, View child) {
		// The scrim colour keeps its RGB, and its top byte (alpha) is scaled by scrimOpacity.
		int baseAlpha = (DEFAULT_SCRIM_COLOR & 0xff000000) >>> 24;
		int alpha = (int) (baseAlpha * scrimOpacity);
		int color = alpha << 24 | (DEFAULT_SCRIM_COLOR & 0xffffff);
		canvas.save();
		// The scrim covers only the area the page has uncovered, for example the strip left of the
		// content when it is dragged from the left edge.
		if ((trackingEdge & EDGE_LEFT) != 0) {
			canvas.clipRect(0, 0, child.getLeft(), getHeight());
		} else if ((trackingEdge & EDGE_RIGHT) != 0) {
			canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
		} else if ((trackingEdge & EDGE_BOTTOM) != 0) {
			canvas.clipRect(child.getLeft(), child.getBottom(), getRight(), getHeight());
		}
		canvas.drawColor(color);
		canvas.restore();
	}

	private void drawShadow(Canvas canvas, View child) {
		Rect r = tmpRect;
		// The hit rect gives the content's bounds in this layout's coordinates, drag offset
		// included, so the shadow sticks to the moving edge.
		child.getHitRect(r);
		int alpha = (int) (scrimOpacity * FULL_ALPHA);
		if ((trackingEdge & EDGE_LEFT) != 0) {
			shadowLeft.setBounds(r.left - shadowLeft.getIntrinsicWidth(), r.top, r.left, r.bottom);
			shadowLeft.setAlpha(alpha);
			shadowLeft.draw(canvas);
		}
		if ((trackingEdge & EDGE_RIGHT) != 0) {
			shadowRight.setBounds(r.right, r.top, r.right + shadowRight.getIntrinsicWidth(), r.bottom);
			shadowRight.setAlpha(alpha);
			shadowRight.draw(canvas);
		}
		if ((trackingEdge & EDGE_BOTTOM) != 0) {
			shadowBottom.setBounds(r.left, r.bottom, r.right, r.bottom + shadowBottom.getIntrinsicHeight());
			shadowBottom.setAlpha(alpha);
			shadowBottom.draw(canvas);
		}
	}

	@Override
	public void computeScroll() {
		// Example: a page dragged a quarter of the way gives scrollPercent 0.25 and scrimOpacity
		// 0.75.
		scrimOpacity = 1 - scrollPercent;
		// While the helper is still settling, another animation frame is posted, so this runs
		// again.
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View view, int pointerId) {
			// Only the content can be captured, and only by a pointer that went down on an enabled
			// edge.
			if (view != contentView || !dragHelper.isEdgeTouched(edgeFlag, pointerId)) {
				return false;
			}
			// When a touch counts for several edges, the first match in the order left, right,
			// bottom is tracked.
			if (dragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
				trackingEdge = EDGE_LEFT;
			} else if (dragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
				trackingEdge = EDGE_RIGHT;
			} else if (dragHelper.isEdgeTouched(EDGE_BOTTOM, pointerId)) {
				trackingEdge = EDGE_BOTTOM;
			}
			return true;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// ViewDragHelper treats a positive range as draggable; these flag bits are nonzero
			// exactly when left or right tracking is enabled.
			return edgeFlag & (EDGE_LEFT | EDGE_RIGHT);
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return edgeFlag & EDGE_BOTTOM;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			if ((trackingEdge & EDGE_LEFT) != 0) {
				// Example: width 1080, shadow 20 and left 330 give 330 / 1100 = 0.3.
				scrollPercent = Math.abs((float) left / (contentView.getWidth() + shadowLeft.getIntrinsicWidth()));
			} else if ((trackingEdge & EDGE_RIGHT) != 0) {
				scrollPercent = Math.abs((float) left / (contentView.getWidth() + shadowRight.getIntrinsicWidth()));
			} else if ((trackingEdge & EDGE_BOTTOM) != 0) {
				scrollPercent = Math.abs((float) top / (contentView.getHeight() + shadowBottom.getIntrinsicHeight()));
			}
			// The offset is kept so onLayout puts the content back where it was dragged.
			contentLeft = left;
			contentTop = top;
			invalidate();
			// The activity finishes once the page is fully out; the isFinishing check stops repeat
			// calls while settling continues.
			if (scrollPercent >= 1 && activity != null && !activity.isFinishing()) {
				activity.finish();
				activity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			int width = releasedChild.getWidth();
			int height = releasedChild.getHeight();
			int left = 0;
			int top = 0;
			if ((trackingEdge & EDGE_LEFT) != 0) {
				// A release moving outwards, or at rest past the threshold, slides the page out;
				// any other release returns it to 0. Example: left 400 out of 1100 gives 0.36, so
				// a release with zero velocity slides out.
				left = xvel > 0 || xvel == 0 && scrollPercent > SCROLL_THRESHOLD
						? width + shadowLeft.getIntrinsicWidth() + 10 : 0;
			} else if ((trackingEdge & EDGE_RIGHT) != 0) {
				left = xvel < 0 || xvel == 0 && scrollPercent > SCROLL_THRESHOLD
						? -(width + shadowRight.getIntrinsicWidth() + 10) : 0;
			} else if ((trackingEdge & EDGE_BOTTOM) != 0) {
				top = yvel < 0 || yvel == 0 && scrollPercent > SCROLL_THRESHOLD
						? -(height + shadowBottom.getIntrinsicHeight() + 10) : 0;
			}
			// settleCapturedViewAt only starts the motion; computeScroll advances it frame by
			// frame.
			dragHelper.settleCapturedViewAt(left, top);
			invalidate();
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if ((trackingEdge & EDGE_LEFT) != 0) {
				// From the left edge, the page moves between 0 and its width to the right.
				return Math.min(child.getWidth(), Math.max(left, 0));
			}
			if ((trackingEdge & EDGE_RIGHT) != 0) {
				return Math.min(0, Math.max(left, -child.getWidth()));
			}
			// When only the bottom edge is tracked, the page cannot move sideways.
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if ((trackingEdge & EDGE_BOTTOM) != 0) {
				// From the bottom edge, the page moves up, between -height and 0.
				return Math.min(0, Math.max(top, -child.getHeight()));
			}
			return 0;
		}
	}
}
