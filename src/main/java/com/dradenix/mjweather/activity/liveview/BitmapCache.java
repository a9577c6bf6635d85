/*
 * Keeps decoded bitmaps in memory keyed by string, each held through a SoftReference so the
 * garbage collector may reclaim them. Every reference is registered with one shared ReferenceQueue
 * and remembers its key. When the collector clears a bitmap, cleanQueue drains the queue and drops
 * that key's map entry. cleanQueue runs on put, removal and clear. Disk lookups go to
 * BitmapDiskCache instead.
 */
package com.dradenix.mjweather.activity.liveview;

import android.graphics.Bitmap;

import com.dradenix.mjweather.util.image.BitmapDiskCache;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片缓存管理
 */
public class BitmapCache {
	private static BitmapCache instance;
	private static final String TAG = BitmapCache.class.getSimpleName();
	private final HashMap<String, KeyedBitmapReference> cache = new HashMap<String, KeyedBitmapReference>();
	private final ReferenceQueue<Bitmap> referenceQueue = new ReferenceQueue<Bitmap>();

	public static BitmapCache getInstance() {
		// Created lazily on the first call; later calls return the same instance.
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void put(Bitmap bitmap, String key) {
		cleanQueue();
		KeyedBitmapReference drawableRef = new KeyedBitmapReference(bitmap, referenceQueue, key);
		cache.put(key, drawableRef);
	}

	/**
	 * Returns null both for an unknown key and for a key whose bitmap the collector has already
	 * cleared.
	 */
	public Bitmap get2(String key) {
		if (cache.containsKey(key)) {
			KeyedBitmapReference ref = cache.get(key);
			return ref.get();
		} else {
			return null;
		}

	}
	public void removeCacheBitmap(String url) {
		KeyedBitmapReference ref = cache.get(url);
		if (ref != null) {
			Bitmap bit = ref.get();
			// The bitmap is recycled and its map entry removed.
			BitmapUtil.recycle(bit);
			cache.remove(url);
			cleanQueue();
		}
	}

	/**
	 * 从硬盘中获取缓存图
	 * @param url 网络地址
	 * @param requestWidth需要缩放在宽度
	 * @param requestHeight需要缩放的高度
	 */
	public Bitmap getDiskBitmap(String url, int requestWidth, int requestHeight) {
		return BitmapDiskCache.getInstance().loadBitmap(url, requestWidth, requestHeight);
	}
	
	
	/**
	 * Each reference taken from the queue carries its key, which is how the matching map entry is
	 * found and removed.
	 */
	private void cleanQueue() {
		KeyedBitmapReference ref = null;
		while (null != (ref = (KeyedBitmapReference) referenceQueue.poll())) {
			MojiLog.debug(TAG, "ref._key =="+ref.key+"已被回收！！");
			cache.remove(ref.key);
		}
	}

	public void clear() {
		cleanQueue();
		cache.clear();
		System.gc();
	}

	/**
	 * Attaches the map key to the soft reference so a cleared entry can be traced back to its key.
	 */
	private static class KeyedBitmapReference extends SoftReference<Bitmap> {
		private String key = "";

		public KeyedBitmapReference(Bitmap bitmap, ReferenceQueue<Bitmap> rq,
				String key) {
			super(bitmap, rq);
			this.key = key;
		}
	}
}
