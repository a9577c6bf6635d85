/*
 * Adapts a flat list of data items into rows of a grid. getCount reports rows, and getView builds
 * or reuses a horizontal LinearLayout that holds numColumns cells, each filled by the subclass's
 * getItemView. Subclasses supply getDataCount and getItemView; the positions passed to them are
 * item indexes, while the positions passed to getView are row indexes. Cells past the end of the
 * data are invisible placeholders, so a partial last row keeps its alignment. Clicks on filled
 * cells go through PositionClickListener to the listener set with setOnGridClickListener, which
 * receives the item index and getItemId of that index.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public abstract class GridViewWithHeaderBaseAdapter
  extends BaseAdapter
{
  private final Context context;
  private GridItemClickListener gridClickListener;
  private int numColumns;
  
  public GridViewWithHeaderBaseAdapter(Context context)
  {
    this.context = context;
    // Starts with one column; setNumColumns changes the count and calls notifyDataSetChanged so
    // the rows are rebuilt.
    this.numColumns = 1;
  }
  
  private void dispatchItemClick(View view, int position)
  {
    if (this.gridClickListener != null) {
      this.gridClickListener.onItemClick(view, position, getItemId(position));
    }
  }
  
  private LinearLayout createRow(int row, ViewGroup parent, int itemWidth)
  {
    LinearLayout rowLayout = new LinearLayout(this.context);
    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
    for (int i = 0; i < this.numColumns; i++)
    {
      // Item index is row times columns plus cell, e.g. row 2 with 3 columns covers items 6, 7 and
      // 8.
      int position = row * this.numColumns + i;
      View itemView;
      if (position < getDataCount())
      {
        itemView = getItemView(position, null, parent);
        itemView.setVisibility(View.VISIBLE);
        // Calls getItemView a second time with the new view as convertView, and the click listener
        // goes on whatever view that call returns.
        getItemView(position, itemView, parent).setOnClickListener(new PositionClickListener(position));
      }
      else
      {
        // Placeholder that keeps the cells of a partial last row aligned
        itemView = new View(this.context);
        itemView.setVisibility(View.INVISIBLE);
      }
      rowLayout.addView(itemView);
      // Reading the params only after addView matters: addView gives a view without params the
      // layout's default params, so layoutParams is not null here.
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      layoutParams.width = itemWidth;
      itemView.setLayoutParams(layoutParams);
    }
    return rowLayout;
  }
  
  public abstract int getDataCount();
  
  public final int getNumColumns()
  {
    return this.numColumns;
  }
  
  public final void setOnGridClickListener(GridItemClickListener listener)
  {
    this.gridClickListener = listener;
  }
  
  public final void setNumColumns(int numColumns)
  {
    this.numColumns = numColumns;
    notifyDataSetChanged();
  }
  
  private void bindRow(int row, ViewGroup parent, LinearLayout rowLayout, int itemWidth)
  {
    for (int i = 0; i < this.numColumns; i++)
    {
      int position = row * this.numColumns + i;
      View itemView = rowLayout.getChildAt(i);
      // A recycled row can have fewer children than numColumns, e.g. after setNumColumns raised
      // the count, so the missing cells are created and appended.
      if (itemView == null)
      {
        itemView = position < getDataCount() ? getItemView(position, null, parent) : new View(this.context);
        rowLayout.addView(itemView);
      }
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      layoutParams.width = itemWidth;
      itemView.setLayoutParams(layoutParams);
      if (position < getDataCount())
      {
        itemView.setVisibility(View.VISIBLE);
        getItemView(position, itemView, parent).setOnClickListener(new PositionClickListener(position));
      }
      else
      {
        itemView.setVisibility(View.INVISIBLE);
      }
    }
    // Trims surplus cells left from a wider layout, e.g. a recycled row with 4 children keeps 3
    // when numColumns is 3.
    if (rowLayout.getChildCount() > this.numColumns) {
      rowLayout.removeViews(this.numColumns, rowLayout.getChildCount() - this.numColumns);
    }
  }
  
  @Override
  public final int getCount()
  {
    // Rows needed, rounded up: 7 items in 3 columns gives ceil(2.33) = 3 rows, and 0 items give 0
    // rows.
    return (int)Math.ceil(getDataCount() * 1.0F / getNumColumns());
  }
  
  protected abstract View getItemView(int position, View convertView, ViewGroup parent);
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Each cell gets an equal share of the parent's width, e.g. 720 px over 3 columns gives 240
    // px, with any remainder dropped. Without a parent the recycled row's width is used, and with
    // neither the width stays 0.
    int itemWidth = 0;
    if (parent != null) {
      itemWidth = parent.getWidth() / this.numColumns;
    } else if (convertView != null) {
      itemWidth = convertView.getWidth() / this.numColumns;
    }
    LinearLayout rowLayout;
    if (convertView == null) {
      rowLayout = createRow(position, parent, itemWidth);
    } else {
      // convertView is expected to be a row built by createRow, so it is cast to LinearLayout and
      // refilled in place.
      rowLayout = (LinearLayout)convertView;
      bindRow(position, parent, rowLayout, itemWidth);
    }
    return rowLayout;
  }
  
  public static abstract interface GridItemClickListener
  {
    public abstract void onItemClick(View view, int position, long id);
  }
  
  private class PositionClickListener
    implements View.OnClickListener
  {
    private final int position;
    
    public PositionClickListener(int position)
    {
      this.position = position;
    }
    
    @Override
    public void onClick(View view)
    {
      // dispatchItemClick drops the click when no grid listener has been set.
      GridViewWithHeaderBaseAdapter.this.dispatchItemClick(view, this.position);
    }
  }
}
