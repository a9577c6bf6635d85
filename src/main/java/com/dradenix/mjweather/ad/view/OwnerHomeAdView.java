/*
 * Builds one ad row for the personal page from an AdOthers holder, choosing between a third-party
 * SDK ad and a common ad. The constructor stores the activity, holder and message type and
 * inflates layout_me_ad. bindAd then fills the row, installs a click listener and records an
 * exposure. Last, updateBadge places the red-dot badge according to whether the description or
 * small image ended up visible. loadAdFromServer sends a profile-messages request tagged with a
 * position code, and MessageBadgeResponseHandler handles the response.
 */
package com.dradenix.mjweather.ad.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask;
import com.dradenix.mjweather.data.enumdata.ALIGN_TYPE;
import com.dradenix.mjweather.data.event.MessageEvent;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.BadgeUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.view.BadgeLayout;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的模块广告
 */
public class OwnerHomeAdView {

    /**
     * Stays null when initViews returns early, and so does every view field below.
     */
    public View rootView;
    public BadgeLayout badgeLayout;
    public ImageView smallIconView;//小图
    private ImageView lineView;
    private ImageView clickView;//小箭头
    public TextView descView;//描述
    private TextView titleView;
    private ImageView iconView;//图标，无图时用预制的默认图标
    Activity activity;
    private AdOthers adOthers;
    private MessageEvent.TYPE messageType;
    /**
     * One of these four icons is picked at random when no icon URL is available. nextInt(4) must
     * stay equal to this array's length.
     */
    private int[] iconResIds = {R.drawable.adert_icon1, R.drawable.adert_icon2, R.drawable.adert_icon3, R.drawable.adert_icon4};//广告图标

    public OwnerHomeAdView(Activity activity, AdOthers othersAd, MessageEvent.TYPE type) {
        this.activity = activity;
        this.adOthers = othersAd;
        this.messageType = type;
        initViews();
    }

    private void initViews() {
        if (activity == null || adOthers == null) {
            return;
        }
        //init
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_me_ad, null);
        badgeLayout = (BadgeLayout) rootView.findViewById(R.id.ll_our_advert);
        lineView = (ImageView) rootView.findViewById(R.id.iv_our_adert_line);
        smallIconView = (ImageView) rootView.findViewById(R.id.iv_adert_small_icon);
        clickView = (ImageView) rootView.findViewById(R.id.iv_adert_click);
        titleView = (TextView) rootView.findViewById(R.id.tv_adert_title);
        iconView = (ImageView) rootView.findViewById(R.id.iv_adert_icon);
        descView = (TextView) rootView.findViewById(R.id.tv_adert_des);
        //bind
        bindAd(adOthers);
    }

    /**
     * A third-party ad takes precedence only when the holder prefers SDKs and actually has one.
     * Otherwise the common ad is used, and with both ads null the row is hidden. updateBadge runs
     * after every branch.
     */
    private void bindAd(AdOthers othersAd) {
        if (othersAd == null) {
            badgeLayout.setVisibility(View.GONE);
        } else if (othersAd.isThirdSdkPriority() && othersAd.getThirdAd() != null) {
            //如果是三方sdk渠道优先,并且第三方广告填充不为空
            ThirdAdData thirdAd = othersAd.getThirdAd();
            if (!TextUtils.isEmpty(thirdAd.title)) {
                titleView.setText(thirdAd.title);
            }
            // Third-party rows never show the description or small image, so updateBadge aligns
            // their badge right-centre.
            descView.setVisibility(View.GONE);
            smallIconView.setVisibility(View.GONE);
            clickView.setVisibility(View.VISIBLE);
            if (iconView != null) {
                Random random = new Random();
                iconView.setImageResource(iconResIds[random.nextInt(4)]);//随机图标
            }
            OwnerHomeThirdClickListener l = new OwnerHomeThirdClickListener(OwnerHomeAdView.this, thirdAd, othersAd);
            badgeLayout.setOnClickListener(l);
            recordExposure();
        } else if (othersAd.getCommonAd() != null) {
            //默认情况,普通广告
            AdCommon commonAd = othersAd.getCommonAd();
            //控制描述显示位置和显示
            if (commonAd.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY && !TextUtils.isEmpty(commonAd.description)) {
                // The description appears only for self-priority common ads that have one.
                descView.setVisibility(View.VISIBLE);
                descView.setText(commonAd.description);
            } else {
                descView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(commonAd.title)) {
                titleView.setText(commonAd.title);
                // Compound drawables are cleared only when a title is present, because this check
                // sits inside the title branch.
                if (!commonAd.show_ad_sign) {
                    titleView.setCompoundDrawables(null, null, null, null);
                }
            }
            smallIconView.setVisibility(View.VISIBLE);
            // Third-API priority shows the arrow and self priority hides it; any other stat leaves
            // it as the layout set it.
            if (commonAd.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                clickView.setVisibility(View.VISIBLE);
            } else if (commonAd.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {
                clickView.setVisibility(View.GONE);
            }
            if (iconView != null && commonAd.icon_info != null && !TextUtils.isEmpty(commonAd.icon_info.iconUrl)) {
                ImageLoaderUtil.displayImage(iconView, commonAd.icon_info.iconUrl);
            } else if (iconView != null) {
                Random random = new Random();
                iconView.setImageResource(iconResIds[random.nextInt(4)]);//随机图标
            }
            AdImageInfo imageInfo = commonAd.image_info;
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.image_url)) {
                ImageLoaderUtil.displayImage(smallIconView, imageInfo.image_url);
            } else {
                // Hiding the small image here also feeds into updateBadge's alignment choice.
                smallIconView.setVisibility(View.GONE);
            }
            OwnerHomeCommonClickListener l = new OwnerHomeCommonClickListener(OwnerHomeAdView.this, commonAd, othersAd);
            badgeLayout.setOnClickListener(l);
            recordExposure();
        } else if (othersAd.getCommonAd() == null && othersAd.getThirdAd() == null) {
            badgeLayout.setVisibility(View.GONE);
        }
        updateBadge(messageType);
    }

    /**
     * Does nothing when initViews returned early, since lineView is then null.
     */
    public void hideLine() {
        if (lineView != null) {
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据描述和小图是否显示，调整红点的显示位置
     */
    private void updateBadge(MessageEvent.TYPE type) {
        boolean shouldShowDesc = descView != null && descView.getVisibility() == View.VISIBLE;//是否显示描述
        boolean shouldShowSmallIcon = smallIconView != null && smallIconView.getVisibility() == View.VISIBLE;//是否显示小图
        if (shouldShowDesc || shouldShowSmallIcon) {
            // Two sentinel counts are swapped to match the alignment. With the description or
            // small image visible, -65534 becomes -65535 and the badge goes right-top; otherwise
            // -65535 becomes -65534 and it goes right-centre. Any other count passes through
            // unchanged.
            if (Gl.getMessageNumByType(type) == -65534) {
                BadgeUtil.setMessageNum(type, -65535);
            }
            BadgeUtil.showBadge(badgeLayout, type, ALIGN_TYPE.RIGHT_TOP);
        } else {
            if (Gl.getMessageNumByType(type) == -65535) {
                BadgeUtil.setMessageNum(type, -65534);
            }
            BadgeUtil.showBadge(badgeLayout, type, ALIGN_TYPE.RIGHT_CENTER);
        }
    }

    /**
     * 从服务器加载
     *
     * @param position {@link MojiAdPosition}
     */
    void loadAdFromServer(MojiAdPosition position) {
        // Any position other than find-app or dynamic-menu, including null, is sent as "17".
        // page_length and page_past are both sent as "0".
        JSONObject object = new JSONObject();
        try {
            if (position == MojiAdPosition.POS_MY_PAGE_FIND_APP) {
                object.put("position", "8");//发现
            } else if (position == MojiAdPosition.POS_MY_PAGE_DYNAMIC_MENU) {
                object.put("position", "14");//动态
            } else {
                object.put("position", "17");
            }
            object.put("page_length", "0");
            object.put("page_past", "0");
        } catch (JSONException e) {
            // If put fails, the stack trace is printed and the request still goes out with
            // whatever fields were already added.
            e.printStackTrace();
        }
        // The response handler is given this view, a null second argument and the position.
        LiveViewAsynClient.getProfileMessages(activity, object, new MessageBadgeResponseHandler(OwnerHomeAdView.this, null, position));
    }


    /**
     * 展示曝光统计
     */
    private void recordExposure() {
        // Follows the same branch choice as bindAd. An SDK ad is recorded locally with AdRecord
        // and also reported to its network: Baidu through recordImpression, GDT through
        // onExposured, and MadHouse through report task type 0 when returnCode is 200 (clicks use
        // type 1). A common ad is only recorded locally. An SDK ad whose network object is missing
        // records nothing.
        if (adOthers != null && adOthers.isThirdSdkPriority() && adOthers.getThirdAd() != null) {
            ThirdAdData tempAd = adOthers.getThirdAd();
            if (tempAd.partner == ThirdAdPartener.PARTENER_BAIDU) {
                if (tempAd.baidu_ad != null) {
                    AdRecord.getInstance().recordShow(tempAd);
                    tempAd.baidu_ad.recordImpression(badgeLayout);
                }
            } else if (tempAd.partner == ThirdAdPartener.PARTENER_GDT) {
                if (tempAd.tencent_ad != null) {
                    AdRecord.getInstance().recordShow(tempAd);
                    tempAd.tencent_ad.onExposured(badgeLayout);
                }
            } else if (tempAd.partner == ThirdAdPartener.PARTENER_MADHOUSE) {
                if (tempAd.adhouse_data != null && tempAd.adhouse_data.returnCode == 200) {
                    AdRecord.getInstance().recordShow(tempAd);
                    //广告上报接口
                    new AsyncLoadAdReportTask(0, tempAd).execute();
                }
            }
        } else if (adOthers != null && adOthers.getCommonAd() != null) {
            AdRecord.getInstance().recordShow(adOthers.getCommonAd());
        }
    }

}
