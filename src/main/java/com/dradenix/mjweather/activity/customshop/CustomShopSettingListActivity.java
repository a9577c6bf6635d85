/*
 * Screen listing locally stored avatars or voices, chosen by the "setting_type" extra that open()
 * places in the intent. initWindow reads the type, initView picks the matching adapter, and
 * initData starts one of two async loaders, which fill avatarList or voiceList and switch among
 * the loading, list and failure layouts. Tapping an avatar's button drives that avatar's state
 * machine, and a long press opens a delete confirmation. Voice events received over EventBus while
 * the screen is resumed redraw or reload the list.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.customshop.adapter.AvatarShopAdapter;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceDeleteEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceListDeleteEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.event.VoiceUsingIdChangeEvent;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceData;
import com.dradenix.mjweather.activity.customshop.voice_shop.model.VoiceStat;
import com.dradenix.mjweather.activity.customshop.voice_shop.view.LocalVoiceShopAdapter;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.db.AvatarDBManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.view.avatar.AvatarImageUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 形象管理页.
 */
public class CustomShopSettingListActivity extends BaseFragmentActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener {
    /**
     * Values accepted for the "setting_type" extra. Any other value, including -1 when the extra
     * is absent, creates no adapter and starts no loader.
     */
    public static final int TYPE_AVATAR = 0;
    public static final int TYPE_VOICE = 1;
	private LinearLayout loadingLayout;
	private LinearLayout loadFailLayout;
	private TextView reloadText;
	private ListView listView;
	
	/**
	 * Passed to AvatarShopAdapter at construction and refilled in place by showAvatars rather than
	 * reassigned.
	 */
	List<AvsData> avatarList = new ArrayList<AvsData>();
	/**
	 * Either an AvatarShopAdapter or a LocalVoiceShopAdapter, depending on settingType. The voice
	 * paths cast it back to LocalVoiceShopAdapter.
	 */
	BaseAdapter adapter;
    /**
     * Holds the voices from the last successful voice load. The VoiceUsingIdChangeEvent handler
     * edits their statuses in place.
     */
    private List<VoiceData> voiceList = new ArrayList<VoiceData>();
    VoiceDataManager voiceDataManager;
	
	/**
	 * Starts true and becomes false after the first successful load; the reload button sets it
	 * back to true. Only loads that run while it is true hide the list behind the loading layout,
	 * so later loads, such as the one after a voice deletion, keep the current list visible.
	 */
	private boolean firstLoad = true;
    private int settingType = -1;
	@Override
	protected void initWindow() {
        setContentView(R.layout.custom_shop_setting_list);
		Bundle b = getIntent().getExtras();
		if (b != null) {
            // A missing extras bundle or a missing key leaves settingType at -1.
            settingType = b.getInt("setting_type", -1);
		}
	}
	@Override
	protected void initView() {
		loadingLayout = (LinearLayout) findViewById(R.id.layout_load);
		listView = (ListView) findViewById(R.id.lv_avatar_list);
		loadingLayout = (LinearLayout) findViewById(R.id.layout_load);
		loadFailLayout = (LinearLayout) findViewById(R.id.ll_load_fail);
		reloadText = (TextView) findViewById(R.id.tv_reload);

        // The avatar adapter receives avatarList and this activity, and this activity is also the
        // click listener that handles the tv_avatar_download button in onClick.
        if (settingType == TYPE_AVATAR) {
            adapter = new AvatarShopAdapter(this, ITEM_TYPE.LOCAL_AVATAR, avatarList, this);
        } else if (settingType == TYPE_VOICE) {
            adapter = new LocalVoiceShopAdapter();
		}
		listView.setAdapter(adapter);
	}
	@Override
	protected void initEvent() {
		reloadText.setOnClickListener(this);
		listView.setOnItemLongClickListener(this);
	}
	@Override
	protected void initData() {
        // Created for both types because LocalVoiceLoadTask and the voice long-press path read it.
        // loadVoices returns null if the manager is missing.
        voiceDataManager = new VoiceDataManager();
        if (settingType == TYPE_AVATAR) {
            loadAvatarList();
        } else if (settingType == TYPE_VOICE) {
            loadVoiceList();
        }
	}
    final void loadVoiceList() {
        LocalVoiceLoadTask localVoiceLoadTask = new LocalVoiceLoadTask();
        localVoiceLoadTask.executeOnExecutor(LocalVoiceLoadTask.THREAD_POOL_EXECUTOR);
    }
	@Override
	public void onClick(View v) {
		if (!Util.canClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_reload:
			// Resetting firstLoad makes the retry show the loading layout instead of an empty list
			// area.
			firstLoad = true;
            if (settingType == TYPE_AVATAR) {
                loadAvatarList();
            } else if (settingType == TYPE_VOICE) {
                loadVoiceList();
            }
			break;
		case R.id.tv_avatar_download:// 使用形象或取消使用
            if (settingType == TYPE_AVATAR) {
                // The tag is read as the row index into avatarList, and an index of
                // avatarList.size() or more is ignored.
                int position = (Integer) v.getTag();
                if (avatarList != null && !avatarList.isEmpty() && position < avatarList.size()) {
                    AvsData data = avatarList.get(position);
                    if (data != null) {
                        AvatarShopStateMachine stateMachine = data.getStateMachine();
                        boolean isInTime = Util.isInTimeRange(data.strartDate, data.endDate);
                        // An ad avatar outside its strartDate to endDate window is refused with a
                        // toast. The exception is when its state machine reports state code 16, in
                        // which case the click still reaches the state machine.
                        if (data.getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_AD && !isInTime && stateMachine.getCurrentState().getStateCode() != 16) {
                            ToastUtil.showToastRes(v.getContext(), R.string.avatar_ad_isnot_intime, 0);
                            return;
                        }
                        // 切换状态
                        stateMachine.handleButtonClick(null);
                        // Only when Gl.getAvatarSwitchState() is true is an AvtStateChangedEvent
                        // with code 4 posted and the list redrawn. Otherwise the state machine
                        // changes without either happening here.
                        if (Gl.getAvatarSwitchState()) {
                            EventBus.getDefault().post(new AvtStateChangedEvent(data, 4));
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
			break;
		}
	}
	
	private void loadAvatarList(){
        LocalAvatarLoadTask localAvatarLoadTask = new LocalAvatarLoadTask();
        localAvatarLoadTask.executeOnExecutor(LocalAvatarLoadTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Scans the avatar root directory in the background and resolves each matching entry to a
	 * database record whose state machine it resets. It then swaps the found records into
	 * avatarList and picks which layout to show.
	 */
	class LocalAvatarLoadTask extends MojiAsyncTask<Void, Void, List<AvsData>>{

		protected void onPreExecute() {
			// The failure layout is hidden on every load, but the list gives way to the loading
			// layout only while firstLoad is set.
			if (firstLoad) {
				listView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
			}
			loadFailLayout.setVisibility(View.GONE);
			super.onPreExecute();
		}
		
		protected List<AvsData> doInBackground(Void... params) {
			return loadLocalAvatars(params);
		}
		
		protected void onPostExecute(List<AvsData> result) {
			showAvatars(result);
		}
		
		/**
		 * A null or empty result is handled as a failure. avatarList keeps its old items, but the
		 * list is hidden, the failure layout is shown and firstLoad stays as it was.
		 */
		protected void showAvatars(List<AvsData> result){
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {// 有数据
				if (avatarList != null) {
					avatarList.clear();
				}
				if (avatarList != null) {
					avatarList.addAll(result);
				}
				adapter.notifyDataSetChanged();
				listView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				loadFailLayout.setVisibility(View.GONE);
				firstLoad = false;
			}else {// 加载失败
				listView.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				loadFailLayout.setVisibility(View.VISIBLE);	
			}
		}
		
		protected List<AvsData> loadLocalAvatars(Void... params){
			List<AvsData> resultData = new ArrayList<AvsData>();
			try {
				// Without mounted external storage nothing is scanned, and the empty result leads
				// to the failure layout.
				if(Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)){
					String path = AvatarImageUtil.avatarRootDir;
					File dir = new File(path);
					if (dir.exists()) {
						FileFilter filter = new AvatarFileFilter(this);
						File[] fileList = dir.listFiles(filter);
						if (fileList != null && fileList.length > 0) {
							AvatarDBManager dbManager = new AvatarDBManager();
							for (File file : fileList) {
								String fileName = file.getName();
								// The lookup key is the text after the first "avatar" in the name,
								// so "avatar123" gives "123" and "my_avatar7x" gives "7x". Entries
								// for which getAvatarByPrefix finds no record are skipped.
								String id = fileName.substring(fileName.indexOf("avatar")+"avatar".length(), fileName.length());
								AvsData avsData = dbManager.getAvatarByPrefix(id);
								if (avsData != null) {
									// 从文件中找出的形象要更新状态机的状态
									AvatarShopStateMachine stateMachine = avsData.getStateMachine();
									// The state comes from finding the entry on disk. The record
									// whose id equals Gl.getUsingAvatarID() gets UsingState, every
									// other found record gets DownloadedState, and whatever state
									// the machine held before is replaced.
									if (Gl.getUsingAvatarID() == avsData.id) {
										stateMachine.setCurrentState(stateMachine.new UsingState(stateMachine));
									}else {
										stateMachine.setCurrentState(stateMachine.new DownloadedState(stateMachine));
									}
									resultData.add(avsData);
								}

							}
						}
					}
				}
			} catch (Exception e) {
                // An exception stops the scan but still returns the avatars collected so far,
                // which are shown if there are any.
                MojiLog.errorObjectThrowable("", e);
			}
			return resultData;
		}
	}

    /**
     * Same layout handling as the avatar loader, but the items come from
     * voiceDataManager.getLocalVoices(). A null or empty result shows the failure layout and
     * leaves voiceList unchanged.
     */
    private class LocalVoiceLoadTask extends MojiAsyncTask<Void, Void, List<VoiceData>>{

        @Override
        protected void onPreExecute() {
            if (firstLoad) {
                listView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
            }
            loadFailLayout.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected List<VoiceData> doInBackground(Void... params) {
            return loadVoices(params);
        }

        @Override
        protected void onPostExecute(List<VoiceData> result) {
            showVoices(result);
        }

        protected List<VoiceData> loadVoices(Void... params) {
            // The null check covers the case where the manager was never created, and that case
            // counts as a failed load.
            return voiceDataManager != null ? voiceDataManager.getLocalVoices() : null;
        }

        protected void showVoices(List<VoiceData> result) {
            if (result != null && !result.isEmpty()) {// 有数据
                voiceList.clear();
                voiceList.addAll(result);
                ((LocalVoiceShopAdapter)adapter).setVoiceDataList(voiceList);
                listView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.GONE);
                firstLoad = false;
            }else {// 加载失败
                listView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

	// 注册事件监听总线
	@Override
	protected void onResume() {
		super.onResume();
		// Because registration happens in onResume and removal in onPause, the onEventMainThread
		// handlers only run while the screen is in the foreground. Events posted while it is
		// paused are not delivered here.
		EventBus.getDefault().register(this);
	}

	// 注销事件监听总线
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initActionBar() {
		initTitleBar();
        if (settingType == TYPE_VOICE) {
            mTitleName.setText(R.string.my_voice);
        } else {
            mTitleName.setText(R.string.my_avatar);
        }

	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true, consuming the press, whenever a dialog is shown or settingType matches
        // neither type. A null item, avatar id 2 and voice entity id 1 return false and open no
        // dialog.
        if (settingType == TYPE_AVATAR) {
            AvsData data = (AvsData) parent.getItemAtPosition(position);
            if (data == null) {
                return false;
            }
            if (2 == data.id) {
                return false;
            }
            // The avatar currently in use gets the warning title and content and deleteDefault set
            // to true. Any other avatar gets a plain title, empty content and false.
            if (Gl.getUsingAvatarID() == data.id) {
                showAvatarDeleteDialog(true, data, ResUtil.getString2(R.string.avatar_using_delete), ResUtil.getString2(R.string.avatar_using_delete_content));
            } else {
                showAvatarDeleteDialog(false, data, ResUtil.getString2(R.string.avatar_delete), "");
            }
        } else if (settingType == TYPE_VOICE) {
            VoiceData data = (VoiceData) parent.getItemAtPosition(position);
            if (data == null) {
                return false;
            }
            if (1 == data.getEntity().getId()) {
                return false;
            }
            // A voice whose id equals the manager's using voice id gets the voice warning content;
            // any other voice gets a plain title and empty content.
            if (voiceDataManager.getUsingVoiceId() == data.getEntity().getId()) {
                showVoiceDeleteDialog(data, ResUtil.getString2(R.string.avatar_using_delete), ResUtil.getString2(R.string.voice_using_delete_content));
            } else {
                showVoiceDeleteDialog(data, ResUtil.getString2(R.string.avatar_delete), "");
            }
        }
        return true;
	}

	/**
	 * Starts this screen with settingType stored under the "setting_type" extra; pass TYPE_AVATAR
	 * or TYPE_VOICE.
	 */
	public static void open(Context context, int settingType) {
		Intent intent = new Intent(context, CustomShopSettingListActivity.class);
		 Bundle bundle = new Bundle();
         bundle.putInt("setting_type", settingType);
		 intent.putExtras(bundle);
		 context.startActivity(intent);
	}

	/**
	 * Builds a title-less CustomDialog from dialog_avatar_tips. OK passes data and deleteDefault
	 * to DeleteAvatarClickListener, and Cancel goes to DismissDialogListener.
	 */
	private void showAvatarDeleteDialog(boolean deleteDefault, AvsData data, String title, String content){
		LayoutInflater inflater = LayoutInflater.from(CustomShopSettingListActivity.this);
		View dailogView = inflater.inflate(R.layout.dialog_avatar_tips, null);
		TextView titleTV = (TextView) dailogView.findViewById(R.id.tv_title);
		TextView contentTV = (TextView) dailogView.findViewById(R.id.tv_content);
		titleTV.setText(title);
		contentTV.setText(content);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		CustomDialog dialog = builder.setTitle3("").setView2(dailogView)
		.setPositiveButton(R.string.ok, new DeleteAvatarClickListener(this,data, deleteDefault)).setNegativeButton(R.string.cancel,new DismissDialogListener(this)).create();
		dialog.setNoTitle(true);
		dialog.show();

	}

    /**
     * Same dialog layout as the avatar case, with OK wired to DeleteVoiceClickListener for this
     * voice and Cancel to CloseDialogListener.
     */
    private void showVoiceDeleteDialog(VoiceData data, String title, String content){
        LayoutInflater inflater = LayoutInflater.from(CustomShopSettingListActivity.this);
        View dailogView = inflater.inflate(R.layout.dialog_avatar_tips, null);
        TextView titleTV = (TextView) dailogView.findViewById(R.id.tv_title);
        TextView contentTV = (TextView) dailogView.findViewById(R.id.tv_content);
        titleTV.setText(title);
        contentTV.setText(content);
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        CustomDialog dialog = builder.setTitle3("").setView2(dailogView)
                .setPositiveButton(R.string.ok, new DeleteVoiceClickListener(this, data)).setNegativeButton(R.string.cancel, new CloseDialogListener(this)).create();
        dialog.setNoTitle(true);
        dialog.show();

    }

	/**
	 * Starts an AvatarCheckTask only when AvatarImageUtil reports the avatar for the current using
	 * id as missing. While that task re-extracts the data, it shows and then dismisses this
	 * activity's loading dialog.
	 */
	final void checkUsingAvatar(){
		int usingId = Gl.getUsingAvatarID();
		boolean miss = AvatarImageUtil.isUsingAvatarMissing(usingId);
		if (miss) {
			AvatarCheckTask avatarCheckTask = new AvatarCheckTask(this);
			avatarCheckTask.execute();
		}
	}
	
	/**
	 * Null events are ignored. A list-level voice deletion only redraws the adapter and does not
	 * reload anything from storage.
	 */
	public void onEventMainThread(VoiceListDeleteEvent event) {
	    if (adapter == null || event == null) {
            return;
        }
	    adapter.notifyDataSetChanged();
	}

    /**
     * A single voice deletion reloads the whole list. With firstLoad already false, the current
     * list stays visible while the reload runs.
     */
    public void onEventMainThread(VoiceDeleteEvent event) {
        loadVoiceList();
    }

    public void onEventMainThread(VoiceUsingIdChangeEvent event) {
        // 状态 2 为使用中, 其余使用中的改为 3
        for (VoiceData data : voiceList) {
            VoiceStat stat = data.getStat();
            int id = data.getEntity().getId();
            // Example: with entry 5 at status 2, entry 8 at status 3 and an event id of 8, entry 5
            // becomes 3 and entry 8 becomes 2. An entry that is neither the target nor at status 2
            // keeps its status.
            if (id != event.getId() && stat.getStatus() == 2) {
                stat.setStatus(3);
            } else if (id == event.getId()) {
                stat.setStatus(2);
            }
        }
        adapter.notifyDataSetChanged();
    }

}
