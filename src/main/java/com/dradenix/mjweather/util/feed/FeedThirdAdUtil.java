/*
 * Fills ad rows and ad cards in the feed list and reports impressions. loadFeedAdData requests ten
 * feed card slots and marks a load pending; the first matching AdDataGotEvent in onEventMain
 * refreshes the adapter and arms recordStates, so recordAdExposure reports each type once as
 * bindFeedAd fills rows. bindContentAd fills rows from adOthersList and stores ContentAdRecords
 * that recordNewAd uses to report ads whose index is in pendingRecordIds. requestCenterAd resets
 * three pending center-ad lists, which insertPendingAds splices into datas as AD cards once their
 * feed position exists. toAdPosition and toListIndex convert between list indexes and counts of
 * NORMAL/STREAM cards.
 */
package com.dradenix.mjweather.util.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.dradenix.launchserver.AdCommonInterface;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.activity.main.MainFragment;
import com.dradenix.mjweather.ad.crystal.CrystalAd;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.common.AdCommonRequest;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.data.event.AdDataGotEvent;
import com.dradenix.mjweather.data.feed.FeedCard;
import com.dradenix.mjweather.data.feed.FeedCardBase;
import com.dradenix.mjweather.data.feed.FeedCrystalAdCard;
import com.dradenix.mjweather.data.feed.FeedType;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.task.AsyncLoadAdReportTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedThirdAdUtil {

    public boolean feedAdLoaded;
    public static FeedThirdAdUtil instance;

    /**
     * 记录各FEED广告类型是否还需统计展示
     */
    public HashMap<AD_TYPE, Boolean> recordStates = new HashMap<AD_TYPE, Boolean>();

    /**
     * FEED广告数据收集状态
     */
    public boolean feedAdPending = false;

    /**
     * FEED广告数据信息
     */
    List<AdOthers> adOthersList = null;

    /**
     * 待统计展示的广告
     * key    : ThirdAdData.index || AdCommon.index
     */
    HashMap<Long, Boolean> pendingRecordIds = new HashMap<Long, Boolean>();

    /**
     * One record per position, replaced on every bindContentAd call; recordNewAd takes the record
     * matching a position.
     */
    private List<ContentAdRecord> contentAdRecords = new ArrayList<ContentAdRecord>();

    /**
     * Feed流 - 中间广告数据（CrystalAd）
     */
    List<CrystalAd> crystalAds = new ArrayList<CrystalAd>();

    /**
     * Feed流 - 中间广告数据（AdCommon）
     */
    List<AdCommon> commonAds = new ArrayList<AdCommon>();

    /**
     * Feed流 - 中间广告数据（ThirdAdData）
     */
    List<ThirdAdData> thirdAds = new ArrayList<ThirdAdData>();


    public FeedThirdAdUtil() {
    }

    /**
     * Lazily creates the shared instance under the class lock; because the constructor and field
     * are public, other instances can exist, each holding its own ad lists and flags.
     */
    public static synchronized FeedThirdAdUtil getInstance() {
        if (instance == null) {
            instance = new FeedThirdAdUtil();
        }
        return instance;
    }

    /**
     * 加载moji广告
     *
     * @param activity
     */
    public void loadFeedAdData(Activity activity) {
        // Set before the requests so onEventMain reacts to the first feed-card result; onEventMain
        // clears it, so later results from the same batch do not trigger another refresh.
        feedAdPending = true;
        // Requests every slot from AD_FEED_CARD_1 to AD_FEED_CARD_10, the same ten types that
        // setIsRecord arms.
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_1);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_2);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_3);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_4);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_5);

        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_6);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_7);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_8);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_9);
        AdEventUtil.loadAd(activity, AD_TYPE.AD_FEED_CARD_10);
    }

    public void onEventMain(AdDataGotEvent event, ArrayList<FeedCardBase> datas,
                            WeatherAndFeedsAdapter adapter) {
        // Acts only while a load is pending, for an event whose type is in
        // AdEventUtil.feedCardTypes, with a non-null adapter and more than one item in datas; an
        // event failing any check leaves feedAdPending set for the next one.
        if (feedAdPending && event != null && AdEventUtil.feedCardTypes.contains(event.getAdType()) &&
                datas != null && datas.size() > 1 && adapter != null) {
            feedAdPending = false;
            setAdData(adapter);
        }
    }

    public void setAdData(WeatherAndFeedsAdapter adapter) {
        // The list is redrawn and exposure recording is armed for all ten feed card types, so each
        // type reports one impression when its row is bound.
        adapter.notifyDataSetChanged();
        setIsRecord(true);
        MojiLog.debug("chao", "setAdDTA@@@@@");
    }

    public void setIsRecord(boolean value) {
        // Writes the same value for every feed card type; true lets recordAdExposure report that
        // type once, after which it stores false for it.
        recordStates.put(AD_TYPE.AD_FEED_CARD_1, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_2, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_3, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_4, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_5, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_6, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_7, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_8, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_9, value);
        recordStates.put(AD_TYPE.AD_FEED_CARD_10, value);

    }

    /**
     * Converts a list position into an ad slot by subtracting each card in datas[1..position-1]
     * that is neither NORMAL nor STREAM; index 0 is never checked. Example: position 5 with only
     * index 2 being another type gives 4. Requires position to be at most datas.size().
     */
    public int toAdPosition(int position,ArrayList<FeedCardBase> datas){
        int adPosition = position;
        for (int i =1;i<position;i++){
            FeedCardBase card = datas.get(i);
            if(card.card_type != FeedType.NORMAL.flag&&card.card_type != FeedType.STREAM.flag){
                adPosition--;
            }
        }
        return adPosition;
    }
    /**
     * 为Feed主页广告行填充数据
     *
     * @param activity
     * @param position
     * @param holder
     */
    public void bindFeedAd(Activity activity, int position,
                                  WeatherAndFeedsAdapter.NewsViewHolder holder,ArrayList<FeedCardBase> datas) {
        // The ad slot, not the raw position, picks both the AdData and its AD_TYPE, so other card
        // types in the list do not shift which ad a row shows.
        int adPosition = toAdPosition(position,datas);
        AdData feedAd = AdEventUtil.getFeedAdData(adPosition);
        AD_TYPE adType = AdEventUtil.getFeedAdType(adPosition);
        MojiLog.debug("chao", "setFeedAdVisiblity@@@@@"+adPosition+":"+position+":"+adType);
        // Rows without a valid ad, or whose ad partner is ALI, are hidden; the GONE branch is also
        // what clears an ad shown by an earlier bind of a recycled holder.
        if (feedAd != null && AdData.isValidForFeeds(feedAd)
            && feedAd.mPartner != AD_PARTNER.ALI) {  // 阿里妈妈广告不用作Feeds广告填充
            MojiLog.debug("chao", "setFeedAdVisiblity@@@@@%" + feedAd.mTitle + ":" + feedAd.mContent);
            MojiLog.debug("chao", "setFeedAdVisiblity@@@@@%" + feedAd.mIconUrl);
            // 记录展示
            recordAdExposure(feedAd, adType,  activity, holder.secondExtraLayout);
            // The exposure is recorded before the row is made visible and filled.
            holder.secondExtraLayout.setVisibility(View.VISIBLE);
            holder.extraTextOne.setText(feedAd.mTitle);
            holder.extraTextTwo.setText(feedAd.mContent);
            ImageLoaderUtil.displayImage(holder.extraImage, feedAd.mIconUrl, ImageLoaderUtil.getDisplayOptions(activity, R.drawable.black_50_drawable));

            // 挂载点击事件
            AdEventUtil.handleAdClick(activity, holder.secondExtraLayout, feedAd, adType, feedAd.mPartner);
        } else {
            holder.secondExtraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports one impression per ad type: returns at once while recordStates is empty or the
     * type's flag is false, and needs MainFragment.fragmentInstance.
     */
    public void recordAdExposure(final AdData adData, AD_TYPE adType,
                                 final Activity activity, final View adContainerView) {
        if (recordStates.isEmpty() || recordStates.get(adType)==false) {
            return;
        }
        // Returning here skips the flag reset below, so the type stays armed and a later bind can
        // still report it.
        if (MainFragment.fragmentInstance == null) {
            return;
        }
        // Each partner reports through its own object: BAIDU via recordImpression and TENCENT via
        // onExposured on the container view, MADHOUSE with returncode 200 via an
        // AsyncLoadAdReportTask. Each reporting branch also sets adTopEnabled to false and calls
        // statAdShow; other partners report nothing.
        if (adData.mPartner == AD_PARTNER.BAIDU) {
            if (adData.baiduAd != null) {
                MainFragment.fragmentInstance.adTopEnabled = false;
                AdEventUtil.statAdShow(adType, adData.mPartner);
                adData.baiduAd.recordImpression(adContainerView);
            }
        } else if (adData.mPartner == AD_PARTNER.TENCENT) {
            if (adData.tencentAd != null) {
                MainFragment.fragmentInstance.adTopEnabled = false;
                AdEventUtil.statAdShow(adType, adData.mPartner);
                adData.tencentAd.onExposured(adContainerView);
            }
        } else if (adData.mPartner == AD_PARTNER.MADHOUSE) {
            if (adData.madHouseData != null && adData.madHouseData.returncode == 200) {
                MainFragment.fragmentInstance.adTopEnabled = false;
                AdEventUtil.statAdShow(adType, adData.mPartner);
                new AsyncLoadAdReportTask(activity, AsyncLoadAdReportTask.TYPE_SHOW, adData, adType, null).execute();
            }
        }
        MojiLog.debug("chao", "recordAd@@@@@%统计");
        // The flag is cleared even when no branch reported, e.g. a BAIDU ad with a null baiduAd,
        // so that type is not retried until setIsRecord(true) runs again.
        recordStates.put(adType,false);
    }

    /**
     * 请求FEED中间广告
     */
    public void requestEntryAd() {
        // The AdCommonRequest object is not kept; the FeedThirdAdListCallback, given this
        // instance, receives the result.
        new AdCommonRequest(AdCommonInterface.AdPosition.POS_FEED_STREAM_CARD_ENTRY, new FeedThirdAdListCallback(this));
    }


    /**
     * 渲染底部三方广告
     * @param activity
     * @param position
     * @param holder
     * @param datas
     */
    public void bindContentAd(Activity activity, int position, WeatherAndFeedsAdapter.NewsViewHolder holder, ArrayList<FeedCardBase> datas){
        // Entries are matched by their index against the ad slot from toAdPosition, so indexes
        // count only NORMAL and STREAM cards before the row.
        AdOthers adOther = findAdOthersByIndex(toAdPosition(position,datas));
        // SDK-priority entries fill the row only with a valid, non-TANX third ad; otherwise the
        // row is hidden. Other entries use the common ad path.
        if (adOther != null && adOther.isThirdSdkPriority()) {  //三方广告优先
            ThirdAdData thirdAdData = adOther.getThirdAd();
            if (thirdAdData != null && thirdAdData.isValid()
                && thirdAdData.partner != ThirdAdPartener.PARTENER_TANX) {  //alimama广告过滤不填充
                MojiLog.debug("chao", "setFeedContentAdVisiblity@@@@@%" + thirdAdData.title + ":" + thirdAdData.description);
                MojiLog.debug("chao", "setFeedContentAdVisiblity@@@@@%" + thirdAdData.icon_url);
               // Recording the row lets recordNewAd find this ad and view when the position is
               // later reported; it also sets showAd on the card, which must be a FeedCard because
               // it is cast.
               addContentAdRecord(datas, position, adOther, holder.secondExtraLayout);
               holder.secondExtraLayout.setVisibility(View.VISIBLE);

               holder.extraTextOne.setText(thirdAdData.title);
                holder.extraTextTwo.setText(thirdAdData.description);
                ImageLoaderUtil.displayImage(holder.extraImage, thirdAdData.icon_url, ImageLoaderUtil.getDisplayOptions(activity, R.drawable.black_50_drawable));
                // Click handling is attached by the ThirdAdData itself to the container view.
                thirdAdData.setViewOnClickListener(holder.secondExtraLayout);
            } else {
                // An SDK-priority entry without a usable third ad hides the row; it does not fall
                // back to the common ad.
                holder.secondExtraLayout.setVisibility(View.GONE);
            }
       }else if(adOther != null && adOther.getCommonAd() != null){  //自有三方api
            AdCommon commonAd = adOther.getCommonAd();

            // Common ads take the same record-then-show path as third ads, so recordNewAd can
            // report them too.
            addContentAdRecord(datas, position, adOther, holder.secondExtraLayout);
            holder.secondExtraLayout.setVisibility(View.VISIBLE);
            holder.extraTextOne.setText(commonAd.title);
            holder.extraTextTwo.setText(commonAd.description);
            ((FeedCard)datas.get(position)).showAd = true;  //相关model变量
            // Without a non-empty icon URL no image load is started for extraImage.
            if (commonAd.icon_info != null && !TextUtils.isEmpty(commonAd.icon_info.iconUrl)) {
                ImageLoaderUtil.displayImage(holder.extraImage, commonAd.icon_info.iconUrl, ImageLoaderUtil.getDisplayOptions(activity, R.drawable.black_50_drawable));
            }
            commonAd.setViewOnClickListener(activity, holder.secondExtraLayout);

        }else {
            // No matching entry, or an entry with no common ad, hides the row.
            holder.secondExtraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Feed中间三方广告
     *
     * @param context
     * @param datas
     * @param adapter
     */
    public void requestCenterAd(Context context, ArrayList<FeedCardBase> datas, WeatherAndFeedsAdapter adapter) {
        // All three pending lists are cleared before the new request, so center ads not yet placed
        // from an earlier request are dropped; FeedCooperateAdCallback receives this instance plus
        // datas and adapter.
        crystalAds.clear();
        commonAds.clear();
        thirdAds.clear();
        new AdCommonRequest(AdCommonInterface.AdPosition.POS_FEED_STREAM_CARD_CENTER_ENTRY,
                            new FeedCooperateAdCallback(this, context, datas, adapter));
    }


    /**
     * Maps a 1-based count of NORMAL/STREAM cards to the index just after that card, where an ad
     * is inserted. Example: types [other, NORMAL, AD, NORMAL] with position 2 finds the second
     * feed card at index 3 and returns 4. Returns 0 when position is not below datas.size(), is 0,
     * or exceeds the number of feed cards; callers read 0 as "not placeable yet".
     */
    private int toListIndex(int position,ArrayList<FeedCardBase> datas){
        if (position < datas.size()){
            int feedCount = 0;
            for(int i =0 ;i<datas.size();i++){
                int typeFlag = datas.get(i).card_type;
                if(typeFlag ==FeedType.NORMAL.flag || typeFlag ==FeedType.STREAM.flag) {
                    feedCount++;
                    if (feedCount == position) {
                        return i+1;
                    }
                }
            }
        }
        return 0;
    }
    /**
     * Moves each pending center ad whose slot now exists into datas as an AD-typed
     * FeedCrystalAdCard; ads whose slot is not reached stay pending for a later call. Lists run in
     * order crystal, common, third, and every insert shifts later indexes, so toListIndex is
     * recomputed against the current list for each ad.
     */
    public void insertPendingAds(ArrayList<FeedCardBase> datas, WeatherAndFeedsAdapter adapter) {
        boolean needUpdate = false;
        for (int i = 0; i < crystalAds.size(); i++) {

            CrystalAd crystalAd = crystalAds.get(i);
            int toPosition = toListIndex(crystalAd.position,datas);
            if (toPosition!=0){
                FeedCrystalAdCard card = new FeedCrystalAdCard();
                //水晶佛广告主要用到crystal 参数
                card.card_type = FeedType.AD.flag;
                card.crystalAd = crystalAd;
                datas.add(toPosition, card);
                crystalAds.remove(crystalAd);
                // Removing the ad shifts the rest of the pending list down by one, so i steps back
                // to visit the element that moved into slot i.
                i--;
                needUpdate = true;
            }
        }

        for (int i = 0; i < commonAds.size(); i++) {

            AdCommon adCommon = commonAds.get(i);
            // AdCommon and ThirdAdData carry their feed position in index, cast to int here.
            int toPosition = toListIndex((int)adCommon.index,datas);
            if (toPosition!=0){
                FeedCrystalAdCard card = new FeedCrystalAdCard();
                card.card_type = FeedType.AD.flag;
                card.adCommon = adCommon;
                datas.add(toPosition, card);
                commonAds.remove(adCommon);
                i--;
                needUpdate = true;
            }
        }

        for (int i = 0; i < thirdAds.size(); i++) {

            ThirdAdData thirdAdData = thirdAds.get(i);
            int toPosition = toListIndex((int)thirdAdData.index,datas);
            if (toPosition!=0){
                FeedCrystalAdCard card = new FeedCrystalAdCard();
                card.card_type = FeedType.AD.flag;
                card.moji_ad_data = thirdAdData;
                datas.add(toPosition, card);
                thirdAds.remove(thirdAdData);
                i--;
                needUpdate = true;
            }
        }
        // One refresh covers all insertions from the three lists.
        if (needUpdate) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Keeps at most one record per position: older records for pos are removed, scanning backwards
     * so removals skip nothing, before the new one is appended. Also sets showAd on the card,
     * which must be a FeedCard.
     */
    private void addContentAdRecord(ArrayList<FeedCardBase> datas,int pos,AdOthers adOthers,View adView){
        FeedCard card = (FeedCard) datas.get(pos);
        card.showAd = true;
        ContentAdRecord record = new ContentAdRecord();
        record.adOthers = adOthers;
        record.view = adView;
        record.position = pos;
        for (int i = contentAdRecords.size() - 1; i >= 0; i--) {
            if (contentAdRecords.get(i).position == pos) {
                contentAdRecords.remove(i);
            }
        }
        contentAdRecords.add(record);

    }
    /**
     * Reports the impression of the content ad last bound at pos; nothing happens when no record
     * exists or its view is null.
     */
    public void recordNewAd(int pos) {
        AdOthers adOthers = null;
        View  view = null;
        // The last matching record wins; addContentAdRecord keeps only one per position.
        for (ContentAdRecord contentAdRecord : contentAdRecords) {
            if (contentAdRecord.position == pos){
                adOthers  = contentAdRecord.adOthers ;
                view = contentAdRecord.view;
            }
        }
        if (adOthers == null||view == null){
            return ;
        }
         if (adOthers.isThirdSdkPriority()){ //三方广告优先
             ThirdAdData adData = adOthers.getThirdAd();
             // pendingRecordIds gates reporting: the index is removed at the end of this block
             // even if no partner branch fired, so it is handled at most once until added again.
             if (adData!=null && pendingRecordIds.containsKey(adData.index)){
                 // Each partner needs its own ad object (MADHOUSE also returnCode 200) and
                 // MainFragment.fragmentInstance; a reporting branch sets adTopEnabled to false,
                 // records the show in AdRecord, then notifies the partner.
                 if (adData.partner == ThirdAdPartener.PARTENER_BAIDU){
                     if (adData.baidu_ad != null) {
                         if (MainFragment.fragmentInstance != null) {
                             MainFragment.fragmentInstance.adTopEnabled = false;
                             AdRecord.getInstance().recordShow(adData);
                             adData.baidu_ad.recordImpression(view);
                         }
                     }
                 }else if(adData.partner == ThirdAdPartener.PARTENER_GDT){
                     if (adData.tencent_ad != null) {
                         if (MainFragment.fragmentInstance != null) {
                             MainFragment.fragmentInstance.adTopEnabled = false;
                             AdRecord.getInstance().recordShow(adData);
                             adData.tencent_ad.onExposured(view);
                         }
                     }
                 }else if(adData.partner == ThirdAdPartener.PARTENER_MADHOUSE){
                     if (adData.adhouse_data != null && adData.adhouse_data.returnCode == 200) {
                         if (MainFragment.fragmentInstance != null) {
                             MainFragment.fragmentInstance.adTopEnabled = false;
                             AdRecord.getInstance().recordShow(adData);
                             new com.dradenix.mjweather.ad.network.third.AsyncLoadAdReportTask(0, adData).execute();
                         }
                     }
                 }
                 MojiLog.debug("chao", "recordAd@@@@@%统计");
                 pendingRecordIds.remove(adData.index);
             }
        }else if(adOthers.getCommonAd() != null){
            AdCommon adCommon = adOthers.getCommonAd();
            // Since && binds tighter than ||, AD_SELF_PRIORITY ads are recorded without a
            // pendingRecordIds check, while AD_THIRD_API_PRIORITY ads need their index pending.
            if (adCommon != null && adCommon.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY ||
                adCommon.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY &&
                pendingRecordIds.containsKey(adCommon.index)) {
              AdRecord.getInstance().recordShow(adCommon);
            }
            MojiLog.debug("chao", "recordAd@@@@@%统计");
            // The index is removed whether or not a show was recorded.
            pendingRecordIds.remove(adCommon.index);
        }
    }

    /**
     * Returns the first entry whose third ad (SDK-priority entries) or common ad has the given
     * index, or null when the list is null, empty or has no match.
     */
    private AdOthers findAdOthersByIndex(int index) {
        if (adOthersList == null || adOthersList.isEmpty()) {
            return null;
        }
        for (AdOthers adOthers : adOthersList) {
            if (adOthers.isThirdSdkPriority()) {
                if (adOthers.getThirdAd().index == index) {
                    return adOthers;
                }
            } else {
                if (adOthers.getCommonAd() != null && adOthers.getCommonAd().index == index) {
                    return adOthers;
                }
            }
        }

        return null;
    }

}
