/*
 * Hosts the first-run tutorial: a pager of three fixed pages, with a bind-app page added as the
 * third page when a recommended app can be offered, and a dot indicator that slides as pages
 * scroll. The app list comes from the launching intent, from a ChangeEvent on the event bus, or
 * from a global that is read once. setupPages rebuilds pages, adapter and dots each time it runs.
 * The first list entry drives the bind-app page, its background bitmap, checkChanged and
 * downloadBindApp. Leaving, by the back key or the open button, goes through intent2Tab to
 * MainActivity, and a looping loading text can run in the meantime.
 */
package com.dradenix.mjweather.activity.tutorial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.bindapp.AsyncDownloader;
import com.dradenix.mjweather.activity.bindapp.TutorialAppInfo;
import com.dradenix.mjweather.activity.main.MainActivity;
import com.dradenix.mjweather.animation.AnimationMgr;
import com.dradenix.mjweather.animation.util.AnimationUtil;
import com.dradenix.mjweather.animation.util.XMLSceneData;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.ImmersiveStatusBar;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.SmartBarUtils;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.appstore.AsyncStasticUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.MyViewPager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用说明界面
 */
public class LiveViewTutorialActivity extends BaseFragmentActivity {
    private LayoutInflater inflater;
    private MyViewPager viewPager;
    /**
     * Non-null only while the loading animation runs; stopTextAnimation cancels the timer and
     * clears this field.
     */
    private TextAnimationTimer textTimer;
    private TextView loadingText;
    private LinearLayout loadingLayout;
    private TutorialFragmentFirst firstFragment;
    private TutorialFragmentSecond secondFragment;
    private TutorialFragmentThird thirdFragment;
    private TutorialFragmentBindApp bindAppFragment;
    /**
     * Recommended apps, of which only element 0 is offered; checkChanged can put that app back at
     * the front or empty the list, and that decides whether downloadBindApp does anything.
     */
    private List<TutorialAppInfo> appList;
    private TutorialAppInfo currentAppInfo = null;
    /**
     * Public so TutorialFragmentBindApp can show it; it stays null unless a cached icon file of
     * the expected size was decoded.
     */
    public Bitmap bgBitmap;
    /**
     * True only when a background bitmap was decoded and the current city is not in the app's city
     * list.
     */
    private boolean hasBindApp;
    private boolean tutorialShown = false;
    private LinearLayout dotContainer;
    /**
     * Overlay dot whose left margin follows the scroll position above the static dots in
     * dotContainer.
     */
    private ImageView moveDot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MojiLog.debugWithObject(this, "onCreate");
        // 记录进入引导页
        EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_TUTORIAL_SHOW, "0");

    }

    @Override
    protected void initWindow() {
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.liveview_tutorial);
        SmartBarUtils.hide(getWindow().getDecorView());
        // 小米6.0以上单独处理
        if (ImmersiveStatusBar.isMiuiV6()) {
            // On MIUI V6 the status bar gets dark icons, and its height and the MIUI flag are
            // saved in Gl.
            ImmersiveStatusBar.setMiuiStatusBarDarkMode(this, true);
            Gl.saveStatusBarHeightTransparent(ImmersiveStatusBar.getStatusBarHeight(this));
            Gl.saveMIUIV6(true);
        } else if (Util.supportTransparentStatusBar()) {
            // 设置状态栏透明
            Gl.saveStatusBarHeightTransparent(ImmersiveStatusBar.getStatusBarHeight(this));
            Gl.saveMIUIV6(false);
            ImmersiveStatusBar.statusBarTransparent(this);
        } else {
            // The flag is still saved as false, so a value stored on an earlier start does not
            // carry over.
            Gl.saveMIUIV6(false);
        }
    }

    @Override
    protected void initView() {
        viewPager = (MyViewPager) findViewById(R.id.view_group_id);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingtext);
        loadingText = (TextView) findViewById(R.id.tv_loadingtext);

        dotContainer = (LinearLayout) findViewById(R.id.ll_dot_container);
        moveDot = (ImageView) findViewById(R.id.iv_move_dot);
    }

    @Override
    protected void initEvent() {
        //注册Event事件
        EventBus.getDefault().register(this);
    }

    /**
     * App推荐接收event
     */
    public void onEventMainThread(final ChangeEvent event) {
        // EventBus calls this on the main thread for each posted ChangeEvent. A non-null list
        // replaces the current one and setupPages rebuilds everything, so the bind-app page can
        // appear after the first build.
        if (event.getAppList() != null) {
            appList = event.getAppList();
            setupPages();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its ticks from writing to loadingText after destruction.
        // Unregistering keeps later events from reaching this finished activity.
        stopTextAnimation();
        EventBus.getDefault().unregister(this);
        dismissLoadDialog();
    }

    @Override
    protected void initData() {
        // setupPages needs viewPager and dotContainer, which initView looks up.
        setupPages();
        Util.setComponentEnable(this);
        XMLSceneData xmlSceneData = AnimationUtil.getSceneData(this, -1);
        AnimationMgr am = new AnimationMgr();
        am.reloadScene(this, xmlSceneData);
    }

    private void setupPages() {
        // prepareAppInfo must run first because it sets hasBindApp, currentAppInfo and bgBitmap,
        // which are read below.
        prepareAppInfo();

        List<Fragment> fragmentList = new ArrayList<>();
        firstFragment = new TutorialFragmentFirst();
        secondFragment = new TutorialFragmentSecond();
        thirdFragment = new TutorialFragmentThird();
        fragmentList.add(firstFragment);
        fragmentList.add(secondFragment);
        fragmentList.add(thirdFragment);
        //有可绑定的App时，推荐绑定App
        if (hasBindApp) {
            bindAppFragment = new TutorialFragmentBindApp();
            // 绑定应用放在创建期引导页第三页
            fragmentList.add(2, bindAppFragment);
            // Reports that the offered app was shown on each build that includes the page, so a
            // rebuild triggered by a ChangeEvent reports it again.
            AsyncStasticUtil.reportStatEvent(currentAppInfo.getAppId(), currentAppInfo.getChannelId());
            StatUtil.eventBothWithValue(STAT_TAG.appstore_bind_display, currentAppInfo.getAppId());
        }

        TutorialPagerAdapter adapter = new TutorialPagerAdapter(getSupportFragmentManager(), fragmentList);

        // A limit of 2 keeps two pages alive on each side of the current one. With four pages, all
        // of them stay created while page 1 or 2 is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageChangeHandler());

        // One dot per page: three dots, or four when the bind-app page is present.
        addDots(fragmentList.size());
    }

    //选中
    public void checkChanged(boolean check) {
        // Keeps appList in step with the bind-app check box. Checking puts currentAppInfo back at
        // the front if it is absent, and unchecking empties the whole list if it holds that app,
        // so downloadBindApp then returns early. With a null list nothing changes.
        TutorialAppInfo itemInfo = currentAppInfo;
        if (this.appList != null) {
            if (check) {
                if (!appList.contains(itemInfo)) {
                    appList.add(0, itemInfo);
                }
            } else {
                if (appList.contains(itemInfo)) {
                    appList.clear();
                }
            }
        }
    }

    private void prepareAppInfo() {
        // Resetting first means a rebuild without a usable app shows no bind-app page.
        bgBitmap = null;
        hasBindApp = false;
        // 通过event接收
        if (appList == null) {
            // 通过本地获取
            if (Gl.getTutorialAppInfo() != null) {
                appList = Gl.getTutorialAppInfo();
                // The global is cleared after it is read, so later calls do not pick the same list
                // up again.
                Gl.setTutorialAppInfo(null);
            }
        }
        if (appList == null || appList.isEmpty()) {
            return;
        }

        // Only the first entry is ever offered.
        currentAppInfo = appList.get(0);
        bgBitmap = getBgBitmap(currentAppInfo);
        boolean currentCity = matchesCurrentCity(currentAppInfo);
        // Example: with a cached icon, city IDs "1,2" and current city 3, hasBindApp is true; with
        // current city 2 it is false.
        hasBindApp = bgBitmap != null && !currentCity;
    }

    /**
     * 添加底部指示器
     */
    private void addDots(int size) {
        // Clearing first keeps a rebuild from adding a second set of dots.
        dotContainer.removeAllViews();
        ImageView image;
        LinearLayout.LayoutParams params;
        for (int i = 0; i < size; i++) {
            image = new ImageView(this);
            image.setImageResource(R.drawable.pager_dot_normal);
            // Each dot is 10dp square with a 10dp gap, so dot i starts at i*20dp, the same step
            // onPageScrolled uses for moveDot.
            params = new LinearLayout.LayoutParams(Util.dip2px(this, 10), Util.dip2px(this, 10));
            if (i != 0) {
                params.leftMargin = Util.dip2px(this, 10);
            }
            image.setLayoutParams(params);
            dotContainer.addView(image);
        }
    }


    /**
     * 比较是不是同一个城市
     */
    private boolean matchesCurrentCity(TutorialAppInfo appInfo) {
        try {
            // The city ID is compared as a string with each comma-separated entry, and entries are
            // not trimmed, so " 2" does not match "2".
            String currentId = String.valueOf(Util.getCurrentCityId());
            String cityIds = appInfo.getCityIds();
            if (Util.isEmpty(cityIds) || Util.isEmpty(currentId)) {
                // Missing city data counts as no match, which leaves the app eligible to be
                // offered.
                return false;
            }

            String[] idArray = cityIds.split(",");
            for (String id : idArray) {
                // 相同的城市Id返回true
                if (currentId.equals(id)) {
                    return true;
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
            // Any exception also counts as no match.
            return false;
        }
        return false;
    }

    /**
     * 获取绑定图标的背景图
     */
    public Bitmap getBgBitmap(TutorialAppInfo item) {
        try {
            if (item != null && !Util.isEmpty(item.getIconUrl())) {
                // Only the file name of the icon URL is used, looked up under
                // Constants.BIND_APP_PIC; a URL path ending in /icon.png maps to BIND_APP_PIC +
                // "icon.png".
                String fileName = new File(item.getIconUrl()).getName();
                File file = new File(Constants.BIND_APP_PIC + fileName);
                // A file whose length differs from getIconSize is not decoded, and the method
                // returns null.
                if (file.exists() && file.length() == item.getIconSize()) {
                    // BitmapFactory.decodeFile returns null for a file it cannot decode, so the
                    // result can still be null here.
                    return BitmapFactory.decodeFile(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "getBg ERROR", e);
        }
        return null;
    }


    /**
     * Serves the fragments from the list built in setupPages. getItem returns the same instance
     * for a given position, while FragmentStatePagerAdapter saves and restores its state as pages
     * leave and enter the offscreen window.
     */
    private static class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments = null;

        public TutorialPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 按下返回键
                // Back goes to the main screen instead of just closing the tutorial; returning
                // true consumes the key.
                intent2Tab();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    public void intent2Tab() {
        // Clears the new-version flag and stores a fixed old version value in Gl before
        // MainActivity starts.
        Gl.setNewVersion(false);
        // 保存老的版本号
        Gl.saveOldVersion(1005091802L);
        startActivity(new Intent(this, MainActivity.class));
        // overridePendingTransition must follow startActivity to apply to it; finish() then
        // removes the tutorial from the back stack.
        overridePendingTransition(R.anim.fade, R.anim.hold);
        finish();
    }


    /**
     * 加载中动画
     */
    class TextAnimationTimer extends CountDownTimer {
        //动画用的临时变量
        private int tick = 0;

        public TextAnimationTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            String dots;
            tick++;
            // tick cycles through 0 to 3, adding that many dots padded to three characters so the
            // text width stays fixed: tick 1 gives ".  ", tick 3 gives "..." and tick 4 gives
            // three spaces.
            switch (tick % 4) {
                case 0:
                    dots = "   ";
                    break;
                case 1:
                    dots = ".  ";
                    break;
                case 2:
                    dots = ".. ";
                    break;
                case 3:
                    dots = "...";
                    break;
                default:
                    dots = "   ";
                    break;
            }
            // The timer can tick after the views are gone, so the text view is checked first.
            if (loadingText != null) {
                loadingText.setText(ResUtil.getString2(R.string.splash_loading) + dots);
            }
        }
    }

    public void statrTextAnimation() {
        // Does nothing if initView did not find the layout.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            // 1,000,000 ms with 300 ms ticks is about 3333 ticks, roughly 16.7 minutes of
            // animation; one full dot cycle takes 1.2 s.
            textTimer = new TextAnimationTimer(1000000, 300L);
            textTimer.start();
        }
    }

    public void stopTextAnimation() {
        if (textTimer != null) {
            textTimer.cancel();
            textTimer = null;
        }
    }

    /**
     * 下载app
     */
    public void downloadBindApp() {
        // Returns early when no app was offered or when unchecking the box emptied the list;
        // otherwise it downloads the first entry, which checkChanged puts back at the front when
        // the box is checked.
        if (this.appList == null || appList.isEmpty() || !hasBindApp) {
            return;
        }

        TutorialAppInfo item = appList.get(0);

        AsyncDownloader.getInstance(Gl.Ct()).download(
                item.getDownloadUrl(),
                item.getPkgName(),
                item.getAppId(),
                item.getAppName(),
                item.getVersionCode(),
                item.getChannelId(),
                item.getPicUrl(),
                item.getPicSize()
        );
    }

    @Override
    protected void initArgs() {
        try {
            // getSerializableExtra returns null when the extra is absent. An extra of the wrong
            // type is caught and logged, which leaves appList null.
            appList = (List<TutorialAppInfo>) getIntent().getSerializableExtra("tutorialApp");
        } catch (Exception e) {
            MojiLog.errorWithObjectException(this, "", e);
        }
    }

    private class PageChangeHandler implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(getBaseContext(), 10),
                    Util.dip2px(getBaseContext(), 10));
            // position + positionOffset is the fractional page, multiplied by 20dp; halfway from
            // page 1 to page 2 gives 1.5 * 20 = 30dp, which matches the dot spacing from addDots.
            params.leftMargin = (int) ((position + positionOffset) * Util.dip2px(getBaseContext(), 20));
            moveDot.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // Both events log the selected index; when the bind-app page is present, index 3 is
            // the page with the open button.
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_TUTORIAL_SHOW, "" + position);
            EventManager.getInstance().logEventWithParams(EVENT_TAG.NEW_TUTORIAL_SLIDE, "" + position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
