package com.dradenix.mjweather.activity.feed.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.v7.widget.RecyclerView;

/**
 * {@link ItemTouchHelper.Callback} for dragging channel items.
 */
public class ChannelItemDragHelperCallback extends ItemTouchHelper.Callback {

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		final int dragFlags;
		if(recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
					| ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		} else {
			dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		}
		final int swipeFlags = 0;
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		if (source.getItemViewType() != target.getItemViewType()) {
			return false;
		}

		if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
			((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		}
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		//set the selected style when dragging start
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
			if (viewHolder instanceof OnDragVHListener) {
				OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
				itemViewHolder.onDragStart();
			}
		}

		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (viewHolder instanceof OnDragVHListener) {
			OnDragVHListener itemViewHolder = (OnDragVHListener) viewHolder;
			itemViewHolder.onDragEnd();
		}

		super.clearView(recyclerView, viewHolder);
	}

	/**
	 * 用来约束Adapter，当被拖动的VH发生改变时，需要处里的回调
	 */
	public interface OnItemMoveListener {
		/**
		 * Called when an item has been dragged far enough to trigger a move.
		 *
		 * @param fromPosition fromPosition
		 * @param toPosition toPosition
		 */
		void onItemMove(int fromPosition, int toPosition);
	}

	public interface OnDragVHListener {
		/**
		 * Called when the {@link ItemTouchHelper} first registers an item as being moved or swiped.
		 * Implementations should update the item view to indicate it's active state.
		 */
		void onDragStart();

		/**
		 * Called when the {@link ItemTouchHelper} has completed the move or swipe, and the active item
		 * state should be cleared.
		 */
		void onDragEnd();
	}
}
