/*
 * Forwards every global layout pass of the observed view tree to possiblyResizeContent on the
 * AndroidBug5497Workaround it was built with.
 */
package com.dradenix.mjweather.util;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final AndroidBug5497Workaround workaround;

  GlobalLayoutListener(AndroidBug5497Workaround bugWorkaround) {
    workaround = bugWorkaround;
  }

  @Override
  public void onGlobalLayout() {
    workaround.possiblyResizeContent();
  }
}
