/*
 * Lists the skins of one category, identified by the "classID" intent extra read in onCreateView.
 * fetchSkins builds a SkinListByClassID path from the paging range, class id and screen size,
 * fetches it and parses skins unless the server reports an empty result. A login ChangeEvent or a
 * SkinYetBuyEvent starts LoadBuyedSkinTask, which loads the user's paid skin ids, stores their
 * count in Gl, adds them to SkinPayedStateMgr and then calls refreshSkinStates. isLoadingBuyed
 * keeps a second load from starting while one is running.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.ChangeEvent;
import com.dradenix.mjweather.data.event.SkinYetBuyEvent;
import com.dradenix.mjweather.data.skin.SkinPayedStateMgr;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.UiUtil;
import com.dradenix.mjweather.util.UrlUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.util.parser.XmlParser;

import java.util.ArrayList;
import java.util.List;

public class SkinCategoryFragment
  extends SkinBaseFragment
{
  private String classId;
  /**
   * Set in onPreExecute and cleared in onBuyedSkinsLoaded, both on the main thread, where the
   * event handlers also check it.
   */
  private Boolean isLoadingBuyed = Boolean.valueOf(false);
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.classId = getActivity().getIntent().getStringExtra("classID");
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  
  private String buildUrl(int from, int to)
  {
    // The fragment's paging fields become the From and To query values.
    return "/skin/SkinListByClassID?" + UrlUtil.getCommonParams() + "&From=" + from + "&To=" + to + "&ClassID=" + this.classId + "&Width=" + UiUtil.getScreenWidth() + "&Height=" + UiUtil.getScreenHeight();
  }
  
  @Override
  protected List<SkinSDInfo> fetchSkins()
  {
    String url = buildUrl(this.nextPage, this.nextOffset);
    List list = null;
    try
    {
      // An exception here or in parsing leaves the list null.
      String response = MjServerApiImpl.getInstance().fetchStringByKeyC(url);
      // The server answers this status when the result set is empty
      if (!"<status rc=\"2\" msg=\"空结果集\"/>".equals(response)) {
        list = SkinPullParser.getInstance().getSkinInfos(response);
      }
    }
    catch (Exception e)
    {
      MojiLog.debug("SkinCategoryFragment", "" + e.getMessage());
    }
    return list;
  }
  
  @Override
  protected View logViewName()
  {
    // Category lists have no banner header.
    return null;
  }
  
  public void onEventMainThread(ChangeEvent event)
  {
    // Only LOGIN change events reload the paid skins.
    if ((!this.isLoadingBuyed.booleanValue()) && (event != null) && (event.getMessage() == ChangeEvent.EventMessage.LOGIN)) {
      new LoadBuyedSkinTask().execute(new Boolean[0]);
    }
  }
  
  public void onEventMainThread(SkinYetBuyEvent event)
  {
    if (!this.isLoadingBuyed.booleanValue()) {
      new LoadBuyedSkinTask().execute(new Boolean[0]);
    }
  }
  
  public class LoadBuyedSkinTask
    extends MojiAsyncTask<Boolean, Void, List<SkinSDInfo>>
  {
    public LoadBuyedSkinTask() {}
    
    protected List<SkinSDInfo> loadBuyedSkins(Boolean... params)
    {
      try
      {
        String response = MjServerApiImpl.getInstance().fetchStringByKeyM(Gl.getUserInfo().getSnsUserSnsId());
        ArrayList payedSkins = XmlParser.getInstance().parseSkinIds(response);
        // A null id list skips storing the count but is still passed to addPayedSkin.
        if (payedSkins != null)
        {
          Gl.setYetBuySkinNumber(String.valueOf(payedSkins.size()));
          MojiLog.debug("coco", "保存用户购买皮肤数：" + String.valueOf(payedSkins.size()));
        }
        SkinPayedStateMgr.getInstance().addPayedSkin(payedSkins);
      }
      catch (Exception e)
      {
        MojiLog.errorWithException("SkinCategoryFragment", "", e);
      }
      // Always returns null; the result only marks completion.
      return null;
    }
    
    protected void onBuyedSkinsLoaded(List<SkinSDInfo> list)
    {
      super.onPostExecute(list);
      // Cleared whether or not the load worked, since loadBuyedSkins catches its own errors.
      SkinCategoryFragment.this.isLoadingBuyed = Boolean.valueOf(false);
      SkinCategoryFragment.this.refreshSkinStates();
    }
    
    @Override
    protected void onPreExecute()
    {
      SkinCategoryFragment.this.isLoadingBuyed = Boolean.valueOf(true);
    }
    
    @Override
    protected List<SkinSDInfo> doInBackground(Boolean... params)
    {
      return loadBuyedSkins(params);
    }
    
    @Override
    protected void onPostExecute(List<SkinSDInfo> list)
    {
      onBuyedSkinsLoaded(list);
    }
  }
}
