/*
 * Cuts avatar sprite sheets into small PNG files under external storage, using a CSV config that
 * lists each piece's name, sheet index and region. The split runs in a fixed order: make the
 * per-avatar directory, copy the bundled config when the avatar ID is 2, parse and sort the rows,
 * decode each region and save it through saveAvatarBitmap, then build a scaled default image.
 * Other methods check which of these files exist, to decide whether an avatar must be rebuilt or
 * is ready. The selected avatar's ID, prefix and type live in Gl, which the reset and preload
 * methods read or write.
 */
package com.dradenix.mjweather.view.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Environment;
import android.util.SparseArray;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.data.avatar.AvatarConfigData;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.BitmapUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("deprecation")
public class AvatarImageUtil {
	private static final String TAG = AvatarImageUtil.class.getSimpleName();
	
	/**
	 * Target height in pixels for the default avatar image, read once when the class loads.
	 */
	private static final float avatarHeight = ResUtil.getDimension2(R.dimen.avatar_height);
	
	public static final Object lock = new Object();
	
	/**
	 * Used for the intermediate bitmap in createDefaultAvatar; since it is public and mutable, a
	 * change affects later calls.
	 */
	public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
	
	/**
	 * Resolved once at class load; each avatar's files sit in avatarRootDir + "avatar" + prefix +
	 * "/".
	 */
	public static final String avatarRootDir = Environment
			.getExternalStorageDirectory().toString() + "/mojitencent/avatar/";
	
	/**
	 * Maps a config row's srcImgSuffixIndex to a bundled drawable sheet, used only when the avatar
	 * ID is 2; an index with no entry gives null.
	 */
	private static final SparseArray<Integer> drawableIds = new SparseArray<Integer>();
	
	static {
		drawableIds.put(1, R.drawable.xmm_1);
		drawableIds.put(2, R.drawable.xmm_2);
		drawableIds.put(3, R.drawable.xmm_3);
		drawableIds.put(4, R.drawable.xmm_4);
		drawableIds.put(5, R.drawable.xmm_5);
		drawableIds.put(6, R.drawable.xmm_6);
		drawableIds.put(7, R.drawable.xmm_7);
		drawableIds.put(8, R.drawable.xmm_8);
		drawableIds.put(9, R.drawable.xmm_9);
		drawableIds.put(10, R.drawable.xmm_10);
		drawableIds.put(11, R.drawable.xmm_11);
		drawableIds.put(13, R.drawable.xmm_13);
		drawableIds.put(19, R.drawable.xmm_19);
	}

	/**
	 * Parses one CSV row per line as picName, x, y, sheet index, sheet x, cell width, cell height.
	 * A missing file gives an empty list, and a bad row stops parsing, returning the rows read
	 * before it.
	 */
	public static List<AvatarConfigData> readAvatarConfigs(String filePath) {
		File avatarConfigFile = new File(filePath);
		List<AvatarConfigData> avatarConfigDatas = new ArrayList<AvatarConfigData>();
		if (avatarConfigFile.exists()) {
			BufferedReader br = null;
			InputStream ins = null;
			try {
				ins = new FileInputStream(avatarConfigFile);
				if (null != ins) {
					InputStreamReader isr = new InputStreamReader(ins, Charset.forName("UTF-8"));
					br = new BufferedReader(isr);
					// 读取csv数据
					String str = null;
					int index;
					while (null != (str = br.readLine())) {
						AvatarConfigData avatarConfigData = new AvatarConfigData();
						String[] datas = str.split(",");
						index = 0;
						avatarConfigData.picName = datas[index++];
						avatarConfigData.avatarPoint.x = Integer.parseInt(datas[index++].trim());
						avatarConfigData.avatarPoint.y = Integer.parseInt(datas[index++].trim());
						avatarConfigData.srcImgSuffixIndex = Integer.parseInt(datas[index++].trim());
						avatarConfigData.srcBmpPoint.x = Integer.parseInt(datas[index++].trim());
						// Pieces are cut from one horizontal strip, so the source top edge is
						// always 0; for example, "a.png,10,20,3,64,32,48" gives the region
						// (64,0)-(96,48) on sheet 3.
						avatarConfigData.srcBmpPoint.y = 0;
						avatarConfigData.cellWidth = Integer.parseInt(datas[index++].trim());
						avatarConfigData.cellHeight = Integer.parseInt(datas[index++].trim());
						avatarConfigDatas.add(avatarConfigData);
					}
				}
			} catch (Exception e) {
				MojiLog.error(TAG, e.getMessage());
			} finally {
				try {
					if (null != ins) {
						ins.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return avatarConfigDatas;
	}

	/**
	 * Writes the bitmap as PNG into avatarRootDir + "avatar" + extra + "/" and returns true only
	 * when the compress and flush finish without an exception.
	 */
	public static boolean saveAvatarBitmap(Bitmap bitmap, String fileName, String extra) {
		boolean result = false;
		File avatarDir = new File(avatarRootDir + "avatar" + extra + "/");
		if (!avatarDir.exists()) {
			boolean mkResult = avatarDir.mkdirs();
			if(!mkResult){
				// Failure is only logged; the FileOutputStream below then throws, and the method
				// returns false.
				MojiLog.warn(TAG, "File mkdirs failed");
			}
		}
		FileOutputStream os = null;
		try {
			File avatarFile = new File(avatarDir.getPath() + "/" + fileName);
			String dirPath = avatarDir.getCanonicalPath() + File.separator;
			// Resolves both paths so a fileName such as "../x.png" that lands outside the avatar
			// directory is refused.
			if (!avatarFile.getCanonicalPath().startsWith(dirPath)) {
				MojiLog.warn(TAG, "File path outside avatar dir: " + fileName);
				return false;
			}
			os = new FileOutputStream(avatarFile);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.flush();
			result = true;
		} catch (Exception e) {
			MojiLog.error(TAG, e.getMessage());
		}finally{
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * 按正在使用的形象切分图片资源
	 */
	public static boolean extractAvatarData(String destFilePath) {
		return splitAvatarImages(destFilePath, Gl.getUsingAvatarPrefix() ,Gl.getUsingAvatarID(), null);
	}

	/**
	 * Returns true only if every piece is saved and the default avatar is built; listener gets
	 * i/count before each piece is finished, so it ranges from 0 up to (n-1)/n.
	 */
	public static boolean splitAvatarImages(String configPath,String configPrefix, int avatarID, SpliteProgressListener listener) {
		boolean result = false;
		try {
			File avatarDir = new File(avatarRootDir);
			if (!avatarDir.exists()) {
				boolean mkResult = avatarDir.mkdirs();
				if(!mkResult){
					MojiLog.warn(TAG, "File mkdirs failed");
				}else{
					result = true;
				}
			}else{
				result = true;
			}
			// The per-avatar directory is only made once the root exists, and a failure here skips
			// the split.
			if(result){
				File avartarPathDir = new File(avatarRootDir + "avatar" + configPrefix + "/");
				if (!avartarPathDir.exists()) {
					boolean mkResult = avartarPathDir.mkdirs();
					if(!mkResult){
						MojiLog.warn(TAG, "File mkdirs failed");
						result = false;
					}
				}
			}
			
			if (result && 2 == avatarID) {
				// The bundled config overwrites configPath, so its rows always match the
				// drawableIds sheets.
				result = FileUtil.copyRawResource(R.raw.avatar_xmm, configPath);
			}
			if (result) {
				List<AvatarConfigData> avatarConfigDatas = readAvatarConfigs(configPath);
                // Comparator order decides how often the decoder below is rebuilt, since it is
                // reused only while consecutive rows share a sheet index.
                Collections.sort(avatarConfigDatas, new AvatarConfigComparator());
                
            	int avatarConfigDataCount = avatarConfigDatas.size();
            	BitmapRegionDecoder srcBitmapRegionDecoder = null;
            	BitmapFactory.Options options = new BitmapFactory.Options();
            	InputStream ins = null;
            	
            	for(int i = 0;i < avatarConfigDataCount; i++){
            		// 源图变化时重新创建区域解码器
                	if(0 == i || avatarConfigDatas.get(i).srcImgSuffixIndex != avatarConfigDatas.get(i - 1).srcImgSuffixIndex){
                		// The previous decoder and its stream are released before opening the next
                		// sheet, so at most one sheet is held open.
                		if(null != srcBitmapRegionDecoder && !srcBitmapRegionDecoder.isRecycled()){
                			srcBitmapRegionDecoder.recycle();
                			Util.closeQuietly(ins);
                		}
                		if(2 == avatarID){
                			MojiLog.info(TAG, "avatarID == 2 (XMM)");
                			ins = Gl.Ct().getResources().openRawResource(drawableIds.get(avatarConfigDatas.get(i).srcImgSuffixIndex));
                		} else {
                			// For example, prefix "abc" and index 3 read avatarRootDir +
                			// "avatarabc/abc_3.png".
                			String srcBitmapPath = avatarRootDir + "avatar" + configPrefix + "/" + configPrefix 
                					+ "_" + avatarConfigDatas.get(i).srcImgSuffixIndex + ".png";
                			ins = new FileInputStream(srcBitmapPath);
						}
                		srcBitmapRegionDecoder = BitmapRegionDecoder.newInstance(ins, true);
                    }
                	
                	// 生成小图
                	if(null != srcBitmapRegionDecoder && !srcBitmapRegionDecoder.isRecycled()){
                		Rect rect = new Rect(avatarConfigDatas.get(i).srcBmpPoint.x, avatarConfigDatas.get(i).srcBmpPoint.y, avatarConfigDatas.get(i).srcBmpPoint.x + 
                				avatarConfigDatas.get(i).cellWidth, avatarConfigDatas.get(i).srcBmpPoint.y + avatarConfigDatas.get(i).cellHeight);
                		Bitmap dstBitmap = srcBitmapRegionDecoder.decodeRegion(rect, options);
                		if (null != dstBitmap && !dstBitmap.isRecycled() && (saveAvatarBitmap(dstBitmap, avatarConfigDatas.get(i).picName, configPrefix))) {
        					BitmapUtil.recycle(dstBitmap);
        				} else {
        					// A failed decode or save stops the whole split; the decoder is still
        					// released after the loop.
        					result = false;
        					break;
        				}
                	}else{
                		MojiLog.error(TAG, "srcBmp == null");
                	}
                	if(null != listener){
                		listener.progressUpdate(i / (double)avatarConfigDataCount);
                	}
            	}
            	// Releases the last sheet's decoder and stream, which the loop itself never
            	// reaches.
            	if(null != srcBitmapRegionDecoder && !srcBitmapRegionDecoder.isRecycled()){
        			srcBitmapRegionDecoder.recycle();
        			Util.closeQuietly(ins);
        		}
			}
			if(result){
				// Runs only after all pieces are saved, so a partial split never produces a
				// default image.
				result = createDefaultAvatar(configPrefix, avatarID);
			}
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(TAG,e);
			result = false;
		} catch (OutOfMemoryError e) {
			MojiLog.errorObjectThrowable(TAG,e);
			System.gc();
			result = false;
		}
		return result;
    }
	
	/**
	 * Loads avatarDefault_<id>.png, copies it onto an ARGB bitmap, scales it uniformly to
	 * avatarHeight and saves it as <prefix>_default.png. For example, with avatarHeight 300, a
	 * 400x600 source scales by 0.5 to 200x300; a missing source returns false.
	 */
	private static boolean createDefaultAvatar(String configPrefix,int avatarID) {
		boolean result = false;
		try {
			Bitmap defAvatarBmp = BitmapFactory.decodeFile(avatarRootDir
					+ "avatar" + configPrefix + "/avatarDefault_" + avatarID
					+ ".png");
			if (null != defAvatarBmp) {
				float scale = avatarHeight / defAvatarBmp.getHeight();
				int bmpWidth = defAvatarBmp.getWidth();
				final int bmpHeight = defAvatarBmp.getHeight();
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				Bitmap tempTransBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight,
						bitmapConfig);
				Canvas cv = new Canvas(tempTransBitmap);
				cv.drawBitmap(defAvatarBmp, 0, 0, null);
				Bitmap defAvatarBmp2 = Bitmap.createBitmap(tempTransBitmap, 0, 0,
						tempTransBitmap.getWidth(), tempTransBitmap.getHeight(),
						matrix, true);
				result = AvatarImageUtil.saveAvatarBitmap(defAvatarBmp2,
						configPrefix + "_default.png", configPrefix);
				BitmapUtil.recycle(tempTransBitmap);
				BitmapUtil.recycle(defAvatarBmp);
				BitmapUtil.recycle(defAvatarBmp2);
			}
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(TAG, e);
			result = false;
		} catch (OutOfMemoryError e) {
			MojiLog.errorObjectThrowable(TAG, e);
			System.gc();
			result = false;
		}
		return result;
	}

    /**
     * For example, prefix "xmm" gives avatarRootDir + "avatarxmm/avatar_xmm.csv".
     */
    public static String getAvatarConfigPath(String configPrefix) {
        StringBuilder stringBuilder = new StringBuilder(avatarRootDir);
        stringBuilder.append("avatar").append(configPrefix).append("/");
        stringBuilder.append("avatar_").append(configPrefix).append(".csv");
        return stringBuilder.toString();
    }

    /**
     * @return 当前正在使用的配置文件
     */
    public static String getUsingConfigPath(){
        return getAvatarConfigPath(Gl.getUsingAvatarPrefix());
    }

    /**
     * 判断正在使用的本地形象所需要的的所有文件是否存在
     * @return true 形象资源有丢失，false 形象资源全部存在
     */
    public static boolean isUsingAvatarMissing(int avatarID){
    	return isAvatarMissing(avatarID, Gl.getUsingAvatarPrefix());
    }
    
    /**
     * Reports true when the root directory or the default image is missing; when the selected
     * avatar type in Gl is 1, it also checks every piece named in the config. Any exception counts
     * as missing.
     */
    public static boolean isAvatarMissing(int avatarID, String currAvatarPrefix){
        StringBuilder defAvatarString = new StringBuilder(avatarRootDir);
        defAvatarString.append("avatar").append(currAvatarPrefix).append("/");
        defAvatarString.append("avatarDefault_").append(avatarID).append(".png");
        boolean result = false;
        if(!FileUtil.fileExists(avatarRootDir) || !FileUtil.fileExists(defAvatarString.toString())){
            result = true;
        }else{
            try {
                if(1 == Gl.getUsingAvatarADType().intValue()) {
                    List<AvatarConfigData> avatarConfigDatas = AvatarImageUtil.readAvatarConfigs(getAvatarConfigPath(currAvatarPrefix));
                    // 判断所有的图片文件是否存在
                    if (null == avatarConfigDatas) {
                    	MojiLog.warn(TAG, "isAvatarFileNotExisted avatarConfigDatas null");
                        result = true;
                    } else {
                        int listSize = avatarConfigDatas.size();
                        AvatarConfigData avatarConfigData;
                        String avatarFilePath;
                        File avatarFile;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Only the header is read, so the check learns the width and height
                        // without allocating pixels.
                        options.inJustDecodeBounds = true;
                        for (int index = 0; index < listSize; index++) {
                            avatarConfigData = avatarConfigDatas.get(index);
                            avatarFilePath = avatarRootDir + "avatar" + currAvatarPrefix + "/" + avatarConfigData.picName;
                            avatarFile = new File(avatarFilePath);
                            if (!avatarFile.exists()) {
                            	MojiLog.warn(TAG, "isAvatarFileNotExisted file not exists:" + avatarFilePath);
                                result = true;
                                break;
                            }else{
                                BitmapFactory.decodeFile(avatarFilePath,options);
                                // A file that exists but has no readable size counts as missing,
                                // so corrupt pieces also trigger a rebuild.
                                if(options.mCancel || options.outHeight <=0 || options.outWidth <=0){
                                	MojiLog.warn(TAG, "isAvatarFileNotExisted bitmap decode failed:" + avatarFilePath);
                                    result = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                result = true;
                MojiLog.errorWithException(TAG, "isAvatarFileNotExisted exception", e);
            }

        }
        return result;
    }
    
    /**
     * Acts only when the selected avatar ID is 2, copying the bundled config into place if it is
     * absent; errors are printed, not thrown.
     */
    public static void prepareXmmAvatar(){
        try{
            if(2 == Gl.getUsingAvatarID()){
                File avatarDir = new File(avatarRootDir + "avatar"+Gl.getUsingAvatarPrefix()+"/");
                if (!avatarDir.exists()) {
                	boolean mkResult = avatarDir.mkdirs();
                    if(!mkResult){
                    	MojiLog.warn(TAG, "File mkdirs failed");
                    }
                }
                String destFilePath = getUsingConfigPath();
                File configFilePath = new File(destFilePath);
                if (!configFilePath.exists()) {
                	 FileUtil.copyRawResource(R.raw.avatar_xmm, destFilePath);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * 判断对应形象id和name的形象文件是否已经准备好了.
     */
    public static boolean isAvatarReady(int avatarId, String avatarPrefix) {
    	StringBuilder localPath = new StringBuilder();
        localPath.append(avatarRootDir).append("avatar").append(avatarPrefix)
                .append("/");
        localPath.append("avatar_").append(avatarPrefix).append(".csv");
        if(avatarId == 2){
            return true;
        }else{
            return FileUtil.fileExists(avatarRootDir)
                    && FileUtil.fileExists(localPath.toString());
        }
    }
    
    /**
     * 判断对应形象目录下是否已经存在了xmm官方形象的文件
     */
    public static boolean hasXmmAvatarFiles(String avatarPrefix) {
        StringBuilder localPath = new StringBuilder();
        localPath.append(avatarRootDir).append("avatar").append(avatarPrefix)
                .append("/");
        localPath.append("xmm_3-8.png");

        return "xmm".equals(avatarPrefix) && FileUtil.fileExists(avatarRootDir)
                && FileUtil.fileExists(localPath.toString());
    }
    
    /**
     * 加载正在使用的形象，如果需要，则开启Task线程做数据处理
     */
    public static void preloadUsingAvatar() {
        // The task starts only when isUsingAvatarMissing finds a missing or unreadable file.
        if (AvatarImageUtil.isUsingAvatarMissing(Gl.getUsingAvatarID())) {
            new AvatarCacheRefreshTask().execute(new String[0]);
        }
    }

    /**
     * 重置到官方小希模式
     */
    public static void resetToOfficialAvatar(){
        Gl.saveUsingAvatarADType(AVATAR_DATA_TYPE.AVATAR_TYPE_OFFIC.mId);
        Gl.saveUsingAvatarID(2);
        Gl.saveUsingAvatarPrefix("xmm");
        Gl.saveUsingAdAvatarTime(null);
    }
    
    /**
     * Receives split progress from splitAvatarImages as a fraction, once per config row.
     */
    public static interface SpliteProgressListener {
		public void progressUpdate(double rate);
		
	}
    
}
