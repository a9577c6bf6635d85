/*
 * Runs in the background to append the shared pendingEvents buffer of a MojiLogUtil to the temp
 * file lla.log, then decides whether that file is due for upload. The file is due when it is
 * larger than 500 KB, when the common.ts timestamp on its first line is more than a minute old, or
 * when it holds more than 100 lines. Back on the result thread, a due file starts
 * uploadPendingFiles only when the check is not manual.
 */
package com.dradenix.mjweather.util.log;

import com.dradenix.mjweather.util.MojiAsyncTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONObject;

class LogFileCheckTask extends MojiAsyncTask<Void, Void, Boolean> {

	final MojiLogUtil logUtil;

	/**
	 * When true, the task writes the events to disk but leaves the upload to the caller.
	 */
	final boolean manual;
	LogFileCheckTask(MojiLogUtil logUtil, boolean manual){
		this.logUtil=logUtil; this.manual=manual;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if(result){
			if(!manual)
				logUtil.uploadPendingFiles();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		//把pendingEvents 中的 log 存放到 本地。
		boolean needUpload = false;
		// With an empty or null buffer nothing is written and the result is false.
		if(logUtil.pendingEvents != null && !logUtil.pendingEvents.isEmpty()){
			File dir = new File(MojiLogUtil.TEMP_DIR);
			if(!dir.exists()){
				if(!dir.mkdirs()){
					MojiLog.warn(MojiLogUtil.TAG, "File mkdirs failed");
				}
			}
			File f = new File(MojiLogUtil.TEMP_DIR, "lla.log");
			if(!f.exists()){
				try {
					// Returning here skips the clear below, so the events stay buffered for a
					// later run. If creation throws instead, writing is still attempted.
					if(!f.createNewFile()){
						return false;
					}
				} catch (Exception e) {
					MojiLog.warnThrowable(MojiLogUtil.TAG, e);
				}
			}

			FileWriter fw = null;
			BufferedWriter bw = null;
			FileReader fr = null;
			BufferedReader br = null;
			try {
				fw = new FileWriter(f, true);
				bw = new BufferedWriter(fw);
				for(int i=0; i<logUtil.pendingEvents.size(); i++){
					bw.write(logUtil.pendingEvents.get(i));
					bw.newLine();
				}
				// Flushed before the file is measured and read back below.
				bw.flush();
				// Cleared only after every event has been written and flushed. An exception before
				// this point leaves the buffer as it was.
				logUtil.pendingEvents.clear();
				//log文件超过 512k直接发送
                if(f.exists() && f.length() > 500*1024) {
                    MojiLog.debug("tonglei", "log file size fill, need upload, size = " + f.length());
                    needUpload = true;
                    return needUpload;
                }
                //如果日志文件时间大于1分钟，则上传
                //每个log的第一行一定是公共参数，截取公共参数中一个时间比对
                fr = new FileReader(f);
                br = new BufferedReader(fr);
                String line = br.readLine();
                int lineNum = 0;
                if(line != null) {
                    lineNum ++;
                    JSONObject jsonObject = new JSONObject(line);
                    if(jsonObject.has("common")){
                        JSONObject commonobject = jsonObject.getJSONObject("common");
                        if(commonobject.has("ts")) {
                            long time = commonobject.getLong("ts");
                            long writeTime = System.currentTimeMillis() - time;
                            // Example: a ts from 90,000 ms ago gives 90000 > 60000, so the file is
                            // due. A first line that is not valid JSON throws and the task returns
                            // false.
                            if(writeTime > 1000 * 60) {
                                MojiLog.debug("tonglei", "log file time More than 1 minutes, need upload, time = " + writeTime);
                                needUpload = true;
                                return needUpload;
                            }
                        }
                    }
                }
                // Counts the remaining lines. lineNum already includes the first line, so the
                // total is the file's full line count.
                while((line = br.readLine()) != null) {
                    ++lineNum;
                }
                MojiLog.debug("tonglei","log line = " + lineNum);
                // Example: 101 lines makes the file due, 100 does not.
                if(lineNum > 100) {
                    MojiLog.debug("tonglei","log file line More than max, need upload, line = " + lineNum);
                    needUpload = true;
                    return needUpload;
                }
            } catch (Exception e){
				e.printStackTrace();
			} finally{
				//关闭缓冲流
                if(bw != null){
                    try {
                        bw.close();
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                }
				if(fw != null){
					try {
						fw.close();
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
                if(fr != null) {
                    try{
                        fr.close();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(br != null) {
                    try{
                        br.close();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }
                }
			}
		}
		return needUpload;
	}

}
