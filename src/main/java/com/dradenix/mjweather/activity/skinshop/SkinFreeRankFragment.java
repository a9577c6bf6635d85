/*
 * Lists the hot-skin ranking, free or paid as chosen by rankType, and reports usage statistics.
 * fetchSkins builds a hotListSkin path from the paging range, screen size and Type, records a
 * slide event for pages after the first, and parses skins unless the server reports an empty
 * result. The overrides of onItemDownloadStart, onItemOpened and onPageStart run the base
 * behaviour first and then send Umeng events split by rankType.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

public class SkinFreeRankFragment
  extends SkinBaseFragment
{
  /**
   * Becomes true after the first onPageStart, so the slide event is sent once per fragment
   * instance.
   */
  protected boolean hasTrackedSlide;
  // 0 = free skins, anything else = paid skins
  protected int rankType = 0;
  
  private String buildUrl(int from, int to)
  {
    return "/skin/hotListSkin?" + UrlUtil.getCommonParams() + "&From=" + from + "&To=" + to + "&Width=" + UiUtil.getScreenWidth() + "&Height=" + UiUtil.getScreenHeight() + "&Type=" + this.rankType;
  }
  
  @Override
  protected List<SkinSDInfo> fetchSkins()
  {
    String url = buildUrl(this.nextPage, this.nextOffset);
    List list = null;
    try
    {
        // Only a request for a page after the first counts as a slide.
        if(this.nextPage > 1){
		if (this.rankType == 0) {
        StatUtil.eventBoth(STAT_TAG.skin_online_hot_free_slide);
	} else {
        StatUtil.eventBoth(STAT_TAG.skin_online_hot_charge_slide);
	}
         }
      String response = MjServerApiImpl.getInstance().fetchStringByKeyC(url);
      if (!"<status rc=\"2\" msg=\"空结果集\"/>".equals(response)) {
        list = SkinPullParser.getInstance().getSkinInfos(response);
      }
    }
    catch (Exception e)
    {
      // Any failure leaves the list null.
      MojiLog.debug("", "" + e.getMessage());
    }
    return list;
  }
  
  @Override
  protected View logViewName()
  {
    return null;
  }
  
  @Override
  protected void onItemDownloadStart()
  {
    super.onItemDownloadStart();
    // The event value is the rank type as text, e.g. "0" for free skins.
    StatUtil.eventUmengWithValue("skin_hot_download_click", String.valueOf(this.rankType));
  }
  
  @Override
  protected void onItemOpened()
  {
    super.onItemOpened();
    if (this.rankType == 0) {
      StatUtil.eventUmeng("skin_hot_free_skins_click");
    } else {
      StatUtil.eventUmeng("skin_hot_charge_skins_click");
    }
  }
  
  @Override
  protected void onPageStart()
  {
    super.onPageStart();
    if (!this.hasTrackedSlide) {
      if (this.rankType == 0) {
        StatUtil.eventUmeng("skin_hot_free_slide");
      } else {
        StatUtil.eventUmeng("skin_hot_charge_slide");
      }
    }
    this.hasTrackedSlide = true;
  }
}
