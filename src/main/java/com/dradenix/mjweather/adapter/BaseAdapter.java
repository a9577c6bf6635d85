/*
 * Generic list-backed base for list adapters; subclasses supply only getView. fillData replaces
 * all items and appendAll adds to the end. Both notify the list view, so getCount and getItem
 * reflect the new data.
 */
package com.dradenix.mjweather.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Created in the constructor and never reassigned, so it is never null. Only its contents
     * change.
     */
    private List<T> items;

    public BaseAdapter(Context context) {
        super();
        this.items = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void fillData(List<T> datas) {
        items.clear();
        // The caller's elements are copied into this list, so later changes to the caller's list
        // do not reach the adapter.
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void appendAll(List<T> datas) {
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, so ids are not stable when items are replaced or
        // reordered.
        return i;
    }

}
