package com.dradenix.mjweather.activity.liveview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Searches again on every edit of the search box; an empty box clears the results.
 */
class SearchTextWatcher implements TextWatcher {

    final LiveviewSearchActivity activity;

    SearchTextWatcher(LiveviewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.search(s.toString().trim());
    }
}
