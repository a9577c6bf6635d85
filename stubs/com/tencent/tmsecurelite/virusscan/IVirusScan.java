// Stands in for the Tencent security-app client SDK's IVirusScan (not published on any registry): the security
// app's virus-scan service, as VirusScanStub serves it.
package com.tencent.tmsecurelite.virusscan;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

import java.util.List;

public interface IVirusScan extends IInterface {

    void scanAll(IScanListener listener, boolean flag) throws RemoteException;

    void scanQuick(IScanListener listener, boolean flag) throws RemoteException;

    void scanSdcard(IScanListener listener, boolean flag) throws RemoteException;

    void scanAll(List<String> paths, IScanListener listener, boolean flag) throws RemoteException;

    void scanQuick(List<String> paths, IScanListener listener, boolean flag) throws RemoteException;

    void cancelScan() throws RemoteException;

    void pauseScan() throws RemoteException;

    void resumeScan() throws RemoteException;

    void stopScan() throws RemoteException;

    boolean isSupportedVersion(int version) throws RemoteException;

    int scanAllForResult(IScanListener listener, boolean flag) throws RemoteException;

    int scanQuickForResult(IScanListener listener, boolean flag) throws RemoteException;

    int scanSdcardForResult(IScanListener listener, boolean flag) throws RemoteException;

    int scanAllForResult(List<String> paths, IScanListener listener, boolean flag) throws RemoteException;

    int scanQuickForResult(List<String> paths, IScanListener listener, boolean flag) throws RemoteException;

    int getScanState() throws RemoteException;

    int getScanProgress() throws RemoteException;

    int getThreatCount() throws RemoteException;

    int getScanStatus() throws RemoteException;

    void updateTmsConfigAsync(ITmsCallback callback) throws RemoteException;
}
