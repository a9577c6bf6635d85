/*
 * Gathers device facts on demand through static calls: memory figures, data-partition sizes,
 * screen height, the baseband property, the CPU serial, the SD card CID and the Bluetooth address.
 * Memory figures are parsed from /proc/meminfo, read through runCommand, and cached in two static
 * fields. Data sizes come from StatFs and the CPU serial from /proc/cpuinfo. Each lookup is
 * independent, and failures are swallowed and reported as a fallback value (0, null, an empty
 * string or a fixed default) instead of an exception.
 */
package com.dradenix.mjweather.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.WindowManager;

import com.dradenix.mjweather.util.log.MojiLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

public class SystemInfoUtils {

	private static final String TAG = SystemInfoUtils.class.getSimpleName();
	/**
	 * Cached in kB, and 0 means not yet loaded, so a failed read leaves it at 0 and the next
	 * getter call tries again.
	 */
	private static long totalMemory = 0;
	private static long freeMemory = 0;
	
	/**
	 * Returns the MemFree value captured at the first successful load, not a live figure, because
	 * a positive cached value is never refreshed.
	 */
	public static long getFreeMemory() {
	    if (freeMemory <= 0) {
	        loadMemInfo();
	    }
	    return freeMemory;
	}
	
	public static long getTotalMemory() {
		if (totalMemory <= 0) {
			loadMemInfo();
		}
		return totalMemory;
	}
	
	// reads MemTotal and MemFree (in kB) from /proc/meminfo
	private static void loadMemInfo() {
		String memInfo = runCommand(new String[]{"/system/bin/cat", "/proc/meminfo"});
		if(TextUtils.isEmpty(memInfo)) {
			MojiLog.e(TAG, "---------get ram memory size is error!");
			return;
		}
		// Splitting on whitespace turns "MemTotal: N kB\nMemFree: M kB ..." into tokens where
		// index 1 is N and index 4 is M, so this relies on those two lines coming first and in
		// that order.
		String[] strs = memInfo.split("\\s+");
		totalMemory = Integer.valueOf(strs[1]).intValue();
		freeMemory = Integer.valueOf(strs[4]).intValue();
	}
	
	
	/**
	 * Size of the data partition in whole MiB: block count times block size, integer-divided by
	 * 1048576, so 1,000,000 blocks of 4096 bytes give 3906.
	 */
	public static long getTotalDataSize(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks*blockSize/(1024*1024);
	}
	
	public static long getAvailableDataSize(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		// Counts only the blocks available to applications, which can be fewer than the free
		// blocks.
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks*blockSize/(1024*1024);
	}
	
	public static int getScreenHeight(Context mContext) {
		// A null context yields 0 instead of throwing.
		if(mContext == null) {
			return 0;
		}
		
		WindowManager wm = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
	
	public static String getBasebandVersion(){
	    String version=null;
	    try {
	        // SystemProperties is reached by reflection. Its get(key, default) returns "no
	        // message" when the baseband property is unset, while any reflection failure leaves
	        // the result null.
	        Class<?> cl = Class.forName("android.os.SystemProperties");
	        Object invoker = cl.newInstance();
	        Method m = cl.getMethod("get", new Class[] { String.class, String.class });
	        Object result = m.invoke(invoker, new Object[] { "gsm.version.baseband", "no message" });
	        version = (String)result;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return version;
	}
	
	
	public static String getCpuSerial() {
	    String str = "", strCPU = "", cpuSerial = "0000000000000000";
	    try {
	        //get cpu serial number
	        Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
	        InputStreamReader ir = new InputStreamReader(pp.getInputStream());
	        LineNumberReader input = new LineNumberReader(ir);
	        // Scans at most 99 lines. The first line containing "Serial" supplies the text after
	        // its first colon, trimmed; if no such line is found or the command fails, the
	        // sixteen-zero default is returned.
	        for (int i=1;i<100;i++) {
	            str = input.readLine();
	            if (str != null) {
	                //find the line containing "Serial"
	                if (str.indexOf("Serial")>-1) {
	                    //extract cpu serial
	                    strCPU = str.substring(str.indexOf(":")+1, str.length());
	                    cpuSerial = strCPU.trim();
	                    break;
	                }
	            } else {
	                //end of output
	                break;
	            }
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return cpuSerial;
	}
	
	public static String getSdCardCid() {
		String cidInfo = null;
		FileReader cidReader = null;
        // Reads only the first line of the CID file of the mmcblk0 block device, and returns null
        // if the file can't be opened or read.
        String cidFile = "/sys/block/mmcblk0/device/" + "cid";

        try {
        	cidReader = new FileReader(cidFile);
            BufferedReader br = new BufferedReader(cidReader);
            cidInfo = br.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	if(cidReader != null) {
        		try {
					cidReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
        return cidInfo;
	}
	
	public static String getBluetoothAddress() {
		BluetoothAdapter mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		// A device with no adapter yields an empty string.
		if (mBTAdapter == null)
			return "";
		return mBTAdapter.getAddress();
	}
	
	/**
	 * Runs the command and collects its standard output in 1024-byte chunks, each decoded with the
	 * platform charset. An IOException stops collection, and whatever was read so far, possibly
	 * nothing, is returned.
	 */
	private static String runCommand(String[] command) {
		InputStream is = null;
		StringBuffer sb = new StringBuffer();
		BufferedInputStream bis = null;
		
	    try {
	        java.lang.ProcessBuilder cmd = new java.lang.ProcessBuilder(command);	        
	        java.lang.Process process = cmd.start();
	        is = process.getInputStream();
	        bis = new BufferedInputStream(is);
	        byte[] data = new byte[1024];
	        int len = 0;
	        while((len = bis.read(data, 0, data.length)) != -1) {
	        	sb.append(new String(data, 0, len));
	        }
	    } catch (IOException e) {
	        e.printStackTrace();
	    } finally {
	    	if(is != null) {
	    		try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    	if(bis != null) {
	    		try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }
	    return sb.toString();
	}
}
