/*
 * Tracks where one avatar skin stands in the shop list (downloadable, downloading, downloaded, in
 * use, and so on) and drives its single action button from that. The outer machine holds the
 * avatar data and one current AvatarState. Each inner state draws the button in setViewState,
 * reacts to taps in handleButtonClick, and picks its successor in handleChange by replacing
 * mCurrentState with a new state object. The main path is Available → Downloading → Downloaded or
 * ReDownload, then Downloaded ↔ Using. Before drawing, the outer setViewState first lines Using
 * and Downloaded up with the avatar id saved in Gl.
 */
package com.dradenix.mjweather.activity.customshop;

import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.ViewHolder;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.task.AvatarDownloadTask;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.AvatarChangeEvent;
import com.dradenix.mjweather.data.event.AvatarShopEvent;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class AvatarShopStateMachine implements Serializable {
    private static final String TAG = AvatarShopStateMachine.class.getSimpleName();
    /**
     * Codes 10 to 17. AvatarState starts at STATE_UNKNOWN and each subclass constructor overwrites
     * it with its own code; the outer setViewState compares against these values.
     */
    public static final int STATE_UNKNOWN = 10;
    public static final int STATE_USING = 11;
    public static final int STATE_DOWNLOADING = 12;
    public static final int STATE_DOWNLOADED = 13;
    public static final int STATE_AVAILABLE = 14;
    public static final int STATE_CONVERTIBLE = 15;
    public static final int STATE_DELETABLE = 16;
    public static final int STATE_REDOWNLOAD = 17;

    private AvsData mAvatarInfo;
    /**
     * Null until setCurrentState is first called; while null, handleStateChange, setViewState and
     * handleButtonClick do nothing.
     */
    private AvatarState mCurrentState;

    public AvatarShopStateMachine(AvsData avatarInfo) {
        this.mAvatarInfo = avatarInfo;
    }

    public void setCurrentState(AvatarState mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

    public AvatarState getCurrentState() {
        return mCurrentState;
    }

    public AvsData getAvatarInfo() {
        return mAvatarInfo;
    }

    /**
     * 根据下载状态更新皮肤下载页面关联类实体的状态
     */
    public void handleStateChange(boolean fileSha, Object data) {
        // The current state picks and installs its successor itself. No shown state reads the data
        // argument; only the boolean decides anything, and only in DownloadingState.
        if (mCurrentState != null) {
            mCurrentState.handleChange(fileSha, data);
        }
    }

    public abstract class AvatarState implements Serializable {
        protected AvatarShopStateMachine mStateMachine;
        /**
         * Read by the outer setViewState to decide whether to swap between Using and Downloaded
         * before drawing.
         */
        protected int mStateCode = STATE_UNKNOWN;

        public AvatarState(AvatarShopStateMachine stateMachine) {
            this.mStateMachine = stateMachine;
        }

        public abstract void handleChange(boolean fileSha, Object result);

        public abstract void setViewState(ViewHolder holder);

        public abstract void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener);

        public AvatarShopStateMachine getStateMachine() {
            return mStateMachine;
        }

        public int getStateCode() {
            return mStateCode;
        }
    }

    public class AvailableState extends AvatarState {
        /**
         * Keeps the task started by handleButtonClick so a second tap does not start another, and
         * so handleChange can pass it on to DownloadingState for cancelling.
         */
        private AvatarDownloadTask downloadTask;

        public AvailableState(AvatarShopStateMachine stateMachine) {
            super(stateMachine);
            mStateCode = STATE_AVAILABLE;
        }

        @Override
        public void handleChange(boolean fileSha, Object result) {
            // Any change moves to Downloading, whatever the boolean is, and hands over the running
            // task. ReDownloadState inherits this method, so it goes the same way.
            mStateMachine.setCurrentState(new DownloadingState(mStateMachine, downloadTask));
        }

        @Override
        public void setViewState(ViewHolder holder) {
            // An ad skin outside its start/end date range shows the out-of-time text on the
            // unusable background; every other case offers download.
            holder.avatarDownload.setVisibility(View.VISIBLE);
            // 如果是广告皮肤，时间过期
            if (mAvatarInfo.getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_AD
                    && (!Util.isInDateRange(mAvatarInfo.strartDate, mAvatarInfo.endDate))) {
                holder.avatarDownload.setText(ResUtil.getString2(R.string.avatar_out_time));
                holder.avatarDownload.setBackgroundResource(R.drawable.avs_mo_unuse);
            } else {
                holder.avatarDownload.setText(ResUtil.getString2(R.string.download));
                holder.avatarDownload.setBackgroundResource(R.drawable.avs_download_selector);
            }
            holder.avatarDownload.setTextColor(ResUtil.getColor2(R.color.white));
        }

        @Override
        public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
            // 用户点击开始下载
            if (!Util.isSdCardAvailable()) {
                ToastUtil.showToastRes(Gl.Ct(), R.string.rc_nosdcardOrProtocted,
                        Toast.LENGTH_LONG);
            } else if (!Util.isNetworkConnected()) {
                ToastUtil
                        .showToastRes(Gl.Ct(), R.string.network_exception, Toast.LENGTH_SHORT);
            } else {
                if (mAvatarInfo != null) {
                    //统计
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_DOWNLOAD, String.valueOf(mAvatarInfo.id));
                }
                // AvatarDownloadTask.running is read through the class, so it is shared by all
                // avatars. While any download runs, a tap starts nothing. No state change happens
                // here; the move to Downloading comes only through handleChange.
                if (downloadTask == null || !AvatarDownloadTask.running) {
                    downloadTask = new AvatarDownloadTask(getStateMachine(), onDowadListener);
                    downloadTask.execute();
                }
            }
        }
    }

    public class DownloadingState extends AvatarState {
        private AvatarDownloadTask downloadTask;

        public DownloadingState(AvatarShopStateMachine stateMachine, AvatarDownloadTask downloadTask) {
            super(stateMachine);
            mStateCode = STATE_DOWNLOADING;
            this.downloadTask = downloadTask;
        }

        @Override
        public void handleChange(boolean fileSha, Object result) {
            // True leads to Downloaded; false leads to ReDownload, which offers the download
            // button again with different text.
            if (fileSha) {
                mStateMachine.setCurrentState(new DownloadedState(mStateMachine));
            } else {
                mStateMachine.setCurrentState(new ReDownloadState(mStateMachine));
            }
        }

        @Override
        public void setViewState(ViewHolder holder) {
            // The button is hidden and the progress bar shows the progress stored on the avatar
            // data. This is redrawn each time setViewState runs.
            holder.avatarDownload.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
            if (mStateMachine != null && mStateMachine.getAvatarInfo() != null) {
                int progress = mStateMachine.getAvatarInfo().getProgress();
                holder.downloadProgress.setProgress(progress);
            }
        }

        @Override
        public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
            // 用户点击下载中
            EventBus.getDefault().post(new AvatarShopEvent(11, this));
            mStateMachine.setCurrentState(new AvailableState(mStateMachine));
        }

        public void cancleDownload() {
            // The cancelled flag is checked and set first, so repeated calls cancel the task only
            // once.
            if (downloadTask != null && !downloadTask.cancelled) {
                downloadTask.cancelled = true;
                downloadTask.cancel(true);
            }
        }
    }

    public class DownloadedState extends AvatarState {
        public DownloadedState(AvatarShopStateMachine stateMachine) {
            super(stateMachine);
            mStateCode = STATE_DOWNLOADED;
        }

        @Override
        public void handleChange(boolean fileSha, Object result) {
            // Any change moves a downloaded skin into use.
            mStateMachine.setCurrentState(new UsingState(mStateMachine));
        }

        @Override
        public void setViewState(ViewHolder holder) {
            holder.avatarDownload.setVisibility(View.VISIBLE);

            // 如果是广告皮肤，时间过期
            if (mAvatarInfo.getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_AD
                    && !Util.isInDateRange(mAvatarInfo.strartDate, mAvatarInfo.endDate)) {
                holder.avatarDownload.setText(ResUtil.getString2(R.string.avatar_out_time));
                holder.avatarDownload.setBackgroundResource(R.drawable.avs_mo_unuse);
            } else {
                holder.avatarDownload.setText(ResUtil.getString2(R.string.use));
                // With the avatar switch off, the text still reads "use" but the unusable
                // background is shown. A tap then only shows a toast.
                if (!Gl.getAvatarSwitchState()) {
                    holder.avatarDownload.setBackgroundResource(R.drawable.avs_mo_unuse);
                } else {
                    holder.avatarDownload.setBackgroundResource(R.drawable.avs_using_selector);
                }
            }
            holder.avatarDownload.setTextColor(ResUtil.getColor2(R.color.white));
        }

        @Override
        public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
            // 开关关闭时，弹出提示toast，及时处理
            if (Gl.getAvatarSwitchState()) {
                if (mAvatarInfo != null) {
                    AvsData avatarInfo = mAvatarInfo;
                    StatUtil.eventBothWithValue(STAT_TAG.avatar_select, String.valueOf(avatarInfo.id));
                    //统计
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.AVATAR_SELECT, String.valueOf(avatarInfo.id));
                    Gl.saveUsingAvatarID(avatarInfo.id);
                    MojiLog.debug(TAG, "handleButtonClick:" + avatarInfo.id);
                    Gl.saveUsingAvatarADType(avatarInfo.getAvatarType().mId);
                    Gl.saveUsingAvatarPrefix(avatarInfo.prefix);
                    Gl.saveUsingAdAvatarTime(avatarInfo.strartDate + "/" + avatarInfo.endDate + "/" + avatarInfo
                            .getAvatarType().mId);
                    // Moves this machine to UsingState; the listener passed as data is ignored.
                    // Other machines still in Using are moved back to Downloaded by the outer
                    // setViewState, because the saved id changed.
                    handleChange(true, onDowadListener);
                    ToastUtil.showToastRes(Gl.Ct(), R.string.avatar_using_dialog, Toast
                            .LENGTH_SHORT);
                    EventBus.getDefault().post(new AvatarChangeEvent());
                }
            } else {
                ToastUtil.showToastRes(Gl.Ct(), R.string.avatar_open_avatar, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Reuses AvailableState's handleChange, so after a failed download the next change goes to
     * Downloading again. Only the button text and the stats event differ.
     */
    public class ReDownloadState extends AvailableState {
        public ReDownloadState(AvatarShopStateMachine stateMachine) {
            super(stateMachine);
            mStateCode = STATE_REDOWNLOAD;
        }

        @Override
        public void setViewState(ViewHolder holder) {
            holder.avatarDownload.setVisibility(View.VISIBLE);
            // 如果是广告皮肤，时间过期
            if (mAvatarInfo.getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_AD
                    && !Util.isInDateRange(mAvatarInfo.strartDate, mAvatarInfo.endDate)) {
                holder.avatarDownload.setText(ResUtil.getString2(R.string.avatar_out_time));
                holder.avatarDownload.setBackgroundResource(R.drawable.avs_mo_unuse);
            } else {
                holder.avatarDownload.setText(ResUtil.getString2(R.string.avatar_status_redownload));
                holder.avatarDownload.setBackgroundResource(R.drawable.avs_download_selector);
            }
            holder.avatarDownload.setTextColor(ResUtil.getColor2(R.color.white));
        }

        private AvatarDownloadTask downloadTask;

        @Override
        public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
            // 用户重新下载
            if (!Util.isSdCardAvailable()) {
                ToastUtil.showToastRes(Gl.Ct(), R.string.rc_nosdcardOrProtocted,
                        Toast.LENGTH_LONG);
            } else if (!Util.isNetworkConnected()) {
                ToastUtil
                        .showToastRes(Gl.Ct(), R.string.network_exception, Toast.LENGTH_SHORT);
            } else {
                if (mAvatarInfo != null) {
                    StatUtil.eventUmengWithValue("avatar_reload", String.valueOf(mAvatarInfo.id));
                }
                // Writes the inherited AvailableState field, so the inherited handleChange passes
                // this same task to DownloadingState.
                if (super.downloadTask == null || !AvatarDownloadTask.running) {
                    super.downloadTask = new AvatarDownloadTask(getStateMachine(), onDowadListener);
                    super.downloadTask.execute();
                }
            }
        }
    }

    public class UsingState extends AvatarState {
        public UsingState(AvatarShopStateMachine stateMachine) {
            super(stateMachine);
            mStateCode = STATE_USING;
        }

        @Override
        public void handleChange(boolean fileSha, Object result) {
            // Leaving use returns to Downloaded.
            mStateMachine.setCurrentState(new DownloadedState(mStateMachine));
        }

        @Override
        public void setViewState(ViewHolder holder) {
            holder.avatarDownload.setVisibility(View.VISIBLE);
            holder.avatarDownload.setText(ResUtil.getString2(R.string.avatar_status_using));
            // A clear background with gray text marks the skin in use; handleButtonClick ignores
            // taps here.
            holder.avatarDownload.setBackgroundResource(R.drawable.clear);
            holder.avatarDownload.setTextColor(ResUtil.getColor2(R.color.gray_50p));
        }

        @Override
        public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
            //用户点击使用中，不响应
        }
    }

    public class DeletableState extends AvatarState {
        public DeletableState(AvatarShopStateMachine stateMachine) {
            super(stateMachine);
            mStateCode = STATE_DELETABLE;
        }

        @Override
        public void handleChange(boolean fileSha, Object result) {
            mStateMachine.setCurrentState(new AvailableState(mStateMachine));
        }

        @Override
        public void setViewState(ViewHolder holder) {
            holder.avatarDownload.setVisibility(View.VISIBLE);
            holder.avatarDownload.setText(ResUtil.getString2(R.string.delete));
            holder.avatarDownload.setBackgroundResource(R.drawable.avs_delete_selector);
            holder.avatarDownload.setTextColor(ResUtil.getColor2(R.color.white));
        }

        @Override
        public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
            // 用户点击删除，会删除皮肤资源
            if (mAvatarInfo != null) {
                AvsData avatarInfo = mAvatarInfo;
                MojiLog.debug(TAG, "handleButtonClick:" + avatarInfo.id);
                String prefix = avatarInfo.prefix;
                // The path is the avatar root dir, then "avatar", then the prefix; for example,
                // prefix "x" gives root + "avatarx". The thread runs separately, and the state
                // switches to Available and the toast shows without waiting for it.
                String avatarPath = AvatarImageUtil.avatarRootDir + "avatar" + prefix;
                AvatarDeleteThread deleteThread = new AvatarDeleteThread(this, avatarPath, avatarInfo);
                deleteThread.start();
                handleChange(true, onDowadListener);
                ToastUtil.showToastRes(Gl.Ct(), R.string.delete_skin_ok, Toast.LENGTH_LONG);
            }
        }
    }

    public class ConvertibleState extends AvatarState {
        public ConvertibleState(AvatarShopStateMachine stateMachine) {
            super(stateMachine);
            mStateCode = STATE_CONVERTIBLE;
        }

        @Override
        public void handleChange(boolean fileSha, Object result) {
            // Any change makes a convertible skin downloadable.
            mStateMachine.setCurrentState(new AvailableState(mStateMachine));
        }

        @Override
        public void setViewState(ViewHolder holder) {
            holder.avatarDownload.setVisibility(View.VISIBLE);
            holder.avatarDownload.setText(ResUtil.getString2(R.string.avatar_status_convert));

            holder.avatarDownload.setBackgroundResource(R.drawable.common_btn_pink_selector);
            holder.avatarDownload.setTextColor(ResUtil.getColor2(R.color.white));
        }

        @Override
        public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
            // 用户点击兑换
            if (mAvatarInfo != null) {
                StatUtil.eventBothWithValue(STAT_TAG.avatar_convert_list_click, String.valueOf(mAvatarInfo.id));
                // Posts event code 12 with the avatar data for a listener to handle the
                // conversion; the state does not change here.
                EventBus.getDefault().post(new AvatarShopEvent(12, mAvatarInfo));
            }
        }
    }

    public void setViewState(ViewHolder holder) {
        if (mCurrentState != null) {
            // Lines the state up with the saved id before drawing. With saved id 5, avatar 7 in
            // Using becomes Downloaded and shows "use"; avatar 5 in Downloaded becomes Using. The
            // second check reads the possibly replaced state, but the first swap only happens when
            // the ids differ, so both never fire together.
            if (mCurrentState.getStateCode() == STATE_USING
                    && getAvatarInfo() != null
                    && Gl.getUsingAvatarID().intValue() != getAvatarInfo().id) {
                setCurrentState(new DownloadedState(this));
            }
            if (mCurrentState.getStateCode() == STATE_DOWNLOADED
                    && getAvatarInfo() != null
                    && Gl.getUsingAvatarID().intValue() == getAvatarInfo().id) {
                setCurrentState(new UsingState(this));
            }
            mCurrentState.setViewState(holder);
        }
    }

    public void handleButtonClick(AvatarDownloadTask.OnDownLoadListener onDowadListener) {
        if (mCurrentState != null) {
            mCurrentState.handleButtonClick(onDowadListener);
        }
    }
}
