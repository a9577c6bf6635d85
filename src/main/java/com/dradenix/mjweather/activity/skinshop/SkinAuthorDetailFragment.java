/*
 * Shows one skin author's profile banner and skin list and lets the user love the author.
 * onCreateView reads the author id, icon, name, download count and description from the activity's
 * intent, and logViewName builds the banner from them. fetchSkins makes one request per page,
 * parses the author info and the skins from the same XML response, and posts a
 * SkinAuthorInfoRefreshRunnable to the UI thread. Tapping the love mask starts LoveSubmitTask
 * unless Gl already records this author as loved; on success the state is stored in Gl, the icon
 * changes and the count text updates.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinAuthorInfo;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinSDInfo;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class SkinAuthorDetailFragment
  extends SkinBaseFragment
  implements View.OnClickListener
{
  private static final String TAG = SkinAuthorDetailFragment.class.getName();
  private SkinAuthorDetailActivity activity;
  /**
   * Null until fetchSkins parses a non-empty response; requestLove reads the author name from it,
   * so a tap before then ends in its catch and counts as a failure.
   */
  SkinAuthorInfo authorInfo;
  private int authorId;
  private int authorDownCount;
  private String authorName;
  private String authorIcon;
  private String authorDesc;
  TextView totalCountView;
  TextView loveCountView;
  TextView descView;
  
  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    // Wires the love mask in the host activity's action bar and shows the praised icon when Gl
    // already records this author as loved.
    this.activity = ((SkinAuthorDetailActivity)getActivity());
    if (this.activity != null)
    {
      this.activity.ivLoveMaskFl.setOnClickListener(this);
      if (Gl.getIsLoved(this.authorId)) {
        this.activity.ivLove.setImageResource(R.drawable.sns_hot_praised);
      }
    }
    super.onActivityCreated(savedInstanceState);
  }
  
  @Override
  protected List<SkinSDInfo> fetchSkins()
  {
    List skinInfos = null;
    this.pageType = "2";
    try
    {
      // The author id and the two paging fields go to the server, and the single response carries
      // both the author info and the skin list.
      String response = MjServerApiImpl.getInstance().requestByThreeInts(this.authorId, this.nextPage, this.nextOffset).content;
      if (!Util.isEmpty(response)) {
        // A non-numeric count in the XML makes parseAuthorInfo throw, which skips the refresh and
        // the skin parsing, so null is returned.
        this.authorInfo = parseAuthorInfo(response);
      }
      // The banner refresh is posted through runOnUiThread and is skipped when the fragment has no
      // activity.
      initListeners();
      skinInfos = SkinPullParser.getInstance().getSkinInfos(response);
    }
    catch (Exception e)
    {
      MojiLog.errorWithException(TAG, "", e);
    }
    return skinInfos;
  }
  
  private void initListeners()
  {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new SkinAuthorInfoRefreshRunnable(this));
    }
  }
  
  @Override
  protected View logViewName()
  {
    // The more_desingers view gets the description here and is also kept as descView.
    View view = View.inflate(getActivity(), R.layout.skin_author_detail_banner, null);
    ((TextView)view.findViewById(R.id.more_desingers)).setText(this.authorDesc);
    this.loveCountView = ((TextView)view.findViewById(R.id.author_skin_love_count));
    RemoteImageView photoView = (RemoteImageView)view.findViewById(R.id.skin_author_photo);
    TextView nameView = (TextView)view.findViewById(R.id.tv_author_name);
    this.totalCountView = ((TextView)view.findViewById(R.id.tv_skin_total_count));
    TextView downloadCountView = (TextView)view.findViewById(R.id.tv_skin_downlond_number);
    this.descView = ((TextView)view.findViewById(R.id.more_desingers));
    displayImageWithResId(photoView, this.authorIcon, R.drawable.loading_cn);
    photoView.setBorder(true);
    nameView.setText(this.authorName);
    // Counts go through formatCount, e.g. 123456 downloads appear as the label followed by 12万.
    downloadCountView.setText(getString(R.string.total_download_num) + formatCount(this.authorDownCount));
    return view;
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Missing extras leave the ints at 0 and the strings null.
    this.authorId = getActivity().getIntent().getIntExtra("authorId", 0);
    this.authorIcon = getActivity().getIntent().getStringExtra("authorIcon");
    this.authorName = getActivity().getIntent().getStringExtra("authorName");
    this.authorDownCount = getActivity().getIntent().getIntExtra("authorDownCount", 0);
    this.authorDesc = getActivity().getIntent().getStringExtra("authorDesc");
    
    // The paging fields are set before super.onCreateView runs.
    this.nextOffset = 20;
    this.pageSize = 19;
    return super.onCreateView(inflater, container, savedInstanceState);
  }
  
  @Override
  public void onClick(View view)
  {
    // Util.canClick gates repeated taps, and only the love mask is handled.
    if ((Util.canClick()) && (this.activity != null) && (view == this.activity.ivLoveMaskFl)) {
      if (!Gl.getIsLoved(this.authorId)) {
        new LoveSubmitTask(this.loveCountView).execute(new Void[0]);
      } else {
        Toast.makeText(getActivity(), getString(R.string.you_have_loved), Toast.LENGTH_LONG).show();
      }
    }
  }
   private SkinAuthorInfo parseAuthorInfo(String xml)
      throws Exception
    {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(new StringReader(xml));
      // A SkinAuthorInfo is created at the author start tag; child tags seen before it are ignored
      // because info is still null, and a second author tag replaces the first. The result is null
      // when no author tag appears.
      int eventType = parser.getEventType();
      SkinAuthorInfo info = null;
      // 1 = END_DOCUMENT, 2 = START_TAG
      while (eventType != 1)
      {
        switch (eventType)
        {
        case 2: 
          if ("author".equals(parser.getName())) {
            info = new SkinAuthorInfo();
          }
          if (info != null) {
            if ("name".equals(parser.getName())) {
              info.setAuthorName(parser.nextText());
            } else if ("skinNum".equals(parser.getName())) {
              info.setTotalCount(Integer.parseInt(parser.nextText()));
            } else if ("totalDownload".equals(parser.getName())) {
              info.setDownloadCount(Integer.parseInt(parser.nextText()));
            } else if ("desc".equals(parser.getName())) {
              info.setAuthorDesc(parser.nextText());
            } else if ("love".equals(parser.getName())) {
              info.setLoveCount(Integer.parseInt(parser.nextText()));
            }
          }
          break;
        }
        eventType = parser.next();
      }
      return info;
    }
  // Shortens large counts with the units 万, 百万 and 千万
  public String formatCount(int count)
  {
    // Negative counts show as 0.
    if (count < 0) {
      count = 0;
    }
    String text = count + "";
    // Integer division truncates: 15000 gives 1万, 2500000 gives 2百万 and 35000000 gives 3千万, while
    // 100000000 and above stay as plain digits.
    if ((count > 9999) && (count <= 999999)) {
      text = count / 10000 + "万";
    } else if ((count > 999999) && (count <= 9999999)) {
      text = count / 1000000 + "百万";
    } else if ((count > 9999999) && (count <= 99999999)) {
      text = count / 10000000 + "千万";
    }
    return text;
  }
  
  @Override
  protected void hideBottomProgress()
  {
    super.hideBottomProgress();
    // The love button appears only once the base class hides its bottom progress.
    if (this.activity != null) {
      this.activity.ivLoveFl.setVisibility(View.VISIBLE);
    }
  }
  
  private class LoveSubmitTask
    extends MojiAsyncTask<Void, Void, Boolean>
  {
    private final TextView countView;
    /**
     * Stays empty when the server sends no count, and onLoveResult then adds one to the local
     * count.
     */
    private String newLoveCount = "";
    
    public LoveSubmitTask(TextView countView)
    {
      this.countView = countView;
    }
    
    @Override
    protected Boolean doInBackground(Void... params)
    {
      return requestLove(params);
    }
    
    protected Boolean requestLove(Void... params)
    {
      try
      {
        HttpUtil.RequestResult result = MjServerApiImpl.getInstance().requestByStringInt(SkinAuthorDetailFragment.this.authorInfo.getAuthorName(), SkinAuthorDetailFragment.this.authorId);
        // Null or empty content counts as a failure.
        if ((result.content == null) || (result.content.equals(""))) {
          return Boolean.valueOf(false);
        }
        // "a" and "b" are failure codes; anything else is the new love count
        if ((!result.content.equals("a")) && (!result.content.equals("b")))
        {
          this.newLoveCount = result.content;
          return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return Boolean.valueOf(false);
    }
    
    protected void onLoveResult(Boolean success)
    {
      if (success.booleanValue())
      {
        Gl.setLoved(SkinAuthorDetailFragment.this.authorId, true);
        if (SkinAuthorDetailFragment.this.activity != null) {
          SkinAuthorDetailFragment.this.activity.ivLove.setImageResource(R.drawable.sns_hot_praised);
        }
        if (!"".equals(this.newLoveCount))
        {
          // The server's count is trimmed before parsing, e.g. "42\n" sets the count to 42.
          SkinAuthorDetailFragment.this.authorInfo.setLoveCount(Integer.parseInt(this.newLoveCount.trim()));
        }
        else
        {
          int loveCount = SkinAuthorDetailFragment.this.authorInfo.getLoveCount();
          SkinAuthorDetailFragment.this.authorInfo.setLoveCount(loveCount + 1);
        }
        if (!Util.isEmpty(String.valueOf(SkinAuthorDetailFragment.this.authorInfo.getLoveCount()))) {
          // The text is the praise label followed by the count, e.g. label plus 43 after a local
          // increment from 42.
          this.countView.setText(ResUtil.getString2(R.string.sns_picture_praise_plus) + SkinAuthorDetailFragment.this.authorInfo.getLoveCount());
        }
        // Toasts are shown only while the fragment is still attached to an activity.
        if (SkinAuthorDetailFragment.this.getActivity() != null) {
          Toast.makeText(SkinAuthorDetailFragment.this.getActivity(), SkinAuthorDetailFragment.this.getActivity().getResources().getString(R.string.request_success), Toast.LENGTH_SHORT).show();
        }
      }
      else
      {
        if (SkinAuthorDetailFragment.this.getActivity() != null) {
          Toast.makeText(SkinAuthorDetailFragment.this.getActivity(), SkinAuthorDetailFragment.this.getActivity().getResources().getString(R.string.request_failure), Toast.LENGTH_SHORT).show();
        }
      }
    }
    
    @Override
    protected void onPostExecute(Boolean success)
    {
      onLoveResult(success);
    }
  }
}
