/*
 * Listener for a rubbish scan run by the security service; it forwards scan events to the
 * fragment's handler as message codes and keeps the shared static scan state. onScanStarted resets
 * the found-size total and sets scanStarted. onRubbishFound adds the sizes of suggested items into
 * levelAvg_s and their paths into pendingPackages. Finishing or stopping clears scanStarted, and
 * stopping also sets clearFlag.
 */
package com.dradenix.mjweather.activity.liveview;

import android.os.Message;
import android.os.RemoteException;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.tencent.tmsecurelite.commom.DataEntity;
import com.tencent.tmsecurelite.optimize.RubbishScanListenerStub;

import org.json.JSONArray;
import org.json.JSONException;

class RubbishScanCallback extends RubbishScanListenerStub {
    final OwnerHomePageFragment fragment;

    RubbishScanCallback(OwnerHomePageFragment ownerHomePageFragment) {
        super();
        this.fragment = ownerHomePageFragment;
    }

    @Override
    public void onScanStarted() throws RemoteException {

        // The total is reset before the start is signalled, so sizes from an earlier scan are not
        // counted again.
        OwnerHomePageFragment.levelAvg_s = 0L;
        Message message = new Message();
        message.what = 6;
        fragment.handler.sendMessage(message);
        MojiLog.debug("chao", "onScanStarted");
        OwnerHomePageFragment.scanStarted = true;
        OwnerHomePageFragment.clearFlag = false;
        StatUtil.eventBoth(STAT_TAG.clear_dialog_clear);
    }

    @Override
    public void onScanProgressChanged(int progress) throws RemoteException {

        Message message = new Message();
        // The progress value travels in arg1 with code 4 each time the service reports it.
        message.what = 4;
        message.arg1 = progress;
        fragment.handler.sendMessage(message);
        MojiLog.debug("chao", "onScanProgressChanged");
    }

    @Override
    public void onScanFinished() throws RemoteException {
        // clearFlag is set by onScanStopped, so a stopped scan does not send the finished code 5;
        // onScanStarted clears the flag for the next run.
        if (!OwnerHomePageFragment.clearFlag) {
            Message message = new Message();
            message.what = 5;
            fragment.handler.sendMessage(message);
        }
        MojiLog.debug("chao", "onScanFinished");
        OwnerHomePageFragment.scanStarted = false;

    }

    @Override
    public void onScanStopped() throws RemoteException {

        MojiLog.debug("chao", "onScanCanceled");
        OwnerHomePageFragment.scanStarted = false;
        OwnerHomePageFragment.clearFlag = true;
    }

    @Override
    public void onRubbishFound(int category, DataEntity rubbish)
            throws RemoteException {
        try {
            boolean suggestClean = rubbish
                    .getBoolean("rubbish.suggest");
            long currentSize = rubbish.getLong("rubbish.size");
            // Only items the service marks as suggested are counted; for example, suggested items
            // of size 100 and 250 bring levelAvg_s from 0 to 350.
            if (suggestClean) {
                OwnerHomePageFragment.levelAvg_s = currentSize + OwnerHomePageFragment.levelAvg_s;
                JSONArray packages = rubbish
                        .getJSONArray("rubbish.path.array");
                for (int i = 0; i < packages.length(); i++) {
                    fragment.pendingPackages.add(packages.get(i).toString());
                }
            }
        } catch (JSONException e) {
            MojiLog.errorWithObjectException(this, "", e);
            OwnerHomePageFragment.scanStarted = false;
        }
    }
}
