/*
 * Splits the coterie list into pages of 8 and gives each ViewPager page its own GridView backed by
 * a CoterieListAdapter over that page's slice. updateData must be called before pages are built:
 * it recomputes the page count and, because getItemPosition always returns POSITION_NONE, makes
 * the pager rebuild every page.
 */
package com.dradenix.mjweather.activity.forum;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.forum.Coterie;

import java.util.ArrayList;

public class CoteriePageAdapter extends PagerAdapter {

    private final Activity activity;

    /** 总页数 */
    private int pageCount;

    /** 魔友圈列表 */
    private ArrayList<Coterie> coteries;

    /** 分页项 */
    private ArrayList<View> pageViews = new ArrayList<View>();

    public CoteriePageAdapter(Activity activity){
        this.activity = activity;
    }
    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void updateData(ArrayList<Coterie> coteries){
        this.coteries = coteries;
        if (this.coteries != null) {
            // Rounds up so a partial last page still counts: 17 coteries give ceil(2.125) = 3
            // pages.
            pageCount = (int) Math.ceil(this.coteries.size() / 8.0);
        }
        pageViews.clear();
        notifyDataSetChanged();
    }

    /**
     * 创建分页项
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView grid = (GridView) View.inflate(activity, R.layout.coterie_grid, null);
        int total = coteries.size();
        ArrayList<Coterie> list = new ArrayList<Coterie>();
        // Copies indices position*8 through position*8+7, stopping at the end of the list; with 17
        // items, page 2 gets only index 16.
        for (int i = 0; i < 8; i++) {
            if (position * 8 + i < total) {
                list.add(coteries.get(position * 8 + i));
            } else {
                break;
            }
        }
        grid.setAdapter(new CoterieListAdapter(activity, list));
        pageViews.add(grid);
        container.addView(grid);
        return grid;
    }
}
