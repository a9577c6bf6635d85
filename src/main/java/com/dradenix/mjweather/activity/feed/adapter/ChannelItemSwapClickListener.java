/*
 * A tap on a channel in the other section adds it to the user's list through the adapter. When the
 * reference slot is on screen, the listener works out that slot's pixel position, animates the
 * tapped view there and chooses one of two move calls. Otherwise only moveToMyChannelDelayed runs.
 */
package com.dradenix.mjweather.activity.feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

class ChannelItemSwapClickListener implements View.OnClickListener {

    final ChannelAdapter adapter;
    final ChannelAdapter.OtherChannelViewHolder holder;
    final ViewGroup group;

    ChannelItemSwapClickListener(ChannelAdapter adapter, ViewGroup group, ChannelAdapter.OtherChannelViewHolder holder) {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        RecyclerView rv = (RecyclerView) group;
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        int fromPosition = holder.getAdapterPosition();
        View fromView = layoutManager.findViewByPosition(fromPosition);
        int toViewPosition;
        View toView;
        // The reference view is the last channel of the user's list, at position n, capped at
        // position 5 once n exceeds 5.
        if (adapter.myChannelItems.size() > 5) {
            toViewPosition = 5;
            toView = layoutManager.findViewByPosition(toViewPosition);
        } else {
            toViewPosition = adapter.myChannelItems.size() - 1 + 1;
            toView = layoutManager.findViewByPosition(toViewPosition);
        }
        if (rv.indexOfChild(toView) >= 0) {
            int toX, toY;
            toX = toView.getLeft();
            toY = toView.getTop();
            if (adapter.myChannelItems.size() > 5) {
                toViewPosition = 6;
            } else {
                toViewPosition = adapter.myChannelItems.size() - 1 + 2;
            }
            GridLayoutManager lm = (GridLayoutManager) layoutManager;
            int spanCount = lm.getSpanCount();
            // toViewPosition is now the slot after the reference, n + 1 or 6. If that slot starts
            // a new grid row, its own view gives the target; otherwise the target is one view
            // width to the right of the reference. Example with span 4: n = 4 gives slot 5 and (5
            // - 1) % 4 == 0, so the view at 5 is used; n = 3 gives slot 4 and the target is one
            // width right of position 3.
            if ((toViewPosition - 1) % spanCount == 0) {
                toView = layoutManager.findViewByPosition(toViewPosition);
                toX = toView.getLeft();
                toY = toView.getTop();
            } else {
                toX += toView.getWidth();
                // Vertical corrections apply only when the list is scrolled to its last item.
                if (lm.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // This is the index of the last item within the other section, which starts at
                    // position n + 2; when it is a multiple of the span count, that item sits
                    // alone in its row.
                    int lastChildLeft = adapter.getItemCount() - 1 - adapter.myChannelItems.size() - 2;
                    if (lastChildLeft % spanCount == 0) {
                        if (lm.findFirstVisibleItemPosition() == 0) {
                            if (lm.findFirstCompletelyVisibleItemPosition() != 0) {
                                toY = -rv.getChildAt(0).getTop() - rv.getPaddingTop() + toY;
                            }
                        } else {
                            toY += toView.getHeight();
                        }
                    }
                } else {
                    System.out.println("current--No");
                }
            }
            // moveToMyChannel runs only when all of these hold: the tapped view is the last
            // visible one, its index in the other section is not a multiple of the span count, n
            // is at most 5 (so the slot is n + 1), and that slot does not start a new row. Every
            // other path uses moveToMyChannelDelayed.
            if (fromPosition == lm.findLastVisibleItemPosition()) {
                if ((fromPosition - adapter.myChannelItems.size() - 2) % spanCount != 0) {
                    if (toViewPosition == adapter.myChannelItems.size() + 1) {
                        if ((toViewPosition - 1) % spanCount != 0) {
                            adapter.moveToMyChannel(holder);
                        } else {
                            adapter.moveToMyChannelDelayed(holder);
                        }
                    } else {
                        adapter.moveToMyChannelDelayed(holder);
                    }
                } else {
                    adapter.moveToMyChannelDelayed(holder);
                }
            } else {
                adapter.moveToMyChannelDelayed(holder);
            }
            adapter.animateMoveToPoint(rv, fromView, toX, toY);
        } else {
            adapter.moveToMyChannelDelayed(holder);
        }
    }
}
