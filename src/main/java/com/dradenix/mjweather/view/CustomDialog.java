/*
 * A dialog with its own layout and no title bar, whose title, message, custom view and buttons are
 * normally set through the nested Builder. Builder setters only record values in an AlertParams
 * holder. create() builds the dialog and applies them in a fixed order: cancel behaviour, title,
 * buttons, a default OK button when no listener was given, button backgrounds, custom view,
 * message, then a window width of 91% of the screen. Buttons are appended to the layout's button
 * row as they are added, with a divider before each one after the first. show() runs create() and
 * displays the result.
 */
package com.dradenix.mjweather.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.log.MojiLog;

public class CustomDialog extends Dialog {

    private static final String TAG = CustomDialog.class.getName();

    /**
     * The window feature has to be requested before initView() calls setContentView, because
     * Android rejects feature requests once content has been added.
     */
    public CustomDialog(Context context) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }


	/**
	 * Counts the buttons added so far. It sets the index handed to each button's click wrapper and
	 * decides whether a divider comes first, so the first button gets index 0 and no divider.
	 */
	private int buttonCount;
	private LinearLayout buttonLayout;
	private LinearLayout viewLayout;

	/**
	 * applyButtonBackgrounds reads this row, which also holds the divider images that addButton
	 * inserts.
	 */
	public LinearLayout getButtonLayout(){
		return buttonLayout;
	}

	private void initView() {
		setContentView(R.layout.dialog_custom);
		// Cancelable by default; Builder.create() replaces this with the builder's setting.
		setCancelable(true);

		this.buttonLayout = ((LinearLayout) findViewById(R.id.btnLayout));
	}


	/**
	 * Each message setter looks the text view up again and caches it in messageView. setNoMessage
	 * reads only that field, so one of these setters must run before it.
	 */
	public void setMsg(int resId) {
		messageView = ((TextView) findViewById(R.id.dialogtext));
		if (messageView != null) {
			messageView.setText(resId);
		}
	}

	public void setMsg(CharSequence message) {
		messageView = ((TextView) findViewById(R.id.dialogtext));
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	/**
	 * Gravity is only changed when the flag is true; passing false leaves whatever gravity the
	 * layout or an earlier call set.
	 */
	public void setMessageWithGravity(CharSequence message,
			boolean isWithGravity) {
		messageView = ((TextView) findViewById(R.id.dialogtext));
		if (isWithGravity) {
			messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	public void setNoMessage(boolean noMessage) {
		if (noMessage) {
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setVisibility(View.VISIBLE);
		}
	}

	public void setView(View view) {
		viewLayout = (LinearLayout) findViewById(R.id.viewLayout);
		// Clearing the container first means repeated calls replace the custom view instead of
		// stacking views.
		viewLayout.removeAllViewsInLayout();
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		viewLayout.addView(view, layout_params);
	}

	private TextView titleView;
	private TextView messageView;

	@Override
	public void setTitle(CharSequence title) {
		titleView = ((TextView) findViewById(R.id.dialogtext_title));
		titleView.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		titleView = ((TextView) findViewById(R.id.dialogtext_title));
		titleView.setText(titleId);
	}

	/**
	 * GONE also removes the title's space from the layout, while VISIBLE restores it.
	 */
	public void setNoTitle(boolean noTitle) {
		titleView = ((TextView) findViewById(R.id.dialogtext_title));
		if (noTitle) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Resolves the string resource and delegates, so both overloads share one build path.
     */
    private Button addButton(int textId, OnClickListener listener) {
        Resources res = getContext().getResources();
        return addButton(res.getString(textId), listener);
    }

    /**
     * Builds a centred 16-size button with the common text colour and appends it to the button row
     * with weight 1. The row and the count persist on the dialog, so each call adds to the end.
     */
    private Button addButton(CharSequence resString, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setText(resString);
        button.setTextColor(ResUtil.getColor(R.color.common_black_80));
		// a dotted divider goes between neighbouring buttons
		if (this.buttonCount > 0) {
			ImageView lineimg = new ImageView(getContext());
			lineimg.setImageResource(R.drawable.custom_dialog_line_dot);
			// The divider is 1 pixel wide and as tall as the row; FIT_XY stretches the dotted
			// image to that size.
			LinearLayout.LayoutParams line_params = new LinearLayout.LayoutParams(
					1, LinearLayout.LayoutParams.MATCH_PARENT);
			lineimg.setScaleType(ScaleType.FIT_XY);
			this.buttonLayout.addView(lineimg, line_params);

        }
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_params.weight = 1;
		this.buttonLayout.addView(button, layout_params);

		// The index is the button's position in adding order, read before the increment below, so
		// the first button gets 0.
		button.setOnClickListener(new ButtonClickListener(this, listener,
				buttonCount));

		this.buttonCount += 1;
        return button;
    }

	/**
	 * Collects settings in P and returns itself from every setter so calls can be chained. No
	 * dialog exists until create() is called.
	 */
	public static class Builder {
		private final AlertParams P;

		public Builder(Context context) {
			P = new AlertParams(context);
		}

		public Builder setTitle(CharSequence title) {
			this.P.mTitle = title;
			return this;
		}

		public Builder setTitle2(int titleId) {
			this.P.mTitle = (this.P.mContext.getText(titleId));
			return this;
		}

		/**
		 * Resolving through getText keeps any styling stored in the string resource.
		 */
		public Builder setTitle(int titleId) {
			return setTitle2(titleId);
		}

		public Builder setTitle3(String title) {
			return setTitle(title);
		}

		public Builder setMessage(int messageId) {
			this.P.mMessage = (this.P.mContext.getText(messageId));
			return this;
		}

		public Builder setMessage(CharSequence message) {
			this.P.mMessage = message;
			return this;
		}

		public Builder setMessageWithGravity(boolean isWithGravity) {
			this.P.mIsMessageWithGravity = isWithGravity;
			return this;
		}

		public Builder setMessageCentered(boolean centered) {
			return setMessageWithGravity(centered);
		}

		/**
		 * The text is shown only if the listener is non-null, because create() adds a button only
		 * for a non-null listener.
		 */
		public Builder setPositiveButton(int textId, OnClickListener listener) {
			this.P.mPositiveButtonText = (this.P.mContext
					.getText(textId));
			this.P.mPositiveButtonListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence text,
				OnClickListener listener) {
			this.P.mPositiveButtonText = text;
			this.P.mPositiveButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(int textId, OnClickListener listener) {
			this.P.mNegativeButtonText = (this.P.mContext
					.getText(textId));
			this.P.mNegativeButtonListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence text,
				OnClickListener listener) {
			this.P.mNegativeButtonText = text;
			this.P.mNegativeButtonListener = listener;
			return this;
		}

		public Builder setNeutralButton(int textId, OnClickListener listener) {
			this.P.mNeutralButtonText = (this.P.mContext
					.getText(textId));
			this.P.mNetralButtonListener = listener;
			return this;
		}

		/**
		 * mCancelable starts as true in AlertParams, so a builder that never calls this produces a
		 * cancelable dialog.
		 */
		public Builder setCancelable2(boolean cancelable) {
			this.P.mCancelable = cancelable;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			return setCancelable2(cancelable);
		}

		public Builder setCanceledOnTouchOutside(boolean cancelable) {
			this.P.mCanceledOnTouchOutside = cancelable;
			return this;
		}

		public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
			this.P.mOnCancelListener = onCancelListener;
			return this;
		}

		public Builder setView2(View view) {
			this.P.mView = view;
			return this;
		}

		public Builder setView(View view) {
			return setView2(view);
		}

		public Builder setContentView(View view) {
			return setView2(view);
		}

		public CustomDialog create() {
			// Each call creates a new dialog, so calling create() twice gives two independent
			// dialogs built from the same settings.
			CustomDialog dialog = new CustomDialog(this.P.mContext);
			dialog.setCancelable(this.P.mCancelable);
			dialog.setCanceledOnTouchOutside(P.mCanceledOnTouchOutside);
			dialog.setOnCancelListener(this.P.mOnCancelListener);

			// With no title set, the layout's own title text is left unchanged.
			if (this.P.mTitle != null) {
				dialog.setTitle(this.P.mTitle);
			}
			MojiLog.debug(TAG, "==============="+P.mPositiveButtonListener+","+P.mNegativeButtonListener+","+P.mNetralButtonListener);
			// Buttons are added as positive, negative, then neutral, and only for non-null
			// listeners. With only a negative and a neutral listener, those two buttons get
			// indexes 0 and 1.
			if (this.P.mPositiveButtonListener != null) {
				dialog.addButton(this.P.mPositiveButtonText,
						this.P.mPositiveButtonListener);
			}

			if (this.P.mNegativeButtonListener != null) {
				dialog.addButton(this.P.mNegativeButtonText,
						this.P.mNegativeButtonListener);
			}

			if (this.P.mNetralButtonListener != null) {
				dialog.addButton(this.P.mNeutralButtonText,
						this.P.mNetralButtonListener);
			}

			// without any button an OK button is added
			if (this.P.mPositiveButtonListener == null
					&& this.P.mNegativeButtonListener == null
					&& this.P.mNetralButtonListener == null) {
				dialog.addButton(R.string.ok, new OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}});
			}

			// This has to follow every addButton call, because it chooses backgrounds from the
			// row's current child count.
			applyButtonBackgrounds(dialog);

			if (this.P.mView != null) {
				dialog.setView(this.P.mView);
			}

			// This is called even when no message was set. A null message leaves the text view
			// empty, and a false flag keeps the layout's gravity.
			dialog.setMessageWithGravity(this.P.mMessage, this.P.mIsMessageWithGravity);

			// The width is truncated to an int. For example, on a 1080-pixel-wide screen 1080 ×
			// 0.91 = 982.8, which becomes 982 px, and the height wraps the content.
			dialog.getWindow().setLayout((int) (UiUtil.getScreenWidth() * 0.91),
					LayoutParams.WRAP_CONTENT);

			return dialog;
		}

		/**
		 * Applies single, left/right, or left/middle/right selectors by position when the row has
		 * 1, 2 or 3 children. Any other count leaves the backgrounds as they are.
		 */
		private void applyButtonBackgrounds(CustomDialog dialog) {
			LinearLayout layout = dialog.getButtonLayout();
			int count = layout.getChildCount();
			switch (count) {
			case 1: {
				View view = layout.getChildAt(0);
				if (view != null) {
					view.setBackgroundResource(R.drawable.custom_dialog_btn_single_selector);
				}
				break;
			}
			case 2: {

				View view = layout.getChildAt(0);
				if (view != null) {
					view.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
				}

				view = layout.getChildAt(1);
				if (view != null) {
					view.setBackgroundResource(R.drawable.custom_dialog_btn_right_selector);
				}
				break;
			}
			case 3: {
				View view = layout.getChildAt(0);
				if (view != null) {
					view.setBackgroundResource(R.drawable.custom_dialog_btn_left_selector);
				}

				view = layout.getChildAt(1);
				if (view != null) {
					view.setBackgroundResource(R.drawable.custom_dialog_btn_middle_selector);
				}

				view = layout.getChildAt(2);
				if (view != null) {
					view.setBackgroundResource(R.drawable.custom_dialog_btn_right_selector);
				}

				break;
			}
			default:
				break;
			}
		}

		/**
		 * The width is applied again after the window is shown. Any exception from showing or
		 * resizing is caught and ignored, and the dialog is returned either way.
		 */
		public CustomDialog show() {
			final CustomDialog dialog = create();
			try {
                dialog.show();
				dialog.getWindow().setLayout((int) (UiUtil.getScreenWidth() * 0.91),
						LayoutParams.WRAP_CONTENT);
			} catch (Exception e) {

			}
			return dialog;
		}
	}

	/**
	 * Holds the builder's values. Builder can read and write the private fields directly because
	 * both classes are nested in CustomDialog. The defaults are cancelable, not cancelled by an
	 * outside touch, and no message gravity change.
	 */
	public static class AlertParams {
		private OnCancelListener mOnCancelListener;
		private final Context mContext;
		private CharSequence mTitle;
		private CharSequence mMessage;
		private CharSequence mPositiveButtonText;
		private CharSequence mNegativeButtonText;
		private CharSequence mNeutralButtonText;
		private DialogInterface.OnClickListener mPositiveButtonListener;
		private DialogInterface.OnClickListener mNegativeButtonListener;
		private DialogInterface.OnClickListener mNetralButtonListener;
		private View mView;
		private boolean mCancelable = true;
		private boolean mCanceledOnTouchOutside = false;
		private boolean mIsMessageWithGravity;

		public AlertParams(Context context) {
			this.mContext = context;
		}
	}

}
