package com.tencent.tmsecurelite.optimize;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 内存优化监听器接口
 */
public interface IMemoryListener extends IInterface {
	/*
	 * 优化完成
	 */
	void onOptimizeFinished() throws RemoteException;

	/*
	 * 获得系统内存垃圾
	 */
	void onSysRubbishGot(long size) throws RemoteException;
}
