/*
 * Shows a ranked list of skin authors that loads in blocks of 20. A background task requests the
 * current index range from the server and parses the reply into author entries. On the UI thread
 * it appends them to the shared authors list that the adapter reads, then moves the range on. The
 * task starts in onCreateView, while the list view, loading footer and adapter are set up in
 * onActivityCreated. If the first block fails, a refresh view replaces the progress view, and a
 * click on it restarts from the first range.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.skin.SkinAuthorInfo;
import com.dradenix.mjweather.data.skin.SkinPullParser;
import com.dradenix.mjweather.data.skin.SkinUtil;
import com.dradenix.mjweather.network.MjServerApiImpl;
import com.dradenix.mjweather.util.MojiAsyncTask;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;
import com.dradenix.mjweather.view.liveview.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AuthorListFragment extends ListFragment implements View.OnClickListener {
  private LinearLayout loadingFooter;
  private LinearLayout refreshLayout;
  private LinearLayout progressBar;
  private LayoutInflater inflater;
  /**
   * page and pageSize act as the first and last index of the next range to request: 1 and 20 at
   * first, then 21 and 40 after one success.
   */
  private int page = 1;
  private int pageSize = 20;
  private AuthorListAdapter adapter;
  /**
   * Only ever appended to; the adapter holds this same list object, so new rows show after
   * notifyDataSetChanged.
   */
  final ArrayList<SkinAuthorInfo> authors = new ArrayList<SkinAuthorInfo>();
  /**
   * Set once the server answers 404 or sends a block shorter than 20; it also triggers removal of
   * the loading footer.
   */
  boolean noMoreData = false;
  /**
   * True from onPreExecute until the result is handled on the UI thread.
   */
  boolean loading;
  ListView listView;

  @Override
  public void onStart() {
    super.onStart();
    MojiLog.debug("SkinListBaseActivity", "onstart");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MojiLog.verbose("SkinListBaseActivity", "onCreate");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.skinlist, container, false);
    AuthorListLoadTask loadTask = new AuthorListLoadTask();
    loadTask.execute();
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    listView = getListView();
    setupListView();
  }

  private void setupListView() {
    SkinUtil.createDirs();
    inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    loadingFooter = (LinearLayout) (inflater.inflate(R.layout.loading_view, listView, false));
    listView.setDividerHeight(0);
    // The footer stays until noMoreData is set, and then the result handler removes it.
    listView.addFooterView(loadingFooter);
    listView.setBackgroundColor(0xffeceef4);
    // When no activity is attached these views stay null, and the load task then skips showing or
    // hiding them.
    if (getActivity() != null) {
      refreshLayout = (LinearLayout) getActivity().findViewById(R.id.layout_msg_refresh);
      refreshLayout.setOnClickListener(this);
      ImageView imageView = (ImageView) getActivity().findViewById(R.id.imageView_refresh);
      TextView textView_notify_content = (TextView) getActivity().findViewById(R.id.textView_notify_content);
      imageView.setImageResource(R.drawable.moji_cloud);
      textView_notify_content.setText(getString(R.string.sns_notify_refresh));
      progressBar = (LinearLayout) getActivity().findViewById(R.id.layout_progressbar);
    }
    listView.setOnScrollListener(new AuthorScrollListener(this));
    listView.setOnItemClickListener(new SkinAuthorItemClickListener(this));
    adapter = new AuthorListAdapter(authors);
    listView.setAdapter(adapter);
  }

  class AuthorListLoadTask extends MojiAsyncTask<Void, Void, Boolean> {
    /** The range read in the background; the list takes it on the UI thread, where the adapter reads it. */
    private List<SkinAuthorInfo> loaded;

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      loading = true;
      if (progressBar != null && refreshLayout != null) {
        refreshLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
      }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
      // Starts false, so an exception or a null parse result reports failure without touching
      // loaded.
      boolean flag = false;
      List<SkinAuthorInfo> infos = null;
      try {
        HttpUtil.RequestResult result = MjServerApiImpl.getInstance().requestByInts(page, pageSize);
        // A 404 ends paging at once: noMoreData is set and failure is returned, so nothing is
        // appended.
        if (result.c == 404) {
          noMoreData = true;
          return false;
        }
        infos = SkinPullParser.getInstance().getAuthorInfo(result.a);
        MojiLog.debug("SkinListBaseActivity", "result+" + result.a);
      } catch (Exception e) {
        e.printStackTrace();
        MojiLog.error("SkinListBaseActivity", "" + e.getMessage());
      }
      if (infos != null) {
        // A short block counts as the last one; for example, 7 entries are appended and then
        // paging stops.
        if (infos.size() < 20)
          noMoreData = true;
        loaded = infos;
        flag = true;
      }

      return flag;
    }

    @Override
    protected void onPostExecute(Boolean authoLoaded) {
      onAuthorsLoaded(authoLoaded);
    }

    /**
     * Runs on the UI thread from onPostExecute and calls the base onPostExecute first.
     */
    protected void onAuthorsLoaded(Boolean result) {
      super.onPostExecute(result);
      loading = false;
      if (result) {
        authors.addAll(loaded);
        adapter.notifyDataSetChanged();
        // Advances the range by 20, with the new start taken from the old end: 1..20 becomes
        // 21..40, then 41..60.
        page = pageSize + 1;
        pageSize = page + 20 - 1;
      } else {
        // Only a failure on the first range (end 20) shows the refresh view, and a later failure
        // leaves the list as it is. onClick resets the end to 20, so a failed manual reload also
        // shows it.
        if (pageSize < 21) {
          MojiLog.debug("SkinListBaseActivity", "准备显示云~");
          if (progressBar != null && refreshLayout != null) {
            progressBar.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
          }
        }
      }
      // 没有更多数据时，隐藏底部刷新
      if (noMoreData && listView != null && loadingFooter != null) {
        // Any exception from removing the footer is logged and otherwise ignored.
        try {
          listView.removeFooterView(loadingFooter);
        } catch (Exception e) {
          MojiLog.debug("SkinListBaseActivity", e.getMessage());
        }
      }
    }
  }

  /**
   * Caches a row's child views so that a recycled row needs no findViewById calls.
   */
  private static class AuthorViewHolder {
    RemoteImageView photo;
    TextView totalCount;
    TextView rank;
    TextView describe;
    TextView authorName;
  }

  /**
   * Reads the fragment's authors list directly, because the constructor keeps the same list
   * reference.
   */
  private class AuthorListAdapter extends BaseAdapter {
    private final List<SkinAuthorInfo> authors;

    public AuthorListAdapter(List<SkinAuthorInfo> templates) {
      super();
      this.authors = templates;
    }

    @Override
    public int getCount() {
      return authors.size();
    }

    @Override
    public Object getItem(int position) {
      return authors.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Inflates a row only when no recycled view is given; otherwise it reuses the holder stored in
     * the view's tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final SkinAuthorInfo myAuthor = authors.get(position);
      AuthorViewHolder holder;
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.skin_author_item, parent, false);
        holder = new AuthorViewHolder();
        // 作者头像
        holder.photo = (RemoteImageView) convertView.findViewById(R.id.iv_skin_author_photo);
        holder.totalCount = (TextView) convertView.findViewById(R.id.tv_skin_total_count);
        holder.rank = (TextView) convertView.findViewById(R.id.tv_skin_author_rank);
        holder.describe = (TextView) convertView.findViewById(R.id.tv_skin_describe);
        holder.authorName = (TextView) convertView.findViewById(R.id.tv_skin_author_name);
        convertView.setTag(holder);
      } else {
        holder = (AuthorViewHolder) convertView.getTag();
      }
      int myPosition = position;
      // The first three rows get badge drawables and no text. Later rows clear the background and
      // show a one-based rank, so position 5 shows NO.6. Both the background and the text are set
      // in every branch because rows are recycled.
      switch (position) {
        case 0:
          holder.rank.setBackgroundResource(R.drawable.hot_photographer_num1);
          holder.rank.setText("");
          break;
        case 1:
          holder.rank.setBackgroundResource(R.drawable.hot_photographer_num2);
          holder.rank.setText("");
          break;
        case 2:
          holder.rank.setBackgroundResource(R.drawable.hot_photographer_num3);
          holder.rank.setText("");
          break;
        default:
          holder.rank.setBackgroundDrawable(null);
          holder.rank.setText("NO." + (myPosition + 1));
          break;
      }
      //设置名字
      holder.authorName.setText(myAuthor.getAuthorName());
      //设置总数量
      holder.totalCount.setText(myAuthor.getTotalCount() + ResUtil.getString2(R.string.shin_count));
      // 设置描述
      holder.describe.setText(myAuthor.getAuthorDesc());
      String url = authors.get(position).getAuthorIconUrl();
      // The image view is tagged with its URL before the load, and the author placeholder drawable
      // is passed to the loader.
      holder.photo.setTag(url);
      ImageLoaderUtil.displayImage(holder.photo, url, R.drawable.loading_cn_author);
      holder.photo.setBorder(true);
      return convertView;
    }
  }

  @Override
  public void onClick(View v) {
    // Clicks are ignored unless Util.canClick allows them.
    if (Util.canClick()) {
      switch (v.getId()) {
        case R.id.layout_msg_refresh:
          // Resets the range to 1..20 and starts a fresh load; authors already in the list are
          // kept.
          page = 1;
          pageSize = 20;
          AuthorListLoadTask myTask = new AuthorListLoadTask();
          myTask.execute();
          break;
      }
    }
  }
}
