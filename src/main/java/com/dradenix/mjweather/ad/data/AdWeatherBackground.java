/*
 * Keeps the info for the original and blurred background ad images and starts downloading both as
 * soon as it is built. The constructor stores the fields, then hands the two image URLs, the
 * target directory AdConstants.newWeatherBgDir and the listener to an AdDownLoadTask. Separate
 * static helpers read local files back: loadBgAdBitmap decodes one path, and isExistsPic checks
 * that AdConstants.bgDir and cacheDir both exist.
 */
package com.dradenix.mjweather.ad.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdNetTypeDownload;
import com.dradenix.mjweather.ad.network.background.AdDownLoadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdWeatherBackground extends MojiRecordData implements Serializable{
	private static final long serialVersionUID = 1L;
	/** 图片的基本信息，其中 image url为原图  */
	public AdImageInfo mImageInfo;
	/** 图片的基本信息，其中 image url为模糊图  */
	public AdImageInfo mBlurImageInfo;
	/** 广告图片的下载方式 */
	public MojiAdNetTypeDownload mAdNetTypeDownload;
	/**
	 * Transient, so it is not serialized and reads back as null after deserialization; the
	 * download uses the constructor argument directly.
	 */
	private transient OnDownloadListener onDownloadListener;
	
	public AdWeatherBackground(AdImageInfo image, AdImageInfo blurImage, MojiAdNetTypeDownload type, OnDownloadListener listener){
		mImageInfo = image;
		mBlurImageInfo = blurImage;
		mAdNetTypeDownload = type;
		onDownloadListener = listener;
		// Runs inside the constructor, so mImageInfo and mBlurImageInfo must be non-null before
		// this call.
		startDownload(listener);
	}
	

	/** 开始下载原图和模糊图 */
	private void startDownload(OnDownloadListener onDownloadListener) {
		List<String> urls = new ArrayList<String>();
		// The original goes first and the blurred image second, and the task receives them in this
		// order.
		urls.add(mImageInfo.image_url);
		urls.add(mBlurImageInfo.image_url);
        AdDownLoadTask task = new AdDownLoadTask(urls, AdConstants.newWeatherBgDir, onDownloadListener);
        task.execute();
	}

	/**
	 * 读取背景广告图
	 * @return Bitmap，读取失败时为 null
	 */
	public static Bitmap loadBgAdBitmap(String imgurl) {
		Bitmap bitmap = null;
		// A path equal to the download directory itself is skipped and yields null.
		if(!AdConstants.newWeatherBgDir.equals(imgurl)) {
            File f = new File(imgurl);
            if(f.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(imgurl);
                    // Returns null when the stream can't be decoded, and the caller receives that
                    // null unchanged.
                    bitmap = BitmapFactory.decodeStream(fis);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if(fis != null) {
                        try {
                            fis.close();
                        } catch(Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
		}
		return bitmap;
	}

	/**
	 * 返回背景原图和模糊图是否都已存在
	 * @return 两张图都存在时为 true
	 */
	public static boolean isExistsPic(){
		// If either path equals the download directory it counts as unset, giving false without
		// touching the file system.
		if(!AdConstants.bgDir.equals(AdConstants.newWeatherBgDir) && !AdConstants.cacheDir.equals(AdConstants.newWeatherBgDir)){
			if(new File(AdConstants.bgDir).exists() && new File(AdConstants.cacheDir).exists()){
				return true;
			}
		}
		
		return false;
	}
	
	public interface OnDownloadListener{
		/** 下载完成 */
		public void onDownloadComplete();
		/** 下载失败 */
		public void onDownloadFailed();
	}

}
