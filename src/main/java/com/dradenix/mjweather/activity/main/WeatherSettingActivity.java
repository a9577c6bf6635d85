/*
 * Builds the settings screen. initView looks up each row and switch and hides rows by scene and ad
 * flags; initEvent wires the rows to onClick and sets the switch states from Gl; onResume
 * refreshes the on/off labels and the nearest alarm time. onClick maps each row id to a logged
 * event and then to a settings activity, a version check, a shortcut or the wallpaper app. The
 * inner VersionCheckTask shows a popup while it fetches and parses the server reply. The activity
 * listens on the default EventBus from onCreate to onDestroy for badge updates and close requests.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.account.AccountSettingActivity;
import com.dradenix.mjweather.activity.settings.AutoShareSettingActivity;
import com.dradenix.mjweather.activity.settings.AutoUpdateSettingActivity;
import com.dradenix.mjweather.activity.settings.ChangeLanguageActivity;
import com.dradenix.mjweather.activity.settings.ChangeUnitActivity;
import com.dradenix.mjweather.activity.settings.ChangeVoiceLanguageActivity;
import com.dradenix.mjweather.activity.settings.MessageNotificationSettingActivity;
import com.dradenix.mjweather.activity.settings.MojiAboutActivity;
import com.dradenix.mjweather.activity.settings.NotifySettingActivity;
import com.dradenix.mjweather.activity.settings.SuggestActivity;
import com.dradenix.mjweather.activity.settings.VoiceSettingActivity;
import com.dradenix.mjweather.activity.skinshop.SkinSettingActivity;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.event.CloseEvent;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.data.liveview.MsgMgr;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.CDialogManager;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.ShortcutUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.util.alarm.AlarmsData;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;
import com.dradenix.mjweather.view.BadgeLayout;
import com.dradenix.mjweather.view.CustomDialog;
import com.dradenix.mjweather.x5webview.BrowserActivity;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 设置界面
 */
public class WeatherSettingActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void initWindow() {
		this.setContentView(R.layout.layout_setting);
	}

	@Override
	protected void initActionBar() {
		this.initTitleBar();
		this.mTitleName.setText(R.string.settings);
	}

    private BadgeLayout suggestionLayout;
    private RelativeLayout rateLayout;
	private RelativeLayout updateLayout;
	private LinearLayout setupUnitsLayout;
	ToggleButton animationSwitch;
	private RelativeLayout userHelpLayout;
	private RelativeLayout aboutLayout;
	private ImageView shortcutCameraIcon;
	private ImageView shortcutWallpaperIcon;
	private ImageView shortcutAlarmIcon;
	private ToggleButton gpsSwitch;
	private LinearLayout accountSettingLayout;
	private RelativeLayout clockLayout;
	private RelativeLayout messageSettingLayout;
	private RelativeLayout widgetLayout;
	private RelativeLayout animationPreviewLayout;

	private RelativeLayout shareAccountLayout;
	private RelativeLayout autoShareLayout;
	private RelativeLayout widgetSettingLayout;

	private RelativeLayout checkVersionLayout;
	private RelativeLayout changeLanguageLayout;

	private RelativeLayout changeVoiceLanguageLayout;

	private LinearLayout othersLayout;

	private TextView clockTimeText;
	private TextView updateText;

	private RelativeLayout notifySettingLayout;
	private TextView notifyText;

	private TextView autoShareText;
    TextView versionText;

	private ToggleButton clearMemorySwitch;
	private RelativeLayout adBgLayout;
	private ToggleButton adBgSwitch;
	private ImageView adBgLine;

	/**
	 * Created in onCreate; used for the rate link and for the dialogs that show a version check's
	 * result.
	 */
	CDialogManager dialogManager;

	@Override
	protected void initView() {

		accountSettingLayout = (LinearLayout) findViewById(R.id.rl_account_setting);
		rateLayout = (RelativeLayout) findViewById(R.id.rl_rate);
		clockLayout = (RelativeLayout) findViewById(R.id.rl_clock);
		autoShareLayout = (RelativeLayout) findViewById(R.id.rl_auto_share);
		shareAccountLayout = (RelativeLayout) findViewById(R.id.rl_share_account);
		messageSettingLayout = (RelativeLayout) findViewById(R.id.rl_message_setting);
		widgetSettingLayout = (RelativeLayout) findViewById(R.id.rl_widget_setting);
		updateLayout = (RelativeLayout) findViewById(R.id.rl_update);
		notifySettingLayout = (RelativeLayout) findViewById(R.id.rl_notify_setting);
		checkVersionLayout = (RelativeLayout) findViewById(R.id.rl_check_version);
		userHelpLayout = (RelativeLayout) findViewById(R.id.rl_user_help);

        suggestionLayout = (BadgeLayout) findViewById(R.id.rl_suggestion);
        // Ties the suggestion row's badge to feedback messages, drawn at the right and vertically
        // centred; onEventMainThread(MessageEvent) updates it later.
        BadgeUtil.bindBadge(suggestionLayout,
						  MessageEvent.TYPE.MESSAGE_FEED_BACK,
						  ALIGN_TYPE.RIGHT_CENTER);

        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
		widgetLayout = (RelativeLayout) findViewById(R.id.rl_widget);
		animationPreviewLayout = (RelativeLayout) findViewById(R.id.rl_animation_preview);

		ImageView iv_animation_line1 = (ImageView) findViewById(R.id.iv_animation_line1);
		ImageView iv_animation_line2 = (ImageView) findViewById(R.id.iv_animation_line2);
		LinearLayout ll_animation    = (LinearLayout) findViewById(R.id.ll_animation);
		// When scenes are hidden, the animation block and its two divider lines are hidden and the
		// preview row stops taking clicks; otherwise all are shown and clickable, so both states
		// are set explicitly each time the view is built.
		if (Util.isSceneHidden()) {
			ll_animation.setVisibility(View.GONE);
			iv_animation_line1.setVisibility(View.GONE);
			iv_animation_line2.setVisibility(View.GONE);
			animationPreviewLayout.setClickable(false);
		} else {
			ll_animation.setVisibility(View.VISIBLE);
			iv_animation_line1.setVisibility(View.VISIBLE);
			iv_animation_line2.setVisibility(View.VISIBLE);
			animationPreviewLayout.setClickable(true);
		}
		changeLanguageLayout = (RelativeLayout) findViewById(R.id.rl_change_language);
		changeVoiceLanguageLayout = (RelativeLayout) findViewById(R.id.rl_change_voice_language);
		setupUnitsLayout = (LinearLayout) findViewById(R.id.rl_setup_units);
		shortcutCameraIcon = (ImageView) findViewById(R.id.iv_shortcut_camera);
		shortcutWallpaperIcon = (ImageView) findViewById(R.id.iv_shortcut_wallpaper);
		shortcutAlarmIcon = (ImageView) findViewById(R.id.iv_shortcut_alarm);
		othersLayout = (LinearLayout) findViewById(R.id.ll_setting_others);
		animationSwitch = (ToggleButton) findViewById(R.id.animation_switch_off);
		gpsSwitch = (ToggleButton) findViewById(R.id.gps_switch_off);

		clockTimeText = (TextView) findViewById(R.id.setting_clock_time);

		updateText = (TextView) findViewById(R.id.setting_update_tv);

        notifyText = (TextView) findViewById(R.id.setting_notify_tv);

		autoShareText = (TextView) findViewById(R.id.setting_auto_share_tv);

        versionText = (TextView) findViewById(R.id.setting_version_tv);
		clearMemorySwitch = (ToggleButton) findViewById(R.id.clear_memory_switch_off);
		adBgLayout = (RelativeLayout) findViewById(R.id.rl_ad_bg);
		adBgSwitch = (ToggleButton) findViewById(R.id.ad_bg_switch_off);
		adBgLine = (ImageView) findViewById(R.id.ad_bg_line);
		// Must come after adBgLayout and adBgLine are found, because it sets their visibility.
		updateAdBgVisibility();

		// Fills the label with the installed version name; checkNewVersion may replace this text
		// later.
		setVersionText();
	}

	/**
	 * The ad-background row and its line are shown only when Util.canShowAdBg() is true and scenes
	 * are not hidden; if either condition fails, both are hidden.
	 */
	private void updateAdBgVisibility() {
		if (!Util.canShowAdBg() || Util.isSceneHidden()) {
			adBgLayout.setVisibility(View.GONE);
			adBgLine.setVisibility(View.GONE);
		} else {
			adBgLayout.setVisibility(View.VISIBLE);
			adBgLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        // Both calls read versionText and the switches, which are only assigned in initView, so
        // they must stay after super.onCreate.
        checkNewVersion();
        setListeners();

		dialogManager = new CDialogManager(this);

		// The click-animation flag in MainActivity is cleared only while a MainActivity instance
		// exists.
		if (MainActivity.instance != null) {
			MainActivity.mIsClickAnima = false;
		}

		// Pairs with the unregister in onDestroy; without it neither onEventMainThread handler is
		// called.
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus delivers each MessageEvent here on the main thread, so the badge view can be
	 * updated directly.
	 */
	public void onEventMainThread(MessageEvent event) {
		BadgeUtil.updateBadge(suggestionLayout,event);
	}

	@Override
	protected void onResume() {
        // Listeners are attached again on every resume, each time as new objects that replace the
        // earlier ones.
        setListeners();
		// Labels and the alarm text are refreshed on every resume, so values changed while this
		// screen was paused show when it returns.
		setSettingText();
		refreshAlarmText();
        MsgMgr.getInstance().setAvatarMsgState();
		super.onResume();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		EventBus.getDefault().unregister(this);
    }

    /**
     * A CloseEvent posted on the bus finishes this screen.
     */
    public void onEventMainThread(CloseEvent event) {
        finish();
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initEvent() {
		accountSettingLayout.setOnClickListener(this);
		clockLayout.setOnClickListener(this);
		shareAccountLayout.setOnClickListener(this);
		messageSettingLayout.setOnClickListener(this);
		widgetSettingLayout.setOnClickListener(this);
		autoShareLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		notifySettingLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		userHelpLayout.setOnClickListener(this);
        suggestionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
		widgetLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		animationPreviewLayout.setOnClickListener(this);

		shortcutAlarmIcon.setOnClickListener(this);
		shortcutWallpaperIcon.setOnClickListener(this);
		shortcutCameraIcon.setOnClickListener(this);
		changeLanguageLayout.setOnClickListener(this);
		changeVoiceLanguageLayout.setOnClickListener(this);
		setupUnitsLayout.setOnClickListener(this);

		// Each switch starts from the value stored in Gl.
		animationSwitch.setChecked(Gl.getAnimSwitchState());
		gpsSwitch.setChecked(Gl.getGpsSwitchState());

		clearMemorySwitch.setChecked(Gl.getClearMemorySwitch());
		adBgSwitch.setChecked(Gl.getDefaultBgSwitch());

		// For partner id "5029" the whole others section is hidden; for any other id it keeps the
		// layout's default visibility.
		if ("5029".equals(Gl.getPartnerID())) {
			othersLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View view) {
		// When Util.canClick() is false, the click is dropped before any logging or navigation.
		if (!Util.canClick()) {
			return;
		}
		
		switch (view.getId()) {
		case R.id.rl_animation_preview:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_BGPREVIEW);
			startActivity(new Intent(this, ScenePreviewActivity.class));
			break;
		case R.id.rl_account_setting:
			// 用户设置
			EventManager.getInstance().logEvent(EVENT_TAG.ME_PROFILE_CLICK);
			startActivity(new Intent(this, AccountSettingActivity.class));
			break;

		case R.id.rl_message_setting:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_MESSAGE);
			// 消息设置
			startActivity(new Intent(this, MessageNotificationSettingActivity.class));
			break;

		// The clock row and the alarm shortcut icon lead to the same screen with the same log
		// event.
		case R.id.rl_clock:
		case R.id.iv_shortcut_alarm:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_ALARM_CLICK);
			startActivity(new Intent(this, VoiceSettingActivity.class));
			break;

		case R.id.rl_widget_setting:
			// 桌面插件设置
			EventManager.getInstance().logEvent(EVENT_TAG.SET_WIDGET_CLICK);
			startActivity(new Intent(this, SkinSettingActivity.class));
			break;

		case R.id.rl_update:
			StatUtil.eventUmeng("settings_autoupdate_weather_click");
			// 自动更新设置
			startActivity(new Intent(this, AutoUpdateSettingActivity.class));
			break;

		case R.id.rl_auto_share:
			StatUtil.eventUmeng("settings_automatic_share_click");
			// 自动分享设置
			startActivity(new Intent(this, AutoShareSettingActivity.class));
			break;

		case R.id.rl_notify_setting:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_NOTIFY_CLICK);
			// 通知栏设置

			startActivity(new Intent(this, NotifySettingActivity.class));
			break;
		case R.id.rl_change_language:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_LANGUAGE);
			// 更换语言
			startActivity(new Intent(this, ChangeLanguageActivity.class));
			break;
		case R.id.rl_change_voice_language:
			// 更换语音语言
			EventManager.getInstance().logEvent(EVENT_TAG.SET_VOICE_PLAY_LANGUAGE);
			startActivity(new Intent(this, ChangeVoiceLanguageActivity.class));
			break;
		case R.id.rl_setup_units:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_UNIT);
			// 单位设置
			startActivity(new Intent(this, ChangeUnitActivity.class));
			break;
		// Without a network only a toast is shown; otherwise the inner VersionCheckTask runs and
		// shows its popup until the reply is handled.
		case R.id.rl_check_version:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_CHECK);
			if (!Util.isNetworkAvailable(this)) {
				Toast toast = Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT);
				toast.show();
			}else{
				new VersionCheckTask().execute();
			}
			break;

		case R.id.rl_rate:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_PRAISE);
			dialogManager.goMarket("http://www.weatherapp.example");
			break;

        case R.id.rl_suggestion:
			startActivity(new Intent(this, SuggestActivity.class));
			break;

		case R.id.rl_user_help:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_COURSE);
			Intent intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("title", ResUtil.getString(R.string.str_tools_help));
			// The app's version is appended as the Version query parameter of the help page, which
			// is passed to BrowserActivity together with a localized title.
			final String target_url = "http://weatherapp.example/waphelp/index_new.php?Version=" + Gl.getVersion();
			intent.putExtra("target_url", target_url);
			startActivity(intent);

            break;

		case R.id.rl_about:
			EventManager.getInstance().logEvent(EVENT_TAG.SET_ABOUTUS);
			startActivity(new Intent(this, MojiAboutActivity.class));
			break;
		case R.id.iv_shortcut_camera:
			StatUtil.eventUmeng("settings_camera_shortcut");
			// A shortcut is added only when none exists; otherwise a toast says it is already
			// there, so repeated taps do not add duplicates.
			if (!ShortcutUtil.hasShortcut(this)) {
				MojiLog.debug("WeatherSettingActivity", "not hasShortcut");
				ShortcutUtil.addShortcut(this);
			} else {
				MojiLog.debug("WeatherSettingActivity", "hasShortcut");
				Toast.makeText(this, R.string.sns_already_have_moji_scenery, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_shortcut_wallpaper:
			StatUtil.eventUmeng("settings_wallpaper_click");
			// On platforms below API level 7 the tap does nothing beyond the stat event.
			if (Build.VERSION.SDK_INT >= 7) {
				launchPackage("com.dradenix.wallpaper");
			}
			break;

		//桌面微件
		case R.id.rl_widget:
			// 桌面插件设置
			startActivity(new Intent(this, SkinSettingActivity.class));
		    break;

		default:
			break;
        }
    }

	/**
	 * If the package is installed, it starts through the package's launch intent. When no launch
	 * intent exists, the wallpaper package is opened through its explicit main class, and any
	 * other package is only logged. If the package is not installed, only the wallpaper package
	 * gets a download dialog; other names do nothing.
	 */
	private void launchPackage(String name) {
		if (Util.isAppInstalled(this, name)) {
			final PackageManager packageManager = getPackageManager();
			final Intent intent = packageManager.getLaunchIntentForPackage(name);
			if (intent != null) {
				startActivity(intent);
			} else if ("com.dradenix.wallpaper".equals(name)) {
				Intent wallpaperIntent = new Intent(Intent.ACTION_MAIN);
				wallpaperIntent.setClassName(name, "com.dradenix.wallpaper.WallpaperMain");
				startActivity(wallpaperIntent);
			} else {
				MojiLog.warn(this, "No entry found for Package:" + name + "!");
			}
		} else if ("com.dradenix.wallpaper".equals(name)) { // 未安装壁纸应用时弹出下载框
            String wallURL = "http://download.weatherapp.example/download/apps/Wallpaper.apk";
            showDownloadDialog("com.dradenix.wallpaper", getString(R.string.wallpaper_desc), wallURL);
        }
    }

    /**
     * Builds a cancelable dialog: the download button hands the address and package name to
     * DownloadDialogClickListener, and the cancel button uses EmptyDialogClickListener.
     */
    private void showDownloadDialog(final String dlPackageName, String message, final String URL) {
        new CustomDialog.Builder(this).setMessage(message)
                                      .setPositiveButton(getString(R.string.download),
                                              new DownloadDialogClickListener(this, URL, dlPackageName))
                                      .setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this))
                                      .setCancelable(true).show();
    }

	/**
	 * Holds the popup shown during a version check; it is null when none is showing.
	 */
	private PopupWindow clearCachePopup;

	public void setVersionText(){
		// 版本号
    	try {
			// The label is the localized prefix followed by versionName from PackageManager; if
			// the lookup throws NameNotFoundException, the label keeps its previous text and the
			// error is logged.
			versionText.setText(getString(R.string.Setting_current_version)+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			MojiLog.error("WeatherSettingActivity", "NameNotFoundException", e);
		}
	}
	/**
	 * Each label shows the localized on or off string for its Gl flag: auto update, weather
	 * notification and auto share.
	 */
	public void setSettingText() {
		String on = getString(R.string.open);
		String off = getString(R.string.unopen);
		
		if (Gl.getAutoUpdate()) {
			updateText.setText(on);
		} else {
			updateText.setText(off);
		}
		
		if(Gl.getNotifyWeatherSwitch()){
			notifyText.setText(on);
		}else{
			notifyText.setText(off);
		}
		
		if (Gl.getEnableAutoShare()) {
			autoShareText.setText(on);
		} else {
			autoShareText.setText(off);
		}
	}

	/**
	 * Shows the remaining time to the earliest enabled alarm. futureTime keeps the smallest
	 * enabled alarm time seen so far, and 0 means none yet. Example: with enabled alarms at 9:00
	 * and then 7:00, the first sets futureTime to 9:00; for the second, futureTime < alarmTime is
	 * false, so 7:00 is shown and kept. A disabled alarm sets the label to off only while no
	 * enabled alarm has been seen.
	 */
	private void refreshAlarmText() {
		Cursor cursor = null;
		long futureTime = 0;
		try {
			cursor = AlarmsData.queryAlarms(getContentResolver());
			if (cursor != null) {
				// An empty result closes the cursor here because the early return skips the close
				// below.
				if (cursor.getCount() == 0) {
					clockTimeText.setText(R.string.unopen);
					cursor.close();
					return;
				}

				while (cursor.moveToNext()) {
					AlarmData data = new AlarmData(cursor);
					if (data.enabled) {
						long alarmTime = AlarmsData.computeAlarmTime(data);
						if (futureTime != 0 && futureTime < alarmTime) {
							clockTimeText.setText(AlarmsData.getRemainingTimeText(
									this, futureTime));
						} else {
							clockTimeText.setText(AlarmsData.getRemainingTimeText(
									this, alarmTime));
							futureTime = alarmTime;
						}
					} else if (futureTime == 0) {
						clockTimeText.setText(R.string.unopen);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			// ignored
		}
	}
	/**
	 * 检查版本
	 *
	 */
	private class VersionCheckTask extends MojiAsyncTask<Void, Void, Map<String, String>> {

		/**
		 * Shows the popup before the background fetch starts; onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showClearCachePopup();
		}

		@Override
		protected Map<String, String> doInBackground(Void... params) {
			Map<String, String> mapResult = null;
    		try {
    			String strResult = MjServerApiImpl.getInstance().fetchStringC();
    			mapResult  = XmlParser.getInstance().parseAttributes(strResult);
    		} catch (Exception e) {
    			e.printStackTrace();
				MojiLog.debug("WeatherSettingActivity", "检查版本出错:" + e.getMessage());
    		} 
			return mapResult;
		}
		
		/**
		 * Dismisses the popup first, then branches on the "info" attribute. A null map, or an info
		 * that is missing or empty, shows the network toast; "0" shows a message dialog; any other
		 * value goes to the new-version dialog along with the whole map.
		 */
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			dismissClearCachePopup();

    		if(result != null) {
    			String info = result.get("info");
    			if(info != null && !info.equals("")){
            		if("0".equals(info)){
            			dialogManager.showMessageDialog(R.string.gave_score, (Map<String, String>) null);
            		}else{
            			dialogManager.showNewVersionDialog(result.get("info"), R.string.download,result);
            		}
                }else{
                	Toast.makeText(WeatherSettingActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
                }
    			
    		} else {
				Toast.makeText(WeatherSettingActivity.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
    		}
    	}
    	
	}
	/**
	 * Inflates the popup layout at wrap-content size and shows it centred over the decor view; it
	 * is focusable, so it takes focus while shown.
	 */
	private void showClearCachePopup() {
		View contentView = View.inflate(this, R.layout.setting_clearcahce_pop,
				null);
		clearCachePopup = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		clearCachePopup.setBackgroundDrawable(null);
		clearCachePopup.setFocusable(true);
		clearCachePopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

	}

	/**
	 * Does nothing when no popup is showing; clearing the field lets the next check create a fresh
	 * popup.
	 */
	private void dismissClearCachePopup() {
		if (clearCachePopup != null) {
			clearCachePopup.dismiss();
			clearCachePopup = null;
		}

	}

    /**
     * Each call attaches new listener objects, each built with this activity, to the four
     * switches.
     */
    private void setListeners() {
        animationSwitch.setOnCheckedChangeListener(new AnimationSwitchListener(this));
        gpsSwitch.setOnCheckedChangeListener(new GpsSwitchListener(this));
        clearMemorySwitch.setOnCheckedChangeListener(new ClearMemorySwitchListener(this));
		adBgSwitch.setOnCheckedChangeListener(new DefaultBgSwitchListener(this));
    }

    /**
     * If Gl reports a newer version, the version label turns light red and says so. Otherwise a
     * check runs only when more than 172,800,000 ms (48 hours) have passed since the stored
     * last-check time: a check 50 hours ago starts a new one, while one 10 hours ago does not.
     */
    private void checkNewVersion() {
        if (Gl.hasNewVersion()) {
            versionText.setTextColor(Color.rgb(255, 107, 107));
            versionText.setText(R.string.has_new_version);
        } else {
            MojiLog.debug("WeatherSettingActivity",
					  "======================" +
					  (System.currentTimeMillis() - Gl.getLastCheckVersionDate())
						  + "," + Gl.getLastCheckVersionDate());
            // 距上次检查超过两天时自动检查版本
            if (System.currentTimeMillis() - Gl.getLastCheckVersionDate() > 172800000L) {
                // This is the package-level VersionCheckTask, built with the activity, not the
                // inner class used by the check-version row.
                new com.dradenix.mjweather.activity.main.VersionCheckTask(this).execute();
            }
        }
    }
}
