package com.dradenix.mjweather.activity.skinshop;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Keeps a fixed set of 15 slots, created up front.
 */
public class BitmapCacheManager {
  private static class CachedBitmap {
    /**
     * An index of -1 marks a slot with nothing cached.
     */
    private int index = -1;
    private Bitmap bitmap = null;
  }

  private ArrayList<CachedBitmap> bitmaps = null;

  public BitmapCacheManager() {
    super();
    bitmaps = new ArrayList<CachedBitmap>();
    for (int i = 0; i < 15; i++) {
      bitmaps.add(new CachedBitmap());
    }
  }
}
