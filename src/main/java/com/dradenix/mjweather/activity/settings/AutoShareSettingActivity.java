/*
 * Settings screen for automatic weather sharing. It offers a master switch, share time, share
 * city, a personal settings page and a switch for posting to a Sina account. initData reads views
 * found in initView, so it needs them set first. onResume and each completed authorization reload
 * Sina accounts from the database into shareInfo. The nested PersonalSettingFragment overlays the
 * screen and flips state, so back removes it instead of finishing.
 */
package com.dradenix.mjweather.activity.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.fragment.BaseFragment;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.blogs.ShareInfo;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;
import com.dradenix.mjweather.util.blogs.SinaBlog;
import com.dradenix.mjweather.util.blogs.TencentWeiboUtil;
import com.dradenix.mjweather.util.blogs.WeiboAuthAsyncListener;
import com.dradenix.mjweather.util.db.ShareOAuthShareSqliteManager;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CustomDialog;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.ArrayList;

/* @ClassName: AutoShareSettingActivity
 * @Description: 自动分享界面
 */
@SuppressLint("NewApi")
public class AutoShareSettingActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * The nested fragment also logs under this tag through owner().
     */
    private final String logTag = AutoShareSettingActivity.class.getSimpleName();

    /**
     * The nested fragment sets SHARE_SETTING in its onResume and restores AUTO_SHARE in its
     * onDestroy. onBackPressed reads this to choose between finishing and removing the fragment.
     */
    private enum State {
        AUTO_SHARE, // 自动分享界面
        SHARE_SETTING; // 分享设置界面
    }

    private State state;

    private RelativeLayout shareTimeRow;
    private ToggleButton autoShareSwitch;

    private RelativeLayout personalSetRow;
    TextView weatherInfoText;
    /**
     * Index i holds the i-th available city name and is the list shown by the city picker.
     */
    String[] cityNameArray;
    /**
     * Holds the strings "0" to "n-1", parallel to cityNameArray.
     */
    String[] cityIndexArray;
    /**
     * Preview text built in initData, shown here and on the personal settings page.
     */
    String shareText;
    int forecastDays;
    /**
     * -1 selects the current city instead of a fixed index.
     */
    int autoShareCity;
    int currentCityIndex;
    private RelativeLayout shareCityRow;
    private TextView shareCityText;
    /**
     * Most recently built dialog; each dialog method overwrites it.
     */
    private Dialog dialog;
    TextView autoShareTimeText;
    /**
     * Set when the page is opened and again in the fragment's onResume, so onBackPressed can
     * remove it.
     */
    private PersonalSettingFragment personalSettingFragment;

    // 分享到微博的处理
    private RelativeLayout blogType0Row;
    private TextView blogAccountText;
    private ToggleButton blogSwitch;
    /**
     * Sina account state tied to blogAccountText and filled by syncShareAccounts.
     */
    ShareInfo shareInfo;
    /**
     * Created only when the Sina row is tapped without an account; onActivityResult forwards
     * results to it.
     */
    private SsoHandler ssoHandler;
    ShareOAuthShareSqliteManager shareDbManager; // 分享帐号管理
    private SinaBlog sinaBlog;

    private ArrayList<String> cityNames; // 开放城市列表

    @Override
    protected void initWindow() {
        setContentView(R.layout.layout_share_setting);
    }

    @Override
    protected void initActionBar() {
        initTitleBar();
        mTitleName.setText(R.string.Setting_auto_share);
    }

    @Override
    protected void onBackBtnClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called. With a null fragment on the settings page, back
        // does nothing.
        if (state == State.AUTO_SHARE) {
            finish();
        } else if (state == State.SHARE_SETTING) {
            if (personalSettingFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(personalSettingFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MojiLog.verbose(logTag, "onResume");

        // Runs on every resume, so accounts added elsewhere show up when the user returns.
        syncShareAccounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        autoShareSwitch = (ToggleButton)findViewById(R.id.autoShareSwitch);
        shareTimeRow = (RelativeLayout)findViewById(R.id.rlShareTime);
        personalSetRow = (RelativeLayout)findViewById(R.id.rlPersonalSet);
        weatherInfoText = (TextView)findViewById(R.id.weatherInfo);
        autoShareTimeText = (TextView)findViewById(R.id.autoShareTime);
        // The stored time must be hour:minute, because showTimePicker splits it on ':' and parses
        // both parts.
        autoShareTimeText.setText(Gl.getAutoShareTime());
        shareCityRow = (RelativeLayout)findViewById(R.id.rlShareCity);
        shareCityText = (TextView)findViewById(R.id.tvShareCity);
        autoShareSwitch.setChecked(Gl.getEnableAutoShare());
        state = State.AUTO_SHARE;

        // 分享到微博
        blogType0Row = (RelativeLayout)findViewById(R.id.rlBlogType0);
        blogAccountText = (TextView)findViewById(R.id.blogAccountType0);
        blogSwitch = (ToggleButton)findViewById(R.id.switchType0);
        // The same view is handed to ShareInfo, which makes it the Sina account label.
        shareInfo = new ShareInfo(ShareMicroBlogUtil.ManualShareType.Sina, blogAccountText);

        // Per-type share flags are looked up by the share type's ordinal.
        blogSwitch.setChecked(Gl.getAutoShareBlogType(ShareMicroBlogUtil.ManualShareType.Sina.ordinal()));

        // The blog switch is usable only while automatic sharing is on.
        setBlogSwitchEnabled(Gl.getEnableAutoShare());
    }

    // 不支持setEnabled显示效果时用透明度区分是否可用
    void setBlogSwitchEnabled(boolean enabled){
        // On low API levels only setEnabled is applied. Otherwise alpha shows the state: 1.0 when
        // enabled and 0.3 when disabled.
        blogSwitch.setEnabled(enabled);
        if(!Util.isLowApiLevel()){
            if(enabled){
                blogSwitch.setAlpha(1.0f);
            }else{
                blogSwitch.setAlpha(0.3f);
            }
        }
    }

    @Override
    protected void initEvent() {
        autoShareSwitch.setOnCheckedChangeListener(new AutoShareCheckedListener(this));
        shareTimeRow.setOnClickListener(this);
        personalSetRow.setOnClickListener(this);
        shareCityRow.setOnClickListener(this);
        blogType0Row.setOnClickListener(this);
        blogSwitch.setOnCheckedChangeListener(new AutoShareSwitchListener(this));
    }

    @Override
    protected void initData() {
        cityNames = WeatherData.getAvailableCityNameList();
        // An empty list shows the dialog, but initData keeps going and ends with zero-length
        // arrays.
        if (cityNames.size() == 0) {
            showNoCityDialog();
        }
        forecastDays = Gl.getShareForecastDays();
        autoShareCity = Gl.getAutoShareCity();
        currentCityIndex = Gl.getCurrentCityIndex();
        if (cityNames != null) {
            cityNameArray = new String[cityNames.size()];
            cityIndexArray = new String[cityNames.size()];
            for (int i = 0; i < cityNames.size(); i++) {
                cityNameArray[i] = cityNames.get(i);
                cityIndexArray[i] = String.valueOf(i);
            }
        }
        // With the -1 setting the preview uses the current city's index.
        if (autoShareCity == -1) {
            shareText = ShareMicroBlogUtil.buildCityForecastShareText(currentCityIndex, forecastDays);
        } else {
            shareText = ShareMicroBlogUtil.buildCityForecastShareText(autoShareCity, forecastDays);
        }
        weatherInfoText.setText(shareText);

        // 分享
        shareDbManager = new ShareOAuthShareSqliteManager(this);
        sinaBlog = new SinaBlog();

        try{
            // Indexes at or past the array length leave the city text unchanged. Any exception
            // from a bad stored value is logged, so it doesn't stop setup.
            if(Gl.getAutoShareCity() == -1){
                    if(Gl.getCurrentCityIndex() < cityNameArray.length)
                        shareCityText.setText(cityNameArray[Gl.getCurrentCityIndex()]);

            }else if(Gl.getAutoShareCity() < cityNameArray.length){
                    shareCityText.setText(cityNameArray[Gl.getAutoShareCity()]);
            }
        }catch(Exception e){
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    // 同步分享管理里的帐号到分享设置页面
    private void syncShareAccounts() {
        // 先查数据库，以数据库为准
        ArrayList<Blog> list = shareDbManager.getAllBlogs();
        // Only Sina records fill shareInfo; if several match, the last one wins. Then the row is
        // redrawn.
        for (Blog item : list) {
            if (item.shareAccountType.equals(ShareMicroBlogUtil.ChannelType.CHANNEL_SINA.toString())) {
                ShareMicroBlogUtil.fillShareInfo(item, shareInfo);
            }
        }
        updateBlogRow();
    }

    private void updateBlogRow() {

        // With an account, the row stops taking taps and shows the switch from flag 0. Without
        // one, the row stays tappable to start authorization and the switch is hidden.
        if (shareInfo.isTypeExist()) {
            blogType0Row.setClickable(false);

            blogAccountText.setText(shareInfo.getAccountName());
            blogSwitch.setVisibility(View.VISIBLE);
            blogSwitch.setChecked(Gl.getAutoShareBlogType(0));

        } else {
            blogType0Row.setClickable(true);
            blogSwitch.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Util.canClick gates every click here.
        if (Util.canClick()) {
            if (v == shareTimeRow) {
                showTimePicker();
            } else if (v == personalSetRow) {
                MojiLog.verbose(logTag, "mRlPersonalSet");
                // A new fragment is created on each tap and placed over android.R.id.content with
                // this activity's intent extras.
                personalSettingFragment = new PersonalSettingFragment();
                personalSettingFragment.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, personalSettingFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
            } else if (v == blogType0Row) {
                // Authorization starts only when no Sina account exists yet.
                if (!shareInfo.isTypeExist()) {

                    // 在新浪网在授权
                    ssoHandler = sinaBlog.createSsoHandler(this, new SinaAuthListener());
                }
            } else if (v == shareCityRow) {
                showCityPicker(shareCityText);
            }
        }

    }

    /**
     * Credentials are stored in the background by fillShareBundle, which returns false. Completion
     * reloads accounts so the row shows the new name.
     */
    private class SinaAuthListener extends WeiboAuthAsyncListener{

        @Override
        public void onAuthCancel() {
            Toast.makeText(getApplicationContext(), R.string.sina_authorization_cancled,
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(getApplicationContext(),
                    e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

        @Override
        public boolean processAuthInBackground(Bundle values) {
            sinaBlog.fillShareBundle(values, AutoShareSettingActivity.this, true);
            return false;
        }

        @Override
        public void onCompletePostExecute(Boolean result) {
            syncShareAccounts();
        }
    }

    // 回调方法
    @Override
    protected void onActivityResult(final int requestCode, final int responseCode, final Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);

        // Results go to the Sina handler before the request code switch, so Sina login can finish
        // no matter which code arrived.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, responseCode, intent);
        }

        switch (requestCode) {
        case 689: // 腾讯微博
            // Tencent details are saved and that share flag turned on only when the stored
            // ACCESS_TOKEN is non-empty.
            if (!Util.isEmpty(Gl.getAndroidSDKSharePersistent("ACCESS_TOKEN"))) {
                TencentWeiboUtil.saveOauthInfo(this);
                Gl.saveIsShareToBlog(ShareMicroBlogUtil.ManualShareType.Tencent.ordinal(), true);
                syncShareAccounts();
            }
            break;
        default:
            break;
        }
    }

    // 自动分享的时间选择
    private void showTimePicker() {
        // For example, "08:30" gives hour 8 and minute 30. A value without ':' throws at array[1].
        String[] array = Gl.getAutoShareTime().split(":");
        LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        View customView = factory.inflate(R.layout.custom_time_picker_dialog, null);
        TimePicker timePicker = (TimePicker)customView.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(Integer.parseInt(array[0]));
        timePicker.setCurrentMinute(Integer.parseInt(array[1]));
        CustomDialog.Builder builder = new CustomDialog.Builder(this).setView2(customView)
                .setTitle2(R.string.auto_share_time_set);
        builder.setPositiveButton(R.string.ok, new AutoShareTimeSetListener(this, timePicker));

        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    
    // 如果车无城市
    private void showNoCityDialog(){
        // Both OK and cancel have listeners, so closing the dialog either way goes through this
        // activity's handlers.
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.share_add_city_dialog_title))
                .setMessage(getString(R.string.share_city_null))
                .setPositiveButton(getString(R.string.ok), new AutoShareCloseListener(this))
                .setOnCancelListener(new AutoShareCancelListener(this));

                  builder.show();
                    
    }

    // 个人寄语
    private void showRegardsDialog(final TextView tv, final TextView weatherInfoText) {
        String hintMsg = getString(R.string.share_input_personal_regards);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is 20dp in pixels on each side; at density 2.0 that is 40px.
        root.setPadding(((int)(getResources().getDisplayMetrics().density * 20)),
                (int)(getResources().getDisplayMetrics().density * 20),
                (int)(getResources().getDisplayMetrics().density * 20),
                (int)(getResources().getDisplayMetrics().density * 20));

        EditText mEditText = new EditText(this);
        // An empty saved message shows the hint; otherwise the field starts with the saved text.
        if (Gl.getSharePersonalRegards().equals("")) {
            mEditText.setHint(hintMsg);
        } else {
            mEditText.setText(Gl.getSharePersonalRegards());
        }

        // Height is 44dp and left padding below is 10dp, both scaled by density.
        mEditText.setHeight((int)(getResources().getDisplayMetrics().density * 44));
        mEditText.requestFocus();
        mEditText.setHintTextColor(getResources().getColor(R.color.common_login_hint));
        mEditText.setBackgroundColor(Color.WHITE);
        mEditText.setBackgroundResource(R.drawable.edittext_bg);
        mEditText.setTextColor(getResources().getColor(R.color.rc_detailtitle));

        int paddingleft = (int)(getResources().getDisplayMetrics().density * 10);

        mEditText.setPadding(paddingleft, 0, 0, 0);
        root.addView(mEditText);
        CustomDialog.Builder builder = new CustomDialog.Builder(this).setView2(root)
                .setPositiveButton(R.string.ok, new AutoShareRegardsListener(this, mEditText, tv, weatherInfoText))
                .setNegativeButton(R.string.cancel, new AutoShareNoopListener(this));
        dialog = builder.create();
        dialog.setTitle(R.string.share_input_personal_regards);
        // Asks for the soft keyboard to show as soon as the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 个性设置
    private void showForecastDaysDialog(final TextView tv, final TextView weatherInfoText) {
        // Offers two forecast-length choices; the listener gets the same array to map the chosen
        // position back to a label.
        final String[] array = { ResUtil.getString(R.string.str_forecast_summary_2),
                ResUtil.getString(R.string.str_forecast_summary_3) };
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(array, new AutoShareForecastDaysListener(this, tv,
                array, weatherInfoText));

        dialog = builder.create();
        dialog.show();
    }

    // 自动分享中的城市设置
    private void showCityPicker(final TextView shareCityText) {
        // Item positions match cityNameArray indexes, and the listener updates shareCityText.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(cityNameArray, new AutoShareCityListener(this,
                shareCityText));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * As a static nested class, it reads the activity's shareText, forecastDays and dialog methods
     * through the activity it is attached to.
     */
    @SuppressLint("ValidFragment")
    public static class PersonalSettingFragment extends BaseFragment implements View.OnClickListener {
        /**
         * Rows open dialogs owned by the activity, which write back into these text views.
         */
        public TextView shareInfoText;
        private RelativeLayout regardsRow;
        private RelativeLayout forecastDaysRow;
        private TextView regardsText;
        private TextView forecastDaysText;
        private ImageView backButton;
        private TextView titleText;

        /**
         * Casts the host activity; this only works while attached to an AutoShareSettingActivity.
         */
        private AutoShareSettingActivity owner() {
            return (AutoShareSettingActivity)getActivity();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout result = (LinearLayout)inflater.inflate(R.layout.layout_personal_sharesetting, container,
                    false);
            bindViews(result);
            bindListeners();
            return result;
        }

        @Override
        public void onClick(View v) {
            if (Util.canClick()) {
                if (v == regardsRow) {
                    owner().showRegardsDialog(regardsText, shareInfoText);
                } else if (v == forecastDaysRow) {
                    owner().showForecastDaysDialog(forecastDaysText, shareInfoText);
                } else if (v == backButton) {
                    // Removes only this page; onDestroy then puts the activity back in AUTO_SHARE.
                    getFragmentManager().beginTransaction().remove(this)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
                }
            }

        }

        private void bindViews(View result) {
            regardsRow = (RelativeLayout)result.findViewById(R.id.rlPersonalRegards);
            forecastDaysRow = (RelativeLayout)result.findViewById(R.id.rlForecastDays);
            shareInfoText = (TextView)result.findViewById(R.id.tvWeatherInfo);
            regardsText = (TextView)result.findViewById(R.id.tvPersonalRegard);
            forecastDaysText = (TextView)result.findViewById(R.id.tvForecastDays);

            // Shows the activity's current preview and day count, e.g. 3 followed by the day
            // label.
            shareInfoText.setText(owner().shareText);
            regardsText.setText(Gl.getSharePersonalRegards());
            forecastDaysText.setText(owner().forecastDays + getString(R.string.day));

            backButton = (ImageView)result.findViewById(R.id.iv_title_back);
            titleText = (TextView)result.findViewById(R.id.tv_title_name);
            titleText.setText(R.string.str_personal_setting_title);
        }

        private void bindListeners() {
            regardsRow.setOnClickListener(this);
            forecastDaysRow.setOnClickListener(this);
            backButton.setOnClickListener(this);
        }

        @Override
        public void onResume() {
            super.onResume();
            MojiLog.debug(owner().logTag, "PersonalSettingFragment onResume");
            titleText.setText(R.string.str_personal_setting_title);
            // Registering here as well as on creation keeps the activity's reference pointing at
            // the fragment that is actually showing.
            owner().personalSettingFragment = this;
            owner().state = State.SHARE_SETTING;
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            MojiLog.debug(owner().logTag, "PersonalSettingFragment onDestroy");
            // Resets the title and state, so the next back press finishes the activity.
            titleText.setText(R.string.Setting_auto_share);
            owner().state = State.AUTO_SHARE;
        }

    }
}
