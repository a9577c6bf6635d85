/*
 * Backs a channel-management grid that lists two groups: the user's channels and the other
 * channels, each under its own header row. Rows map to the two lists by offset. Adapter position 0
 * is the edit header. Position 1 is the fixed first channel. Positions 2 to myChannelItems.size()
 * are draggable channels. The next position is the other-channels header, and every later row is
 * an other channel. The move methods change the lists first, then notify the RecyclerView and post
 * an EventBusChannelMove on EventBus. The editMode flag and selectedCategoryId decide how rows are
 * bound.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.data.EventBusChannelMove;
import com.dradenix.mjweather.data.feed.FeedManagerSubscribeItem;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
	ChannelItemDragHelperCallback.OnItemMoveListener {
	private LayoutInflater inflater;
	/**
	 * Package-visible so the listener classes created in onCreateViewHolder can reach it.
	 */
	ItemTouchHelper itemTouchHelper;
	/**
	 * Used to post the delayed move notification in moveToMyChannelDelayed.
	 */
	private Handler handler = new Handler();
	List<FeedManagerSubscribeItem> myChannelItems;
	private List<FeedManagerSubscribeItem> otherChannelItems;
	OnMyChannelItemClickListener itemClickListener;
	/**
	 * Rows whose categoryId equals this get the selected style when bound.
	 */
	private int selectedCategoryId;
	long lastItemId;
	/**
	 * Read in onBindViewHolder so rebound rows keep the edit icon and button text in step with
	 * enterEditMode and exitEditMode.
	 */
	boolean editMode;

	public ChannelAdapter(Context context, ItemTouchHelper itemTouchHelper,
			List<FeedManagerSubscribeItem> myChannelItems,
			List<FeedManagerSubscribeItem> otherChannelItems) {
		this.inflater = LayoutInflater.from(context);
		this.itemTouchHelper = itemTouchHelper;
		this.myChannelItems = myChannelItems;
		this.otherChannelItems = otherChannelItems;
	}

	public void setSelectedItem(int categoryId) {
		selectedCategoryId = categoryId;
	}

	/**
	 * Example with 4 own channels: position 0 gives type 0, position 1 gives type 4, positions 2
	 * to 4 give type 1, position 5 gives type 2 and positions from 6 on give type 3. With no own
	 * channels, position 1 equals size + 1, so it becomes the other-channels header.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			// header with the edit button
			return 0;
		} else if (myChannelItems.size() > 0 && position == 1) {
			// fixed first channel
			return 4;
		} else if (position == myChannelItems.size() + 1) {
			// header of the other channels
			return 2;
		} else if (position > 1 && position < myChannelItems.size() + 1) {
			// for my channel
			return 1;
		} else {
			// for other channel
			return 3;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch (viewType) {
			case 1:
				View draggableChannelView = inflater.inflate(R.layout.item_zaker_channel_my, parent, false);
				DraggableChannelViewHolder draggableChannelViewHolder = new DraggableChannelViewHolder(draggableChannelView);
				draggableChannelViewHolder.textView.setOnClickListener(new ChannelItemMoveClickListener(this,draggableChannelViewHolder, parent));
				draggableChannelViewHolder.textView.setOnLongClickListener(new ChannelItemLongClickListener(this, parent, draggableChannelViewHolder));
				draggableChannelViewHolder.textView.setOnTouchListener(new ChannelItemTouchListener(this,draggableChannelViewHolder));
				return draggableChannelViewHolder;
			case 3:
				View otherChannelView = inflater.inflate(R.layout.item_zaker_channel_other, parent, false);
				OtherChannelViewHolder otherHolder = new OtherChannelViewHolder(otherChannelView);
				otherHolder.textView.setOnClickListener(new ChannelItemSwapClickListener(this,parent, otherHolder));
				return otherHolder;
			case 0:
				View headerEditView = inflater.inflate(R.layout.item_zaker_channel_my_header, parent, false);
				EditButtonViewHolder buttonViewHolder = new EditButtonViewHolder(headerEditView);
				buttonViewHolder.editButton.setOnClickListener(new ChannelEditClickListener(this, parent, buttonViewHolder));
				return buttonViewHolder;
			case 2:
				View headerOtherView = inflater.inflate(R.layout.item_zaker_channel_other_header, parent, false);
				ChannelSectionViewHolder sectionViewHolder = new ChannelSectionViewHolder(this, headerOtherView);
				return sectionViewHolder;
			case 4:
				View myChannelFixedView = inflater.inflate(R.layout.item_zaker_channel_my, parent, false);
				MyChannelFixedViewHolder fixedViewHolder = new MyChannelFixedViewHolder(myChannelFixedView);
				fixedViewHolder.textView.setOnClickListener(new ChannelItemClickListener(this, fixedViewHolder));
				return fixedViewHolder;
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof DraggableChannelViewHolder) {
			DraggableChannelViewHolder viewHolder = ((DraggableChannelViewHolder) holder);
			// An own-channel row at adapter position p shows myChannelItems[p - 1], because the
			// header takes position 0.
			if (myChannelItems.get(position - 1).categoryId == selectedCategoryId) {
				setSelectedStyle(viewHolder.textView);
			} else {
				setNormalStyle(viewHolder.textView);
			}
			viewHolder.textView.setText(myChannelItems.get(position - 1).name);
			if(editMode){
				viewHolder.editIcon.setVisibility(View.VISIBLE);
			}else{
				viewHolder.editIcon.setVisibility(View.INVISIBLE);
			}
		} else if (holder instanceof MyChannelFixedViewHolder) {
			MyChannelFixedViewHolder myChannelFixedViewHolder = (MyChannelFixedViewHolder) holder;
			if (myChannelItems.get(position - 1).categoryId == selectedCategoryId) {
				setSelectedStyle(myChannelFixedViewHolder.textView);
			} else {
				setNormalStyle(myChannelFixedViewHolder.textView);
			}
			//hide the edit icon anyway
			myChannelFixedViewHolder.editIcon.setVisibility(View.GONE);
			myChannelFixedViewHolder.textView.setText(myChannelItems.get(position - 1).name);
		} else if (holder instanceof OtherChannelViewHolder) {
			OtherChannelViewHolder otherChannelViewHolder = (OtherChannelViewHolder) holder;
			// Other channels start after the header, the own channels and the second header. For
			// example, with 4 own channels, position 6 reads otherChannelItems[0].
			FeedManagerSubscribeItem item = otherChannelItems.get(position - myChannelItems.size() - 2);
			otherChannelViewHolder.textView.setText(item.name);
			// isNew == 1 shows the marker icon, and any other value hides it.
			if(item.isNew == 1) {
				otherChannelViewHolder.editIcon.setVisibility(View.VISIBLE);
			}else {
				otherChannelViewHolder.editIcon.setVisibility(View.GONE);
			}
		} else if(holder instanceof EditButtonViewHolder ) {
			EditButtonViewHolder viewHolder = (EditButtonViewHolder) holder;
			if (editMode) {
				viewHolder.editButton.setText(R.string.finish);
			} else {
				viewHolder.editButton.setText(R.string.edit);
			}
		}
	}

	@Override
	public int getItemCount() {
		// The 2 extra rows are the two header rows.
		return myChannelItems.size() + otherChannelItems.size() + 2;
	}



	/**
	 * Hides the real row and animates a bitmap copy of it, added to the RecyclerView's parent,
	 * from the row's spot to (x, y). The copy is handed to ChannelRemoveAnimationListener together
	 * with the row.
	 */
	final void animateMoveToPoint(RecyclerView recyclerView, final View featured, float x, float y) {
		final ViewGroup parent = (ViewGroup) recyclerView.getParent();
		final ImageView featuredImg = createDragImage(parent, recyclerView, featured);

		TranslateAnimation anim = createTranslateAnimation(x - featured.getLeft(), y - featured.getTop());
		featured.setVisibility(View.INVISIBLE);

		featuredImg.startAnimation(anim);
		anim.setAnimationListener(new ChannelRemoveAnimationListener(this, parent, featuredImg, featured));
	}

	/**
	 * Returns early when the holder's position is past the own-channel list. Otherwise it moves
	 * the item to the front of the other list. After the removal, the new first other-channel row
	 * sits at myChannelItems.size() + 2. For example, removing position 3 from 4 own channels
	 * leaves 3, so the target is 5.
	 */
	void moveToOtherChannel(DraggableChannelViewHolder holder) {
		int position = holder.getAdapterPosition();
		if (position - 1 > myChannelItems.size() - 1) {
			return;
		}

		FeedManagerSubscribeItem subscribeItem = myChannelItems.get(position - 1);
		myChannelItems.remove(position - 1);
		otherChannelItems.add(0, subscribeItem);
		notifyItemMoved(position, myChannelItems.size() + 2);
		EventBus.getDefault().post(new EventBusChannelMove(position - 1));

	}

	/**
	 * The item is read before moveOtherItemToMyChannel removes it, because after the removal the
	 * holder's position no longer maps to it. The target row is the inserted item's new position.
	 * When the list has more than 5 items after the insert, it is 6, which is index 5. Otherwise
	 * it is size(), the appended last item.
	 */
	void moveToMyChannel(OtherChannelViewHolder holder) {
		FeedManagerSubscribeItem subscribeItem = getOtherChannelItem(holder);
		int position = moveOtherItemToMyChannel(holder);
		if (position == -1) {
			return;
		}
		int targetIndex = 1;
		if (myChannelItems.size() > 5) {
			targetIndex = 6;
		} else {
			targetIndex = myChannelItems.size() - 1 + 1;
		}
		notifyItemMoved(position, targetIndex);
		EventBus.getDefault().post(new EventBusChannelMove(targetIndex - 1, subscribeItem));
	}
	/**
	 * Updates the lists at once but waits 360 ms, the same length as the translate animation,
	 * before handing the old position and item to ChannelMoveTask.
	 */
	void moveToMyChannelDelayed(final OtherChannelViewHolder holder) {
		FeedManagerSubscribeItem subscribeItem = getOtherChannelItem(holder);
		int position = moveOtherItemToMyChannel(holder);
		if (position == -1) {
			return;
		}
		//delay the notification to move the item to my channel
		handler.postDelayed(new ChannelMoveTask(this, position, subscribeItem), 360);
	}



	private FeedManagerSubscribeItem getOtherChannelItem(OtherChannelViewHolder holder) {
		int position = holder.getAdapterPosition();
		position = position - myChannelItems.size() - 2;
		if (position > otherChannelItems.size() - 1) {
			return null;
		}
		FeedManagerSubscribeItem subscribeItem = otherChannelItems.get(position);
		return subscribeItem;
	}
	/**
	 * Moves the item from the other list into the own list. It goes in at index 5 when more than 5
	 * own channels exist, or at the end otherwise. It returns the item's adapter position before
	 * the move, worked out from the new size. For example, with 4 own channels and position 7, the
	 * index is 1, the size becomes 5 and the result is 1 + 5 + 1 = 7. It returns -1 when the
	 * position is past the other list.
	 */
	private int moveOtherItemToMyChannel(OtherChannelViewHolder holder) {
		int position = holder.getAdapterPosition();
		position = position - myChannelItems.size() - 2;
		if (position > otherChannelItems.size() - 1) {
			return -1;
		}
		FeedManagerSubscribeItem subscribeItem = otherChannelItems.get(position);
		otherChannelItems.remove(position);
		if (myChannelItems.size() > 5) {
			myChannelItems.add(5, subscribeItem);
		} else {
			myChannelItems.add(subscribeItem);
		}
		return position + myChannelItems.size() + 1;
	}

	/**
	 * Resets and then re-enables the drawing cache so the copied bitmap shows the view's current
	 * look, and the copy is taken before the cache is turned off. The left margin is the view's
	 * screen x. The top margin is its screen y less the RecyclerView's screen y.
	 */
	private ImageView createDragImage(ViewGroup parent, RecyclerView recyclerView, View view) {
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		ImageView imageView = new ImageView(recyclerView.getContext());
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		imageView.setImageBitmap(bitmap);
		view.setDrawingCacheEnabled(false);
		int[] locations = new int[2];
		view.getLocationOnScreen(locations);
		int[] parentLocation = new int[2];
		recyclerView.getLocationOnScreen(parentLocation);
		// FrameLayout.LayoutParams are used, so the margin placement assumes the parent lays out
		// children as a FrameLayout does.
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
		((FrameLayout.LayoutParams) params).setMargins(locations[0], locations[1] - parentLocation[1], 0, 0);
		parent.addView(imageView, params);
		return imageView;
	}
	/**
	 * The drag callback only calls this between rows of the same view type, so only draggable own
	 * channels at position 2 or above are swapped. Positions are shifted down by one to skip the
	 * header.
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		FeedManagerSubscribeItem subscribeItem = myChannelItems.get(fromPosition - 1);
		myChannelItems.remove(fromPosition - 1);
		myChannelItems.add(toPosition - 1, subscribeItem);
		notifyItemMoved(fromPosition, toPosition);
		EventBus.getDefault().post(new EventBusChannelMove(fromPosition - 1, toPosition - 1));
	}

	/**
	 * Child 0 is taken as the header that holds the tip. The loop starts at child 2, which skips
	 * the header and the fixed row. Rows without img_edit, such as other channels that use
	 * img_other_edit, are passed over by the null check.
	 */
	void enterEditMode(RecyclerView recyclerView) {
		editMode = true;
		View topTip = recyclerView.getChildAt(0).findViewById(R.id.tip);
		if (topTip != null) {
			topTip.setVisibility(View.VISIBLE);
		}
		for (int i = 2, n = recyclerView.getChildCount(); i < n; i++) {
			ImageView delete = (ImageView) recyclerView.getChildAt(i).findViewById(R.id.img_edit);
			if (delete != null) {
				delete.setVisibility(View.VISIBLE);
			}
		}
	}
	void exitEditMode(RecyclerView recyclerView) {
		editMode = false;
		View topTip = recyclerView.getChildAt(0).findViewById(R.id.tip);
		if (topTip != null) {
			topTip.setVisibility(View.GONE);
		}
		for (int i = 2, n = recyclerView.getChildCount(); i < n; i++) {
			ImageView delete = (ImageView) recyclerView.getChildAt(i).findViewById(R.id.img_edit);
			if (delete != null) {
				delete.setVisibility(View.INVISIBLE);
			}
		}
	}


	/**
	 * Starts at the view's own position and ends at the absolute offsets. fillAfter keeps the
	 * image at the end point until the listener acts.
	 */
	private TranslateAnimation createTranslateAnimation(float deltaX, float deltaY) {
		TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0, Animation.ABSOLUTE, deltaX, Animation.RELATIVE_TO_SELF, 0, Animation.ABSOLUTE, deltaY);
		anim.setDuration(360);
		anim.setFillAfter(true);
		return anim;
	}

	public void setOnMyChannelItemClickListener(OnMyChannelItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public interface OnMyChannelItemClickListener {
		void onItemClick(View v, int position);
	}

	/**
	 * ChannelItemDragHelperCallback calls onDragStart when a drag begins and onDragEnd when the
	 * row is cleared. These switch the text between the selected and normal styles.
	 */
	class DraggableChannelViewHolder extends RecyclerView.ViewHolder implements ChannelItemDragHelperCallback.OnDragVHListener {
		private TextView textView;
		private ImageView editIcon;
		public DraggableChannelViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tv);
			editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
		}

		@Override
		public void onDragStart() {
			setSelectedStyle(textView);
		}

		@Override
		public void onDragEnd() {
			setNormalStyle(textView);
		}
	}

	class MyChannelFixedViewHolder extends RecyclerView.ViewHolder{
		private TextView textView;
		private ImageView editIcon;
		public MyChannelFixedViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tv);
			editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
		}


	}

	class OtherChannelViewHolder extends RecyclerView.ViewHolder {

		private TextView textView;
		private ImageView editIcon;
		public OtherChannelViewHolder(View itemView) {
			super(itemView);
			textView = (TextView) itemView.findViewById(R.id.tv);
			editIcon = (ImageView) itemView.findViewById(R.id.img_other_edit);
		}
	}
	class EditButtonViewHolder extends RecyclerView.ViewHolder {
		TextView editButton;

		public EditButtonViewHolder(View itemView) {
			super(itemView);
			editButton = (TextView) itemView.findViewById(R.id.tv_btn_edit);
		}
	}

	private void setSelectedStyle(TextView textView) {
		textView.setTextColor(0xff4992c5);
		textView.setBackgroundResource(R.drawable.zaker_channel_item_pressed);
	}

	private void setNormalStyle(TextView textView) {
		textView.setTextColor(0x80000000);
		textView.setBackgroundResource(R.drawable.zaker_channel_tag_normal);
	}
}
