/*
 * Click handler that passes the stored animOn flag to Gl.saveAnimSwitchState, but only when its
 * key equals "Animation". Any other key makes the click do nothing, and it never dismisses the
 * dialog itself.
 */
package com.dradenix.mjweather.util;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;

class AnimSwitchClickListener implements android.content.DialogInterface.OnClickListener {
  final CDialogManager dialogManager;
  final String animKey;
  final boolean animOn;

  AnimSwitchClickListener(CDialogManager manager,
      String key, boolean enabled) {
    dialogManager = manager;
    animKey = key;
    animOn = enabled;
  }

  @Override
  public void onClick(DialogInterface dialog, int i) {
    if ("Animation".equals(animKey))
      Gl.saveAnimSwitchState(animOn);
  }
}
