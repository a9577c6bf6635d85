// Stands in for the Tencent security-app client SDK's IPassWordSystem (not published on any registry): the security
// app's password and privacy-space service, as PassWordSystemStub serves it.
package com.tencent.tmsecurelite.password;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ITmsCallback;

public interface IPassWordSystem extends IInterface {

    String getFileSafePassword() throws RemoteException;

    void setFileSafePassword(String value) throws RemoteException;

    int getPrivacyUnifiedPasswordType() throws RemoteException;

    void setPrivacyUnifiedPasswordType(int value) throws RemoteException;

    String getPrivacySafeQQ() throws RemoteException;

    void setPrivacySafeQQ(String value) throws RemoteException;

    String getSecureSpacePassWord() throws RemoteException;

    void setSecureSpacePassWord(String value) throws RemoteException;

    boolean isWithinLimit(int value) throws RemoteException;

    int getPrivacySpaceStatus() throws RemoteException;

    boolean getPrivacyEntranceStatus() throws RemoteException;

    void setPrivacyEntranceStatus(boolean value) throws RemoteException;

    void getFileSafePasswordAsync(ITmsCallback callback) throws RemoteException;

    int updateFileSafePassword(String value) throws RemoteException;

    void getPrivacyUnifiedPasswordTypeAsync(ITmsCallback callback) throws RemoteException;

    int updatePrivacyUnifiedPasswordType(int value) throws RemoteException;

    void getPrivacySafeQQAsync(ITmsCallback callback) throws RemoteException;

    int updatePrivacySafeQQ(String value) throws RemoteException;

    void getSecureSpacePassWordAsync(ITmsCallback callback) throws RemoteException;

    int updateSecureSpacePassWord(String value) throws RemoteException;

    void getPrivacySpaceStatusAsync(ITmsCallback callback) throws RemoteException;

    void getPrivacyEntranceStatusAsync(ITmsCallback callback) throws RemoteException;

    int updatePrivacyEntranceStatus(boolean value) throws RemoteException;
}
