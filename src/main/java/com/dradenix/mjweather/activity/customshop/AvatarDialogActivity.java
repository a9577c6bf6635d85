/*
 * Shows one avatar's details in a dialog-style screen and lets the user act on it through its
 * state machine. initData reads an AvsData from the avatar_dialog_data bundle and loads the
 * background image. It builds a looping banner pager from the comma-separated card URLs, fills in
 * the name, details and validity text, and picks either the download button or the progress bar. A
 * click on the download button goes through the avatar's state machine. refreshState then redraws
 * the views and posts an AvtStateChangedEvent with state 1 on the default EventBus.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.BaseFragmentActivity;
import com.dradenix.mjweather.activity.appstore.CycleSlipPagerAdapter;
import com.dradenix.mjweather.activity.appstore.CycleSlipViewPager;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.activity.customshop.data.ViewHolder;
import com.dradenix.mjweather.activity.customshop.data.enumdata.AVATAR_DATA_TYPE;
import com.dradenix.mjweather.activity.customshop.event.AvtStateChangedEvent;
import com.dradenix.mjweather.activity.customshop.view.RoundRectImageView;
import com.dradenix.mjweather.data.liveview.LiveViewHeaderData;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.CityIndexControlView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AvatarDialogActivity extends BaseFragmentActivity implements View.OnClickListener {

    private RoundRectImageView backgroundView;

    private ColorDrawable defaultDrawable;

    private TextView contentView;

    private TextView nameView;

    private RelativeLayout bannerLayout;

    private TextView lifeView;

    private CycleSlipViewPager bannerPager;
    /**
     * Banner pages shared with bannerAdapter, which was built on this same list, so items added by
     * addBanners appear after notifyDataSetChanged.
     */
    private final List<LiveViewHeaderData> bannerList = new ArrayList<LiveViewHeaderData>();
    private ViewHolder viewHolder;

    private CycleSlipPagerAdapter bannerAdapter;

    private CityIndexControlView indexControl;

    /**
     * The avatar being shown; it stays null when the intent lacks the bundle, and then initData
     * fills in no views.
     */
    AvsData avsData;

    @Override
    protected void initWindow() {
        setContentView(R.layout.dialog_avatar_detail);
    }

    @Override
    protected void initView() {
        backgroundView = (RoundRectImageView) findViewById(R.id.iv_dialog_banner_bg);
        bannerLayout = (RelativeLayout) findViewById(R.id.rl_dialog_banner);
        bannerPager = (CycleSlipViewPager) findViewById(R.id.dialog_banner_viewpager);
        indexControl = (CityIndexControlView) findViewById(R.id.as_dialog_banner_index_control);
        indexControl.setViewWidth((int) ResUtil.getDimension2(R.dimen.as_dialog_width));
        bannerAdapter = new CycleSlipPagerAdapter(bannerList, bannerPager, indexControl);
        bannerPager.setAdapter(bannerAdapter);
        nameView = (TextView) findViewById(R.id.tv_avatar_dialog_name);
        contentView = (TextView) findViewById(R.id.tv_avatar_dialog_content);
        viewHolder = new ViewHolder();
        viewHolder.avatarDownload = (TextView) findViewById(R.id.tv_avatar_download);
        viewHolder.downloadProgress = (ProgressBar) findViewById(R.id.avatar_download_progressbar);
        // Progress is shown against a maximum of 1000, so avsData.getProgress() is read on that
        // scale.
        viewHolder.downloadProgress.setMax(1000);
        lifeView = (TextView) findViewById(R.id.tv_avatar_dialog_life);
    }

    @Override
    protected void initEvent() {
        viewHolder.avatarDownload.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null)
        {
            // The same key names both the bundle extra and the Serializable stored inside it.
            Bundle bundle = intent.getBundleExtra("avatar_dialog_data");
            if (bundle != null)
                avsData = (AvsData)bundle.getSerializable("avatar_dialog_data");
        }
        if (avsData != null) {
            if (!TextUtils.isEmpty(avsData.bkurl)) {
                loadImage(backgroundView, avsData.bkurl, getDefaultDrawable());
            }
            if (!TextUtils.isEmpty(avsData.cardurl)) {
                String[] banners;
                // A single URL with no comma becomes a one-element array. split(",") drops
                // trailing empty strings but keeps empty ones in the middle, and each of these
                // still gets a banner page.
                if (avsData.cardurl.contains(",")) {
                    banners = avsData.cardurl.split(",");
                } else {
                    banners = new String[]{avsData.cardurl};
                }
                this.addBanners(banners);
                // The index control gets the banner count before any duplication below, and the
                // first dot is selected.
                indexControl.selectIndex(bannerList.size(), 0);
                // With exactly two banners, the pages are added a second time to make four, while
                // setIndexCount(2) keeps the indicator at two.
                if (bannerList.size() == 2) {
                    bannerAdapter.setIndexCount(2);
                    addBanners(banners);
                }
                MojiLog.debug(this, "mBannerList.size() = " + bannerList.size());
                bannerAdapter.notifyDataSetChanged();
                if (bannerList.size() > 1) {
                    indexControl.setVisibility(View.VISIBLE);
                    // Starts at size × 1000, a multiple of the list size; for four pages that is
                    // item 4000.
                    bannerPager.setCurrentItem(bannerList.size() * 1000, false);
                } else {
                    indexControl.setVisibility(View.GONE);
                }
                if (bannerList.size() > 0) {
                    bannerLayout.setVisibility(View.VISIBLE);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                // Runs for any non-empty cardurl, including a single banner or an empty result.
                bannerAdapter.start(8000);
            }
            if (!TextUtils.isEmpty(avsData.cardValidTimeDetails)) {
                // The validity text is gray when there is no end date and uses the rank colour
                // when one exists.
                if (TextUtils.isEmpty(avsData.endDate)) {
                    lifeView.setTextColor(ResUtil.getColor2(R.color.gray_50p));
                } else {
                    lifeView.setTextColor(ResUtil.getColor2(R.color.avatar_rank_color));
                }
                lifeView.setVisibility(View.VISIBLE);
                lifeView.setText(ResUtil.getString2(R.string.avatar_use_time) + avsData.cardValidTimeDetails);
            } else {
                lifeView.setVisibility(View.GONE);
            }
            nameView.setText(avsData.name);
            contentView.setText(avsData.details);
            // State code 12 shows the progress bar in place of the download button; refreshState
            // repeats the same test.
            if (avsData.getStateMachine() != null && avsData.getStateMachine().getCurrentState() != null &&
                    12 == avsData.getStateMachine().getCurrentState().getStateCode()) {
                viewHolder.avatarDownload.setVisibility(View.GONE);
                viewHolder.downloadProgress.setVisibility(View.VISIBLE);
                viewHolder.downloadProgress.setProgress(avsData.getProgress());
            } else {
                viewHolder.avatarDownload.setVisibility(View.VISIBLE);
                viewHolder.downloadProgress.setVisibility(View.GONE);
            }

            // The state machine then applies its own view state to the holder, after the
            // visibility choice above.
            bindViewState(viewHolder, avsData);

        }
    }

    /**
     * Lets the avatar's state machine update the download button and progress views held in
     * viewHolder.
     */
    private void bindViewState(ViewHolder viewHolder, AvsData model) {
        model.getStateMachine().setViewState(viewHolder);
    }

    /**
     * Inflates one banner page per URL, loads its image over the shared placeholder and appends it
     * to bannerList; a second call appends the pages again rather than replacing them.
     */
    private void addBanners(String[] banners) {
        for (String banner : banners) {
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(
                    R.layout.avatar_shop_banner, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_avs_banner);

            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            loadImage(imageView, banner, getDefaultDrawable());
            bannerList.add(new LiveViewHeaderData(view));
        }

    }

    /**
     * Creates one solid-colour placeholder on first use and reuses it for the background and every
     * banner.
     */
    public Drawable getDefaultDrawable() {
        if (defaultDrawable == null) {
            defaultDrawable = new ColorDrawable(0xfff2f4f8);
        }
        return defaultDrawable;
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored whenever Util.canClick() returns false.
        if (Util.canClick()) {
            switch (v.getId()) {
                case R.id.tv_avatar_download:
                    if(avsData != null){
                        AvatarShopStateMachine mStateMachine = avsData.getStateMachine();
                        // An ad-type avatar outside its start and end range stops here with a
                        // toast, before the state machine sees the click; other types go on
                        // whatever the range result is.
                        boolean time = Util.isInTimeRange(avsData.strartDate, avsData.endDate);
                        if (avsData.getAvatarType() == AVATAR_DATA_TYPE.AVATAR_TYPE_AD && !time) {
                            Toast.makeText(v.getContext(), R.string.avatar_ad_isnot_intime,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The listener gives the state machine a way back into this activity, and
                        // refreshState runs right after so the views follow the new state at once.
                        mStateMachine.handleButtonClick(new AvatarDialogListener(this));
                        refreshState();
                    }
                    break;
            }
        }

    }

    /**
     * Redraws the button or progress bar from the current state, rebinds the views and broadcasts
     * state 1. AvatarMoFragment copies the state into its matching entry for any state other than
     * 2. avsData must be non-null before this is called.
     */
    final void refreshState(){
        if (avsData.getStateMachine() != null && avsData.getStateMachine().getCurrentState() != null &&
                12 == avsData.getStateMachine().getCurrentState().getStateCode()) {
            viewHolder.avatarDownload.setVisibility(View.GONE);
            viewHolder.downloadProgress.setVisibility(View.VISIBLE);
            viewHolder.downloadProgress.setProgress(avsData.getProgress());
        } else {
            viewHolder.avatarDownload.setVisibility(View.VISIBLE);
            viewHolder.downloadProgress.setVisibility(View.GONE);
        }
        bindViewState(viewHolder, avsData);
        EventBus.getDefault().post(new AvtStateChangedEvent(avsData, 1));
    }



}
