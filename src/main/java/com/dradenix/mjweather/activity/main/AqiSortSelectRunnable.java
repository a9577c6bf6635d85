/*
 * Scrolls the ranking list to the current city's row. Ranks start at 1 and list positions start at
 * 0, so rank 3 selects position 2.
 */
package com.dradenix.mjweather.activity.main;

//descriptive: aqi sort select runnable

class AqiSortSelectRunnable implements Runnable {
    final AqiSortDataHandler parent;

    AqiSortSelectRunnable(AqiSortDataHandler parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.sortlistView.setSelection(parent.activity.currentCityRank - 1);
    }
}
