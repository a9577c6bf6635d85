/*
 * Avatar settings screen with two toggles and three navigation rows. The clock-voice toggle is
 * stored in the "clock_setting" SharedPreferences and shows or hides the clock row. The avatar
 * toggle is saved through Gl and announced on the EventBus. Turning it on also starts
 * LoadAvatarsTask, which scans the avatar folder and matches each file to a database record marked
 * as either in use or downloaded. The rows open the list screen in avatar mode (0) or voice mode
 * (1), or open the voice settings screen, and a SettingsLoadTask runs on every onResume.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;
import com.dradenix.mjweather.activity.settings.VoiceSettingActivity;
import com.dradenix.mjweather.data.event.AvatarChangeEvent;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.db.AvatarDBManager;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CustomShopSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * SharedPreferences file name and key used for the clock-voice switch.
     */
    public static final String CLOCK_SETTING = "clock_setting";
    public static final String CLOCK_SWITCH = "clock_switch";
    
    private ToggleButton avatarSwitch;
    private ToggleButton clockSwitch;
    private RelativeLayout usingAvatarLayout; // 正在使用的形象
    private RelativeLayout usingVoiceLayout;  // 正在使用的声音
    private RelativeLayout usingClockLayout;  // 闹钟设置
    TextView avatarUsingText, voiceUsingText, clockUsingText;
    
    @Override
    protected void initWindow() {
        setContentView(R.layout.activity_avatar_shop_set);
    }

    @Override
    protected void initView() {
        avatarSwitch = (ToggleButton) findViewById(R.id.avatar_switch_off);
        clockSwitch = (ToggleButton) findViewById(R.id.clock_switch_off);
        usingAvatarLayout = (RelativeLayout) findViewById(R.id.rl_using_avatar);
        usingVoiceLayout = (RelativeLayout) findViewById(R.id.rl_using_voice);
        usingClockLayout = (RelativeLayout) findViewById(R.id.rl_using_clock);
        avatarUsingText = (TextView) findViewById(R.id.tv_avatar_using);
        voiceUsingText = (TextView) findViewById(R.id.tv_voice_using);
        clockUsingText = (TextView) findViewById(R.id.tv_clock_using);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        new SettingsLoadTask(this).executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void initEvent() {
        usingAvatarLayout.setOnClickListener(this);
        usingClockLayout.setOnClickListener(this);
        usingVoiceLayout.setOnClickListener(this);
        // The saved states are applied before the listeners are attached, so these initial
        // setChecked calls do not trigger the save handlers.
        clockSwitch.setChecked(isClockSwitchOn());
        // This also writes the value just read back to preferences.
        updateClockVisibility(isClockSwitchOn());
        clockSwitch.setOnCheckedChangeListener(new ClockSwitchListener(this));
        avatarSwitch.setChecked(Gl.getAvatarSwitchState());
        avatarSwitch.setOnCheckedChangeListener(new SwitchListener(this));
    }
    
    /**
     * INVISIBLE hides the clock row but keeps its space in the layout; every call also saves the
     * status.
     */
    final void updateClockVisibility(boolean status) {
        if (status) {
            usingClockLayout.setVisibility(View.VISIBLE);
        } else {
            usingClockLayout.setVisibility(View.INVISIBLE);
        }
        saveClockSwitch(status);
    }
    
    /**
     * 获取闹钟语音开关设置
     * @return boolean
     * true:打开闹钟语音
     * false:关闭闹钟语音
     */
    private boolean isClockSwitchOn() {
        SharedPreferences setting = getSharedPreferences(CLOCK_SETTING, 0);
        // Returns true when the switch has never been saved.
        return setting.getBoolean(CLOCK_SWITCH, true);
    }
    /**
     * 保存闹钟语音开关设置
     * @param status
     * status:true-开启，false-关闭
     */
    private void saveClockSwitch(boolean status) {
        final SharedPreferences setting = getSharedPreferences(CLOCK_SETTING, 0);
        // apply() updates the in-memory value at once and writes it to disk in the background.
        setting.edit().putBoolean(CLOCK_SWITCH, status).apply();
    }
    
    /**
     * Only turning the switch on posts AvatarChangeEvent and starts the folder scan. In both cases
     * the state is saved and an AvtStateChangedEvent is posted with null data and code 4.
     */
    final void saveAvatarSwitch(boolean isChecked){
        if(isChecked){
            EventBus.getDefault().post(new AvatarChangeEvent());
            new LoadAvatarsTask().executeOnExecutor(MojiAsyncTask.THREAD_POOL_EXECUTOR);
        }
        Gl.saveAvatarSwitchState(isChecked);
        EventBus.getDefault().post(new AvtStateChangedEvent(null, 4));
        
    }
    
    @Override
    protected void initData() {
       
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.manager);
    }

    @Override
    public void onClick(View v) {
        // Clicks refused by Util.canClick are ignored.
        if (!Util.canClick()) return;
        switch (v.getId()) {
        case R.id.rl_using_avatar:
            EventManager.getInstance().logEvent(EVENT_TAG.AVATAR_MANAGE_USEING);
            CustomShopSettingListActivity.open(CustomShopSettingActivity.this, 0);
            break;
        case R.id.rl_using_voice:
            EventManager.getInstance().logEvent(EVENT_TAG.MANAGE_USEING);
            CustomShopSettingListActivity.open(CustomShopSettingActivity.this, 1);
            break;
        case R.id.rl_using_clock:
            EventManager.getInstance().logEvent(EVENT_TAG.MANAGE_CLOCK_SETTING);
            Intent intent = new Intent(CustomShopSettingActivity.this, VoiceSettingActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    class LoadAvatarsTask extends MojiAsyncTask<Void, Void, List<AvsData>> {

        private LoadAvatarsTask() {
        }

        @Override
        protected List<AvsData> doInBackground(Void... params) {
            // Exceptions are swallowed, so a missing folder, unmounted storage or any failure
            // gives an empty or partly filled list.
            List<AvsData> avtDataList = new ArrayList<AvsData>();
            try {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String root = AvatarImageUtil.avatarRootDir;
                    File rootDir = new File(root);
                    if (rootDir.exists()) {
                        File files[] = rootDir.listFiles(new SettingAvatarFileFilter(this));
                        if (files != null && files.length > 0) {
                            AvatarDBManager dbManager = new AvatarDBManager();
                            for (File file : files) {
                                AvsData cavtData = null;
                                String strFileName = file.getName();
                                // The text after the first "avatar" in the file name is used as
                                // the database prefix key; for example, "avatarABC" is looked up
                                // as "ABC".
                                int start = strFileName.indexOf("avatar");
                                start += "avatar".length();
                                strFileName = strFileName.substring(start, strFileName.length());
                                cavtData = dbManager.getAvatarByPrefix(strFileName);
                                // Files with no matching database record are skipped.
                                if (cavtData != null) {
                                    AvatarShopStateMachine stateMachine = cavtData.getStateMachine();
                                    // Only the avatar whose ID matches the one in use is put in
                                    // UsingState; every other match is put in DownloadedState.
                                    if (Gl.getUsingAvatarID().intValue() == cavtData.id) {
                                        stateMachine.setCurrentState(stateMachine.new UsingState(stateMachine));
                                    } else {
                                        stateMachine.setCurrentState(stateMachine.new DownloadedState(stateMachine));
                                    }
                                    avtDataList.add(cavtData);
                                }
                            }
                            return avtDataList;
                        }
                    }
                }
            } catch (Exception e) {
            }
            return avtDataList;
        }

    }

}
