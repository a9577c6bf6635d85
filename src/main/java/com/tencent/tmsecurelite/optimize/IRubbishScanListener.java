/*
 * Callback contract that a rubbish scanner reports through: scan start, progress percentages, each
 * item found with its category id and data, and finished and stopped notifications.
 */
package com.tencent.tmsecurelite.optimize;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.DataEntity;

public interface IRubbishScanListener extends IInterface {
	/*
	 * 扫描开始
	 */
	void onScanStarted() throws RemoteException;

	/*
	 * 扫描结束
	 */
	void onScanFinished() throws RemoteException;

	/*
	 * 扫描过程发现垃圾
	 */
	void onRubbishFound(int cat_id, DataEntity data) throws RemoteException;

	/*
	 * 扫描进度变化
	 */
	void onScanProgressChanged(int percent) throws RemoteException;

	/*
	 * 扫描被终止
	 */
	void onScanStopped() throws RemoteException;
}
