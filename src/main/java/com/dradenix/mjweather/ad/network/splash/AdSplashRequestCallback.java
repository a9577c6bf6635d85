/*
 * Handles the server's splash-ad response by deleting local files for ad ids the server marks
 * invalid, turning the splash detail into an AdSplash saved in AdSharedPref, and, when
 * useBuildSplash is set, starting image downloads for entries whose file is missing and not yet
 * expired. Both the success and the error handler cancel the timer started in the constructor, and
 * when storeShowCount is set both bump the per-day show counter. On error, if the request is not
 * finished, an empty message to SplashRequestHandler runs selectSplashToShow. That method picks
 * one stored entry at random, preferring ids not shown today, and marks it with type 1.
 */
package com.dradenix.mjweather.ad.network.splash;

import android.os.Handler;
import android.text.TextUtils;

import com.dradenix.launchserver.AdCommonInterface.AdPositionStat;
import com.dradenix.launchserver.AdCommonInterface.AdResponse;
import com.dradenix.launchserver.AdCommonInterface.AdSplashDescription;
import com.dradenix.launchserver.AdCommonInterface.AdSplashDetail;
import com.dradenix.launchserver.AdCommonInterface.NetTypeDownload;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdNetTypeDownload;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.splash.AdSplash;
import com.dradenix.mjweather.ad.data.splash.AdSplashMoji;
import com.dradenix.mjweather.ad.network.AdRequestCallback;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

//通过服务器返回数据来获得广告数据
public class AdSplashRequestCallback extends AdRequestCallback {
    /**
     * Holds a reference back to this callback; a message with what 0 sent here leads to
     * selectSplashToShow running on the handler's looper thread.
     */
    private Handler handler = new SplashRequestHandler(this);
    /**
     * When true a successful response also starts image downloads; when false the splash is only
     * built and saved.
     */
    private boolean useBuildSplash;
    private AdSplash currentSplash = null;
    /**
     * Package-visible so SplashRequestHandler can read it; it gates the show-count bookkeeping,
     * the clearing of today's ids and the limit of downloads to entries with type 1.
     */
    boolean storeShowCount;

    public AdSplashRequestCallback(boolean useBuildSplash, boolean storeShowCount) {
        startTimer(handler, 5000L, 1000L);
        this.useBuildSplash = useBuildSplash;
        this.storeShowCount = storeShowCount;
    }

    @Override
    public void onRequestSucceed(final AdResponse adResponse) {
        isTimeout = true;
        cancelTimer();
        //检测无效数据Id，删除本地，删除记录
        if (adResponse != null && adResponse.getInvalidAdvertIdList() != null && adResponse.getInvalidAdvertIdCount() > 0) {
            // The stored id list is edited in memory and written back once after the loop; id is a
            // primitive long, so remove boxes it and removes by value rather than by index.
            List<Long> downloadIds = AdSharedPref.getInstance().getDownloadSplashAdIds();
            for (long id : adResponse.getInvalidAdvertIdList()) {
                // An id is dropped only when deleteExpiredFiles returns true, which includes the
                // case where the splash directory does not exist.
                if (deleteExpiredFiles(id, Constants.PATH_NEW_PUSH_SPLASH)) {
                    downloadIds.remove(id);
                }
            }
            //保存ids
            AdSharedPref.getInstance().saveDownloadSplashAdIds(downloadIds);
        }
        //判断返回数据
        if (adResponse != null && adResponse.getAdSplashDetail() != null) {
        	
        	AdSplashDetail adSplashDetail = adResponse.getAdSplashDetail();
        	/**
        	 * 如果返回值中的IsClearLastIds为真，则清除
        	 */
        	if(storeShowCount&&adSplashDetail.hasIsClearLastIds()&&adSplashDetail.getIsClearLastIds()){
        		//当为真，则清除
        		MojiLog.info("\u51f9\u51f8\u66fc", "\u8d70\u4e86\u6e05\u96f6");
        		AdSharedPref.getInstance().saveTodaySplashAdIds(null);
        		AdSharedPref.getInstance().saveSplashShowCount(0);     
        	}
            //下载图片
            if (adResponse.getAdSplashDetail().getAdSplashDescriptionList() != null
                    && adResponse.getAdSplashDetail().getAdSplashDescriptionCount() > 0) {
                // Both branches save the built splash through buildSplash; only the first also
                // fetches images.
                if (useBuildSplash) {
                	//构建详情中的splash并且下载对应的splash
                    downloadSplashImages(buildSplash(adSplashDetail));
                } else {
                	//单纯的构建
                    buildSplash(adSplashDetail);
                }
            } else {
                // An empty description list clears the stored splash, so a later
                // selectSplashToShow finds nothing to pick.
                AdSharedPref.getInstance().saveSplashAdData(null);
                MojiLog.info("\u51f9\u51f8\u66fc", "\u6ca1\u6709\u7684\u5e7f\u544a\u6570\u636e");
            }
        }
        //保存开屏展示次数
        if(storeShowCount){
        	MojiLog.info("\u51f9\u51f8\u66fc", "\u8d70\u4e86\u5c55\u793a\u6b21\u6570\u5b58\u50a8");
        	saveShowCount();
        }
       
    }

    /**
     * http请求失败
     */
    @Override
    public void onRequestErr(ERROR_CODE errcode) {
        isTimeout = true;
        cancelTimer();
        // Kept on the inherited field for the base class before the fallback selection is
        // triggered.
        this.errorCode = errcode;
        //保存开屏展示次数
        if(storeShowCount){
        	MojiLog.info("\u51f9\u51f8\u66fc", "\u8d70\u4e86\u5c55\u793a\u6b21\u6570\u5b58\u50a8");
        	saveShowCount();
        }
        // The message is posted only when the inherited isFinished flag is false; the handler then
        // chooses a fallback from the stored splash data.
        if (!isFinished) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 保存开屏展示次数
     */
    private void saveShowCount() {
        // The stored request time is rewritten only when the day changes, so it marks the first
        // counted request of the current day.
        if (NewAdUtil.isSameDay(new Date(AdSharedPref.getInstance().getSplashRequestTime()))) {
            int count = AdSharedPref.getInstance().getSplashShowCount();
            // Same day: a stored count of 3 is saved as 4.
            AdSharedPref.getInstance().saveSplashShowCount(++count);
            MojiLog.info("\u51f9\u51f8\u66fc", "\u5f53\u524d\u5c55\u793a\u4e2a\u6570" + count);
        } else {
        	//如果不是同一天
            AdSharedPref.getInstance().saveSplashRequestTime(System.currentTimeMillis());  //保存这次的请求时间
            AdSharedPref.getInstance().saveSplashShowCount(1);
            MojiLog.info("\u51f9\u51f8\u66fc", "\u5f53\u524d\u5c55\u793a\u4e2a\u65701");
        }
    }

    /**
     * 通过详情构造出spalsh
     * @param adSplashDetail
     * @return
     */
    private AdSplash buildSplash(AdSplashDetail adSplashDetail) {
        // Replaces the field on every call; a position stat other than the three handled ones
        // leaves the new splash with its default values, and it is still saved.
        currentSplash = new AdSplash();
        MojiLog.info("\u51f9\u51f8\u66fc",""+convertPositionStat(AdPositionStat.AD_SELF_PRIORITY));
        if (adSplashDetail.getPosStat() == AdPositionStat.AD_SELF_PRIORITY || adSplashDetail.getPosStat() == AdPositionStat.AD_THIRD_API_PRIORITY) {
            //自有渠道优先或者第三方Api优先
            currentSplash.adPositionStat = convertPositionStat(adSplashDetail.getPosStat());
            currentSplash.splashMojis = buildMojiList(adSplashDetail);
            // splashEnabled is overwritten only when the server sends IsLoadPic; otherwise the
            // AdSplash default stays.
            if (adSplashDetail.hasIsLoadPic()) {
                currentSplash.splashEnabled = adSplashDetail.getIsLoadPic();
            }
        } else if (adSplashDetail.getPosStat() == AdPositionStat.AD_THIRD_SDK_PRIORITY) {
        	//第三方sdk的话，直接设置
            currentSplash.adPositionStat = convertPositionStat(AdPositionStat.AD_THIRD_SDK_PRIORITY);
        }
        //保存闪屏的详情
        AdSharedPref.getInstance().saveSplashAdData(currentSplash);
        return currentSplash;
    }

    /**
     * Null descriptions are skipped, so indexes in the returned list need not match the server's
     * list.
     */
    private List<AdSplashMoji> buildMojiList(AdSplashDetail adSplashDetail) {
        List<AdSplashMoji> mojiList = new ArrayList<AdSplashMoji>();
        List<AdSplashDescription> descriptionList = adSplashDetail.getAdSplashDescriptionList();
        for (int i = 0; i < descriptionList.size(); i++) {
            if (descriptionList.get(i) != null) {
                AdSplashDescription d = descriptionList.get(i);
                AdSplashMoji m = new AdSplashMoji();
                m.position = MojiAdPosition.POS_SPLASH;
                m.id = d.getAdId();
                m.show_type = convertShowType(d.getShowType());
                m.show_time = d.getShowTime();
                m.click_url = d.getClickUrl();
                m.click_area = d.getClickArea();
                m.image_info = convertImageInfo(d.getImageInfo());
                m.click_statics_url = d.getClickStaticsUrl();
                m.show_statics_url = d.getShowStaticsUrl();
                m.close_statics_url = d.getShowStaticsUrl();
                m.ad_show_params = d.getAdStatShowParams();
                m.ad_click_params = d.getAdStatClickParams();
                m.net_type = convertNetType(d.getNetType());
                // Scaled by 1000 to milliseconds because downloadSplashImages builds a Date from
                // end_time; 1700000000 becomes 1700000000000.
                m.start_time = d.getStartTime() * 1000L;
                m.end_time = d.getEndTime() * 1000L;
                m.type = d.getType();
                // A type-1 entry under third-party API priority is tagged so selectSplashToShow
                // never picks it.
                if(m.type == 1 && adSplashDetail.getPosStat() == AdPositionStat.AD_THIRD_API_PRIORITY){
                	m.mojiAdPositionStat = MojiAdPositionStat.AD_THIRD_API_PRIORITY;
                }
                mojiList.add(m);
            }
        }
        return mojiList;
    }

    /**
     * Only ONLY_WIFI and ALL_NETTYPE are mapped; any other value returns null, and
     * downloadSplashImages never downloads an entry whose net_type is null.
     */
    private MojiAdNetTypeDownload convertNetType(NetTypeDownload netType) {
        MojiAdNetTypeDownload mojiAdNetTypeDownload = null;
        switch (netType) {
            case ONLY_WIFI:
                mojiAdNetTypeDownload = MojiAdNetTypeDownload.ONLY_WIFI;
                break;
            case ALL_NETTYPE:
                mojiAdNetTypeDownload = MojiAdNetTypeDownload.ALL_NETTYPE;
                break;
        }
        return mojiAdNetTypeDownload;
    }




    /**
     * 根据图片链接和接口提供的id保存到本地手机
     * @param splash
     */
    private void downloadSplashImages(AdSplash splash) {
        // Only self or third-party API priority with a non-empty list can download; any other
        // splash, including one built for SDK priority, clears the stored data.
        if (splash != null 
        		&& (splash.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY || splash.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)
                && splash.splashMojis != null && !splash.splashMojis.isEmpty()) {
            Date currentDate = new Date();
            for (AdSplashMoji splashMoji : splash.splashMojis) {
                // With storeShowCount only the entry marked type 1, by the server or by
                // selectSplashToShow, is fetched.
                if(storeShowCount && (splashMoji==null || splashMoji.type!=1)){//记录展示次数时，只处理当前可显示的数据
                	continue;	
                }
            	
            	if (splashMoji != null && splashMoji.image_info != null) {
                    // getName keeps the last path segment with any query; prefixing the ad id
                    // gives the name that deleteExpiredFiles later matches by id, such as id 42
                    // and a.jpg giving 42a.jpg.
                    String fileName = new File(splashMoji.image_info.image_url).getName();//得到路径下的文件名
                    String uniqueFileName = splashMoji.id + fileName;
                    String token = "";
                    // Only names containing md5 get the query removed and a token taken: id 42 and
                    // a.jpg?md5=x give 42a.jpg and token x.
                    if(!TextUtils.isEmpty(fileName)&&fileName.contains("md5")){//动态获取md5值
                    	//首先判断文件名是否存在“？”，如果存在则只取问号前面的文件名
                    	if(fileName.contains("?")){
                    		String unionName = fileName.substring(0, fileName.indexOf("?"));
                    		uniqueFileName = splashMoji.id + unionName;
                        }
                    	//获取=后面的字符串
                    	if(fileName.contains("=")){
                    		// The token is everything after the first equals sign.
                    		token = fileName.substring(fileName.indexOf("=")+1, fileName.length());
                    	}
                    }
                    File file = new File(Constants.PATH_NEW_PUSH_SPLASH + uniqueFileName);
                    Date endDate = new Date(splashMoji.end_time);
                    // A file already on disk or an ad past its end time is skipped.
                    if (file.exists() || currentDate.after(endDate)) {//如果文件存在或者当前时间大于广告的到期时间都不用进行下载
                        continue;//不用进行下载的操作
                    }
                    if (splashMoji.net_type == MojiAdNetTypeDownload.ALL_NETTYPE || (splashMoji.net_type == MojiAdNetTypeDownload.ONLY_WIFI && NewAdUtil.isWifi(Gl.Ct()))) {//如果当前的网络状态支持下载则进行下载
                        MojiLog.debug("AdSplashRequestCallback", "sea Download splash " + splashMoji.image_info.image_url);
                        // splashEnabled chooses between AdSplashImageRequest, given the file name,
                        // id and token, and AdSplashDownLoadTask, given the full URL, target
                        // directory and id.
                        if (splash.splashEnabled) {//如果开启闪屏
                            new AdSplashImageRequest(fileName,splashMoji.id,token);
                        } else {
                            new AdSplashDownLoadTask(splashMoji.image_info.image_url, Constants.PATH_NEW_PUSH_SPLASH,  splashMoji.id).execute();
                        }
                    }
                }
            }
        } else {
            AdSharedPref.getInstance().saveSplashAdData(null);
        }
    }


    /**
     * 删除路径下指定广告id的广告
     *
     * @param adid
     * @param path
     */
    public boolean deleteExpiredFiles(long adid, String path) {
    	//首先根据传入的参数查找所在目录下的所有文件
        boolean flag = false;
        // Returns true when the directory is missing, so the caller treats the id as purged.
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            String[] fileNames = file.list();
            for (String fileName : fileNames) {
            	MojiLog.info("AdSplashRequestCallback", "sea delete :" + fileName);
                // Deletes only the first file whose name starts with the decimal ad id, because of
                // the break below.
                if (Util.isValidFileName(fileName) && fileName.startsWith(String.valueOf(adid))) {//判断目录中的文件是否以指定的id开头
                	//进行文件删除操作
                	File filePath = null;
                	//判断路径末尾是否已有分隔符，没有则自己添加
                	if(path.endsWith(File.separator)){
                		filePath = new File(path + fileName);
                	}else{
                		filePath = new File(path+File.separator + fileName);
                	}
                	// The result is true if either the file or the directory deletion succeeded; a
                	// failed deletion leaves it false and the id stays recorded.
                	if (filePath.isFile()) {//对于普通文件可以直接删除
                        boolean deleteSuc = filePath.delete();//普通文件删除成功进行记录
                        if (deleteSuc) {
                            flag = true;
                        }
                    }
                	if (filePath.isDirectory()) {//因为不知道需要删除的是文件还是文件夹，如果传入的是文件夹
                		//FileUtil.deleteDirectory传入的参数应该为文件夹的完整路径
                        boolean deleteSuc = FileUtil.deleteDirectory(path + "/" + fileName);//文件夹删除成功记录,这里传入的是路径全称
                        if (deleteSuc) {
                            flag = true;
                        }
                    }
                    break;
                }
            }
        } else {
            return true;
        }
        return flag;
    }

    /**
     * 选择开屏的降级广告展示
     */
	final void selectSplashToShow() {
        // Reads the saved splash rather than the field, so it works from what a success response
        // stored earlier.
        AdSplash currentSplash = AdSharedPref.getInstance().getSplashAdData();
        if (currentSplash != null && (currentSplash.adPositionStat == MojiAdPositionStat.AD_SELF_PRIORITY || currentSplash.adPositionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)
                && currentSplash.splashMojis != null && !currentSplash.splashMojis.isEmpty()) {
            //筛选展示
            List<Long> todayShowIds = AdSharedPref.getInstance().getTodaySplashAdIds();
            List<Integer> unShow = new ArrayList<Integer>();
            List<Integer> showed = new ArrayList<Integer>();
            List<AdSplashMoji> splashMojis = currentSplash.splashMojis;
            int choice = 0;//默认选择第一条广告
            for (int i = 0; i < splashMojis.size(); i++) {
                AdSplashMoji moji = splashMojis.get(i);
                // Every entry's type is reset first so at most one ends up marked for display.
                moji.type = 0;
                if(moji==null || !moji.isSplashFileExistsAndInTime()){//如果图片文件不存在或者已经过期了则不参与筛选
                	continue;
                }
                // Candidates must have a file on disk and be in time, and API-priority entries
                // never become candidates; ids already shown today go to showed.
                if (todayShowIds == null || todayShowIds.isEmpty()) {//如果当天没有播放过其他的数据
                	if(moji.mojiAdPositionStat != MojiAdPositionStat.AD_THIRD_API_PRIORITY){//保留第三方广告
                		unShow.add(i);
                	}
                } else {
                	if(moji.mojiAdPositionStat != MojiAdPositionStat.AD_THIRD_API_PRIORITY){
                		if (!todayShowIds.contains(moji.id)) {//如果其他的数据中没有存在此ID
                			unShow.add(i);//添加该角标
                		} else {//如果其他的数据中存在次ID
                			showed.add(i);//添加到已展示的集合中
                		}
                	}
                }
            }
            //符合图片播放条件的筛选完成
            if (unShow != null) {
                // When every candidate was shown today they are all reused: with today ids [2] and
                // valid ids 1, 2, 3, unShow is [0, 2], and a random pick of 1 selects index 2.
                if (unShow.isEmpty()) {//如果当前没有没展示过的广告
                	unShow.addAll(showed);//将展示过的广告添加到未展示的集合中
                }
                if (!unShow.isEmpty()) {//再进行一次判定，如果未展示的集合中不为空
                    if (unShow.size() > 0) {
                        choice = new Random().nextInt(unShow.size());//随机选择集合中的某一个
                    }
                    // Maps the random position back to an index in splashMojis; with no candidates
                    // at all choice stays 0, so the first entry is marked unless it is
                    // API-priority.
                    choice = unShow.get(choice);
                }

            }

            if (splashMojis != null && !splashMojis.isEmpty() && choice >= 0 && choice < splashMojis.size()) {//当前splashMojis不为空并且choice选择的角标在splashMojis的角标范围之内。
            	if(splashMojis.get(choice).mojiAdPositionStat != MojiAdPositionStat.AD_THIRD_API_PRIORITY){
            		splashMojis.get(choice).type = 1;//标记最终选出的可以播放的广告
            		// Saved so the type 1 mark persists for the display code and for
            		// downloadSplashImages when storeShowCount is set.
            		AdSharedPref.getInstance().saveSplashAdData(currentSplash);//保存选择结果
            	}
            }
        }
    }
}
