/*
 * Receives load callbacks from WidgetConfigureActivity. onLoaded swaps in the loaded previews and
 * restores the selection, and onFirstReady runs the activity's image refresh on the UI thread.
 */
package com.dradenix.mjweather.activity.settings;

class WidgetConfigureCallbackImpl implements WidgetConfigureActivity.LoadListener {
	final WidgetConfigureActivity activity;

	WidgetConfigureCallbackImpl(WidgetConfigureActivity a) {
		activity = a;
	}

	@Override
    public void onLoaded() {
        int newIndex = activity.selectedIndex;
        // Scrolling is turned off while the list is replaced and the adapters are notified, then
        // turned back on.
        activity.setScrollEnabled(false);
        activity.previewInfos.clear();
        activity.previewInfos.addAll(activity.loadedInfos);
        activity.notifyAdapters();
        activity.showLoading(false);
        activity.setScrollEnabled(true);
        // Clamps the old selection into the new list: index 5 with 3 previews becomes 2, and an
        // empty list gives -1, which is raised to 0.
        if (activity.previewInfos != null && newIndex >= activity.previewInfos.size()) {
            newIndex = activity.previewInfos.size() - 1;
        }
        if (newIndex < 0) {
            newIndex = 0;
        }
        activity.selectedIndex = newIndex;
        // The selection is applied to the cover flow and the pager only when there are previews,
        // with the pager not smooth-scrolling.
        if (activity.previewInfos != null && !activity.previewInfos.isEmpty()) {
            activity.coverFlow.setSelection(newIndex, false);
            activity.previewPager.setCurrentItem(newIndex, false);
        }
    }

	@Override
    public void onFirstReady() {
        activity.runOnUiThread(activity.new RefreshImagesThread());
    }
}
