/*
 * Works as a horizontal pager of share-text pages, one for each ManualShareTextType constant
 * before `end`. Each page is inflated with prebuilt text, a title and an "n/140" count.
 * onInterceptTouchEvent claims horizontal drags past the touch slop. onTouchEvent then scrolls at
 * half the finger speed and, on release, picks a neighbouring page by distance or velocity,
 * animating to it with the Scroller that computeScroll steps. currentPage is shared state: the
 * content and counter accessors read the child at that index. Tapping a page's text opens a dialog
 * for editing it.
 */
package com.dradenix.mjweather.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public class ManualShareWorkspace extends ViewGroup implements View.OnClickListener {

	static final String TAG = ManualShareWorkspace.class.getName();
	/**
	 * The ordinal of `end` equals the number of constants before it, so those constants map
	 * one-to-one to pages.
	 */
	private static final int pageCount = ShareMicroBlogUtil.ManualShareTextType.end.ordinal();
	/**
	 * 0 means no drag in progress. Any other value makes onInterceptTouchEvent take the move
	 * events.
	 */
	private int dragState;
	private float downTouchX;
	private int touchSlop;
	private float lastTouchX;
	private VelocityTracker velocityTracker;
	private Scroller scroller;
	private boolean needsInitialScroll = true;
	private int currentPage;
	/**
	 * -1 means no page is pending; computeScroll applies any other value once the scroller has
	 * finished.
	 */
	private int pendingPage = -1;
	private final int startPage = 0;

	private LayoutInflater inflater;
	/**
	 * These fields are overwritten by each createPage call, so after setup they refer to the last
	 * page. Use getContentView or getLeftWordsView for the current page.
	 */
	private TextView titleView;
	private TextView contentView;
	private TextView leftWordsView;

	private CityIndexControlView cityIndexControl;

	Context context;
	private Dialog editDialog;

	public ManualShareWorkspace(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ManualShareWorkspace(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		this.context = getContext();
		currentPage = startPage;
		scroller = new Scroller(getContext());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		for (int i = 0; i < pageCount; i++) {
			// Each page is added at its own index, so a child's index equals its page number.
			addView(createPage(i), i, layoutParams);
		}
	}

	public void setCityIndexControlView(CityIndexControlView cityIndexControl) {
		this.cityIndexControl = cityIndexControl;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentContextText(String s) {
		getContentView().setText(s);
	}

	public String getCurrentContextText() {
		return getContentView().getText().toString();
	}

	public TextView getLeftWordsView() {
		View view = getChildAt(this.currentPage);
		return (TextView) view.findViewById(R.id.tv_left_words);
	}

	public TextView getContentView() {
		View view = getChildAt(this.currentPage);
		return (TextView) view.findViewById(R.id.tv_weatherContext);
	}

	private View createPage(int page) {
		View view = inflater.inflate(R.layout.layout_manual_share_text, null);
		contentView = (TextView) view.findViewById(R.id.tv_weatherContext);
		titleView = (TextView) view.findViewById(R.id.tv_weatherTitle);

		String text = ShareMicroBlogUtil.buildManualShareText(page);
		contentView.setText(text);
		// The title key is the prefix with the page number appended, for example
		// share_forcast_type2 for page 2.
		String title = Util.getStringByKey("share_forcast_type" + page);
		titleView.setText(title);
		contentView.setOnClickListener(this);
		leftWordsView = (TextView) view.findViewById(R.id.tv_left_words);
		leftWordsView.setText(text.length() + "/140");
		return view;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// While the scroller is still running, invalidate asks for another frame, and that
			// frame calls computeScroll again.
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		} else if (pendingPage != -1) {
			currentPage = pendingPage;
			pendingPage = -1;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View view = getChildAt(i);
			// Each child gets the parent's own specs, so every page is measured to the full width.
			view.measure(widthMeasureSpec, heightMeasureSpec);
		}
		if (needsInitialScroll) {
			// This happens only on the first measure; it places the view at currentPage times the
			// width.
			scrollTo(currentPage * width, 0);
			needsInitialScroll = false;
		}

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				final int childWidth = child.getMeasuredWidth();
				// Visible children are laid out side by side, so with equal widths page i starts
				// at i times the width.
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != 0)) {
			return true;
		}
		final float x = ev.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downTouchX = x;
			lastTouchX = x;
			// A touch during an unfinished scroll animation starts a drag at once, so the page can
			// be caught mid-scroll.
			dragState = scroller.isFinished() ? 0 : 1;
			break;
		case MotionEvent.ACTION_MOVE:
			// lastTouchX is not updated here, so this measures the distance from the down point.
			final int xDiff = (int) Math.abs(lastTouchX - x);
			if (xDiff > touchSlop) {
				dragState = 1;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Release the drag.
			dragState = 0;
			releaseVelocityTracker();
			break;
		}

		return dragState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			/*
			 * If being flinged and user touches, stop the fling. isFinished will be false if being flinged.
			 */
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			// Remember where the motion event started
			downTouchX = x;
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_MOVE:

			// Content moves at half the finger's speed: a 40 px finger move scrolls 20 px, with
			// integer division truncating.
			int deltaX = (int) (lastTouchX - x);
			if (deltaX < 0) {
				deltaX /= 2;
			} else if (deltaX > 0) {
				deltaX /= 2;
			}
			scrollBy(deltaX, 0);
			lastTouchX = x;
			break;
		case MotionEvent.ACTION_UP:
			final float xMoved = x - downTouchX;
			velocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velocityTracker.getXVelocity();
			// Example: with a width of 1080, a rightward move of 600 px (over 540) or a velocity
			// above 600 px/s goes back one page, but never below page 0. Leftward moves go
			// forward, but never past the last child.
			if ((xMoved > 0 && Math.abs(xMoved) > getWidth() / 2 || velocityX > 600) && currentPage > 0) {
				currentPage--;
			} else if ((xMoved < 0 && Math.abs(xMoved) > getWidth() / 2 || velocityX < -600)
					&& currentPage < getChildCount() - 1) {
				currentPage++;
			}
			scrollToPage(currentPage);
			// cityIndexControl must be set through setCityIndexControlView before the first
			// release.
			cityIndexControl.update(pageCount, currentPage);
			dragState = 0;
			releaseVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			dragState = 0;
			releaseVelocityTracker();
			break;
		}
		// Every event is consumed, so once this view handles a gesture, the rest of it stays here.
		return true;
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	void scrollToPage(int whichPage) {
		// Clamped to valid pages. If the view is already aligned, nothing is scrolled and
		// currentPage is left unchanged.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));

		if (getScrollX() != (whichPage * getWidth())) {

			final int delta = (whichPage * getWidth()) - getScrollX();
			// Animates over 400 ms. currentPage changes at once, not when the animation ends.
			scroller.startScroll(getScrollX(), 0, delta, 0, 400);
			currentPage = whichPage;
			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		MojiLog.debug(TAG, "onClick");
		switch (v.getId()) {
		case R.id.tv_weatherContext:
			showEditDialog();
			break;
		default:
			break;

		}
	}

	private void showEditDialog() {
		LinearLayout baseParent = new LinearLayout(context);
		baseParent.setOrientation(LinearLayout.VERTICAL);
		baseParent.setPadding(10, 5, 10, 10);

		final EditText edtContext = new EditText(context);
		// The edit limit of 140 matches the "/140" counter shown on each page.
		InputFilter[] filters = { new InputFilter.LengthFilter(140) };
		edtContext.setFilters(filters);
		edtContext.addTextChangedListener(new ContextTextWatcher(this, edtContext));
		edtContext.setText(getCurrentContextText());
		edtContext.requestFocus();
		baseParent.addView(edtContext);
		editDialog = new AlertDialog.Builder(context).setView(baseParent)
				.setPositiveButton(R.string.ok, new PositiveClickListener(this, edtContext))
				.setNegativeButton(R.string.cancel, new NegativeClickListener(this, edtContext))
				.create();
		// Asks for the soft keyboard to be visible when the dialog opens.
		editDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		editDialog.show();
	}
}
