/*
 * Reacts to the coterie ViewPager changing page in ForumMainFragment by moving the page indicator
 * and logging a show event for each coterie on the newly selected page. Coteries are laid out
 * eight per page, so the page count is the list size divided by eight and rounded up.
 */
package com.dradenix.mjweather.activity.forum;

import android.support.v4.view.ViewPager;

import com.dradenix.mjweather.data.forum.Coterie;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

/**
 * 论坛PageChange监听器
 * @FileName com.dradenix.mjweather.activity.forum.ForumPageChangeListener.java
 */
class ForumPageChangeListener implements ViewPager.OnPageChangeListener
{
	final ForumMainFragment fragment;

	ForumPageChangeListener(ForumMainFragment forumMainFragment)
	{
		this.fragment = forumMainFragment;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int page)
	{
		if(fragment.coterieList !=null && fragment.coterieList.list != null)
		{
			int size = fragment.coterieList.list.size();
			if (fragment.coterieIndexControl != null) {
				// For example, 17 coteries give ceil(17 / 8.0) = 3 pages.
				int pageCount = (int) Math.ceil(size / 8.0);
				if (size > 1) {
					// With more than one coterie the index is the page modulo the page count, and
					// with zero or one coterie the page count itself is passed as the index.
					fragment.coterieIndexControl.selectIndex(pageCount, page % pageCount);
				} else {
					fragment.coterieIndexControl.selectIndex(pageCount, pageCount);
				}
			}
			// 每页8个，统计当前页展示的圈子
			int start = page << 3;
			int end = start + 8;
			Coterie coterie;
			// Page 2 covers indexes 16 to 23 and stops early at the list end. A coterie with an id
			// logs PLATE_SHOW, otherwise one with a square_id logs CIRCLE_SHOW, and one with
			// neither logs nothing.
			while (start < end && start < size)
			{
				coterie = fragment.coterieList.list.get(start);

				if (Util.isNotEmpty(coterie.id))
				{
					EventManager.getInstance().logEventWithParams(EVENT_TAG.PLATE_SHOW, coterie.id);
				} else if (Util.isNotEmpty(coterie.square_id))
				{
					EventManager.getInstance().logEventWithParams(EVENT_TAG.CIRCLE_SHOW, coterie.square_id);
				}
				start++;
			}
		}
	}

}
