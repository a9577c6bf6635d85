/*
 * Long-pressing a draggable channel puts the editor into edit mode if it is not already there,
 * then starts dragging the pressed item through the adapter's ItemTouchHelper.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import android.support.v7.widget.RecyclerView;

class ChannelItemLongClickListener implements View.OnLongClickListener {
    final ChannelAdapter adapter;
    final ViewGroup group;
    final ChannelAdapter.DraggableChannelViewHolder holder;

    ChannelItemLongClickListener(ChannelAdapter adapter, ViewGroup group, ChannelAdapter.DraggableChannelViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        RecyclerView rv;
        if (!adapter.editMode) {
            rv = (RecyclerView) group;
            adapter.enterEditMode(rv);
            View header = rv.getChildAt(0);
            // The header label changes only when the first attached child is the view for adapter
            // position 0; when the header is scrolled off screen, its label is left as it is.
            if (header == rv.getLayoutManager().findViewByPosition(0)) {
                TextView tvBtnEdit = (TextView) header.findViewById(R.id.tv_btn_edit);
                tvBtnEdit.setText(R.string.finish);
            }
        }
        adapter.itemTouchHelper.startDrag(holder);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
