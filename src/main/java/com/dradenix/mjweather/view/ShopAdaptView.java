/*
 * An image view that shows one shop ad icon from one of two sources: a legacy `Advertisement` list
 * via `setAdvertisement`, or an `AdCommon` via `setAdCommon`. `NewAdUtil.shouldShowAd()` decides
 * which source `onClick` and `recordExposure` act on. Both setters report through `StatusCallback`
 * whether an icon is shown and toggle clickability. The legacy icon URL is cached in the
 * "shop_view" preferences. Legacy clicks are routed by the item's description to one of three
 * `onShopClickListener` callbacks, each after logging events through `EventManager`.
 */
package com.dradenix.mjweather.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.jd.ads.commons.RSACoder;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.network.LiveViewAsynClient;
import com.dradenix.mjweather.util.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopAdaptView extends ImagePressedView implements View.OnClickListener {

    private Advertisement.AdInfo mAdInfo;          //不是新广告 广告数据
    public AdCommon adCommon;			           //新广告统一数据结构
    /**
     * Set by `showJdAd`/`showAdCommon` from description "1"; `recordExposure` uses it to pick
     * which show events to log.
     */
    private boolean isTaobaoAd = false;            //是否是淘宝广告 区分广告日志统计
    private StatusCallback statusCallback;
    /**
     * Kept for the SharedPreferences lookups in `cacheIcon` and `getCachedIcon`.
     */
    private Context context;

    public ShopAdaptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The view is its own click handler; `onClick` carries all click routing.
        setOnClickListener(this);
    }

    public ShopAdaptView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setOnClickListener(this);
    }

    public void setAdvertisement(Advertisement advertisement) {
        mAdInfo = null;

        // `advertisement.adList` must be non-null. Only the first item at position "thirdparty_0"
        // that is within its show time decides the result; later matching items are never reached.
        for (Advertisement.AdInfo item : advertisement.adList) {
            if (!"thirdparty_0".equals(item.position))
                continue;
            if (!item.inShowTime())
                continue;
            // A forced-update item ends the scan with no ad shown.
            if (1 == item.forceUpdate)
                break;
            // An item with no icon also ends the scan, via the break below, leaving no ad.
            if (item.item != null && !TextUtils.isEmpty(item.item.icon)) {
                if (statusCallback != null) {
                    statusCallback.onStatusChanged(true);
                }
                mAdInfo = item;
                cacheIcon(mAdInfo.item.icon);
                showJdAd();
                setClickable(true);
            }
            break;
        }

        // The no-ad path clears the image and the cached icon and turns off clicks.
        if (mAdInfo == null) {
            if (statusCallback != null) {
                statusCallback.onStatusChanged(false);
            }
            setImageBitmap(null);
            cacheIcon("");
            setClickable(false);
        }
    }

    /**
     * 设置广告
     */
    public void setAdCommon(AdCommon adCommon) {
        this.adCommon = adCommon;
        // An icon is shown only when the icon URL is non-empty. The cached legacy icon is cleared
        // even on success, so `getCachedIcon` then returns "".
        if (this.adCommon != null && this.adCommon.icon_info != null && !TextUtils.isEmpty(this.adCommon.icon_info.iconUrl)) {
            if (statusCallback != null) {
                statusCallback.onStatusChanged(true);
            }
            cacheIcon("");
            showAdCommon();
            setClickable(true);
        }

        // If icon_info exists but its URL is empty, neither branch runs, and the previous image,
        // clickability and status remain.
        if (this.adCommon == null || this.adCommon.icon_info == null) {
            if (statusCallback != null) {
                statusCallback.onStatusChanged(false);
            }
            setImageBitmap(null);
            cacheIcon("");
            setClickable(false);
        }
    }

    public interface StatusCallback {
        /**
         * true when an icon is about to be shown, false when the view was cleared.
         */
        void onStatusChanged(boolean status);
    }

    /* ---------------------------------------------- 商铺广告 --------------------------------------*/
    private void showJdAd() {
        // Description "1" logs the two "native" show events. Any other description logs a show
        // event keyed by item id, with iconCallback passed for EVENT_RECEIVER.MIAOZHEN.
        if (mAdInfo != null && Util.isNotEmpty(mAdInfo.item.description)
                && mAdInfo.item.description.equals("1")) {
            isTaobaoAd = true;
            EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_TAOBAO_SHOW, "native")
                    .logEventWithParams(EVENT_TAG.SHOP_AD_SHOW, "native");
        }else {
            isTaobaoAd = false;
            if(mAdInfo != null) {
                EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_JD_SHOW,
                        String.valueOf(mAdInfo.item.id),
                        new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, mAdInfo.item.iconCallback))
                                .logEventWithParams(EVENT_TAG.SHOP_AD_SHOW, String.valueOf(mAdInfo.item.id));
            }
        }


        // The icon is cached in memory and on disk by the image loader.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        if(mAdInfo != null) {
            ImageLoader.getInstance().displayImage(mAdInfo.item.icon, this, options);
        }
    }

    /**
     * 新的广告显示 广告统计
     */
    private void showAdCommon() {
        // This is reached only from `setAdCommon` after `icon_info` and its URL were checked, so
        // the URL dereference below has a value.
        if (adCommon != null && Util.isNotEmpty(adCommon.description)
                && adCommon.description.equals("1")) {
            isTaobaoAd = true;
        } else {
            isTaobaoAd = false;
        }
        AdRecord.getInstance().recordShow(adCommon); //其他广告展示统计
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        if(adCommon != null) {
            ImageLoader.getInstance().displayImage(adCommon.icon_info.iconUrl, this, options);
        }
    }

    @Override
    public final void onClick(View v) {
        // `Util.canClick()` gates the whole handler, so rejected clicks do nothing at all.
        if (!Util.canClick()) {
            return;
        }

        if (NewAdUtil.shouldShowAd()) {
            // The new-ad path does not consult `clickListener`. It hands the click to `adCommon`
            // and also fires the profile-message request.
            if (adCommon != null) {
                adCommon.doViewClick(this);
            }
            if(v != null) {
                getMsgHttp(v.getContext());
            }
        }else {
            // On the legacy path, nothing happens without a click listener and a loaded item.
            // Description empty or "0" goes to `handleJdClick`, "1" to `handleTaobaoClick`, and
            // any other value to a plain URL redirect.
            if (clickListener != null) {
                if (mAdInfo != null && mAdInfo.item != null) {
                    String url = mAdInfo.item.url;
                    String description = mAdInfo.item.description;
                    if (Util.isEmpty(description) || description.equals("0")) {
                        //京东广告
                        handleJdClick(url);
                    } else if (description.equals("1")) {
                        //淘宝广告
                        handleTaobaoClick();
                    } else {
                        //url跳转
                        handleRedirectClick(url);
                    }
                }
            }
        }

    }

    public void getMsgHttp(Context context){

        JSONObject paramsObject = new JSONObject();
        try {
            // The request asks for position "12" with page length and page past both "0"; all
            // values are sent as strings.
            paramsObject.put("position", "12");
            paramsObject.put("page_length","0");
            paramsObject.put("page_past","0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response goes to a `DismissDialogListener` built with this view and null.
        LiveViewAsynClient.getProfileMessages(context, paramsObject, new DismissDialogListener(this,null));
    }

    private void handleRedirectClick(String url) {
        // The click is logged with the item id and its callback, then the item type goes to the
        // listener with the URL.
        EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.SHOP_AD_CLICK,
                String.valueOf(mAdInfo.item.id),
                new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, mAdInfo.item.callback));
        clickListener.onAdUrlClick(url, mAdInfo.item.type);
    }

    private void handleTaobaoClick() {
        // This logs the two "native" click events and then calls the listener without a URL.
        EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_TAOBAO_CLICK,
                "native").logEventWithParams(EVENT_TAG.SHOP_AD_CLICK, "native");
        clickListener.onTaobaoClick();
    }

    private void handleJdClick(String url) {
        // Both click events are logged for the item id, with callback and RT parameters attached
        // to the second.
        EventManager.getInstance().logEventWithParams(EVENT_TAG.SHOP_AD_CLICK,
                String.valueOf(mAdInfo.item.id))
                .logEventWithParamsAndObject(EVENT_TAG.AD_JD_CLICK, String.valueOf(mAdInfo.item.id),
                new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, mAdInfo.item.callback)
                        .setRTParams(6, mAdInfo.item.id, RT_EVENT_TYPE.CLICK, 1));
        try {
            // The text has the form `device_type: 8`, a newline, then `device_id: "<id>"` built
            // from `Util.getDeviceId(Gl.Ct())`.
            String sb = "device_type: 8 \n" + "device_id: " + "\""
                    + Util.getDeviceId(Gl.Ct()) + "\"";
            // Replaces every "${device_info}" in the URL with the output of `RSACoder.a` for that
            // text and the embedded string. A URL without the placeholder passes through
            // unchanged.
            url = url.replace("${device_info}", RSACoder.a(sb,"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp9YXFxmU43Uo3rij9Y84VriXt\rCAvpjbFxx56V2mw674cIC6vrbWT0qCT1uETtvlLQND+5cSWSOPnfGuXM8Z+cIH0A\rzKphZZoQ/YtzwGrDBebZzW/N+uPZ3ZWKs+rbBdjUOBi6btblPugjUHp5iRXicK+9\rt9C+kbYOhUjzxMW5qwIDAQAB\r"));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // If building the replacement threw, the original URL is still forwarded here.
        clickListener.redirect2JDSdk(url);
    }

    /* ---------------------------------------------- 接口对外 : START --------------------------------------*/
    public void setStatusChangeListener(StatusCallback callback) {
        this.statusCallback = callback;
    }

    @Override
    @Deprecated
    public void setOnClickListener(View.OnClickListener listener) {
        // Calling this with another listener replaces the view's own `onClick`, which ends all ad
        // click routing.
        super.setOnClickListener(listener);
    }

    /**
     * Null makes legacy clicks no-ops.
     */
    private onShopClickListener clickListener;
    public final void setOnClickListener(onShopClickListener listener) {
        this.clickListener = listener;
    }

    public interface onShopClickListener {
        public void onTaobaoClick();

        public void onAdUrlClick(String url, int type);

        public void redirect2JDSdk(String url);
    }

    /**
     * Re-logs a show for the active source without reloading the image. For the new source,
     * `isTaobaoAd` selects the "native" events or `AdRecord.recordShow`. For the legacy source, a
     * non-forced item with an icon is required.
     */
    public void recordExposure() {
        // 根据显示控制区分广告展示类型
        if (NewAdUtil.shouldShowAd()) {
            // 显示新的广告
            if (adCommon != null && adCommon.icon_info != null && !TextUtils.isEmpty(adCommon.icon_info.iconUrl)) {
                // `isTaobaoAd` still reflects the last `showAdCommon` call.
                if (isTaobaoAd) {
                    EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_TAOBAO_SHOW,
                            "native").logEventWithParams(EVENT_TAG.SHOP_AD_SHOW, "native");
                } else {
                    // 埋点 Ad对象广告展示统计
                    if (adCommon != null && adCommon.icon_info != null && !TextUtils.isEmpty(adCommon.icon_info.iconUrl)) {
                        AdRecord.getInstance().recordShow(adCommon);
                    }
                }
            }
        }else {

            //这部分是 非显示新广告的 广告展示
            // 判断应该展示京东还是淘宝商铺
            if (mAdInfo != null && mAdInfo.forceUpdate != 1) {
                // 广告展示，判断App类型
                if (!TextUtils.isEmpty(mAdInfo.item.icon)) {
                    // `isTaobaoAd` was set by the last `showJdAd` call.
                    if (isTaobaoAd) {
                        EventManager.getInstance().logEventWithParams(EVENT_TAG.AD_TAOBAO_SHOW,
                                "native").logEventWithParams(EVENT_TAG.SHOP_AD_SHOW, "native");
                    } else {
                        //添加非空 防止空指针
                        if (mAdInfo == null || mAdInfo.item == null || TextUtils.isEmpty(mAdInfo.item.icon)) {
                            // This is only a guard; the enclosing checks already ensured an icon
                            // exists.
                            return;
                        }
                        EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.AD_JD_SHOW,
                                String.valueOf(mAdInfo.item.id),
                                new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, mAdInfo.item.iconCallback))
                                .logEventWithParams(EVENT_TAG.SHOP_AD_SHOW, String.valueOf(mAdInfo.item.id));
                    }
                }
            }
        }
    }
    /* ---------------------------------------------- 接口对外 : END --------------------------------------*/

    public String getCachedIcon() {
        // Returns the last icon URL stored by `cacheIcon`, or "" if nothing was stored.
        SharedPreferences shopViewPreferences = context.getSharedPreferences("shop_view", Context.MODE_PRIVATE);
        return shopViewPreferences.getString("file_shop_view", "");
    }

    private void cacheIcon(String icon) {
        SharedPreferences shopViewPreferences = context.getSharedPreferences("shop_view", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = shopViewPreferences.edit();
        editor.putString("file_shop_view", icon);
        // `apply` writes asynchronously, but later reads from the same preferences object see the
        // new value at once.
        editor.apply();
    }
}
